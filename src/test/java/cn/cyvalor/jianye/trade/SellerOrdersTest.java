/*
 * Drives the seller's order list and the screens it opens, with orders made by Trade helpers for a
 * buyer and a seller on the test server. Trade.page gives a supplier of the pager's first page,
 * and Trade.awaitRow finds a row by its deal_type text, so each step looks rows up again instead
 * of keeping views. The tests change the price of an unpaid order, ship, remark on and cancel
 * orders, and check the detail screen's total and freight text. They also check that a back_fail
 * row's ship button starts nothing after a reload, and that pulling up loads orders past the first
 * page.
 */
package cn.cyvalor.jianye.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.pub.CloseOrderActivity;
import cn.cyvalor.jianye.ui.seller.SellerEditPriceActivity;
import cn.cyvalor.jianye.ui.seller.SellerLogisticsInformationActivity;
import cn.cyvalor.jianye.ui.seller.SellerMyOrderFragmentActivity;
import cn.cyvalor.jianye.ui.seller.SellerOrderDetailsActivity;
import cn.cyvalor.jianye.ui.seller.SellerRemarkActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The seller's orders — change the price, ship, remark, cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h3000dp")
public class SellerOrdersTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void priceShipRemarkAndCancel() {
		LoginBean seller = Trade.signIn("2");
		Map<String, Object> goods = Trade.goods(seller.getMid(), "天丝牛仔", "30.00", "25.00", 100);
		LoginBean buyer = Trade.signIn("1");
		CheckoutPayTest.address(buyer);
		// Two orders for the same goods: 2 pieces left unpaid and 3 pieces paid.
		Map<String, Object> unpaid = Trade.order(buyer.getMid(), goods, 2, "30.00");
		Map<String, Object> paid = Trade.order(buyer.getMid(), goods, 3, "30.00");
		Trade.paid(paid);
		Trade.signInAs(seller);

		SellerMyOrderFragmentActivity orders = Robolectric.buildActivity(SellerMyOrderFragmentActivity.class).setup().get();
		// Page 0 of the pager shows both unpaid and paid orders, and the supplier is read again on
		// each lookup.
		Supplier<View> all = Trade.page(orders, R.id.seller_order_pager, 0);

		// change the price of the unpaid order: 2 × 30.00 → 2 × 27.50
		View row = Trade.awaitRow(all, R.id.deal_type, "未付款");
		Intent edit = Trade.click(Trade.find(row, R.id.order_operation_text, "编辑"));
		assertEquals(SellerEditPriceActivity.class.getName(), edit.getComponent().getClassName());
		SellerEditPriceActivity price = Robolectric.buildActivity(SellerEditPriceActivity.class, edit).setup().get();
		EditText unit = (EditText) Trade.find(price, R.id.unit_price);
		// The field takes focus before its text changes, as it would when typed into.
		unit.requestFocus();
		unit.setText("27.50");
		price.right_btn.performClick();
		// 2 × 27.50 = 55.00, written to the order once the server answers.
		TestSupport.await(() -> "55.00".equals(unpaid.get("order_amount")));

		// ship the paid one: the carrier and waybill are asked for
		row = Trade.awaitRow(all, R.id.deal_type, "待发货");
		Intent ship = Trade.click(Trade.find(row, R.id.order_operation_text, "发货"));
		assertEquals(SellerLogisticsInformationActivity.class.getName(), ship.getComponent().getClassName());
		SellerLogisticsInformationActivity logistics = Robolectric.buildActivity(SellerLogisticsInformationActivity.class, ship).setup().get();
		// Committing with no carrier is refused first.
		logistics.findViewById(R.id.commit_button).performClick();
		Trade.toast("请输入物流公司");
		((EditText) logistics.findViewById(R.id.company_name)).setText("顺丰速运");
		((EditText) logistics.findViewById(R.id.order_numbers)).setText("SF1234567890");
		logistics.findViewById(R.id.commit_button).performClick();
		TestSupport.await(() -> "shipped".equals(paid.get("cs_status")));
		// The waybill number is stored as invoice_no.
		assertEquals("SF1234567890", paid.get("invoice_no"));

