/*
 * Tests the message centre and industry news. It covers a friend request reaching the receiver's
 * inbox and a profile notice opening the buyer profile screen. It also covers paging of system
 * notices and a news row opening the article in a web view. Notices are written straight into the
 * server's "xbMessages" table through systemNotice. systemNotices opens the inbox's single group
 * and returns its detail list for the callers to await.
 */
package cn.cyvalor.jianye.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.ui.pub.IndustryInformationListActivitiy;
import cn.cyvalor.jianye.ui.pub.MessageActivity;
import cn.cyvalor.jianye.ui.pub.WebViewActivity;
import cn.cyvalor.jianye.ui.pub.XiaoBuMessgeActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Xiaobu messages and industry news. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Runs before any test in the class, so the server and its store exist.
	 */
	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * Builds the row view at position and clicks it, using the position as the item id as well.
	 */
	private static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void aFriendRequestArrivesAsAXiaobuMessage() {
		Map<String, Object> buyer = People.add("1", "沈买家");
		Map<String, Object> seller = People.add("2", "韩卖家");
		People.signIn(seller);
		// The buyer asks the seller, with the buyer's type "1", the same argument order
		// People.befriend uses. The seller is signed in, so the request lands in the seller's
		// inbox.
		People.call(done -> cn.cyvalor.jianye.api.FriendApi.requestFriend(
				cn.cyvalor.jianye.app.XBuApplication.getXbuClientApplication().getHttpUtil(), done,
				People.mid(buyer), People.mid(seller), "1", "想看看面料"));
		Activity inbox = Robolectric.buildActivity(XiaoBuMessgeActivity.class).setup().get();
		ListView list = (ListView) inbox.findViewById(R.id.xiaobu_lv);
		// The inbox lists message groups, and the request forms the only group.
		TestSupport.await(() -> list.getAdapter().getCount() == 1);
		click(list, 0);
		Intent open = TestSupport.nextStarted();
		assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());

		Activity detail = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
		ListView notices = (ListView) detail.findViewById(R.id.xiaobu_lv);
		TestSupport.await(() -> GoldTest.items(notices) == 1);
		String texts = TestSupport.texts(detail);
		// Passes the whole screen text as the failure message, so a failed check shows what the
		// screen held.
		assertTrue(texts, texts.contains("商友消息") && texts.contains("沈买家 请求添加你为商友"));
	}

	@Test
	public void industryNewsOpensTheArticle() {
		People.signIn(People.add("1", "杨买家"));
		Activity news = Robolectric.buildActivity(IndustryInformationListActivitiy.class).setup().get();
		ListView list = (ListView) news.findViewById(R.id.search_result_lv);
		// Waits for four data rows, excluding header and footer views.
		TestSupport.await(() -> GoldTest.items(list) == 4);
		click(list, 1);
		Intent open = TestSupport.nextStarted();
		assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
		// The clicked row starts WebViewActivity with the article address in the "url" extra.
		assertEquals("https://news.example.com/textile/index-weekly", open.getStringExtra("url"));
	}

	@Test
	public void aBuyersProfileMessageOpensTheBuyerProfile() {
		Map<String, Object> buyer = People.add("1", "吕买家");
		People.signIn(buyer);
		// a system message asking the buyer to complete his profile (area 8)
		java.util.List<Map<String, Object>> table = TestSupport.server().store().table("xbMessages");
		// Holds the table's monitor while adding, so the insert does not interleave with other
		// code that locks the same list.
		synchronized (table) {
			table.add(systemNotice(buyer, "系统通知", "请完善个人资料", "2026-12-17 10:00:00"));
		}
		ListView notices = systemNotices();
		TestSupport.await(() -> GoldTest.items(notices) == 1);

		// Position 1 is the first notice, after one header row; items counts 1.
		click(notices, 1);
		Intent open = TestSupport.nextStarted();
		// A notice of typeId "8" opens the buyer profile screen.
		assertEquals(cn.cyvalor.jianye.ui.buyer.BuyerGerenziliaoActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void moreNoticesLoadAfterTheFirstPage() {
		Map<String, Object> buyer = People.add("1", "施买家");
		People.signIn(buyer);
		java.util.List<Map<String, Object>> table = TestSupport.server().store().table("xbMessages");
		synchronized (table) {
			for (int i = 0; i < 10; i++) {
				// Ten notices whose time strings differ only in the last digit, 0 through 9, so
				// each has its own time.
				table.add(systemNotice(buyer, "系统通知" + i, "第" + i + "条", "2026-12-17 10:00:0" + i));
			}
		}
		ListView notices = systemNotices();
		// The first page shows 8 of the 10 notices.
		TestSupport.await(() -> GoldTest.items(notices) == 8);
		// Clicking the footer loads the next page, which brings in the remaining 2.
		notices.findViewById(R.id.xlistview_footer_content).performClick();
		TestSupport.await(() -> GoldTest.items(notices) == 10);
	}

	/** A system message to the buyer asking him to complete his profile (area 8). */
	static Map<String, Object> systemNotice(Map<String, Object> buyer, String title, String content, String time) {
		Map<String, Object> notice = new java.util.LinkedHashMap<String, Object>();
		notice.put("mid", People.mid(buyer));
		notice.put("groupId", "2");
		notice.put("groupTitle", "系统消息");
		notice.put("title", title);
		notice.put("content", content);
		notice.put("icon", "");
		notice.put("time", time);
		// typeId "8" is the area that opens the buyer profile; value is left empty.
		notice.put("typeId", "8");
		notice.put("value", "");
		return notice;
	}

	/** Opens the message centre's only group, the system messages; returns their list. */
	static ListView systemNotices() {
		Activity inbox = Robolectric.buildActivity(XiaoBuMessgeActivity.class).setup().get();
		ListView list = (ListView) inbox.findViewById(R.id.xiaobu_lv);
		// Waits for the one group before clicking, since the inbox fills asynchronously.
		TestSupport.await(() -> list.getAdapter().getCount() == 1);
		click(list, 0);
		// Builds the detail screen from the intent the click queued. The returned list may still
		// be empty, so callers wait on its rows.
		Activity detail = Robolectric.buildActivity(MessageActivity.class, TestSupport.nextStarted()).setup().get();
		ListView notices = (ListView) detail.findViewById(R.id.xiaobu_lv);
		return notices;
	}
}
