/*
 * Tests a seller (user type "2") quoting on buyers' purchase requests and finding those quotes
 * again. Static helpers build the steps, and request is also used by PublishRulesTest. request
 * adds a fresh buyer and an open request straight into the Store, and quote opens the quote screen
 * for it. picker opens the seller's goods picker from the quote's picture grid. choose taps the
 * first goods item and hands the picker's result back to the quote. Tests then submit and wait for
 * the quote screen to finish, then read the newest row of quotes or check the seller's quote list
 * and the request detail.
 */
package cn.cyvalor.jianye.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishDetail;
import cn.cyvalor.jianye.ui.seller.SellerNewMyPriceList;
import cn.cyvalor.jianye.ui.seller.SellerNewQuotedPriceActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.PublishMethods;
import stubserver.Store;

/** A seller quotes on a purchase request and sees it among his quotes. */
@RunWith(RobolectricTestRunner.class)
public class QuoteTest {

	/**
	 * Shared by every test in the class; rows from earlier tests stay in the tables.
	 */
	private static Store store;

	@BeforeClass
	public static void server() {
		store = TestSupport.server().store();
	}

	/** A buyer's open purchase request. */
	static Map<String, Object> request(String title) {
		// Fetches the Store itself instead of using the field, so callers in other classes can use
		// it without this class's @BeforeClass having run.
		Store store = TestSupport.server().store();
		// The mobile number is "138" plus the nanosecond clock modulo 100000000. For example, a
		// clock of 1234567890123 gives 13867890123, so each call very likely creates a distinct
		// buyer.
		Map<String, Object> buyer = store.addUser("138" + System.nanoTime() % 100000000L, "123456", "1", "采购员");
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("title", title);
		fields.put("cate", "1");
		fields.put("subCate", "101");
		// The bulk amount and unit later appear as the 大货:3000米 line in the seller's quote list.
		fields.put("amount_big", "3000");
		fields.put("units_big", "米");
		// The returned row carries goods_id and buyer_id, which the callers put into their
		// intents.
		return PublishMethods.addRequire(store, (String) buyer.get("mid"), fields);
	}

	/** Opens the seller's quote screen for a buyer's request. */
	static Activity quote(Map<String, Object> request) {
		// The quote screen is given the request's goods_id under "goodId" and the buyer under
		// "buyerId".
		Intent toQuote = new Intent().putExtra("goodId", (String) request.get("goods_id"))
				.putExtra("buyerId", (String) request.get("buyer_id"));
		return Robolectric.buildActivity(SellerNewQuotedPriceActivity.class, toQuote).setup().get();
	}

	/** The "add" cell of the quote's pictures offers the seller's goods: opens that picker. */
	static Activity picker(Activity quote) {
		((android.widget.GridView) quote.findViewById(R.id.gv_moreImage)).performItemClick(null, 0, 0);
		// Tapping grid position 0, the add cell, opens a dialog; its choose_product entry starts
		// the goods picker, which is then built from that started intent.
		Publish.dialog(quote, R.id.choose_product).performClick();
		return Robolectric.buildActivity(cn.cyvalor.jianye.ui.seller.SelectProductActivity.class,
				TestSupport.nextStarted()).setup().get();
	}

	/** Taps the picker's first goods item and hands it back to the quote. */
	static void choose(Activity quote, Activity select, android.widget.GridView mine) {
		// Tapping an item makes the picker finish with a result.
		mine.performItemClick(null, 0, 0);
		TestSupport.await(select::isFinishing);
		org.robolectric.shadows.ShadowActivity chosen = org.robolectric.Shadows.shadowOf(select);
		// The picker's result code and intent are passed to the quote by hand, with request code
		// 8, as if the quote had started the picker and received its answer.
		Publish.result(quote, 8, chosen.getResultCode(), chosen.getResultIntent());
	}

	@Test
	public void aSellerQuotesOnARequestAndFindsItInHisQuotes() {
		LoginBean seller = TestSupport.signIn("2");
		Map<String, Object> request = request("求购雪纺");
		Intent fromFeed = new Intent().putExtra("id", (String) request.get("goods_id"))
				.putExtra("buyerId", (String) request.get("buyer_id")).putExtra("Enter", "FindEnter");
		Activity detail = Robolectric.buildActivity(BuyerPublishDetail.class, fromFeed).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.pro_detail_name);
		TestSupport.await(() -> "求购雪纺".equals(name.getText().toString()));
		// Opened from the feed while signed in as a seller, the detail offers the quote button.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_quote).getVisibility());
		// the buyer's edit / close are not the seller's
		assertFalse(detail.findViewById(R.id.buyer_edit).isShown());
		// Before any quote, the button text reads 报价.
		Publish.assertText("报价", detail.findViewById(R.id.detail_text));