		// remark on the shipped order, from its details
		orders = Robolectric.buildActivity(SellerMyOrderFragmentActivity.class).setup().get();
		all = Trade.page(orders, R.id.seller_order_pager, 0);
		row = Trade.awaitRow(all, R.id.deal_type, "待收货");
		// Tapping the order's layout opens its details.
		Intent details = Trade.click(Trade.find(row, R.id.order_layout, null));
		assertEquals(SellerOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		SellerOrderDetailsActivity detail = Robolectric.buildActivity(SellerOrderDetailsActivity.class, details).setup().get();
		// the state banner holds its lines; the one a shipped order leaves unfilled shows nothing
		TestSupport.await(() -> "卖家已发货".equals(Trade.text(detail, R.id.seller_order_state)));
		// order_other_state sits directly inside order_state_layout.
		assertEquals(R.id.order_state_layout, ((View) detail.findViewById(R.id.order_other_state).getParent()).getId());
		assertEquals("", Trade.text(detail, R.id.order_other_state));
		Intent remark = Trade.click(detail.findViewById(R.id.remark_layout));
		assertEquals(SellerRemarkActivity.class.getName(), remark.getComponent().getClassName());
		SellerRemarkActivity remarking = Robolectric.buildActivity(SellerRemarkActivity.class, remark).setup().get();
		((EditText) remarking.findViewById(R.id.edit_remark)).setText("周五前送到");
		remarking.right_btn.performClick();
		// Remarks arrive asynchronously, and the first one's content is checked.
		TestSupport.await(() -> !((List<?>) paid.get("remarks")).isEmpty());
		assertEquals("周五前送到", ((Map<?, ?>) ((List<?>) paid.get("remarks")).get(0)).get("content"));

		// cancel the unpaid one
		row = Trade.awaitRow(all, R.id.deal_type, "未付款");
		Intent close = Trade.click(Trade.find(row, R.id.cancellation_order, null));
		assertEquals(CloseOrderActivity.class.getName(), close.getComponent().getClassName());
		CloseOrderActivity closing = Robolectric.buildActivity(CloseOrderActivity.class, close).setup().get();
		// Chooses the out-of-stock reason before committing.
		closing.findViewById(R.id.stockout_layout).performClick();
		closing.findViewById(R.id.commit_button).performClick();
		Trade.toast("取消订单成功");
		assertEquals("cancel", unpaid.get("cs_status"));
		// userCancel records that the seller cancelled.
		assertEquals("卖家", unpaid.get("userCancel"));
	}

	@Test
	public void aCouponOrderShowsItsFreightAsText() {
		LoginBean seller = Trade.signIn("2");
		Map<String, Object> goods = Trade.goods(seller.getMid(), "府绸", "20.00", "18.00", 100);
		LoginBean buyer = Trade.signIn("1");
		CheckoutPayTest.address(buyer);
		// 2 pieces at 20.00 make 40.00.
		Map<String, Object> order = Trade.paid(Trade.order(buyer.getMid(), goods, 2, "20.00"));
		// A coupon of 5.00 and a freight of 8.00 are set on the order directly.
		order.put("bonus", "5.00");
		order.put("shipping_fee", "8.00");
		Trade.signInAs(seller);
		Intent details = new Intent().putExtra("Order_id", (String) order.get("order_id"));
		SellerOrderDetailsActivity detail = Robolectric.buildActivity(SellerOrderDetailsActivity.class, details).setup().get();
		// The total reads 40.00 with the coupon set, and the freight of 8.00 has its own text
		// field.
		TestSupport.await(() -> "合计:￥40.00".equals(Trade.text(detail, R.id.seller_heji)));
		assertEquals("运费:￥8.00", Trade.text(detail, R.id.seller_yunfei));
	}

