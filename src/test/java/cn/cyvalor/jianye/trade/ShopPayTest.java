/*
 * Robolectric tests of the shop's direct-payment screen against the server that
 * TestSupport.server() provides. In the first test, a buyer types an amount on CouponPayActiviy,
 * adds a coupon and picks it through the wallet screen, then places an order whose stored amount
 * has both the shop's full-cut and the coupon taken off. The payment screen then gets an unpaid
 * answer from Alipay, and FavorablePayActivity shows the order. The second test places an order
 * through OrderApi.fullCut and checks the order screen's shop name and its link to the shop page.
 */
package cn.cyvalor.jianye.trade;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.model.SellerShopDateInfo;
import cn.cyvalor.jianye.ui.buyer.BuyerPayActivity;
import cn.cyvalor.jianye.ui.buyer.CouponPayActiviy;
import cn.cyvalor.jianye.ui.pub.FavorablePayActivity;
import cn.cyvalor.jianye.ui.pub.ShopDetailsFragmentActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Pay a shop directly (优惠买单), with a coupon and the shop's full-cut terms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopPayTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void payAShopDirectly() {
		LoginBean buyer = TestSupport.signIn("1");
		// Trade.seller returns the new seller's member id, which serves as compId for the fullcut
		// row and for the screen's data.
		String shop = Trade.seller("华舍绸庄");
		// the shop's terms: 15 off from 100
		TestSupport.server().store().table("fullcut").add(Trade.map("compId", shop, "full", "100", "cut", "15"));

		// as the shop's page opens it (ShopDetailsFragmentActivity take_ticket)
		SellerShopDateInfo info = new SellerShopDateInfo();
		info.setCompId(shop);
		info.setSeller_shop("华舍绸庄");
		Intent open = new Intent().putExtra("datas", info);
		// setup() creates, starts and resumes the screen, so it has read the "datas" extra before
		// any amount is typed.
		CouponPayActiviy paying = Robolectric.buildActivity(CouponPayActiviy.class, open).setup().get();
		((EditText) paying.findViewById(R.id.all_money)).setText("200");
		// The button shows the typed amount with no full-cut taken off, even though 200 passes the
		// 100 threshold.
		assertEquals("确认支付 ￥200.00", Trade.text(paying, R.id.btn_pay));
		// with a coupon of 10 off from 100, added by its serial number
		Trade.Done added = new Trade.Done();
		cn.cyvalor.jianye.api.bonus.bonusAdd(buyer.getMid(), "XB100005", added);
		// Done sets done in onFinish, which runs on success and on failure, so this only waits for
		// the answer.
		TestSupport.await(() -> added.done);
		// Trade.click first drains the activities started earlier, so pick is the intent this
		// click starts.
		Intent pick = Trade.click(paying.findViewById(R.id.choose_coupon));
		assertEquals("200.00", pick.getStringExtra("goods_amount"));
		cn.cyvalor.jianye.ui.buyer.BuyerWalletActivity picker = Robolectric.buildActivity(cn.cyvalor.jianye.ui.buyer.BuyerWalletActivity.class, pick).setup().get();
		// Waits until the added coupon is shown in the wallet and picks it by clicking it.
		Trade.await(picker, R.id.show_wallet, null).performClick();
		org.robolectric.shadows.ShadowActivity picked = org.robolectric.Shadows.shadowOf(picker);
		// The picker was built on its own, so its result code and intent are handed to the paying
		// screen by hand, as onActivityResult would get them.
		org.robolectric.Shadows.shadowOf(paying).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
		// 200 − 10 coupon = 190; only the coupon is taken off on the button.
		assertEquals("确认支付 ￥190.00", Trade.text(paying, R.id.btn_pay));
		Intent pay = Trade.click(paying.findViewById(R.id.btn_pay));
		assertEquals(BuyerPayActivity.class.getName(), pay.getComponent().getClassName());
		Map<String, Object> order = Trade.rows("orders", "buyerId", buyer.getMid()).get(0);
		// 200 − 15 full-cut − 10 coupon = 175: the stored order has both taken off, while the
		// button showed only the coupon.
		assertEquals("175.00", order.get("order_amount"));
		assertEquals("3", order.get("orderType"));

		// the payment stand-in answers unpaid
		BuyerPayActivity payScreen = Robolectric.buildActivity(BuyerPayActivity.class, pay).setup().get();
		payScreen.findViewById(R.id.zfb_pay).performClick();
		// PayTask always answers resultStatus 4000. Trade.rows returns the store's own row maps,
		// so order shows the status the failed payment left.
		Trade.toast("支付失败");
		assertEquals("await_pay", order.get("cs_status"));

		// the order, as the order lists open it
		Intent detail = new Intent().putExtra("Order_id", (String) order.get("order_id"));
		FavorablePayActivity favorable = Robolectric.buildActivity(FavorablePayActivity.class, detail).setup().get();
		// The screen loads the order after it opens, so the test waits for the paid amount.
		// order_money shows the 200 before any discount.
		Trade.await(favorable, R.id.order_paymoney, "用户支付：175.00元");
		assertEquals("订单总额：200.00元", Trade.text(favorable, R.id.order_money));
	}

	@Test
	public void theBuyerSeesTheShopOnTheOrder() {
		LoginBean buyer = TestSupport.signIn("1");
		String shop = Trade.seller("柯桥丝绸坊");
		// the order 优惠买单 places (CouponPayActiviy btn_pay)
		Trade.Done placed = new Trade.Done();
		// Places the order that the pay button would place, without going through the screen.
		cn.cyvalor.jianye.api.OrderApi.fullCut(buyer.getMid(), shop, "80", "", "", placed);
		TestSupport.await(() -> placed.done);
		Map<String, Object> order = Trade.rows("orders", "buyerId", buyer.getMid()).get(0);

		Intent detail = new Intent().putExtra("Order_id", (String) order.get("order_id"));
		FavorablePayActivity favorable = Robolectric.buildActivity(FavorablePayActivity.class, detail).setup().get();
		// No fullcut row was added for this shop and no coupon was used, so the paid amount stays
		// at 80.
		Trade.await(favorable, R.id.order_paymoney, "用户支付：80.00元");
		assertEquals("柯桥丝绸坊", Trade.text(favorable, R.id.name_tv));
		// Clicking the header row opens the shop page, with the seller's member id as friendId.
		Intent open = Trade.click(favorable.findViewById(R.id.top_layout));
		assertEquals(ShopDetailsFragmentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(shop, open.getStringExtra("friendId"));
	}
}
