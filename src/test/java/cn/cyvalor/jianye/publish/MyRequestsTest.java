/*
 * Exercises a buyer's purchase requests against the test server's Store. Requests are created
 * through PublishMethods.addRequire, while quotes are written straight into the "quotes" table in
 * that table's record format. The tests then drive the request list, the detail, the edit and the
 * chat screens, and check both the text on screen and the records in the Store. They read back the
 * same map they put into the table, such as second.get("hit"), and expect the server's changes to
 * show up in it.
 */
package cn.cyvalor.jianye.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerMyNeedsActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishDetail;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.PublishMethods;
import stubserver.Store;

/** A buyer's purchase requests, and the quotes on them. */
@RunWith(RobolectricTestRunner.class)
public class MyRequestsTest {

	/**
	 * Set once per class in server(); quote() and the edit test depend on it, so they must run
	 * after that setup.
	 */
	private static Store store;

	@BeforeClass
	public static void server() {
		store = TestSupport.server().store();
	}

	/**
	 * Takes the Store from TestSupport.server() itself rather than from the field, so other
	 * classes such as OlderScreensTest can call it without this class's setup having run.
	 */
	static Map<String, Object> request(String buyerMid, String title) {
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("title", title);
		fields.put("cate", "1");
		fields.put("subCate", "101");
		return PublishMethods.addRequire(TestSupport.server().store(), buyerMid, fields);
	}

	/** A seller's quote on the request, in the record format of table "quotes". */
	static Map<String, Object> quote(Map<String, Object> request, String shop) {
		// A fresh seller for each quote, keyed by "137" plus nanoTime modulo 100000000. For
		// example, a nanoTime of 123456789012 gives "13756789012"; a small remainder gives a
		// shorter key.
		Map<String, Object> seller = store.addUser("137" + System.nanoTime() % 100000000L, "123456", "2", shop);
		Map<String, Object> quote = new LinkedHashMap<String, Object>();
		// reqId and buyerId copy the request's goods_id and buyer_id, which tie the quote to that
		// request.
		quote.put("fbid", store.newId());
		quote.put("reqId", request.get("goods_id"));
		quote.put("buyerId", request.get("buyer_id"));
		quote.put("fbmid", seller.get("mid"));
		quote.put("goodsId", "");
		quote.put("title", shop + "的面料");
		quote.put("message", "");
		quote.put("sound", "");
		quote.put("imgs", new ArrayList<Object>());
		// Every quote starts unaccepted; accepting a quote is expected to turn hit into "1".
		quote.put("hit", "0");
		quote.put("hitable", "1");
		quote.put("goodsStatus", "1");
		quote.put("bargain", "");
		// All numeric fields are zeroed first and tier 1 is set afterwards, so this loop must stay
		// before those two puts or it would wipe them.
		for (String key : new String[] {"price", "price_big", "order_quantity1_low", "order_quantity1_price",
				"order_quantity2_low", "order_quantity2_price", "order_quantity3_low", "order_quantity3_price",
				"min_order_quantity", "reference_price", "sample_price", "taxRate"}) {
			quote.put(key, "0");
		}
		quote.put("order_quantity1_low", "100");
		quote.put("order_quantity1_price", "8");
		quote.put("units", "米");
		quote.put("time", "2026-12-17 08:00:00");
		// The same map is stored and returned, so the caller can watch the server change it.
		store.table("quotes").add(quote);
		return quote;
	}

	@Test
	public void aBuyerOpensHisRequestAcceptsAQuoteAndClosesIt() {
		LoginBean buyer = TestSupport.signIn("1");
		Map<String, Object> request = request(buyer.getMid(), "求购牛津布");
		Map<String, Object> first = quote(request, "甲纺织");
		Map<String, Object> second = quote(request, "乙纺织");

		Activity mine = Robolectric.buildActivity(BuyerMyNeedsActivity.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.xListview);
		// The list loads asynchronously, and Publish.count counts only the wrapped adapter's rows,
		// without any header or footer.
		TestSupport.await(() -> Publish.count(list) == 1);
		// Binds row 0 with no view to reuse; this bound row is clicked again later to mark the
		// request found.
		View row = Publish.rows(list).getView(0, null, list);
		Publish.assertText("求购牛津布", row.findViewById(R.id.needs_contents));
		// Two quotes were added, so the row counts two sellers.
		assertEquals("有2商家报价", ((TextView) row.findViewById(R.id.quote_number_people)).getText().toString());

		row.findViewById(R.id.myneeds_layout).performClick();
		// Kept so that the same detail can be rebuilt after the status changes.
		Intent toDetail = TestSupport.nextStarted();
		Activity detail = Robolectric.buildActivity(BuyerPublishDetail.class, toDetail).setup().get();
		TestSupport.await(() -> "报价2次".equals(((TextView) detail.findViewById(R.id.quote_number)).getText().toString()));
		// Collects the accept buttons of the quote rows in view order; the button at index 1 is
		// expected to belong to the second quote, as the wait for second's hit shows.
		java.util.List<View> accept = Publish.all(detail.findViewById(R.id.lv_seller_quote), R.id.is_accept);
		assertEquals(2, accept.size());
		Publish.assertText("接受报价", accept.get(1));
		accept.get(1).performClick();
		TestSupport.await(() -> "1".equals(second.get("hit")));
		// Accepting one quote leaves the other one unaccepted.
		assertEquals("0", first.get("hit"));
		Publish.assertText("取消报价", Publish.all(detail.findViewById(R.id.lv_seller_quote), R.id.is_accept).get(1));

		// the buyer marks it found in his list
		row.findViewById(R.id.right_button).performClick();
		TestSupport.await(() -> "1".equals(request.get("status")));
		// A new detail built from the same intent loads the request again and shows its new
		// status.
		Activity found = Robolectric.buildActivity(BuyerPublishDetail.class, toDetail).setup().get();
		TestSupport.await(() -> "已找到".equals(((TextView) found.findViewById(R.id.pro_detail_goodstutas)).getText().toString()));

		// and closes it
		found.findViewById(R.id.buyer_exit).performClick();
		// The close is confirmed through the right button of the AbDialogUtil dialog.
		Publish.dialog(found, R.id.right_btn).performClick();
		Publish.awaitToast("撤销成功");
		assertTrue(found.isFinishing());
		// Closing removes the request's record from "requires".
		assertTrue(!store.table("requires").contains(request));
	}

