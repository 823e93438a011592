/*
 * Drives the buyer's checkout screens end to end under Robolectric, against the test server. A
 * delivery address and a cart line are stored through the app's API, and settle() walks from the
 * cart to the order confirmation screen. Committing there must create the order, take its quantity
 * off stock and empty the cart. Payment is then tried with the default WeChat API, and again with
 * a replaced one whose sendReq marks the order paid in the server's rows. address and settle are
 * static so the other trade tests reuse them.
 */
package cn.cyvalor.jianye.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerAffirmOrderActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerPayActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerShoppingCartActivity;
import cn.cyvalor.jianye.xbu.R;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Check out the cart, then pay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckoutPayTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/** Saves a delivery address as the address screen does (the first one is the default). */
	static void address(LoginBean buyer) {
		Trade.Done done = new Trade.Done();
		RegUserApi.addConsignee(buyer.getMid(), "", "张三", "浙江省", "绍兴市", "柯桥区", "笛扬路1号", "312030", "",
				"13900001111", done);
		// Blocks until the API callback sets done, so the address exists before any screen reads
		// it.
		TestSupport.await(() -> done.done);
	}

	/** From the cart, ticks everything and settles: the order confirmation screen. */
	static BuyerAffirmOrderActivity settle() {
		BuyerShoppingCartActivity cart = Robolectric.buildActivity(BuyerShoppingCartActivity.class).setup().get();
		Trade.await(cart, R.id.com_check_layout, null).performClick();
		// Clears earlier started intents, so that nextStarted below returns the one launched by
		// the settle click.
		Trade.forgetStarted();
		cart.findViewById(R.id.close_account).performClick();
		Intent next = TestSupport.nextStarted();
		assertEquals(BuyerAffirmOrderActivity.class.getName(), next.getComponent().getClassName());
		// The confirmation screen is built from the very intent the cart sent, so it receives the
		// cart's extras.
		return Robolectric.buildActivity(BuyerAffirmOrderActivity.class, next).setup().get();
	}

	@Test
	public void checkOutThenPay() {
		LoginBean buyer = TestSupport.signIn("1");
		String shop = Trade.seller("绍兴织造");
		Map<String, Object> goods = Trade.goods(shop, "涤纶雪纺", "12.50", "10.00", 50);
		address(buyer);
		CartTest.add(buyer, goods, "6", "12.50");

		BuyerAffirmOrderActivity affirm = settle();
		Trade.await(affirm, R.id.order_name, "收件人:张三");
		// 6 pieces at 12.50 make 75.00.
		assertEquals("75.00", Trade.text(affirm, R.id.shopcart_money));
		Trade.forgetStarted();
		affirm.findViewById(R.id.commit_account).performClick();
		Intent next = TestSupport.nextStarted();
		assertEquals(BuyerPayActivity.class.getName(), next.getComponent().getClassName());
		Map<String, Object> order = Trade.rows("orders", "buyerId", buyer.getMid()).get(0);
		assertEquals("75.00", order.get("order_amount"));
		// Stock started at 50. Committing 6 pieces leaves 44 in the first photo entry of the goods
		// row.
		assertEquals("44", ((Map<?, ?>) ((java.util.List<?>) goods.get("photos")).get(0)).get("stock"));
		assertTrue(Trade.rows("carts", "userId", buyer.getMid()).isEmpty());

		// Alipay and WeChat are stand-ins that answer unpaid: the order stays unpaid
		BuyerPayActivity pay = Robolectric.buildActivity(BuyerPayActivity.class, next).setup().get();
		pay.findViewById(R.id.zfb_pay).performClick();
		Trade.toast("支付失败");
		pay.findViewById(R.id.wx_pay).performClick();
		Trade.toast("正在启动微信支付");
		// order is the server's own row map, so this reads its state after both clicks.
		assertEquals("await_pay", order.get("cs_status"));

		// a WeChat that pays: the payment notice marks the order paid on the server
		IWXAPI stand = WXAPIFactory.api;
		WXAPIFactory.api = new IWXAPI() {
			public boolean registerApp(String appId) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				// Every order row whose prepay_id matches the request gets pay_status 2 and moves
				// to await_ship.
				for (Map<String, Object> row : Trade.rows("orders", "prepay_id", ((PayReq) req).prepayId)) {
					row.put("pay_status", "2");
					row.put("cs_status", "await_ship");
				}
				return true;
			}
		};
		try {
			BuyerPayActivity paid = Robolectric.buildActivity(BuyerPayActivity.class, next).setup().get();
			paid.findViewById(R.id.wx_pay).performClick();
			TestSupport.await(() -> "await_ship".equals(order.get("cs_status")));
		} finally {
			// The field is restored in finally, so a failed wait does not leave the paying API in
			// place for later tests.
			WXAPIFactory.api = stand;
		}
	}

	/**
	 * The suppression covers the unchecked cast that writes the new stock into the goods map.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void refusedWithoutAnAddressOrStock() {
		LoginBean buyer = TestSupport.signIn("1");
		Map<String, Object> goods = Trade.goods(Trade.seller("杨汛桥纺织"), "竹节棉", "9.90", "8.80", 10);
		CartTest.add(buyer, goods, "6", "9.90");
		BuyerAffirmOrderActivity affirm = settle();
		// With no address saved, the screen shows its empty-address view, and committing is
		// refused.
		Trade.await(affirm, R.id.addressempty, null);
		affirm.findViewById(R.id.commit_account).performClick();
		Trade.toast("地址为空");

		// meanwhile others bought: 3 left
		address(buyer);
		((Map<String, Object>) ((java.util.List<?>) goods.get("photos")).get(0)).put("stock", "3");
		// Settling again builds a fresh confirmation screen, which now loads the saved address.
		affirm = settle();
		Trade.await(affirm, R.id.order_name, "收件人:张三");
		affirm.findViewById(R.id.commit_account).performClick();
		Trade.toast("竹节棉库存不足");
		// The refused commit leaves no order, and the cart line keeps its 6 pieces.
		assertTrue(Trade.rows("orders", "buyerId", buyer.getMid()).isEmpty());
		assertEquals("6", Trade.rows("carts", "userId", buyer.getMid()).get(0).get("goods_number"));
	}
}