		detail.findViewById(R.id.detail_quote).performClick();
		// The quote button starts the quote screen; its intent is taken from the started
		// activities.
		Intent toQuote = TestSupport.nextStarted();
		Activity quote = Robolectric.buildActivity(SellerNewQuotedPriceActivity.class, toQuote).setup().get();
		((EditText) quote.findViewById(R.id.s_commit_pro_name)).setText("雪纺 75D");
		((EditText) quote.findViewById(R.id.min_order_one_price)).setText("9.8");
		quote.findViewById(R.id.commit_price).performClick();
		// Name and price are filled but the bulk minimum quantity is not, so the submit is refused
		// with that message.
		Publish.awaitToast("请输入大货起订数量");
		((EditText) quote.findViewById(R.id.min_order_one_edit)).setText("500");
		((EditText) quote.findViewById(R.id.quotedprice_leaveword)).setText("现货，三天发货");
		quote.findViewById(R.id.commit_price).performClick();
		TestSupport.await(quote::isFinishing);

		List<Map<String, Object>> quotes = store.table("quotes");
		Map<String, Object> saved = quotes.get(quotes.size() - 1);
		// fbmid holds the quoting seller and reqId the request's goods_id.
		assertEquals(seller.getMid(), saved.get("fbmid"));
		assertEquals(request.get("goods_id"), saved.get("reqId"));
		// the unit wheel left alone sends the unit its label shows
		assertEquals("米", saved.get("units"));

		// back on the request, the seller sees his quote
		Activity again = Robolectric.buildActivity(BuyerPublishDetail.class, fromFeed).setup().get();
		// A new detail instance loads the updated state; once this seller has quoted, the button
		// reads 继续报价 and the count reads 报价1次.
		TestSupport.await(() -> "继续报价".equals(((TextView) again.findViewById(R.id.detail_text)).getText().toString()));
		Publish.assertText("报价1次", again.findViewById(R.id.quote_number));
		// his quote offers him its recall, not the buyer's 接受报价
		assertFalse(again.findViewById(R.id.is_accept).isShown());
		assertTrue(again.findViewById(R.id.is_recall).isShown());

