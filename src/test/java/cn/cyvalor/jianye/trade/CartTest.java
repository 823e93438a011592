/*
 * Exercises the shopping cart against the "carts" table. Lines are added through CartApi or
 * through the goods page's spec dialog. In the cart screen, ticking prices the selection, and the
 * right button enters edit mode; leaving edit mode saves changed quantities. One test adds,
 * changes and deletes a line. Another checks that reopening edit mode after a server-side change
 * does not send back a stale quantity. The last adds from the goods page and checks which price is
 * stored.
 */
package cn.cyvalor.jianye.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.api.CartApi;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerShoppingCartActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The shopping cart — what the goods page adds, the buyer changes and deletes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/** Adds through CartApi.addToCart as the goods page's add-to-cart button does. */
	static void add(LoginBean buyer, Map<String, Object> goods, String number, String price) {
		// Done records completion of the asynchronous request, and the helper waits on it so the
		// line exists before any screen loads.
		Trade.Done done = new Trade.Done();
		// "米" is the unit the cart shows after the quantity, as in "x 3米".
		CartApi.addToCart(buyer.getMid(), "", (String) goods.get("goods_id"), goods.get("goods_id") + "p", "1", "米", number,
				price, "红", "", done);
		TestSupport.await(() -> done.done);
	}

	@Test
	public void addChangeAndDelete() {
		LoginBean buyer = TestSupport.signIn("1");
		String shop = Trade.seller("柯桥布行");
		Map<String, Object> goods = Trade.goods(shop, "全棉府绸", "12.50", "10.00", 500);
		add(buyer, goods, "3", "12.50");

		BuyerShoppingCartActivity cart = Robolectric.buildActivity(BuyerShoppingCartActivity.class).setup().get();
		Trade.await(cart, R.id.shopcart_order_title, "全棉府绸");
		// the pull header stays out of sight until the list is pulled
		assertFalse(cart.findViewById(R.id.xlistview_header_hint_textview).getGlobalVisibleRect(new Rect()));
		TestSupport.show(cart);
		assertEquals("柯桥布行", ((TextView) Trade.find(cart, R.id.com_name)).getText().toString());
		assertEquals("x 3米", ((TextView) Trade.find(cart, R.id.shopcart_order_number)).getText().toString());
		// settling with nothing ticked opens no order screen
		Trade.forgetStarted();
		Trade.find(cart, R.id.close_account).performClick();
		Trade.toast("请选择结算的产品");
		// Nothing was cleared by forgetStarted and nothing started since, so a null next intent
		// proves the order screen was not opened.
		assertEquals(null, org.robolectric.Shadows.shadowOf(cart).getNextStartedActivity());
		// ticking the shop ticks its goods and prices them
		Trade.find(cart, R.id.com_check_layout).performClick();
		assertEquals("结算(1)", Trade.text(cart, R.id.close_account));
		// One line of 3 × 12.50 is ticked, giving ￥37.50.
		assertEquals("￥37.50", Trade.text(cart, R.id.shopcart_money));

		// change: edit, one more, done — the line is saved on the server
		cart.right_btn.performClick();
		Trade.await(cart, R.id.add_number, null).performClick();
		// The plus button raises the quantity shown in the edit field from 3 to 4.
		assertEquals("4", ((EditText) Trade.find(cart, R.id.edit_pay_number)).getText().toString());
		cart.right_btn.performClick();
		// The save is asynchronous, so the stored goods_number is polled until it reads 4.
		TestSupport.await(() -> "4".equals(Trade.rows("carts", "userId", buyer.getMid()).get(0).get("goods_number")));
		// Reloads from the server, so the row text reflects the stored quantity.
		cart.onRefresh();
		Trade.await(cart, R.id.shopcart_order_number, "x 4米");

		// delete: edit, tick, delete, confirm
		cart.right_btn.performClick();
		Trade.await(cart, R.id.item_check_layout, null).performClick();
		// In edit mode the settle button becomes delete, counting the ticked lines.
		assertEquals("删除(1)", Trade.text(cart, R.id.close_account));
		cart.findViewById(R.id.close_account).performClick();
		Trade.dialog(cart, R.id.right_btn).performClick();
		TestSupport.await(() -> cart.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
		assertTrue(Trade.rows("carts", "userId", buyer.getMid()).isEmpty());
	}

	@Test
	public void aLaterEditDoesNotSendAnEarlierQuantityAgain() {
		LoginBean buyer = TestSupport.signIn("1");
		String shop = Trade.seller("齐贤布庄");
		Map<String, Object> goods = Trade.goods(shop, "涤纶里布", "6.00", "5.00", 500);
		add(buyer, goods, "3", "6.00");
		BuyerShoppingCartActivity cart = Robolectric.buildActivity(BuyerShoppingCartActivity.class).setup().get();
		Trade.await(cart, R.id.shopcart_order_number, "x 3米");
		cart.right_btn.performClick();
		Trade.await(cart, R.id.add_number, null).performClick();
		cart.right_btn.performClick();
		TestSupport.await(() -> "4".equals(Trade.rows("carts", "userId", buyer.getMid()).get(0).get("goods_number")));

		// two more from the goods page, the cart pulled again, then edit opened and closed unchanged
		add(buyer, goods, "2", "6.00");
		cart.onRefresh();
		Trade.await(cart, R.id.shopcart_order_number, "x 6米");
		cart.right_btn.performClick();
		cart.right_btn.performClick();
		// Waits until no shown dialog is still showing before reading the stored quantity.
		TestSupport.await(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
		// It must stay 6: closing edit mode unchanged must not send the earlier 4 again.
		assertEquals("6", Trade.rows("carts", "userId", buyer.getMid()).get(0).get("goods_number"));
	}

	/**
	 * Finds the first dialog still showing that has a commit button, or returns null when none
	 * does.
	 */
	private static android.app.Dialog specDialog() {
		for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (shown.isShowing() && shown.findViewById(R.id.commit_button) != null) {
				return shown;
			}
		}
		return null;
	}

	@Test
	public void addFromTheGoodsPage() throws Exception {
		LoginBean buyer = TestSupport.signIn("1");
		String shop = Trade.seller("漓渚布坊");
		Map<String, Object> goods = Trade.goods(shop, "色织格子布", "15.00", "12.00", 80);
		goods.put("price_cut", "13.00"); // bulk and cut prices: the dialog asks which
		android.content.Intent open = new android.content.Intent().putExtra("lookBy", "buyer").putExtra("sellerId", shop)
				.putExtra("goodsId", (String) goods.get("goods_id"));
		cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub page = Robolectric
				.buildActivity(cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub.class, open).setup().get();
		Trade.await(page, R.id.buyer_add_shop_cat_tv, null);
		// the spec dialog opens once the page has the item's pictures
		TestSupport.await(() -> {
			page.findViewById(R.id.buyer_add_shop_cat_tv).performClick();
			return specDialog() != null;
		});
		android.app.Dialog choose = specDialog();
		choose.findViewById(R.id.commit_button).performClick();
		// Committing without choosing the bulk or cut type is rejected.
		Trade.toast("请选择类型");
		// Choosing bulk prices the line at 15.00 rather than the 13.00 cut price.
		choose.findViewById(R.id.status_big).performClick();
		((EditText) choose.findViewById(R.id.edit_pay_number)).setText("5");
		choose.findViewById(R.id.commit_button).performClick();
		Trade.toast("成功加入购物车");
		Map<String, Object> line = Trade.rows("carts", "userId", buyer.getMid()).get(0);
		assertEquals("5", line.get("goods_number"));
		assertEquals("15.00", line.get("goods_price"));
	}
}
