/*
 * Walks the buyer's order screen through its pager tabs, with orders seeded by the Trade helpers.
 * The first test reminds the seller to ship, cancels an unpaid order, receives a shipped one, and
 * opens its details. The second checks that a row reused after a pull does not keep a reminded
 * order's disabled button. The third checks that pulling up loads orders past the first page. Some
 * state changes are written straight into the stored order maps, in place of the seller's side.
 */
package cn.cyvalor.jianye.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerMyOrderFragmentActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerOrderDetailsActivity;
import cn.cyvalor.jianye.ui.pub.CloseOrderActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;
import java.util.function.Supplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The buyer's orders — track, remind to ship, receive, cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h3000dp")
public class BuyerOrdersTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/** The all-orders tab of the buyer's order screen. */
	static Supplier<View> allOrders(BuyerMyOrderFragmentActivity orders) {
		// Returns a supplier of page 0 of the pager; callers call get() whenever they need the
		// page's view.
		return Trade.page(orders, R.id.buyer_order_pager, 0);
	}

	@Test
	public void remindReceiveCancelAndTrack() {
		LoginBean buyer = TestSupport.signIn("1");
		// Trade.seller creates a seller and returns the id the goods are listed under.
		Map<String, Object> goods = Trade.goods(Trade.seller("钱清布业"), "真丝乔其", "80.00", "70.00", 100);
		CheckoutPayTest.address(buyer);
		Map<String, Object> unpaid = Trade.order(buyer.getMid(), goods, 2, "80.00");
		// 3 × 80.00 = 240.00, shown on the row as ￥240.00.
		Map<String, Object> shipping = Trade.order(buyer.getMid(), goods, 3, "80.00");
		Trade.paid(shipping);

		BuyerMyOrderFragmentActivity orders = Robolectric.buildActivity(BuyerMyOrderFragmentActivity.class).setup().get();
		Supplier<View> all = allOrders(orders);
		// remind the seller to ship the paid order
		View row = Trade.awaitRow(all, R.id.deal_type, "待发货");
		assertEquals("￥240.00", Trade.textIn(row, R.id.money_tv));
		Trade.find(row, R.id.order_operation_text, "提醒发货").performClick();
		Trade.toast("提醒发货成功");
		// The reminder is stored on the order as reminded_delivery "1".
		assertEquals("1", shipping.get("reminded_delivery"));
		// the 待发货 tab lists it with no state word of its own
		orders.findViewById(R.id.buyer_stay_shipments).performClick();
		// Page 2 is the tab the waiting-to-ship button selects; rows there carry an empty state
		// word.
		row = Trade.awaitRow(Trade.page(orders, R.id.buyer_order_pager, 2), R.id.money_tv, "￥240.00");
		assertEquals("", Trade.textIn(row, R.id.deal_type));

		// cancel the unpaid one
		row = Trade.awaitRow(all, R.id.deal_type, "待付款");
		// Clears intents started earlier, so nextStarted returns the one this click starts.
		Trade.forgetStarted();
		Trade.find(row, R.id.cancellation_order, null).performClick();
		Intent close = TestSupport.nextStarted();
		assertEquals(CloseOrderActivity.class.getName(), close.getComponent().getClassName());
		CloseOrderActivity closing = Robolectric.buildActivity(CloseOrderActivity.class, close).setup().get();
		closing.findViewById(R.id.commit_button).performClick();
		// Committing without a reason is rejected.
		Trade.toast("请选择取消订单的原因");
		closing.findViewById(R.id.no_mood_layout).performClick();
		closing.findViewById(R.id.commit_button).performClick();
		Trade.toast("取消订单成功");
		assertEquals("cancel", unpaid.get("cs_status"));

		// the seller ships (SellerOrdersTest ships through the seller's screens); the buyer receives
		shipping.put("cs_status", "shipped");
		orders = Robolectric.buildActivity(BuyerMyOrderFragmentActivity.class).setup().get();
		orders.findViewById(R.id.buyer_stay_takeover).performClick();
		// Page 3 belongs to the waiting-to-receive tab, and it also leaves the state word empty.
		row = Trade.awaitRow(Trade.page(orders, R.id.buyer_order_pager, 3), R.id.money_tv, "￥240.00");
		assertEquals("", Trade.textIn(row, R.id.deal_type));
		orders.findViewById(R.id.buyer_all_order).performClick();
		all = allOrders(orders);
		row = Trade.awaitRow(all, R.id.deal_type, "待收货");
		// The cancelled order is still listed on the all tab, as closed.
		Trade.awaitRow(all, R.id.deal_type, "交易关闭");
		Trade.find(row, R.id.order_operation_text, "确认收货").performClick();
		Trade.dialog(orders, R.id.right_btn).performClick();
		// Receiving completes only after the confirmation dialog's request returns, so the status
		// is polled.
		TestSupport.await(() -> "finished".equals(shipping.get("cs_status")));

		// track: the order's details
		row = Trade.awaitRow(all, R.id.deal_type, "交易成功");
		Trade.forgetStarted();
		Trade.find(row, R.id.order_layout, null).performClick();
		Intent details = TestSupport.nextStarted();
		assertEquals(BuyerOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		BuyerOrderDetailsActivity detail = Robolectric.buildActivity(BuyerOrderDetailsActivity.class, details).setup().get();
		Trade.await(detail, R.id.logistics_order_number, "订单编号：" + shipping.get("order_sn"));
		assertEquals("交易成功", Trade.text(detail, R.id.order_state));
		// bought without a coupon: no coupon line
		assertEquals(View.GONE, detail.findViewById(R.id.is_wallet).getVisibility());
	}

	@Test
	public void aNewOrderShownWhereARemindedOneWasCanBePaid() {
		LoginBean buyer = TestSupport.signIn("1");
		Map<String, Object> goods = Trade.goods(Trade.seller("钱清布业"), "真丝乔其", "80.00", "70.00", 100);
		CheckoutPayTest.address(buyer);
		Trade.paid(Trade.order(buyer.getMid(), goods, 3, "80.00"));

		BuyerMyOrderFragmentActivity orders = Robolectric.buildActivity(BuyerMyOrderFragmentActivity.class).setup().get();
		Supplier<View> all = allOrders(orders);
		View row = Trade.awaitRow(all, R.id.deal_type, "待发货");
		Trade.find(row, R.id.order_operation_text, "提醒发货").performClick();
		Trade.toast("提醒发货成功");
		// the list is loaded again: the reminded order has its button off
		View reminded = row;
		TestSupport.await(() -> !reminded.findViewById(R.id.order_operation_text).isEnabled());

		// a newer order comes first in the list after a pull
		Trade.order(buyer.getMid(), goods, 2, "80.00");
		TestSupport.pull(all.get().findViewById(R.id.xListview));
		row = Trade.awaitRow(all, R.id.deal_type, "待付款");
		// The pay button must be enabled, so the reused row must not keep the reminded order's
		// disabled state.
		assertTrue(Trade.find(row, R.id.order_operation_text, "付款").isEnabled());
	}

	@Test
	public void pullingUpShowsTheOrdersPastTheFirstPage() {
		LoginBean buyer = TestSupport.signIn("1");
		Map<String, Object> goods = Trade.goods(Trade.seller("钱清布业"), "真丝乔其", "80.00", "70.00", 100);
		CheckoutPayTest.address(buyer);
		Map<String, Object> first = Trade.order(buyer.getMid(), goods, 1, "80.00");
		// Adds 99 more orders to the first, so 1 + 99 = 100 rows are expected once pulling up has
		// loaded every page.
		Trade.ninetyNineMore(first);

		BuyerMyOrderFragmentActivity screen = Robolectric.buildActivity(BuyerMyOrderFragmentActivity.class).setup().get();
		Supplier<View> all = allOrders(screen);
		Trade.awaitRow(all, R.id.deal_type, "待付款");
		assertEquals(100, Trade.rowsAfterPullingUp(all));
	}
}
