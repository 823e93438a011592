/*
 * Robolectric tests of text search for goods: from the search box to the results list and a
 * details screen, the price lines the details show, the composition, price, category, shape and
 * place filters, the friend request offered from a result, and the search history. Each test seeds
 * sellers and goods through Shelf, adjusts the returned maps for its case, signs in and drives the
 * screens, polling with TestSupport.await for data from the test server. Result adapters can hold
 * rows whose item is null, so rows counts only the others and the first goods is read at position
 * 1.
 */
package cn.cyvalor.jianye.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.view.View;
import android.view.ViewGroup;

import java.awt.Color;
import java.util.Map;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.lib.view.wheel.WheelView;
import cn.cyvalor.jianye.ui.buyer.BuyerFiltrateActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerTextSearchResultActivity;
import cn.cyvalor.jianye.ui.pub.ApplyShopFriendActivity;
import cn.cyvalor.jianye.ui.pub.NewSearchActivity;
import cn.cyvalor.jianye.ui.pub.PublishSelectComponentActivity;
import cn.cyvalor.jianye.ui.pub.NewTextSearchActivity;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.xbu.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A buyer searches goods by text and opens one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * Counts the adapter's non-null items: with a top and a bottom row whose items are null around
	 * one goods, getCount is 3 and this returns 1.
	 */
	static int rows(ListView list) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) != null) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void aBuyerFindsGoodsByTextAndOpensOne() {
		Map<String, Object> seller = Shelf.seller("锦绣布行", "浙江省绍兴市柯桥区");
		// Only 印花雪纺 contains the search term 雪纺, so one row is expected and 牛仔布 must not show.
		Map<String, Object> chiffon = Shelf.goods((String) seller.get("mid"), "印花雪纺", "1", "18.5", "XF-1", Color.RED);
		Shelf.goods((String) seller.get("mid"), "牛仔布", "1", "25", "NZ-1", Color.BLUE);
		TestSupport.signIn("1");

		Activity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
		EditText box = search.findViewById(R.id.new_search_et);
		box.setText("雪纺");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent next = TestSupport.nextStarted();
		assertEquals(NewTextSearchActivity.class.getName(), next.getComponent().getClassName());

		Activity results = Robolectric.buildActivity(NewTextSearchActivity.class, next).setup().get();
		ListView list = results.findViewById(R.id.search_result_lv);
		TestSupport.await(() -> rows(list) == 1);
		assertTrue(TestSupport.texts(results).contains("印花雪纺"));
		assertFalse(TestSupport.texts(results).contains("牛仔布"));

		list.performItemClick(null, 1, 0);
		Intent detail = TestSupport.nextStarted();
		assertEquals(ProductDetailsActivityForPub.class.getName(), detail.getComponent().getClassName());
		assertEquals(chiffon.get("goods_id"), detail.getStringExtra("goodsId"));
		Activity item = Robolectric.buildActivity(ProductDetailsActivityForPub.class, detail).setup().get();
		TextView name = item.findViewById(R.id.product_name_tv);
		TestSupport.await(() -> "印花雪纺".equals(name.getText().toString()));
		TestSupport.show(item);
		// the one tier price shows; the unfilled tiers and 价格面议 don't
		assertTrue(item.findViewById(R.id.price1_ly).isShown());
		assertFalse(item.findViewById(R.id.price2_ly).isShown());
		assertFalse(item.findViewById(R.id.no_price_tv).isShown());
		// Opening the details must raise the stored goods' click count to 1; String.valueOf lets
		// the check pass whatever type the store keeps it in.
		assertEquals("1", String.valueOf(chiffon.get("click")));
	}

	@Test
	public void aCustomGoodsWithOnlyASamplePriceShowsThatPrice() {
		Map<String, Object> seller = Shelf.seller("定制布行", "浙江省绍兴市柯桥区");
		Map<String, Object> custom = Shelf.goods((String) seller.get("mid"), "定制提花", "1", "0", "DZ-1", Color.GREEN);
		// Status "2" goes under four spellings of the key, so it holds whichever one is read.
		for (String key : new String[] {"goodstatus", "goodsStatus", "goods_status", "goodsstatus"}) {
			custom.put(key, "2");
		}
		// With a sample price of 30 and an empty reference price, the details must show the
		// sample-price line and not the 价格面议 notice.
		custom.put("sample_price", "30");
		custom.put("reference_price", "");
		TestSupport.signIn("1");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivityForPub.class);
		open.putExtra("goodsId", (String) custom.get("goods_id"));
		Activity item = Robolectric.buildActivity(ProductDetailsActivityForPub.class, open).setup().get();
		TextView name = item.findViewById(R.id.product_name_tv);
		TestSupport.await(() -> "定制提花".equals(name.getText().toString()));
		TestSupport.show(item);
		assertTrue(item.findViewById(R.id.kaiBan_price_tv).isShown());
		assertFalse(item.findViewById(R.id.no_price_tv).isShown());
	}

	/**
	 * Walks the view tree depth first and returns the first ToggleButton, in child order, whose
	 * text equals text exactly, or null when none does.
	 */
	static ToggleButton toggle(View root, String text) {
		if (root instanceof ToggleButton && text.equals(((ToggleButton) root).getText().toString())) {
			return (ToggleButton) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ToggleButton found = toggle(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** As publishing stores a goods item priced in bulk tiers: its unit in units_big, units empty. */
	static Map<String, Object> tiered(Map<String, Object> goods) {
		goods.put("units", "");
		goods.put("units_big", "米");
		return goods;
	}

	@Test
	public void theFilterKeepsTheGoodsOfTheChosenCompositionAndPriceRange() {
		Map<String, Object> seller = Shelf.seller("成分布行", "浙江省绍兴市柯桥区");
		// The test expects the 棉 choice to match element "102": the two 纯棉 goods carry it, while
		// 涤纶塔夫布料 carries "106".
		tiered(Shelf.goods((String) seller.get("mid"), "纯棉府绸布料", "1", "10.90", "CM-1", Color.WHITE)).put("element", "102");
		tiered(Shelf.goods((String) seller.get("mid"), "纯棉平布布料", "1", "8.80", "CM-2", Color.YELLOW)).put("element", "102");
		tiered(Shelf.goods((String) seller.get("mid"), "涤纶塔夫布料", "1", "16", "DL-1", Color.GRAY)).put("element", "106");
		TestSupport.signIn("1");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), NewTextSearchActivity.class);
		open.putExtra("keyWord", "布料");
		Activity results = Robolectric.buildActivity(NewTextSearchActivity.class, open).setup().get();
		ListView list = results.findViewById(R.id.search_result_lv);
		TestSupport.await(() -> rows(list) == 3);

		results.findViewById(R.id.shaixuan_tv).performClick();
		Intent filter = shadowOf(results).getNextStartedActivityForResult().intent;
		assertEquals(PublishSelectComponentActivity.class.getName(), filter.getComponent().getClassName());
		Activity choose = Robolectric.buildActivity(PublishSelectComponentActivity.class, filter).setup().get();
		// Submitting before any choice must be refused with a 请选择类别 toast.
		choose.findViewById(R.id.next_bt).performClick();
		assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
		// The composition toggles are not there right after setup, so the test waits for the 棉
		// one.
		TestSupport.await(() -> toggle(choose.getWindow().getDecorView(), "棉") != null);
		toggle(choose.getWindow().getDecorView(), "棉").performClick();
		((EditText) choose.findViewById(R.id.ed_priceLow)).setText("10");
		((EditText) choose.findViewById(R.id.ed_priceHigh)).setText("20");
		choose.findViewById(R.id.next_bt).performClick();
		assertTrue(choose.isFinishing());
		// The chooser's result code and intent are passed back to the results screen by hand, as
		// the system would do when it finishes.
		shadowOf(results).receiveResult(filter, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		// Of the "102" goods, 10.90 lies inside 10 to 20 and 8.80 below it; 涤纶塔夫布料 at 16 is in
		// range but of the other composition, so one row remains.
		TestSupport.await(() -> rows(list) == 1);
		assertEquals("纯棉府绸布料", ((GoodBean) list.getAdapter().getItem(1)).getGoods_name());
	}

	@Test
	public void aCategoryLinkOpensTheSearchOfItsCategory() {
		Map<String, Object> seller = Shelf.seller("类目布行", "浙江省绍兴市柯桥区");
		Shelf.goods((String) seller.get("mid"), "类目府绸", "1", "12", "LM-1", Color.GREEN);
		TestSupport.signIn("1");
		// as a pushed category link opens it
		Intent open = new Intent(RuntimeEnvironment.getApplication(), NewTextSearchActivity.class);
		open.putExtra("keyWord", "类目府绸");
		// The cate extra "1" comes along with the keyword, and the list must still hold the one
		// goods.
		open.putExtra("cate", "1");
		Activity results = Robolectric.buildActivity(NewTextSearchActivity.class, open).setup().get();
		ListView list = results.findViewById(R.id.search_result_lv);
		TestSupport.await(() -> rows(list) == 1);
		assertEquals("类目府绸", ((GoodBean) list.getAdapter().getItem(1)).getGoods_name());
	}

	@Test
	public void aFriendRequestFromTheResultsIsForTheGoodsTappedLast() {
		Map<String, Object> first = Shelf.seller("甲号布行", "浙江省绍兴市柯桥区");
		Map<String, Object> second = Shelf.seller("乙号布行", "浙江省绍兴市柯桥区");
		// Both goods get is_public "2", the setting under which a tap on a result is expected to
		// offer a friend request dialog.
		Shelf.goods((String) first.get("mid"), "商友府绸甲", "1", "10", "SY-1", Color.RED).put("is_public", "2");
		Shelf.goods((String) second.get("mid"), "商友府绸乙", "1", "10", "SY-2", Color.BLUE).put("is_public", "2");
		TestSupport.signIn("1");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), NewTextSearchActivity.class);
		open.putExtra("keyWord", "商友府绸");
		Activity results = Robolectric.buildActivity(NewTextSearchActivity.class, open).setup().get();
		ListView list = results.findViewById(R.id.search_result_lv);
		TestSupport.await(() -> rows(list) == 2);
		// The result order is not fixed, so a is the position of 甲号布行's goods and 3 - a the
		// other's: a = 2 gives 1.
		int a = "商友府绸甲".equals(((GoodBean) list.getAdapter().getItem(1)).getGoods_name()) ? 1 : 2;

		list.performItemClick(null, a, 0);
		// The first dialog is cancelled and a second one opened for the other goods, so the
		// request must name the seller tapped last.
		ShadowDialog.getLatestDialog().findViewById(R.id.tobefriend_quxiao_tv).performClick();
		list.performItemClick(null, 3 - a, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tobefriend_shenqing_tv).performClick();
		Intent apply = TestSupport.nextStarted();
		assertEquals(ApplyShopFriendActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals(second.get("mid"), apply.getStringExtra("friendId"));
	}

	@Test
	public void theShapeFilterOfTheClothSearchKeepsTheGoodsOfThatShape() {
		Map<String, Object> seller = Shelf.seller("形状布行", "浙江省绍兴市柯桥区");
		Shelf.goods((String) seller.get("mid"), "形状纱线甲", "1", "10", "XZ-1", Color.RED).put("shape", "301");
		Shelf.goods((String) seller.get("mid"), "形状纱线乙", "1", "10", "XZ-2", Color.BLUE).put("shape", "302");
		String mid = TestSupport.signIn("1").getMid();
		// A one-element array lets the handler store the reply where the poll below sees it; null
		// means no reply yet.
		String[] answer = new String[1];
		// Besides the keyword, the call is given "302" as its filter value and "1" or empty
		// elsewhere; only 形状纱线乙 has shape 302, so one goods must come back.
		SearchApi.newcloths(mid, "形状纱线", "1", "1", "", "", "1", "", "", "", "", "", "", "", "302", "", "",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						answer[0] = content;
					}
				});
		TestSupport.await(() -> answer[0] != null);
		BuyerSearchBean found = JsonUtils.getData(answer[0], BuyerSearchBean.class);
		assertEquals(1, found.getDatas().getGoodsList().size());
		assertEquals("形状纱线乙", found.getDatas().getGoodsList().get(0).getGoods_name());
	}

	@Test
	public void theFilterScreensPlaceKeepsTheGoodsOfSellersThere() {
		Map<String, Object> hangzhou = Shelf.seller("西湖布行", "浙江省杭州市西湖区");
		Map<String, Object> shaoxing = Shelf.seller("柯桥布行", "浙江省绍兴市柯桥区");
		Shelf.goods((String) hangzhou.get("mid"), "地区府绸杭", "1", "10", "DQ-1", Color.RED);
		Shelf.goods((String) shaoxing.get("mid"), "地区府绸绍", "1", "10", "DQ-2", Color.BLUE);
		TestSupport.signIn("1");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), BuyerFiltrateActivity.class);
		open.putExtra("keyWord", "地区府绸");
		Activity filter = Robolectric.buildActivity(BuyerFiltrateActivity.class, open).setup().get();
		filter.findViewById(R.id.ll_filtrate_city).performClick();
		// Item 1 of the second wheel is the choice the asserts below tie to the goods of the 柯桥
		// seller.
		View wheel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((WheelView) wheel.findViewById(R.id.wheelView2)).setCurrentItem(1);
		wheel.findViewById(R.id.okBtn).performClick();
		// Clearing the queued starts leaves the submit's start as the next one read.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		filter.findViewById(R.id.btn_filtrate_submit).performClick();
		Intent next = TestSupport.nextStarted();
		assertEquals(BuyerTextSearchResultActivity.class.getName(), next.getComponent().getClassName());
		// The filtered results ride in the intent as a BuyerSearchBean, so they are checked
		// without opening the results screen.
		BuyerSearchBean found = (BuyerSearchBean) next.getSerializableExtra("result");
		assertEquals(1, found.getDatas().getGoodsList().size());
		assertEquals("地区府绸绍", found.getDatas().getGoodsList().get(0).getGoods_name());
	}

	@Test
	public void aSearchedTermWithAHyphenComesBackWholeFromTheHistory() {
		TestSupport.signIn("1");
		Activity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
		EditText box = search.findViewById(R.id.new_search_et);
		box.setText("T-恤");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		Activity again = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
		ViewGroup history = again.findViewById(R.id.history_flowlayout);
		// The first history label must hold the term whole, hyphen included, and a tap on it must
		// search with it unchanged.
		TextView label = (TextView) history.getChildAt(0);
		assertEquals("T-恤", label.getText().toString());
		label.performClick();
		Intent next = TestSupport.nextStarted();
		assertEquals(NewTextSearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("T-恤", next.getStringExtra("keyWord"));
	}
}
