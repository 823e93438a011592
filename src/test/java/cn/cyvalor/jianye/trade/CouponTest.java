/*
 * Exercises the buyer's coupons on the server's tables. A coupon is added by serial in the wallet
 * screen, and its empty, unknown and duplicate answers are checked. A shop coupon type is claimed
 * through bonus.getCoupon, twice. At checkout the serial coupon is picked, and its result is fed
 * back to the confirmation screen, so the total drops and the coupon is marked used on commit.
 */
package cn.cyvalor.jianye.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerAffirmOrderActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerWalletActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Coupons — add one by its serial number, claim a shop's, take one off an order at checkout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * Opens the add dialog from the wallet's right button, types the serial and confirms with the
	 * dialog's left button. The answer arrives as a toast.
	 */
	static void addSerial(BuyerWalletActivity wallet, String serial) {
		wallet.right_btn.performClick();
		((EditText) Trade.dialog(wallet, R.id.wallet_one_text)).setText(serial);
		Trade.dialog(wallet, R.id.wallet_left_btn).performClick();
	}

	/** A serial number of the platform's 满100减10 coupons (data/bonus.json) that nobody added yet. */
	private static String unused() {
		// Tries XB100001, XB100002 and so on, and returns the first serial with no bonuses row.
		// The loop has no upper bound and ends only on a free serial.
		for (int i = 1; ; i++) {
			String serial = String.format("XB1000%02d", i);
			if (Trade.rows("bonuses", "bonus_sn", serial).isEmpty()) {
				return serial;
			}
		}
	}

	@Test
	public void addBySerialAndUseAtCheckout() {
		LoginBean buyer = TestSupport.signIn("1");
		BuyerWalletActivity wallet = Robolectric.buildActivity(BuyerWalletActivity.class).setup().get();
		addSerial(wallet, "");
		Trade.toast("序列号不能为空");
		addSerial(wallet, "XB999999");
		Trade.toast("序列号不存在");
		String serial = unused();
		addSerial(wallet, serial);
		Trade.toast("添加成功");
		// The added coupon shows its face value in the wallet list.
		Trade.await(wallet, R.id.user_money, "￥10.00");
		addSerial(wallet, serial);
		Trade.toast("该优惠券已被领取");

		// a shop's coupon, claimed as the goods and shop pages' claim button does (bonus.getCoupon)
		String shop = Trade.seller("齐贤纺织");
		// The coupon type is written straight into the server's couponTypes table, with the shop's
		// id as compId, so s1 can be claimed.
		TestSupport.server().store().table("couponTypes").add(Trade.map("typeId", "s1", "compId", shop, "money", "5",
				"desc", "满50减5", "minAmount", "50", "startTime", "2026-01-01", "endTime", "2099-12-31"));
		Trade.Done claimed = new Trade.Done();
		cn.cyvalor.jianye.api.bonus.getCoupon(buyer.getMid(), "s1", claimed);
		TestSupport.await(() -> claimed.done);
		wallet = Robolectric.buildActivity(BuyerWalletActivity.class).setup().get();
		Trade.await(wallet, R.id.wallet_name, "齐贤纺织");
		Trade.Done again = new Trade.Done();
		cn.cyvalor.jianye.api.bonus.getCoupon(buyer.getMid(), "s1", again);
		TestSupport.await(() -> again.done);
		// A second claim still completes, with the already-claimed text in its answer content.
		assertTrue(again.content.contains("您已领取过该优惠券"));

		// at checkout, the coupon (at least 100.00) comes off the shop's 120.00
		Map<String, Object> goods = Trade.goods(Trade.seller("钱清纺织"), "羊毛呢", "40.00", "35.00", 20);
		CheckoutPayTest.address(buyer);
		CartTest.add(buyer, goods, "3", "40.00");
		BuyerAffirmOrderActivity affirm = CheckoutPayTest.settle();
		Trade.await(affirm, R.id.order_name, "收件人:张三");
		// Tapping the coupon row starts the wallet as a picker, and its intent carries the goods
		// total.
		Intent pick = Trade.click(Trade.await(affirm, R.id.red_packet_layout, null));
		// 3 pieces at 40.00.
		assertEquals("120.00", pick.getStringExtra("goods_amount"));
		BuyerWalletActivity picker = Robolectric.buildActivity(BuyerWalletActivity.class, pick).setup().get();
		Trade.await(picker, R.id.user_money, "￥10.00");
		Trade.row(Trade.find(picker.getWindow().getDecorView(), R.id.user_money, "￥10.00")).findViewById(R.id.show_wallet).performClick();
		ShadowActivity picked = shadowOf(picker);
		// Robolectric's receiveResult hands the picker's result code and intent to the
		// confirmation screen, as if the picker had finished.
		shadowOf(affirm).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
		// 120.00 less the 10.00 coupon.
		assertEquals("110.00", Trade.text(affirm, R.id.shopcart_money));
		affirm.findViewById(R.id.commit_account).performClick();
		Map<String, Object> coupon = Trade.rows("bonuses", "bonus_sn", serial).get(0);
		// The coupon row changes to use only after the commit reaches the server, hence the wait.
		TestSupport.await(() -> "use".equals(coupon.get("status")));
		assertEquals("110.00", Trade.rows("orders", "buyerId", buyer.getMid()).get(0).get("order_amount"));
	}
}
