/*
 * Checks two publishing rules against the Store the test server exposes. First, a seller's commit
 * screen refuses a second bulk tier whose minimum quantity is below the first tier's. Second, a
 * seller's quote can be withdrawn from the request page, and a new quote is refused once the
 * request row is gone. Both tests sign in as user type "2", build activities with Robolectric,
 * click their buttons, and then check the toasts and the Store's tables.
 */
package cn.cyvalor.jianye.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishDetail;
import cn.cyvalor.jianye.ui.seller.SellerNewQuotedPriceActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The rules publishing rests on: price tiers, a closed request, withdrawing a quote. */
@RunWith(RobolectricTestRunner.class)
public class PublishRulesTest {

	/**
	 * Fetched once per class, so both tests share the same tables; checks therefore compare sizes
	 * or filter by the request's id rather than count rows outright.
	 */
	private static Store store;

	@BeforeClass
	public static void server() {
		store = TestSupport.server().store();
	}

	@Test
	public void bulkPriceTiersMustNotShrink() throws Exception {
		TestSupport.signIn("2");
		Publish.awaitCategories();
		// Counted before publishing so the refusal can be proved by an unchanged size, whatever
		// earlier tests left in the goods table.
		int before = store.table("goods").size();
		Activity commit = PublishGoodsTest.toCommitScreen("tiers");
		((EditText) commit.findViewById(R.id.s_commit_pro_name)).setText("天丝");
		((EditText) commit.findViewById(R.id.min_order_one_edit)).setText("100");
		((EditText) commit.findViewById(R.id.min_order_one_price)).setText("20");
		((EditText) commit.findViewById(R.id.min_order_two_edit)).setText("50");
		// Tier 2 has quantity 50 but no price yet, so the missing-price check answers first and
		// the tier-order rule is not reached.
		commit.findViewById(R.id.commit_publish_bt).performClick();
		Publish.awaitToast("请输入大货2价格");
		((EditText) commit.findViewById(R.id.min_order_two_price)).setText("18");
		commit.findViewById(R.id.commit_publish_bt).performClick();
		// With price 18 filled in, the order rule is reached: tier 2's quantity of 50 is below
		// tier 1's 100, so publishing is refused.
		Publish.awaitToast("大货2起订量不能小于大货1起订量");
		// Nothing was stored, and the commit screen stays open for correction.
		assertEquals(before, store.table("goods").size());
		assertFalse(commit.isFinishing());
	}

	@Test
	public void aQuoteOnAClosedRequestIsRefusedAndAQuoteCanBeWithdrawn() {
		LoginBean seller = TestSupport.signIn("2");
		// A fresh buyer and request from QuoteTest.request keep this test's quotes apart from
		// other tests' rows.
		Map<String, Object> request = QuoteTest.request("求购真丝");
		Intent fromFeed = new Intent().putExtra("id", (String) request.get("goods_id"))
				.putExtra("buyerId", (String) request.get("buyer_id")).putExtra("Enter", "FindEnter");
		Intent toQuote = new Intent().putExtra("goodId", (String) request.get("goods_id"))
				.putExtra("buyerId", (String) request.get("buyer_id"));

		// a quote, then the seller withdraws it from the request's page
		Activity quote = Robolectric.buildActivity(SellerNewQuotedPriceActivity.class, toQuote).setup().get();
		((EditText) quote.findViewById(R.id.min_order_one_edit)).setText("300");
		((EditText) quote.findViewById(R.id.min_order_one_price)).setText("60");
		quote.findViewById(R.id.commit_price).performClick();
		// The quote screen finishing is the sign that the quote was accepted.
		TestSupport.await(quote::isFinishing);
		Activity detail = Robolectric.buildActivity(BuyerPublishDetail.class, fromFeed).setup().get();
		TestSupport.await(() -> "报价1次".equals(((TextView) detail.findViewById(R.id.quote_number)).getText().toString()));
		// Collects every recall control in the list of seller quotes; exactly one means only this
		// seller's single quote is listed.
		List<View> recall = Publish.all(detail.findViewById(R.id.lv_seller_quote), R.id.is_recall);
		assertEquals(1, recall.size());
		recall.get(0).performClick();
		Publish.awaitToast("撤消成功");
		TestSupport.await(() -> "报价0次".equals(((TextView) detail.findViewById(R.id.quote_number)).getText().toString()));
		// The withdrawal must remove the row from the Store: no quote may still point at this
		// request's goods_id.
		assertTrue(store.table("quotes").stream().noneMatch(q -> request.get("goods_id").equals(q.get("reqId"))));

		// the buyer closes the request while the seller is still writing his quote
		Activity late = Robolectric.buildActivity(SellerNewQuotedPriceActivity.class, toQuote).setup().get();
		// The screen is built first and the request row is removed afterwards, so the refusal has
		// to come from the submit, not from opening the screen.
		store.table("requires").remove(request);
		((EditText) late.findViewById(R.id.min_order_one_edit)).setText("300");
		((EditText) late.findViewById(R.id.min_order_one_price)).setText("60");
		late.findViewById(R.id.commit_price).performClick();
		Publish.awaitToast("采购不存在");
		// A refused quote leaves the screen open.
		assertFalse(late.isFinishing());
	}
}
