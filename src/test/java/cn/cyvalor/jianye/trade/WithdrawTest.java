/*
 * Robolectric test of a seller withdrawing money to a bank card. It takes the second user from
 * AccountTest.orders(), marks that user certified with a company in the store, and signs in again.
 * From the withdraw list it then adds a card, first with an empty form to get the validation
 * toast. Last, it applies for withdrawal and checks the stored card and cash rows and the list's
 * pending entry.
 */
package cn.cyvalor.jianye.trade;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.seller.AddBankCardActivity;
import cn.cyvalor.jianye.ui.seller.ApplyForWithdrawActivity;
import cn.cyvalor.jianye.ui.seller.SellerWithdrawDepositActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A seller withdraws a finished order's money to a bank card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WithdrawTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void bindACardAndWithdraw() {
		// The 60.00 asserted below depends on what AccountTest.orders() left for this user.
		LoginBean seller = AccountTest.orders()[1];
		Map<String, Object> certified = TestSupport.server().store().user(seller.getMid());
		certified.put("certified", 1); // as certification leaves it, with the company it names
		certified.put("company", "柯桥棉麻纺织有限公司");
		// Signs in after editing the store row; Trade.signInAs waits until the app holds this
		// member's user bean.
		Trade.signInAs(seller);

		SellerWithdrawDepositActivity list = Robolectric.buildActivity(SellerWithdrawDepositActivity.class).setup().get();
		// The list loads after it opens, so the test waits for buyer_money; clicking it must start
		// AddBankCardActivity.
		Intent card = Trade.click(Trade.await(list, R.id.buyer_money, null));
		assertEquals(AddBankCardActivity.class.getName(), card.getComponent().getClassName());
		AddBankCardActivity adding = Robolectric.buildActivity(AddBankCardActivity.class, card).setup().get();
		adding.findViewById(R.id.next_bt).performClick();
		// With every field empty, next stops at the bank-name check.
		Trade.toast("请输入银行名称");
		((EditText) adding.findViewById(R.id.open_back_name)).setText("中国工商银行");
		((EditText) adding.findViewById(R.id.card_number)).setText("6222020000001234");
		((EditText) adding.findViewById(R.id.openingbank)).setText("绍兴柯桥支行");
		Intent apply = Trade.click(adding.findViewById(R.id.next_bt));
		assertEquals(ApplyForWithdrawActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals("6222020000001234", Trade.rows("bank_cards", "userId", seller.getMid()).get(0).get("accountNumber"));

		ApplyForWithdrawActivity applying = Robolectric.buildActivity(ApplyForWithdrawActivity.class, apply).setup().get();
		// The label is the bank name with the last four digits, 1234, of the card number.
		assertEquals("中国工商银行(1234)", Trade.text(applying, R.id.back_bank_name));
		applying.findViewById(R.id.commit_butotn).performClick();
		// Submitting answers later, so the test waits until a cash row exists for this seller.
		TestSupport.await(() -> !Trade.rows("cashes", "userId", seller.getMid()).isEmpty());
		Map<String, Object> cash = Trade.rows("cashes", "userId", seller.getMid()).get(0);
		assertEquals("60.00", cash.get("money"));
		// A new list screen reloads and shows the pending withdrawal.
		list = Robolectric.buildActivity(SellerWithdrawDepositActivity.class).setup().get();
		Trade.await(list, R.id.buyer_money, "提现中");
	}
}