		// and among his quotes
		Activity mine = Robolectric.buildActivity(SellerNewMyPriceList.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.xListview);
		// The list loads asynchronously; the test waits for exactly one row, this seller's quote.
		TestSupport.await(() -> Publish.count(list) == 1);
		// Renders the first row to check the request's title, its status and the bulk line built
		// from amount_big and units_big.
		View row = Publish.rows(list).getView(0, null, list);
		Publish.assertText("求购雪纺", row.findViewById(R.id.tx_search_name));
		Publish.assertText("寻找中", row.findViewById(R.id.tv_search_result_value));
		Publish.assertText("大货:3000米", row.findViewById(R.id.big_good));
	}

	@Test
	public void aSellerQuotesWithOneOfHisGoodsItems() {
		LoginBean seller = TestSupport.signIn("2");
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("title", "莫代尔汗布");
		fields.put("order_quantity1_low", "200");
		fields.put("order_quantity1_price", "26");
		List<Map<String, Object>> photos = new java.util.ArrayList<Map<String, Object>>();
		Map<String, Object> photo = new java.util.LinkedHashMap<String, Object>();
		photo.put("id", "ph1");
		photo.put("url", "http://127.0.0.1/files/9/m.png");
		photo.put("litpic", "http://127.0.0.1/files/9/m.png");
		photo.put("midpic", "http://127.0.0.1/files/9/m.png");
		photos.add(photo);
		fields.put("photos", photos);
		// A goods item with a tier-1 quantity of 200, a price of 26 and one photo whose url,
		// litpic and midpic share one address.
		Map<String, Object> goods = PublishMethods.addGoods(store, seller.getMid(), fields);
		Map<String, Object> request = request("求购莫代尔");
		Activity quote = quote(request);

		// the "add" cell of the pictures offers his shop's goods
		Activity select = picker(quote);
		android.widget.GridView mine = (android.widget.GridView) select.findViewById(R.id.seller_addproduct_gridview);
		TestSupport.await(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
		choose(quote, select, mine);
		// Choosing the item fills the quote's name and tier-1 quantity from it.
		Publish.assertText("莫代尔汗布", quote.findViewById(R.id.s_commit_pro_name));
		Publish.assertText("200", quote.findViewById(R.id.min_order_one_edit));

		quote.findViewById(R.id.commit_price).performClick();
		TestSupport.await(quote::isFinishing);
		List<Map<String, Object>> quotes = store.table("quotes");
		Map<String, Object> saved = quotes.get(quotes.size() - 1);
		// The saved quote refers to the chosen goods item and copies its litpic and tier-1 price,
		// although no price was typed.
		assertEquals(goods.get("goods_id"), saved.get("goodsId"));
		assertEquals("http://127.0.0.1/files/9/m.png", saved.get("litpic"));
		assertEquals("26", saved.get("order_quantity1_price"));
	}

	@Test
	public void aGoodsItemWithoutPhotosAndTwoNeedsQuotesBothNeeds() {
		LoginBean seller = TestSupport.signIn("2");
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("title", "天丝");
		fields.put("order_quantity1_low", "100");
		fields.put("order_quantity1_price", "30");
		// This goods item has no photos and need "1,2"; the saved quote must carry that need
		// unchanged.
		fields.put("need", "1,2");
		PublishMethods.addGoods(store, seller.getMid(), fields);
		Map<String, Object> request = request("求购天丝");
		Activity quote = quote(request);
		Activity select = picker(quote);
		android.widget.GridView mine = (android.widget.GridView) select.findViewById(R.id.seller_addproduct_gridview);
		TestSupport.await(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
		choose(quote, select, mine);

		quote.findViewById(R.id.commit_price).performClick();
		TestSupport.await(quote::isFinishing);
		List<Map<String, Object>> quotes = store.table("quotes");
		assertEquals("1,2", quotes.get(quotes.size() - 1).get("need"));
	}

	@Test
	public void aSellerWithElevenQuotesLoadsTheEleventh() {
		LoginBean seller = TestSupport.signIn("2");
		// Eleven quotes for this seller, each on its own fresh request, are added straight into
		// the Store.
		for (int i = 0; i < 11; i++) {
			Map<String, Object> quote = new HashMap<String, Object>();
			quote.put("fbmid", seller.getMid());
			quote.put("reqId", request("求购针织" + i).get("goods_id"));
			quote.put("time", "2026-01-01 10:00:00");
			store.table("quotes").add(quote);
		}
		Activity mine = Robolectric.buildActivity(SellerNewMyPriceList.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.xListview);
		// The first load shows ten rows; tapping the footer's load-more area brings the eleventh.
		TestSupport.await(() -> Publish.count(list) == 10);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		TestSupport.await(() -> Publish.count(list) == 11);
	}

	@Test
	public void aTappedQuoteOpensItsRequest() {
		TestSupport.signIn("2");
		Activity quote = quote(request("求购府绸"));
		((EditText) quote.findViewById(R.id.s_commit_pro_name)).setText("府绸 40S");
		((EditText) quote.findViewById(R.id.min_order_one_price)).setText("12");
		((EditText) quote.findViewById(R.id.min_order_one_edit)).setText("300");
		quote.findViewById(R.id.commit_price).performClick();
		TestSupport.await(quote::isFinishing);

		Activity mine = Robolectric.buildActivity(SellerNewMyPriceList.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.xListview);
		TestSupport.await(() -> Publish.count(list) == 1);
		// Header views take the first ListView positions, so the first quote sits at
		// getHeaderViewsCount().
		int first = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
		// Tapping the quote starts its request's detail, which must show the request's title.
		Activity detail = Robolectric.buildActivity(BuyerPublishDetail.class, TestSupport.nextStarted()).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.pro_detail_name);
		TestSupport.await(() -> "求购府绸".equals(name.getText().toString()));
	}

	@Test
	public void aSellerQuotesWithAGoodsItemHeFoundBySearch() {
		LoginBean seller = TestSupport.signIn("2");
		// Two goods items with different titles, so a search can narrow the picker to one.
		for (String title : new String[] { "天丝斜纹", "亚麻平纹" }) {
			Map<String, Object> fields = new HashMap<String, Object>();
			fields.put("title", title);
			fields.put("order_quantity1_low", "100");
			fields.put("order_quantity1_price", "30");
			PublishMethods.addGoods(store, seller.getMid(), fields);
		}
		Map<String, Object> request = request("求购麻料");
		Activity quote = quote(request);
		Activity select = picker(quote);
		android.widget.GridView mine = (android.widget.GridView) select.findViewById(R.id.seller_addproduct_gridview);
		TestSupport.await(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 2);
		// the item the shop grid shows second is searched for
		String wanted = ((cn.cyvalor.jianye.model.SellerGoodBean) mine.getAdapter().getItem(1)).getGoods_name();
		EditText keyword = (EditText) select.findViewById(R.id.search_edittext);
		keyword.setText(wanted);
		// Triggers the keyboard's search action to run the keyword search.
		keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		// Only the matching item remains, so choose, which taps the first cell, picks the searched
		// one.
		TestSupport.await(() -> mine.getAdapter().getCount() == 1);
		choose(quote, select, mine);
		Publish.assertText(wanted, quote.findViewById(R.id.s_commit_pro_name));
	}

	@Test
	public void theGoodsPickerLabelsAMadeToOrderItem() {
		LoginBean seller = TestSupport.signIn("2");
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("title", "定织提花");
		// A goods item with goodstatus "2"; its picker cell must carry the 定制 label.
		fields.put("goodstatus", "2");
		PublishMethods.addGoods(store, seller.getMid(), fields);
		// The picker is built on its own, without a quote screen or intent, just to render the
		// cell.
		Activity select = Robolectric.buildActivity(cn.cyvalor.jianye.ui.seller.SelectProductActivity.class).setup().get();
		android.widget.GridView mine = (android.widget.GridView) select.findViewById(R.id.seller_addproduct_gridview);
		TestSupport.await(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
		View cell = mine.getAdapter().getView(0, null, mine);
		Publish.assertText("定制", cell.findViewById(R.id.item_status));
	}
}
