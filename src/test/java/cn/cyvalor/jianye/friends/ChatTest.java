/*
 * Exercises chat between a signed-in user and a second user who holds a separate RongIMClient
 * connected from the test. The first test opens a chat from a friend's profile, checks that the
 * VIEW intent resolves to ChatRongActivity, and sends text from the chat screen. It then has the
 * other client answer with text, an image, a voice message and a goods card. The second test
 * checks that a notice message lights the message tab's red dot through a broadcast limited to the
 * app's package. The third taps a goods card whose fromUID is empty and expects the goods screen
 * with the card's id.
 */
package cn.cyvalor.jianye.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.im.activity.ChatRongActivity;
import cn.cyvalor.jianye.ui.pub.FriendsDetailInforActivity;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Chat with a contact: text, pictures, voice and cards, through the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/** The other user's own IM client. */
	static RongIMClient connect(Map<String, Object> user) {
		// Connects a separate client as the given user and waits for onSuccess. Errors are
		// ignored, so a failed connection shows up only as await's 30 s timeout.
		RongIMClient client = new RongIMClient();
		boolean[] connected = new boolean[1];
		client.connectAs("uid:0xb" + People.mid(user), new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				connected[0] = true;
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}

			@Override
			public void onTokenIncorrect() {
			}
		});
		TestSupport.await(() -> connected[0]);
		return client;
	}

	@Test
	public void messagesOneUserSendsReachTheOthersChatScreen() {
		Map<String, Object> buyer = People.add("1", "冯买家");
		Map<String, Object> seller = People.add("2", "陈卖家");
		People.befriend(buyer, seller);
		// The seller's client connects before the buyer signs in, so it is already listening when
		// the buyer sends.
		RongIMClient sellerIm = connect(seller);
		People.signIn(buyer);

		Intent intent = new Intent().putExtra("friend_id", People.mid(seller)).putExtra("friendType", "2");
		Activity profile = Robolectric.buildActivity(FriendsDetailInforActivity.class, intent).setup().get();
		// The button reads "发送消息" only once the profile has loaded the friendship, so the test
		// waits before clicking.
		TestSupport.await(() -> "发送消息".equals(People.text(profile, R.id.fridetail_send_msg)));
		profile.findViewById(R.id.fridetail_send_msg).performClick();
		Intent open = TestSupport.nextStarted();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The chat's target travels as the targetId query parameter of the intent's data URI.
		assertEquals("0xb" + People.mid(seller), open.getData().getQueryParameter("targetId"));
		// Resolving through the package manager checks that the manifest routes this VIEW intent
		// to ChatRongActivity, not only that the app built it.
		ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0);
		assertEquals(ChatRongActivity.class.getName(), screen.activityInfo.name);

		Activity chat = Robolectric.buildActivity(ChatRongActivity.class, open).setup().get();
		assertEquals("陈卖家", People.text(chat, R.id.top_title1));
		View root = chat.getWindow().getDecorView();
		((EditText) People.tagged(root, "rc_input")).setText("你好，这款有现货吗？");
		People.tagged(root, "rc_send").performClick();
		String buyerIm = "0xb" + People.mid(buyer);
		// Delivery is asynchronous, so the test polls the seller's own client until the buyer's
		// one message is there.
		TestSupport.await(() -> sellerIm.getLatestMessages(Conversation.ConversationType.PRIVATE, buyerIm, 10).size() == 1);
		Message got = sellerIm.getLatestMessages(Conversation.ConversationType.PRIVATE, buyerIm, 10).get(0);
		assertEquals("你好，这款有现货吗？", ((TextMessage) got.getContent()).getContent());

		// the seller answers with text, a picture, a voice message and a goods card
		sellerIm.sendMessage(Conversation.ConversationType.PRIVATE, buyerIm, TextMessage.obtain("有现货"), null, null, null);
		sellerIm.sendMessage(Conversation.ConversationType.PRIVATE, buyerIm, new ImageMessage(Uri.parse("http://127.0.0.1/a.jpg")), null, null, null);
		sellerIm.sendMessage(Conversation.ConversationType.PRIVATE, buyerIm, new VoiceMessage(Uri.parse("file:///v.amr"), 4), null, null, null);
		sellerIm.sendMessage(Conversation.ConversationType.PRIVATE, buyerIm,
				new RichContentMessage("全棉府绸", "140克 门幅150", "", "action=goods&aid=1"), null, null, null);
		View list = People.tagged(root, "rc_list");
		// Five rows are the buyer's own message plus the seller's four answers.
		TestSupport.await(() -> People.rows(list) == 5);
		String texts = TestSupport.texts(chat);
		assertTrue(texts, texts.contains("有现货") && texts.contains("全棉府绸"));
		List<Message> seen = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "0xb" + People.mid(seller), 10);
		// The list comes newest first. The seller sent text, image, voice, then card, so index 0
		// is the card, 1 the voice and 2 the image.
		assertTrue(seen.get(1).getContent() instanceof VoiceMessage && seen.get(2).getContent() instanceof ImageMessage);
	}

	@Test
	public void aNoticeTheBuyerGetsStaysWithinTheApp() {
		Map<String, Object> buyer = People.add("1", "蒋买家");
		Map<String, Object> seller = People.add("2", "沈卖家");
		RongIMClient sellerIm = connect(seller);
		People.signIn(buyer);
		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		// red_points[1] is the message tab's dot, which starts hidden for a newly signed-in buyer.
		assertEquals(View.GONE, tabs.red_points[1].getVisibility());

		// the seller sends a notice (extra "4"); the app hands its text to the tab host, which marks the message tab
		TextMessage notice = TextMessage.obtain("{\"text\":\"新到一批府绸\"}");
		notice.setExtra("4");
		sellerIm.sendMessage(Conversation.ConversationType.PRIVATE, "0xb" + People.mid(buyer), notice, null, null, null);
		TestSupport.await(() -> tabs.red_points[1].getVisibility() == View.VISIBLE);
		Application app = RuntimeEnvironment.getApplication();
		// get() fails the test if no recorded broadcast carries this content. A package equal to
		// the app's own means the broadcast is limited to the app.
		Intent sent = Shadows.shadowOf(app).getBroadcastIntents().stream().filter(i -> "新到一批府绸".equals(i.getStringExtra("content"))).findFirst().get();
		assertEquals(app.getPackageName(), sent.getPackage());
	}

	@Test
	public void aGoodsCardWithAnEmptyFromUidOpensTheGoods() {
		Map<String, Object> buyer = People.add("1", "韩买家");
		Map<String, Object> seller = People.add("2", "魏卖家");
		People.befriend(buyer, seller);
		RongIMClient sellerIm = connect(seller);
		People.signIn(buyer);

		// Drains every queued started intent, so nextStarted below returns the one the chat start
		// produces.
		while (org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "0xb" + People.mid(seller), "魏卖家");
		Activity chat = Robolectric.buildActivity(ChatRongActivity.class, TestSupport.nextStarted()).setup().get();
		// the seller sends a goods card whose fromUID is present but empty
		RichContentMessage card = new RichContentMessage("全棉府绸", "140克 门幅150", "", "");
		// fromUID is present with an empty value, while aid=7 names the goods.
		card.setExtra("action=goods&aid=7&fromUID=&user_id=" + People.mid(seller));
		sellerIm.sendMessage(Conversation.ConversationType.PRIVATE, "0xb" + People.mid(buyer), card, null, null, null);
		View list = People.tagged(chat.getWindow().getDecorView(), "rc_list");
		TestSupport.await(() -> People.rows(list) == 1);

		// the buyer taps the card and the goods open
		android.view.ViewGroup row = (android.view.ViewGroup) ((android.view.ViewGroup) list).getChildAt(0);
		// The card body is the row's last child; tapping it starts the goods screen.
		row.getChildAt(row.getChildCount() - 1).performClick();
		Intent open = TestSupport.nextStarted();
		assertEquals(cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub.class.getName(), open.getComponent().getClassName());
		// goodsId comes from aid=7 in the card's extra.
		assertEquals("7", open.getStringExtra("goodsId"));
	}
}
