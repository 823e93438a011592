/*
 * Covers refunds between a buyer and a seller, through the app's screens and API, against the test
 * server. Orders are made and paid through Trade helpers. They are shipped either by the logistics
 * screen or by setting cs_status directly, then refunded from the order details screen or through
 * RegUserApi. The tests check the refund form's amount and reason checks, the status moves to
 * backing and backed, and which buttons each side sees. They also check how an agreed or refused
 * refund changes the seller's withdraw list. signInAs switches between the two users mid-test.
 */
package cn.cyvalor.jianye.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.api.OrderApi;
import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.lib.view.wheel.WheelView;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerApplyRefund;
import cn.cyvalor.jianye.ui.buyer.BuyerOrderDetailsActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerRefundDetail;
import cn.cyvalor.jianye.ui.seller.SellerLogisticsInformationActivity;
import cn.cyvalor.jianye.ui.seller.SellerRefundDetail;
import cn.cyvalor.jianye.ui.seller.SellerWithdrawDepositActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Refunds — the buyer asks, the seller agrees or refuses; what is left is the seller's. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h3000dp")
public class RefundTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void askAndAgree() {
		LoginBean seller = Trade.signIn("2");
		Map<String, Object> goods = Trade.goods(seller.getMid(), "亚麻布", "50.00", "45.00", 100);
		LoginBean buyer = Trade.signIn("1");
		CheckoutPayTest.address(buyer);
		// Two pieces at 50.00 make a 100.00 order.
		Map<String, Object> order = Trade.order(buyer.getMid(), goods, 2, "50.00");
		Trade.paid(order);
		// the seller ships it
		Trade.signInAs(seller);
		// The logistics screen takes the order id in order_id, while the buyer screens below use
		// Order_id.
		Intent ship = new Intent().putExtra("order_id", (String) order.get("order_id"));
		SellerLogisticsInformationActivity logistics = Robolectric.buildActivity(SellerLogisticsInformationActivity.class, ship).setup().get();
		((EditText) logistics.findViewById(R.id.company_name)).setText("中通快递");
		((EditText) logistics.findViewById(R.id.order_numbers)).setText("ZT998877");
		logistics.findViewById(R.id.commit_button).performClick();
		// Shipping moves cs_status to shipped once the server answers.
		TestSupport.await(() -> "shipped".equals(order.get("cs_status")));
		Trade.signInAs(buyer);

		// from the order's details, per goods line
		Intent open = new Intent().putExtra("Order_id", (String) order.get("order_id"));
		BuyerOrderDetailsActivity details = Robolectric.buildActivity(BuyerOrderDetailsActivity.class, open).setup().get();
		Intent ask = Trade.click(Trade.await(details, R.id.btn_order, "申请退款"));
		assertEquals(BuyerApplyRefund.class.getName(), ask.getComponent().getClassName());
		BuyerApplyRefund asking = Robolectric.buildActivity(BuyerApplyRefund.class, ask).setup().get();
		// Picks the money-only refund kind.
		asking.findViewById(R.id.buyer_apply_refund_ll).performClick();
		EditText money = (EditText) asking.findViewById(R.id.buyer_apply_number_et);
		// 300 is more than the 100.00 paid, so it is refused.
		money.setText("300");
		asking.findViewById(R.id.buyer_apply_up).performClick();
		Trade.toast("请填写正确退款金额");
		// 60 passes the amount check, so the missing reason is caught next.
		money.setText("60");
		asking.findViewById(R.id.buyer_apply_up).performClick();
		Trade.toast("请填写退款原因");
		asking.findViewById(R.id.buyer_refund_reason).performClick();
		((WheelView) Trade.dialog(asking, R.id.buyer_apply_wheel)).setCurrentItem(1);
		Trade.dialog(asking, R.id.buyer_refund_ok).performClick();
		asking.findViewById(R.id.buyer_apply_up).performClick();
		Trade.toast("成功");
		// Asking moves the order to backing, read here from the server's own row.
		assertEquals("backing", order.get("cs_status"));
		// The goods line id together with the order id selects the refund on both detail screens.
		String line = (String) ((Map<?, ?>) ((java.util.List<?>) order.get("goods")).get(0)).get("order_goods_id");

		Intent refund = new Intent().putExtra("Order_id", (String) order.get("order_id")).putExtra("Order_goods_id", line);
		BuyerRefundDetail buyerView = Robolectric.buildActivity(BuyerRefundDetail.class, refund).setup().get();
		Trade.await(buyerView, R.id.buyer_refund_money, "60.00");
		assertEquals("", Trade.text(buyerView, R.id.buyer_reruen_goods_number)); // money only: no quantity
		// agree / refuse are the seller's, and only while the refund waits for him
		assertFalse(buyerView.findViewById(R.id.refund_right_bt).isShown());