	@Test
	public void aBuyerChatsWithTheSellerOfAQuote() {
		LoginBean buyer = TestSupport.signIn("1");
		Map<String, Object> request = request(buyer.getMid(), "求购雪纺");
		Map<String, Object> quote = quote(request, "丙纺织");
		// Opens the detail directly with the request id, the buyer id and the "myneed" entry
		// value, without going through the list.
		Intent mine = new Intent().putExtra("id", (String) request.get("goods_id")).putExtra("buyerId", buyer.getMid())
				.putExtra("Enter", "myneed");
		Activity detail = Robolectric.buildActivity(BuyerPublishDetail.class, mine).setup().get();
		TestSupport.await(() -> Publish.all(detail.findViewById(R.id.lv_seller_quote), R.id.is_conversation).size() == 1);
		Publish.all(detail.findViewById(R.id.lv_seller_quote), R.id.is_conversation).get(0).performClick();
		// The chat is started with a targetId of "0xb" followed by the quoting seller's mid.
		assertEquals("0xb" + quote.get("fbmid"), TestSupport.nextStarted().getData().getQueryParameter("targetId"));
	}

	@Test
	public void aBuyerEditsHisRequestKeepingItsPictures() {
		LoginBean buyer = TestSupport.signIn("1");
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("title", "求购色丁");
		fields.put("cate", "1");
		fields.put("subCate", "101");
		// One picture record whose url, litpic and midpic all point at the same file.
		Map<String, Object> photo = new LinkedHashMap<String, Object>();
		photo.put("id", "p1");
		photo.put("url", "http://127.0.0.1/files/1/a.png");
		photo.put("litpic", "http://127.0.0.1/files/1/a.png");
		photo.put("midpic", "http://127.0.0.1/files/1/a.png");
		java.util.List<Object> photos = new ArrayList<Object>();
		photos.add(photo);
		fields.put("photos", photos);
		// Written to the Store with the picture attached, so the edit below can be checked to keep
		// it.
		Map<String, Object> request = PublishMethods.addRequire(store, buyer.getMid(), fields);
		Intent mine = new Intent().putExtra("id", (String) request.get("goods_id")).putExtra("buyerId", buyer.getMid())
				.putExtra("Enter", "myneed");
		Activity detail = Robolectric.buildActivity(BuyerPublishDetail.class, mine).setup().get();
		TestSupport.await(() -> "求购色丁".equals(((TextView) detail.findViewById(R.id.pro_detail_name)).getText().toString()));

		detail.findViewById(R.id.buyer_edit).performClick();
		Activity edit = Robolectric.buildActivity(cn.cyvalor.jianye.ui.buyer.BuyerPublishReeditActivity.class,
				TestSupport.nextStarted()).setup().get();
		android.widget.EditText name = (android.widget.EditText) edit.findViewById(R.id.reEdit_name_et);
		TestSupport.await(() -> "求购色丁".equals(name.getText().toString()));
		name.setText("求购弹力色丁");
		edit.findViewById(R.id.commit_publish_bt).performClick();
		Publish.awaitToast("编辑成功");
		assertEquals("求购弹力色丁", request.get("goods_name"));
		// Only the name was changed, so an unchanged url shows that the edit kept the picture.
		assertEquals("http://127.0.0.1/files/1/a.png", request.get("url"));
		// the detail reloads after the edit; its answer lands in this test, not the next one
		TestSupport.await(() -> "求购弹力色丁".equals(((TextView) detail.findViewById(R.id.pro_detail_name)).getText().toString()));
	}
}
