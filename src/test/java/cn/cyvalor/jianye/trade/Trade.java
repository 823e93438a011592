package cn.cyvalor.jianye.trade;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Test support of the trade area: sellers and their goods on the stand-in, and finding views. */
final class Trade {

	private static int sellers;

	/** A seller with a company name on the stand-in (not signed in); returns its member id. */
	static String seller(String company) {
		Map<String, Object> user = TestSupport.server().store().addUser(String.format("138%08d", ++sellers + (int) (System.nanoTime() % 1000) * 1000),
				"123456", "2", company);
		user.put("company", company);
		return (String) user.get("mid");
	}

	/**
	 * A goods item of the seller (member id) in the publishing area's "goods" table (the keys of
	 * GoodsDetailBean, as stubserver.PublishMethods documents them): tier 1
	 * from 1 at price1, tier 2 from 100 at price2, one colour "红" (photo id = goods id + "p") with
	 * the stock given.
	 */
	@SuppressWarnings("unchecked")
	static Map<String, Object> goods(String compId, String name, String price1, String price2, int stock) {
		Store store = TestSupport.server().store();
		String id = store.newId();
		Map<String, Object> photo = new LinkedHashMap<String, Object>();
		photo.put("id", id + "p");
		photo.put("url", "");
		photo.put("litpic", "");
		photo.put("midpic", "");
		photo.put("color", "红");
		photo.put("stock", String.valueOf(stock));
		List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
		photos.add(photo);
		Map<String, Object> goods = new LinkedHashMap<String, Object>();
		goods.put("goods_id", id);
		goods.put("goods_name", name);
		goods.put("title", name);
		goods.put("photos", photos);
		goods.put("units", "米");
		goods.put("units_big", "米");
		goods.put("units_cut", "米");
		goods.put("bargain", "0");
		goods.put("goodsStatus", "1");
		goods.put("goodstatus", "1");
		goods.put("price", price1);
		goods.put("price_big", price1);
		goods.put("price_cut", "0");
		goods.put("cut_quantity_low", "1");
		goods.put("order_quantity1_low", "1");
		goods.put("order_quantity1_price", price1);
		goods.put("order_quantity2_low", "100");
		goods.put("order_quantity2_price", price2);
		goods.put("order_quantity3_low", "0");
		goods.put("order_quantity3_price", "0");
		goods.put("colors", "红");
		goods.put("stocks", String.valueOf(stock));
		try {
			// the publishing area's helper, when its PublishMethods has it
			return (Map<String, Object>) Class.forName("stubserver.PublishMethods")
					.getMethod("addGoods", Store.class, String.class, Map.class).invoke(null, store, compId, goods);
		} catch (NoSuchMethodException | ClassNotFoundException e) {
			goods.put("compId", store.user(compId).get("compId")); // the publishing area's format: the seller's compId
			goods.put("seller_id", compId);
			store.table("goods").add(goods);
			return goods;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Logs this (existing) user in again through the app's login screen, as TestSupport.signIn does. */
	static cn.cyvalor.jianye.model.LoginBean signInAs(cn.cyvalor.jianye.model.LoginBean user) {
		return signInAs(user.getMobile(), user.getMid());
	}

	private static int users;

	/**
	 * A new user of this type on the stand-in, signed in through the login screen; unlike
	 * TestSupport.signIn it waits for this user's session when someone else is signed in already.
	 */
	static cn.cyvalor.jianye.model.LoginBean signIn(String userType) {
		String mobile = String.format("137%08d", ++users + (int) (System.nanoTime() % 1000) * 1000);
		Map<String, Object> user = TestSupport.server().store().addUser(mobile, "123456", userType, "用户" + mobile.substring(7));
		return signInAs(mobile, (String) user.get("mid"));
	}

	static cn.cyvalor.jianye.model.LoginBean signInAs(String mobile, String mid) {
		Activity login = org.robolectric.Robolectric.buildActivity(cn.cyvalor.jianye.ui.pub.NewLoginActivity.class).setup().get();
		((android.widget.EditText) login.findViewById(cn.cyvalor.jianye.xbu.R.id.new_login_phone_et)).setText(mobile);
		((android.widget.EditText) login.findViewById(cn.cyvalor.jianye.xbu.R.id.new_login_psw_et)).setText("123456");
		login.findViewById(cn.cyvalor.jianye.xbu.R.id.new_login_loginbt).performClick();
		cn.cyvalor.jianye.app.XBuApplication app = cn.cyvalor.jianye.app.XBuApplication.getXbuClientApplication();
		TestSupport.await(() -> app.getUserBean() != null && mid.equals(app.getUserBean().getMid()));
		TestSupport.awaitChatToken();
		return app.getUserBean();
	}

	/** A handler that notes when the answer came. */
	static final class Done extends AsyncHttpResponseHandler {
		volatile boolean done;
		String content;

		@Override
		public void onSuccess(int statusCode, String content) {
			this.content = content;
		}

		@Override
		public void onFailure(Throwable error, String content) {
			this.content = content;
		}

		@Override
		public void onFinish() {
			done = true;
		}
	}

	/** The first shown view with this id under root (whose text is text, when given). */
	static View find(View root, int id, String text) {
		if (root.getId() == id && root.isShown()
				&& (text == null || root instanceof TextView && ((TextView) root).getText().toString().contains(text))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), id, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static View find(Activity activity, int id) {
		return find(activity.getWindow().getDecorView(), id, null);
	}

	static String textIn(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until a view with this id (and text) is shown, and returns it. */
	static View await(Activity activity, int id, String text) {
		View[] found = new View[1];
		TestSupport.await(() -> (found[0] = find(activity.getWindow().getDecorView(), id, text)) != null);
		return found[0];
	}

	/** The view of page index of a FragmentPagerAdapter's view pager, once made. */
	static java.util.function.Supplier<View> page(android.support.v4.app.FragmentActivity activity, int pager, int index) {
		return () -> {
			android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + pager + ":" + index);
			return fragment == null ? null : fragment.getView();
		};
	}

	/** The list row (a child of a list view) that holds this view. */
	static View row(View view) {
		while (!(view.getParent() instanceof android.widget.AbsListView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** Waits for the list row under root whose view id shows text; returns the row. */
	static View awaitRow(java.util.function.Supplier<View> root, int id, String text) {
		View[] found = new View[1];
		TestSupport.await(() -> root.get() != null && (found[0] = find(root.get(), id, text)) != null);
		return row(found[0]);
	}

	/**
	 * Places an order as the buyer (signed in, with a default address) through OrderApi.checkout,
	 * buying at once as the goods page does (with more numbers: one line each, as from the cart);
	 * returns the order record.
	 */
	static Map<String, Object> order(String buyerId, Map<String, Object> goods, int number, String price, int... more) {
		Map<String, Object> address = rows("consignees", "userId", buyerId).get(0);
		String line = "{\"compId\":\"" + goods.get("compId") + "\",\"goodsId\":\"" + goods.get("goods_id")
				+ "\",\"picId\":\"" + goods.get("goods_id") + "p\",\"goods_number\":\"%d\",\"goods_price\":\""
				+ price + "\",\"units\":\"米\",\"bigCut\":\"1\",\"color\":\"红\"}";
		String info = "{\"order\":" + String.format(line, number) + "}";
		if (more.length > 0) {
			StringBuilder carts = new StringBuilder(String.format(line, number));
			for (int n : more) {
				carts.append(',').append(String.format(line, n));
			}
			info = "{\"orderList\":[{\"compId\":\"" + goods.get("compId") + "\",\"carts\":[" + carts + "]}]}";
		}
		Done done = new Done();
		cn.cyvalor.jianye.api.OrderApi.checkout(buyerId, (String) address.get("address_id"), "", info, "", "", "", "", "", "", "", done);
		TestSupport.await(() -> done.done);
		List<Map<String, Object>> orders = rows("orders", "buyerId", buyerId);
		return orders.get(orders.size() - 1);
	}

	/** 99 copies of the order, so that the hundredth order is on the second page (99 orders a page). */
	static void ninetyNineMore(Map<String, Object> first) {
		List<Map<String, Object>> orders = TestSupport.server().store().table("orders");
		synchronized (orders) {
			for (int i = 0; i < 99; i++) {
				Map<String, Object> more = new LinkedHashMap<String, Object>(first);
				more.put("order_id", TestSupport.server().store().newId());
				orders.add(more);
			}
		}
	}

	/** Waits for the tab's first page of 99 orders, pulls up and returns the rows then shown. */
	static int rowsAfterPullingUp(java.util.function.Supplier<View> tab) {
		android.widget.ListView list = (android.widget.ListView) tab.get().findViewById(cn.cyvalor.jianye.xbu.R.id.xListview);
		java.util.function.IntSupplier rows = () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		TestSupport.await(() -> rows.getAsInt() == 99);
		list.findViewById(cn.cyvalor.jianye.xbu.R.id.xlistview_footer_content).performClick();
		TestSupport.await(() -> rows.getAsInt() == 100 || ShadowToast.showedToast("没有更多数据可加载"));
		return rows.getAsInt();
	}

	/** What the payment service's notice does on a real server: the order is paid. */
	static Map<String, Object> paid(Map<String, Object> order) {
		order.put("pay_status", "2");
		order.put("cs_status", "await_ship");
		return order;
	}

	/** The view with this id in the AbDialogUtil dialog the screen shows. */
	static View dialog(Activity activity, int id) {
		Fragment fragment = activity.getFragmentManager().findFragmentByTag("AbDialogUtil");
		return ((DialogFragment) fragment).getDialog().findViewById(id);
	}

	/** Waits for this toast. */
	static void toast(String text) {
		TestSupport.await(() -> ShadowToast.showedToast(text));
	}

	/** Clicks a view that starts a screen, and gives the Intent it starts. */
	static android.content.Intent click(View view) {
		return starts(view::performClick);
	}

	/** Does what starts a screen, and gives the Intent it starts. */
	static android.content.Intent starts(Runnable action) {
		forgetStarted();
		action.run();
		return TestSupport.nextStarted();
	}

	/** Forgets the screens started so far, so that TestSupport.nextStarted() gives the next one. */
	static void forgetStarted() {
		while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** The rows of a stand-in table whose key holds value. */
	static List<Map<String, Object>> rows(String table, String key, String value) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> all = TestSupport.server().store().table(table);
		synchronized (all) {
			for (Map<String, Object> row : all) {
				if (value.equals(String.valueOf(row.get(key)))) {
					rows.add(row);
				}
			}
		}
		return rows;
	}

	private Trade() {
	}
}
