/*
 * Covers the goods-enquiry board, where a buyer leaves a message on an item and the seller reads
 * it. Messages are posted by calling MessageApi directly with the same arguments the goods
 * screen's dialog uses. Each call returns the raw answer, so acceptance and rejection can be
 * checked by their text. The buyer's own list shows the message. The seller then sees it under the
 * item grouped by day, and opens that day's full list from the group header.
 */
package cn.cyvalor.jianye.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.api.MessageApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.ui.buyer.BuyerMyMessage;
import cn.cyvalor.jianye.ui.seller.SellerLookCurrentDayAllResponse;
import cn.cyvalor.jianye.ui.seller.SellerLookResponse;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older goods-enquiry board: a buyer's message on goods, read by the seller by item or by day. */
@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/** The call BuyerLookSellerGoodDetail's message dialog makes. */
	private static String leave(Map<String, Object> buyer, Map<String, Object> seller, String goodsId, String text) {
		// People.call is used here so that leave returns the answer text of the callback-style API
		// call.
		return People.call(done -> MessageApi.buyMessage(XBuApplication.getXbuClientApplication().getHttpUtil(), done,
				People.mid(buyer), goodsId, text, People.mid(seller)));
	}

	@Test
	public void aBuyersMessageOnGoodsIsReadByTheSellerByItemAndByDay() {
		Map<String, Object> buyer = People.add("1", "严买家");
		Map<String, Object> seller = People.add("2", "华卖家");
		People.signIn(buyer);
		// "\"result\":0" in the answer marks the message as accepted; the whitespace-only text
		// below is rejected with an error message.
		assertTrue(leave(buyer, seller, "501", "这款门幅多少？").contains("\"result\":0"));
		assertTrue(leave(buyer, seller, "501", "   ").contains("留言内容不能为空"));

		ListView mine = (ListView) Robolectric.buildActivity(BuyerMyMessage.class).setup().get()
				.findViewById(R.id.lv_search_result);
		// The adapter may still be null before the answer arrives, so it is checked before its
		// count.
		TestSupport.await(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);

		People.signIn(seller);
		// The goodsId "501" matches the item the buyer messaged, so this screen should list
		// exactly that one message.
		Activity byItem = Robolectric.buildActivity(SellerLookResponse.class, new Intent().putExtra("goodsId", "501"))
				.setup().get();
		ExpandableListView days = (ExpandableListView) byItem.findViewById(R.id.elv_seller_lookresponse);
		ExpandableListAdapter groups = days.getExpandableListAdapter();
		// One group is expected because the single message falls on a single day.
		TestSupport.await(() -> groups.getGroupCount() == 1);
		assertEquals(1, groups.getChildrenCount(0));
		// Passing null as convertView builds the child view from the adapter's current data.
		TextView said = (TextView) groups.getChildView(0, 0, true, null, days).findViewById(R.id.tv_buyer_liuyan);
		assertTrue(said.getText().toString(), said.getText().toString().contains("这款门幅多少？"));
		// Tapping the group header's "all" view starts the by-day screen, whose intent nextStarted
		// returns.
		groups.getGroupView(0, true, null, days).findViewById(R.id.elv_tv_all).performClick();
		Activity byDay = Robolectric.buildActivity(SellerLookCurrentDayAllResponse.class, TestSupport.nextStarted()).setup().get();
		// The by-day screen fills after its own server answer, so the test waits until its visible
		// texts include the message.
		TestSupport.await(() -> TestSupport.texts(byDay).contains("这款门幅多少？"));
	}
}