	@Test
	public void discountOnAHalfCentRoundsUp() {
		LoginBean seller = Trade.signIn("2");
		Map<String, Object> goods = Trade.goods(seller.getMid(), "真丝双绉", "12.50", "10.00", 100);
		LoginBean buyer = Trade.signIn("1");
		CheckoutPayTest.address(buyer);
		Map<String, Object> unpaid = Trade.order(buyer.getMid(), goods, 1, "12.50");
		Trade.signInAs(seller);

		SellerMyOrderFragmentActivity orders = Robolectric.buildActivity(SellerMyOrderFragmentActivity.class).setup().get();
		View row = Trade.awaitRow(Trade.page(orders, R.id.seller_order_pager, 0), R.id.deal_type, "未付款");
		Intent edit = Trade.click(Trade.find(row, R.id.order_operation_text, "编辑"));
		SellerEditPriceActivity price = Robolectric.buildActivity(SellerEditPriceActivity.class, edit).setup().get();
		// 8.5 折 of 12.50 is 10.625, which rounds half up to 10.63
		EditText discount = (EditText) Trade.find(price, R.id.discount_edit);
		discount.requestFocus();
		discount.setText("8.5");
		assertEquals("10.63", ((EditText) Trade.find(price, R.id.unit_price)).getText().toString());
		price.right_btn.performClick();
		// Waits for any change from the first amount, then checks it. With one piece, the order
		// amount equals the unit price.
		TestSupport.await(() -> !"12.50".equals(unpaid.get("order_amount")));
		assertEquals("10.63", unpaid.get("order_amount"));
	}

	@Test
	public void aRefundFailedRowDoesNotShipAnotherOrder() {
		LoginBean seller = Trade.signIn("2");
		Map<String, Object> goods = Trade.goods(seller.getMid(), "天丝牛仔", "30.00", "25.00", 100);
		LoginBean buyer = Trade.signIn("1");
		CheckoutPayTest.address(buyer);
		// This order waits to ship, and its state must not change.
		Map<String, Object> waiting = Trade.paid(Trade.order(buyer.getMid(), goods, 2, "30.00"));
		// shipped, then the seller refused its refund
		Trade.paid(Trade.order(buyer.getMid(), goods, 3, "30.00")).put("cs_status", "back_fail");
		Trade.signInAs(seller);
		SellerMyOrderFragmentActivity orders = Robolectric.buildActivity(SellerMyOrderFragmentActivity.class).setup().get();
		Supplier<View> all = Trade.page(orders, R.id.seller_order_pager, 0);
		// The first load has finished once the waiting row shows.
		Trade.awaitRow(all, R.id.deal_type, "待发货");

		// a new order comes in: each row moves down one
		Trade.signInAs(buyer);
		// A new unpaid order is added while the list is open.
		Trade.order(buyer.getMid(), goods, 1, "30.00");
		Trade.signInAs(seller);
		// The broadcast makes the open list reload, so the new unpaid row appears and the other
		// rows shift down.
		Util.sendBroadcast(orders, "RECEIVER_ORDERLIST");
		Trade.awaitRow(all, R.id.deal_type, "未付款");
		View refused = Trade.awaitRow(all, R.id.deal_type, "退款失败");
		// Clears earlier started intents, so the check below sees only this click's.
		Trade.forgetStarted();
		// The back_fail row's ship button is pressed after the reload.
		Trade.find(refused, R.id.order_operation_text, "发货").performClick();
		// No screen starts, and the waiting order stays await_ship.
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("await_ship", waiting.get("cs_status"));
	}

	@Test
	public void pullingUpShowsTheOrdersPastTheFirstPage() {
		LoginBean seller = Trade.signIn("2");
		Map<String, Object> goods = Trade.goods(seller.getMid(), "涤纶春亚纺", "10.00", "8.00", 1000);
		LoginBean buyer = Trade.signIn("1");
		CheckoutPayTest.address(buyer);
		Map<String, Object> first = Trade.order(buyer.getMid(), goods, 1, "10.00");
		// Adds 99 more orders after the first, 100 in all.
		Trade.ninetyNineMore(first);
		Trade.signInAs(seller);

		SellerMyOrderFragmentActivity screen = Robolectric.buildActivity(SellerMyOrderFragmentActivity.class).setup().get();
		Supplier<View> all = Trade.page(screen, R.id.seller_order_pager, 0);
		Trade.awaitRow(all, R.id.deal_type, "未付款");
		// Pulling up must load every order past the first page, 100 rows in all.
		assertEquals(100, Trade.rowsAfterPullingUp(all));
	}
}
