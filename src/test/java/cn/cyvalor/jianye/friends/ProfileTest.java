/*
 * Tests a friend's profile screen: setting a remark, blacklisting and unblocking, and deleting the
 * friend. It also checks that an empty remark is rejected and that a remark for a non-friend does
 * not stick. profile opens the details screen and waits for the name, and remark fills and submits
 * the remark dialog. Every check that survives a new screen is read from a freshly built profile,
 * so it reflects the server rather than the open view.
 */
package cn.cyvalor.jianye.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.ui.pub.FriendsDetailInforActivity;
import cn.cyvalor.jianye.ui.pub.FriendsDetailInforMoreActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A friend's profile: remark, blacklist, delete. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * Opens the details screen with the friend's mid and type as extras. Waits until the shown
	 * name equals the stored userName, so the server's answer has arrived before the caller checks
	 * anything.
	 */
	private static Activity profile(Map<String, Object> friend) {
		Intent intent = new Intent().putExtra("friend_id", People.mid(friend)).putExtra("friendType", (String) friend.get("userType"));
		Activity profile = Robolectric.buildActivity(FriendsDetailInforActivity.class, intent).setup().get();
		TestSupport.await(() -> friend.get("userName").equals(People.text(profile, R.id.friend_imfor_name)));
		return profile;
	}

	/**
	 * Clicking the remark label opens a dialog, and the latest dialog is assumed to be that one.
	 * The text is entered and submitted through the dialog's button.
	 */
	private static void remark(Activity profile, String text) {
		profile.findViewById(R.id.fridetail_seller_beizhu).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialogliuyan_liuyan_et)).setText(text);
		dialog.findViewById(R.id.dialogliuyan_tijiao_bt).performClick();
	}

	@Test
	public void aFriendIsRemarkedBlacklistedUnblockedAndDeleted() {
		Map<String, Object> buyer = People.add("1", "孙买家");
		Map<String, Object> seller = People.add("2", "周卖家");
		People.befriend(buyer, seller);
		People.signIn(buyer);

		Activity profile = profile(seller);
		// a seller's profile shows his own fields, none of a buyer's
		assertFalse(profile.findViewById(R.id.fridetail_tel).isShown());
		assertTrue(profile.findViewById(R.id.fridetail_mainpro).isShown());
		assertEquals("发送消息", People.text(profile, R.id.fridetail_send_msg));
		assertEquals("修改备注名称", People.text(profile, R.id.fridetail_seller_beizhu));
		remark(profile, "周老板 面料");
		// The label changes to the new remark once the server accepts it.
		TestSupport.await(() -> "周老板 面料".equals(People.text(profile, R.id.fridetail_seller_beizhu)));
		// the remark is the server's: a new profile screen reads it back
		assertEquals("周老板 面料", People.text(profile(seller), R.id.fridetail_seller_beizhu));

		TestSupport.show(profile);
		// 更多, the only way into 资料设置, is an image-only control: it shows a picture
		ImageView moreIcon = profile.findViewById(R.id.frienddetail_more);
		assertTrue(moreIcon.isShown() && moreIcon.getDrawable() != null);
		moreIcon.performClick();
		Intent more = TestSupport.nextStarted();
		// Skips queued intents until the one for the settings screen, as next does in
		// FindPeopleTest.
		while (!FriendsDetailInforMoreActivity.class.getName().equals(more.getComponent().getClassName())) {
			more = TestSupport.nextStarted();
		}
		// The settings screen is told that the two users are friends.
		assertTrue(more.getBooleanExtra("ifFriend", false));
		Activity settings = Robolectric.buildActivity(FriendsDetailInforMoreActivity.class, more).setup().get();
		assertTrue(TestSupport.texts(settings).contains("资料设置"));
		long now = SystemClock.uptimeMillis();
		// The switch is toggled with a single touch-up event at (1, 1).
		settings.findViewById(R.id.switch_btn).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		People.awaitToast("成功添加为黑名单");
		// Waits for the latest dialog to close before reading the blacklist table, which must then
		// hold exactly one entry for the seller.
		TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, TestSupport.server().store().table("blacklist").stream().filter(b -> People.mid(seller).equals(b.get("friendId"))).count());
		// The same touch toggles the switch back and removes the blacklist entry.
		settings.findViewById(R.id.switch_btn).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		People.awaitToast("取消黑名单成功");

		settings.findViewById(R.id.delete_friend).performClick();
		// Confirms the delete through the dialog's right button.
		ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
		People.awaitToast("已删除该商友");
		assertTrue(settings.isFinishing());
		// After the delete, a new profile screen offers to add the seller as a friend.
		assertEquals("加商友", People.text(profile(seller), R.id.fridetail_send_msg));
	}

	@Test
	public void anEmptyRemarkIsNotSentAndOnlyAFriendGetsOne() {
		Map<String, Object> buyer = People.add("1", "吴买家");
		Map<String, Object> seller = People.add("2", "郑卖家");
		People.signIn(buyer);

		Activity profile = profile(seller);
		assertEquals("加商友", People.text(profile, R.id.fridetail_send_msg));
		// A remark of only spaces is treated as empty and refused with a toast.
		remark(profile, "  ");
		People.awaitToast("备注为空！");
		remark(profile, "郑老板");
		// not a friend: the server refuses, the label stays
		TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("修改备注名称", People.text(profile(seller), R.id.fridetail_seller_beizhu));
	}
}
