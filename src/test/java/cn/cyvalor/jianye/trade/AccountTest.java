/*
 * Checks the buyer's and the seller's account screens against orders seeded through the Trade
 * helpers. orders() creates one seller's goods and three orders from one buyer in different
 * states. The test reads the buyer's payable on the summary and on the list it opens. It then
 * switches to the seller and reads the receivable and settled figures the same way.
 */
package cn.cyvalor.jianye.trade;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerAccountReceivableAndPayment;
import cn.cyvalor.jianye.ui.buyer.BuyerMyAccount;
import cn.cyvalor.jianye.ui.seller.SeelerShopAccount;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Account statements of the buyer and the seller, computed from their orders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * A buyer with an unpaid order of 100.00, one paid and shipped of 150.00 and one finished of
	 * 60.00 at the seller (the order tests take orders through these states on the screens).
	 */
	static LoginBean[] orders() {
		// The buyer signs in after the seller, so the buyer is the current user when orders()
		// returns, which the test relies on for its first screen.
		LoginBean seller = Trade.signIn("2");
		Map<String, Object> goods = Trade.goods(seller.getMid(), "棉麻混纺", "50.00", "45.00", 100);
		LoginBean buyer = Trade.signIn("1");
		CheckoutPayTest.address(buyer);
		// The price argument sets each total: 2 × 50.00 = 100.00 unpaid, 3 × 50.00 = 150.00
		// shipped, and 1 × 60.00 = 60.00 finished.
		Trade.order(buyer.getMid(), goods, 2, "50.00");
		Trade.paid(Trade.order(buyer.getMid(), goods, 3, "50.00")).put("cs_status", "shipped");
		Trade.paid(Trade.order(buyer.getMid(), goods, 1, "60.00")).put("cs_status", "finished");
		return new LoginBean[]{buyer, seller};
	}

	@Test
	public void buyerAndSellerStatements() {
		LoginBean[] users = orders();
		BuyerMyAccount account = Robolectric.buildActivity(BuyerMyAccount.class).setup().get();
		Trade.await(account, R.id.buyer_account_payment, "100.00");
		Intent payable = Trade.click(account.findViewById(R.id.show_daifu));
		BuyerAccountReceivableAndPayment list = Robolectric.buildActivity(BuyerAccountReceivableAndPayment.class, payable).setup().get();
		// The payable list shows the amount as negative, while the seller's receivable list below
		// shows it as positive.
		Trade.await(list, R.id.buyer_money, "-100.00");

		// Makes the seller created in orders() the current user again before the seller screens
		// are built.
		Trade.signInAs(users[1]);
		SeelerShopAccount shop = Robolectric.buildActivity(SeelerShopAccount.class).setup().get();
		Trade.await(shop, R.id.seller_shopaccount_receivables, "150.00");
		assertEquals("60.00", Trade.text(shop, R.id.seller_account_tv));
		Intent receivable = Trade.click(shop.findViewById(R.id.bt_shou));
		list = Robolectric.buildActivity(BuyerAccountReceivableAndPayment.class, receivable).setup().get();
		Trade.await(list, R.id.buyer_money, "150.00");
	}
}
