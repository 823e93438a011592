/*
 * Covers the friend-request flow between a new buyer and a new seller, with People helpers
 * creating the users and signing each one in. One user sends a request from
 * ApplyShopFriendActivity. Both sides then load VerificationMessageActivity, and the receiver
 * accepts there. The screen also turns away a missing friend id, a request to oneself and a
 * request to an existing friend. A request about goods is instead delivered as a chat card.
 * Accepting that card in the chat makes the other's profile offer to send a message.
 */
package cn.cyvalor.jianye.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.im.activity.ChatRongActivity;
import cn.cyvalor.jianye.ui.pub.ApplyShopFriendActivity;
import cn.cyvalor.jianye.ui.pub.FriendsDetailInforActivity;
import cn.cyvalor.jianye.ui.pub.VerificationMessageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.RongIM;

/** Add a friend, and answer friend requests. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * Builds a new row view from the adapter on each call because convertView is null. Calling it
	 * again inside an await therefore shows the current data instead of a stale view.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void aRequestOneUserSendsIsWhatTheOtherSeesAndAccepts() {
		Map<String, Object> buyer = People.add("1", "王买家");
		Map<String, Object> seller = People.add("2", "李卖家");
		People.signIn(buyer);

		Intent intent = new Intent().putExtra("friendId", People.mid(seller));
		Activity apply = Robolectric.buildActivity(ApplyShopFriendActivity.class, intent).setup().get();
		((EditText) apply.findViewById(R.id.edtx_buyerforgetpsw_phone)).setText("我是王买家，想看看你的面料");
		// The top title's right button sends the request; success shows the toast below and
		// finishes the screen.
		apply.findViewById(R.id.toptitle_right_btn).performClick();
		People.awaitToast("申请成功，请等待商家确认");
		assertTrue(apply.isFinishing());

		// the buyer sees its request waiting
		ListView mine = (ListView) Robolectric.buildActivity(VerificationMessageActivity.class).setup().get()
				.findViewById(R.id.vm_swipemenu_lv);
		// The list fills in after the server answers, so the test waits for exactly one pending
		// request row.
		TestSupport.await(() -> mine.getAdapter().getCount() == 1);
		assertEquals("等待对方验证", ((TextView) row(mine, 0).findViewById(R.id.vermsg_has_add)).getText().toString());

		// the seller sees it and accepts
		People.signIn(seller);
		ListView theirs = (ListView) Robolectric.buildActivity(VerificationMessageActivity.class).setup().get()
				.findViewById(R.id.vm_swipemenu_lv);
		TestSupport.await(() -> theirs.getAdapter().getCount() == 1);
		View request = row(theirs, 0);
		assertEquals("王买家", ((TextView) request.findViewById(R.id.vma_name)).getText().toString());
		assertEquals("我是王买家，想看看你的面料", ((TextView) request.findViewById(R.id.tishi_tv)).getText().toString());
		// The accept button is shown only while the request is still open; after acceptance it
		// must be GONE.
		assertEquals(View.VISIBLE, request.findViewById(R.id.renzhen_accept).getVisibility());
		request.findViewById(R.id.renzhen_accept).performClick();
		// Acceptance updates the row asynchronously, so each poll rebuilds row 0 until its status
		// reads "已添加".
		TestSupport.await(() -> "已添加".equals(((TextView) row(theirs, 0).findViewById(R.id.vermsg_has_add)).getText().toString()));
		assertEquals(View.GONE, row(theirs, 0).findViewById(R.id.renzhen_accept).getVisibility());
	}

	@Test
	public void aRequestNeedsSomeoneToAskAndIsRefusedToSelfAndToFriends() {
		Map<String, Object> buyer = People.add("1", "赵买家");
		Map<String, Object> seller = People.add("2", "钱卖家");
		People.signIn(buyer);

		// Without a friendId extra the screen shows its toast and finishes during setup, with no
		// click needed.
		Activity noId = Robolectric.buildActivity(ApplyShopFriendActivity.class, new Intent()).setup().get();
		People.awaitToast("缺少ID");
		assertTrue(noId.isFinishing());

		// The buyer's own mid as friendId is refused on send, not on create.
		Activity self = Robolectric.buildActivity(ApplyShopFriendActivity.class,
				new Intent().putExtra("friendId", People.mid(buyer))).setup().get();
		self.findViewById(R.id.toptitle_right_btn).performClick();
		People.awaitToast("不能添加自己为商友");

		// Once the two are friends, sending shows a different toast, and the screen stays open,
		// unlike after a successful request.
		People.befriend(buyer, seller);
		Activity again = Robolectric.buildActivity(ApplyShopFriendActivity.class,
				new Intent().putExtra("friendId", People.mid(seller))).setup().get();
		again.findViewById(R.id.toptitle_right_btn).performClick();
		People.awaitToast("你们已经是商友了");
		assertTrue(!again.isFinishing());
	}

	@Test
	public void aRequestAboutGoodsArrivesAsACardTheOtherAcceptsInTheChat() {
		Map<String, Object> buyer = People.add("1", "柏买家");
		Map<String, Object> seller = People.add("2", "水卖家");
		People.signIn(buyer);
		// The goodid, goodname and imageurl extras turn the request into one about goods; the
		// image URL is empty on purpose.
		Intent intent = new Intent().putExtra("friendId", People.mid(seller)).putExtra("goodid", "77")
				.putExtra("goodname", "全棉府绸").putExtra("imageurl", "");
		Activity apply = Robolectric.buildActivity(ApplyShopFriendActivity.class, intent).setup().get();
		apply.findViewById(R.id.toptitle_right_btn).performClick();
		People.awaitToast("申请成功，请等待商家确认");
		// Waits until the buyer's IM client holds one conversation, which is how the goods request
		// shows up in chat.
		TestSupport.await(() -> RongIM.getInstance().getRongIMClient().getConversationList().size() == 1);

		People.signIn(seller);
		// IM user ids are "0xb" followed by the member id, the same form
		// TestSupport.awaitChatToken compares against.
		RongIM.getInstance().startPrivateChat(apply, "0xb" + People.mid(buyer), "柏买家");
		Intent open = TestSupport.nextStarted();
		// Screens started earlier may still be queued, so intents are skipped until the VIEW
		// intent that opens the chat.
		while (!Intent.ACTION_VIEW.equals(open.getAction())) {
			open = TestSupport.nextStarted();
		}
		Activity chat = Robolectric.buildActivity(ChatRongActivity.class, open).setup().get();
		ViewGroup list = (ViewGroup) People.tagged(chat.getWindow().getDecorView(), "rc_list");
		TestSupport.await(() -> list.getChildCount() == 1);
		ViewGroup card = (ViewGroup) list.getChildAt(0);
		// The card is the last child of the message row; clicking it opens the dialog read on the
		// next line.
		card.getChildAt(card.getChildCount() - 1).performClick();
		Dialog answer = ShadowDialog.getLatestDialog();
		answer.findViewById(R.id.add_friend).performClick();
		People.awaitToast("添加成功");
		// "发送消息" on the buyer's profile is the sign that the seller now counts the buyer as a
		// friend.
		assertEquals("发送消息", profileButton(buyer));
	}

	/** The send button of the other's profile, once loaded: "发送消息" for a friend. */
	private static String profileButton(Map<String, Object> other) {
		// The friendType extra reuses the userType ("1" or "2") that People.add stored for that
		// user.
		Intent intent = new Intent().putExtra("friend_id", People.mid(other)).putExtra("friendType", (String) other.get("userType"));
		Activity profile = Robolectric.buildActivity(FriendsDetailInforActivity.class, intent).setup().get();
		// The name label fills only after the profile answer arrives, so the button text is read
		// after that.
		TestSupport.await(() -> other.get("userName").equals(People.text(profile, R.id.friend_imfor_name)));
		return People.text(profile, R.id.fridetail_send_msg);
	}
}
