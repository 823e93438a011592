/*
 * Tests sharing a goods card to a ticked friend over chat, and inviting phone contacts by text
 * message. Contacts is a content provider that answers the contacts query from its static people
 * array. The test fills that array and then registers the provider under both authorities the
 * contact screen reads. A registered number is refused, and an unregistered one gets an invite.
 */
package cn.cyvalor.jianye.friends;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.ui.pub.PhoneContactMemberActivity;
import cn.cyvalor.jianye.ui.pub.ShareToShopFriendActivity;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Share a card to friends, and invite phone contacts by text message. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/** The phone's address book: two people (the phone has no SIM book). */
	public static class Contacts extends ContentProvider {
		/**
		 * Rows of name, a second name field and a phone number. The field is static, so a test
		 * sets it before the provider is built.
		 */
		static String[][] people = {};

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The cursor takes the caller's projection. Each row has five values, so the app must
			// ask for five columns in this order, or MatrixCursor.addRow throws
			// IllegalArgumentException.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only the contacts authority gets rows; the same class registered as "icc" returns an
			// empty cursor. Each row's third value is its index plus 1.
			for (int i = 0; "com.android.contacts".equals(uri.getAuthority()) && i < people.length; i++) {
				cursor.addRow(new Object[] {people[i][0], people[i][1], i + 1, null, people[i][2]});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aGoodsCardIsSharedToTheTickedFriend() {
		Map<String, Object> buyer = People.add("1", "朱买家");
		Map<String, Object> seller = People.add("2", "秦卖家");
		People.befriend(buyer, seller);
		// The seller connects to chat before the buyer signs in, so the seller's client can read
		// the shared card afterwards.
		RongIMClient sellerIm = ChatTest.connect(seller);
		People.signIn(buyer);

		Intent intent = new Intent().putExtra("share_title", "全棉府绸").putExtra("share_content", "140克 门幅150")
				.putExtra("share_url", "action=goods&aid=7").putExtra("image_url", "");
		Activity share = Robolectric.buildActivity(ShareToShopFriendActivity.class, intent).setup().get();
		ListView friends = (ListView) share.findViewById(R.id.listView_shareto);
		// The only friend is the seller.
		TestSupport.await(() -> friends.getAdapter().getCount() == 1);
		friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
		// The title bar's right button sends the card to the ticked friends.
		share.findViewById(R.id.toptitle_right_btn).performClick();
		People.awaitToast("分享成功");

		List<Message> got = sellerIm.getLatestMessages(Conversation.ConversationType.PRIVATE, "0xb" + People.mid(buyer), 10);
		// The newest message in the conversation with the buyer is the card, and its title matches
		// share_title.
		assertEquals("全棉府绸", ((RichContentMessage) got.get(0).getContent()).getTitle());
	}

	@Test
	public void aContactIsInvitedByTextOnceAndARegisteredOneIsRefused() {
		Map<String, Object> buyer = People.add("1", "许买家");
		People.signIn(buyer);
		Contacts.people = new String[][] {
				{"老许", "lao xu", "137 0000 1234"},
				{"许买家", "xu mai jia", (String) buyer.get("mobile")}};
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		// Registered under both authorities, so the SIM book query gets an empty cursor instead of
		// failing.
		Robolectric.buildContentProvider(Contacts.class).create("icc");

		Activity contacts = Robolectric.buildActivity(PhoneContactMemberActivity.class,
				new Intent().putExtra("is_invitepoliteness", true)).setup().get();
		ListView list = (ListView) contacts.findViewById(R.id.maillist_lv);
		// Both contacts are listed.
		assertEquals(2, list.getAdapter().getCount());
		// the search list, filled from the same contacts, shows only once the search box is tapped
		assertEquals(View.GONE, contacts.findViewById(R.id.maillist_lv_forsearch).getVisibility());
		View laoXu = list.getAdapter().getView(0, null, list);
		laoXu.findViewById(R.id.item_layout).performClick();
		// The unregistered number gets an invite.
		People.awaitToast("邀请发送成功");
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_layout).performClick();
		// The registered number is refused.
		People.awaitToast("该手机号已注册");
	}
}