		// the seller agrees: the money goes back
		Trade.signInAs(seller);
		SellerRefundDetail sellerView = Robolectric.buildActivity(SellerRefundDetail.class, refund).setup().get();
		// The seller's screen shows the same amount with the yuan unit appended.
		Trade.await(sellerView, R.id.buyer_refund_money, "60.00元");
		Trade.await(sellerView, R.id.refund_right_bt, "同意").performClick();
		// Agreeing asks for confirmation, and the dialog's right button confirms.
		Trade.dialog(sellerView, R.id.right_btn).performClick();
		TestSupport.await(() -> "backed".equals(order.get("cs_status")));
		// A freshly built screen reloads the refund after the decision.
		SellerRefundDetail decided = Robolectric.buildActivity(SellerRefundDetail.class, refund).setup().get();
		Trade.await(decided, R.id.buyer_refund_state, "卖家已同意");
		// Once the refund is decided, the refuse button is hidden as well.
		assertFalse(decided.findViewById(R.id.refund_left_bt).isShown());
	}

	@Test
	public void aReturnIsNotSentWithoutAReason() {
		LoginBean seller = Trade.signIn("2");
		Map<String, Object> goods = Trade.goods(seller.getMid(), "牛津布", "20.00", "18.00", 100);
		LoginBean buyer = Trade.signIn("1");
		CheckoutPayTest.address(buyer);
		Map<String, Object> order = Trade.paid(Trade.order(buyer.getMid(), goods, 2, "20.00"));
		// The shipping state is set directly instead of going through the logistics screen.
		order.put("cs_status", "shipped"); // as the seller's shipping leaves it
		order.put("shipping_status", "1");
		Intent open = new Intent().putExtra("Order_id", (String) order.get("order_id"));
		BuyerOrderDetailsActivity details = Robolectric.buildActivity(BuyerOrderDetailsActivity.class, open).setup().get();
		Intent ask = Trade.click(Trade.await(details, R.id.btn_order, "申请退款"));
		BuyerApplyRefund asking = Robolectric.buildActivity(BuyerApplyRefund.class, ask).setup().get();
		// Picks the return-with-goods kind, which asks for a quantity.
		asking.findViewById(R.id.buyer_apply_return_ll).performClick();
		((EditText) asking.findViewById(R.id.buyer_apply_number_et)).setText("1");
		asking.findViewById(R.id.buyer_apply_up).performClick();
		Trade.toast("请填写退款原因");
		// Nothing is sent without a reason, so the order stays shipped.
		assertEquals("shipped", order.get("cs_status"));
	}

	/** Runs one call of the app's API and waits for its answer. */
	private static void call(Consumer<Trade.Done> api) {
		// The Done object receives the API callback, and the wait lasts until the callback sets
		// done.
		Trade.Done done = new Trade.Done();
		api.accept(done);
		TestSupport.await(() -> done.done);
	}

	/** The buyer asks ¥60 back for line i of a shipped order; the seller agrees ("1") or refuses ("0"). */
	private static void refund(LoginBean buyer, LoginBean seller, Map<String, Object> order, int i, String agree) {
		// The order id and the id of goods line i name the refund for both calls.
		String id = (String) order.get("order_id");
		String line = (String) ((Map<?, ?>) ((List<?>) order.get("goods")).get(i)).get("order_goods_id");
		Trade.signInAs(buyer);
		// The request is sent under the buyer's session, with 60 as the amount and a quality
		// reason.
		call(done -> RegUserApi.applyRefund(buyer.getMid(), id, "", "4", "", "质量问题", "", "60", "", line, null, done));
		Trade.signInAs(seller);
		// The answer is sent under the seller's session, with agree being 1 or 0.
		call(done -> RegUserApi.agreeRefund(seller.getMid(), id, line, agree, "货已发出", done));
	}

	@Test
	public void aRefundTakesItsLineOnlyAndARefusedOneNothing() {
		LoginBean seller = Trade.signIn("2");
		Map<String, Object> goods = Trade.goods(seller.getMid(), "府绸", "30.00", "28.00", 100);
		LoginBean buyer = Trade.signIn("1");
		CheckoutPayTest.address(buyer);
		Map<String, Object> two = Trade.paid(Trade.order(buyer.getMid(), goods, 2, "30.00", 1)); // lines of ¥60 and ¥30
		Map<String, Object> one = Trade.paid(Trade.order(buyer.getMid(), goods, 3, "30.00")); // ¥90
		two.put("cs_status", "shipped");
		one.put("cs_status", "shipped");
		refund(buyer, seller, two, 0, "1");
		// The refund on one is refused, so none of its ¥90 goes back.
		refund(buyer, seller, one, 0, "0");
		Trade.signInAs(buyer);
		// Only two is received at this point, while one still waits.
		call(done -> OrderApi.receiveGoods(buyer.getMid(), (String) two.get("order_id"), done));

		// the seller may withdraw the line not refunded; the refused one waits for the buyer's receipt
		Trade.signInAs(seller);
		SellerWithdrawDepositActivity list = Robolectric.buildActivity(SellerWithdrawDepositActivity.class).setup().get();
		View row = Trade.row(Trade.await(list, R.id.seller_order, (String) two.get("order_sn")));
		// The ¥90 paid less the ¥60 refunded line leaves 30.00 to withdraw.
		assertEquals("30.00", Trade.textIn(row, R.id.seller_item_money));
		// one is not listed yet because its buyer has not received it.
		assertNull(Trade.find(list.getWindow().getDecorView(), R.id.seller_order, (String) one.get("order_sn")));
		Trade.signInAs(buyer);
		call(done -> OrderApi.receiveGoods(buyer.getMid(), (String) one.get("order_id"), done));
		Trade.signInAs(seller);
		list = Robolectric.buildActivity(SellerWithdrawDepositActivity.class).setup().get();
		row = Trade.row(Trade.await(list, R.id.seller_order, (String) one.get("order_sn")));
		// After receipt, the refused order shows its whole 90.00.
		assertEquals("90.00", Trade.textIn(row, R.id.seller_item_money));
	}
}
