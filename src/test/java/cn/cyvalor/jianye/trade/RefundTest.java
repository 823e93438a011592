package cn.cyvalor.jianye.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import cn.cyvalor.jianye.Jobs;
import cn.cyvalor.jianye.lib.view.wheel.WheelView;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerApplyRefund;
import cn.cyvalor.jianye.ui.buyer.BuyerOrderDetailsActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerRefundDetail;
import cn.cyvalor.jianye.ui.seller.SellerLogisticsInformationActivity;
import cn.cyvalor.jianye.ui.seller.SellerRefundDetail;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 34: refunds — the buyer asks, the seller agrees. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h3000dp")
public class RefundTest {

	@BeforeClass
	public static void server() {
		Jobs.server();
	}

	@Test
	public void askAndAgree() {
		LoginBean seller = Trade.signIn("2");
		Map<String, Object> goods = Trade.goods(seller.getMid(), "亚麻布", "50.00", "45.00", 100);
		LoginBean buyer = Trade.signIn("1");
		CheckoutPayTest.address(buyer);
		Map<String, Object> order = Trade.order(buyer.getMid(), goods, 2, "50.00");
		Trade.paid(order);
		// the seller ships it
		Trade.signInAs(seller);
		Intent ship = new Intent().putExtra("order_id", (String) order.get("order_id"));
		SellerLogisticsInformationActivity logistics = Robolectric.buildActivity(SellerLogisticsInformationActivity.class, ship).setup().get();
		((EditText) logistics.findViewById(R.id.company_name)).setText("中通快递");
		((EditText) logistics.findViewById(R.id.order_numbers)).setText("ZT998877");
		logistics.findViewById(R.id.commit_button).performClick();
		Jobs.await(() -> "shipped".equals(order.get("cs_status")));
		Trade.signInAs(buyer);

		// from the order's details, per goods line
		Intent open = new Intent().putExtra("Order_id", (String) order.get("order_id"));
		BuyerOrderDetailsActivity details = Robolectric.buildActivity(BuyerOrderDetailsActivity.class, open).setup().get();
		Intent ask = Trade.click(Trade.await(details, R.id.btn_order, "申请退款"));
		assertEquals(BuyerApplyRefund.class.getName(), ask.getComponent().getClassName());
		BuyerApplyRefund asking = Robolectric.buildActivity(BuyerApplyRefund.class, ask).setup().get();
		asking.findViewById(R.id.buyer_apply_refund_ll).performClick();
		EditText money = (EditText) asking.findViewById(R.id.buyer_apply_number_et);
		money.setText("300");
		asking.findViewById(R.id.buyer_apply_up).performClick();
		Trade.toast("请填写正确退款金额");
		money.setText("60");
		asking.findViewById(R.id.buyer_apply_up).performClick();
		Trade.toast("请填写退款原因");
		asking.findViewById(R.id.buyer_refund_reason).performClick();
		((WheelView) Trade.dialog(asking, R.id.buyer_apply_wheel)).setCurrentItem(1);
		Trade.dialog(asking, R.id.buyer_refund_ok).performClick();
		asking.findViewById(R.id.buyer_apply_up).performClick();
		Trade.toast("成功");
		assertEquals("backing", order.get("cs_status"));
		String line = (String) ((Map<?, ?>) ((java.util.List<?>) order.get("goods")).get(0)).get("order_goods_id");

		Intent refund = new Intent().putExtra("Order_id", (String) order.get("order_id")).putExtra("Order_goods_id", line);
		BuyerRefundDetail buyerView = Robolectric.buildActivity(BuyerRefundDetail.class, refund).setup().get();
		Trade.await(buyerView, R.id.buyer_refund_money, "60.00");
		// agree / refuse are the seller's, and only while the refund waits for him
		assertFalse(buyerView.findViewById(R.id.refund_right_bt).isShown());

		// the seller agrees: the money goes back
		Trade.signInAs(seller);
		SellerRefundDetail sellerView = Robolectric.buildActivity(SellerRefundDetail.class, refund).setup().get();
		Trade.await(sellerView, R.id.buyer_refund_money, "60.00元");
		Trade.await(sellerView, R.id.refund_right_bt, "同意").performClick();
		Trade.dialog(sellerView, R.id.right_btn).performClick();
		Jobs.await(() -> "backed".equals(order.get("cs_status")));
		SellerRefundDetail decided = Robolectric.buildActivity(SellerRefundDetail.class, refund).setup().get();
		Trade.await(decided, R.id.buyer_refund_state, "卖家已同意");
		assertFalse(decided.findViewById(R.id.refund_left_bt).isShown());
	}
}
