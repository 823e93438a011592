/*
 * Robolectric tests of the second tab, which shows the friend list and temporary chats, and of the
 * add-friend search and that tab's badge. Each test adds fresh users through People and signs one
 * in through the login screen. Some tests also have another user send a chat through
 * ChatTest.connect. The tests then build activities and poll with TestSupport.await, because
 * server answers and chat delivery arrive asynchronously. Screens opened by clicks are read as
 * intents from TestSupport.nextStarted; next drops queued intents until it finds one for the
 * wanted screen.
 */
package cn.cyvalor.jianye.friends;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.ui.pub.AddFriendActivity;
import cn.cyvalor.jianye.ui.pub.SearchPeopleResultActivity;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.ui.pub.TemporaryActivity;
import cn.cyvalor.jianye.ui.pub.TemporaryMessageActivity;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Find people and shops, the friend list and temporary chats (tab "我的商友"). */
@RunWith(RobolectricTestRunner.class)
public class FindPeopleTest {

	/**
	 * Runs once before any test in the class, so the server the app talks to is up before users
	 * are added.
	 */
	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * Gives the target class name for an explicit intent and the action for one without a
	 * component, so both kinds can be compared with a class name.
	 */
	private static String started(Intent intent) {
		return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
	}

	/**
	 * Takes started intents in order and discards every one not aimed at screen. For example, if a
	 * click queues an action intent and then the activity, the action intent is skipped. The
	 * wanted intent must eventually be queued for this to return.
	 */
	private static Intent next(Class<?> screen) {
		Intent next = TestSupport.nextStarted();
		while (!screen.getName().equals(started(next))) {
			next = TestSupport.nextStarted();
		}
		return next;
	}

	@Test
	public void theSecondTabListsFriendsAndTheChatsWithOthers() {
		// The buyer and the friend are both of type "1", and the stranger is of type "2". Only
		// buyer and friend become friends, so the stranger's message counts as a temporary chat.
		Map<String, Object> buyer = People.add("1", "何买家");
		Map<String, Object> friend = People.add("1", "吕买家");
		Map<String, Object> stranger = People.add("2", "施卖家");
		People.befriend(buyer, friend);
		People.signIn(buyer);
		// The chat target id is "0xb" followed by the buyer's mid, and the same form is checked
		// for the friend's chat below.
		ChatTest.connect(stranger).sendMessage(Conversation.ConversationType.PRIVATE, "0xb" + People.mid(buyer),
				TextMessage.obtain("你好，看看我家的新品"), null, null, null);
		// Waits until the buyer's client holds the one conversation, so the red point check below
		// does not race message delivery.
		TestSupport.await(() -> RongIM.getInstance().getRongIMClient().getConversationList().size() == 1);

		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		// Index 1 is the second tab, whose current activity is expected to be TemporaryActivity.
		tabs.tabHost.getTabWidget().getChildAt(1).performClick();
		Activity friends = tabs.getLocalActivityManager().getCurrentActivity();
		assertEquals(TemporaryActivity.class, friends.getClass());
		ListView list = (ListView) friends.findViewById(R.id.list_view);
		// items counts only data rows, so exactly one friend is listed. The stranger is not a
		// friend and does not appear.
		TestSupport.await(() -> GoldTest.items(list) == 1);
		// Position 1 is used while items is 1 because the adapter positions include one header row
		// at position 0.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("吕买家", ((TextView) row.findViewById(R.id.item_mail_name)).getText().toString());
		// A row in the friend list hides the is-friend mark and the add and talk buttons.
		for (int id : new int[] {R.id.maillist_item_isfriend, R.id.maillist_item_add, R.id.maillist_item_talk}) {
			assertEquals(View.GONE, row.findViewById(id).getVisibility());
		}
		// The temporary-chat red point appears because the stranger's conversation is unread.
		TestSupport.await(() -> friends.findViewById(R.id.linshi_redpoint).getVisibility() == View.VISIBLE);

		// Clicking the friend row opens a chat whose data URI carries the friend's chat id as the
		// targetId query parameter.
		list.performItemClick(row, 1, 1);
		Intent chat = TestSupport.nextStarted();
		assertEquals("0xb" + People.mid(friend), chat.getData().getQueryParameter("targetId"));

		friends.findViewById(R.id.ll_temporary_linshi).performClick();
		Activity temporary = Robolectric.buildActivity(TemporaryMessageActivity.class, next(TemporaryMessageActivity.class))
				.setup().get();
		ListView chats = (ListView) temporary.findViewById(R.id.vm_swipemenu_lv);
		TestSupport.await(() -> chats.getAdapter().getCount() == 1);
		// Opening the temporary chat list clears the red point on the friend screen.
		assertEquals(View.GONE, friends.findViewById(R.id.linshi_redpoint).getVisibility());
	}

	/**
	 * Searching with an empty keyword is refused with a toast. A partial name then finds the type
	 * "2" user, and that row offers the add button.
	 */
	@Test
	public void peopleAreFoundByNameFromAddFriend() {
		Map<String, Object> buyer = People.add("1", "孔买家");
		People.add("2", "曹记布行");
		People.signIn(buyer);

		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		tabs.tabHost.getTabWidget().getChildAt(1).performClick();
		tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ll_temporary_addfriend).performClick();
		// Only checks that the click queues an intent for AddFriendActivity; the search screen is
		// built directly below.
		next(AddFriendActivity.class);
		// AddFriendActivity's header opens the search as below (AddFriendActivity itself does not
		// open here: the pull-to-refresh widget calls its scroll listener before the list has rows)
		Activity search = Robolectric.buildActivity(SearchPeopleResultActivity.class, new Intent()).setup().get();
		EditText keyword = (EditText) search.findViewById(R.id.search_people_et);
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// An empty keyword does not search; it only shows a toast.
		assertEquals("关键字为空", ShadowToast.getTextOfLatestToast());

		// A partial keyword is enough to match the stored name.
		keyword.setText("曹记");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = (ListView) search.findViewById(R.id.search_people_lv);
		TestSupport.await(() -> found.getAdapter().getCount() == 1);
		View row = found.getAdapter().getView(0, null, found);
		assertEquals("曹记布行", ((TextView) row.findViewById(R.id.item_mail_name)).getText().toString());
		// The found user is not a friend, so the add button is visible, unlike in the friend list
		// rows.
		assertEquals(View.VISIBLE, row.findViewById(R.id.maillist_item_add).getVisibility());
	}

	@Test
	public void aChatMessageArrivingOnTheTabHostBadgesTheFriendsTab() {
		Map<String, Object> buyer = People.add("1", "苗买家");
		Map<String, Object> seller = People.add("2", "凤卖家");
		People.befriend(buyer, seller);
		People.signIn(buyer);
		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		// Tab 0 is made current so the message arrives while the friends tab is not showing.
		tabs.tabHost.setCurrentTab(0);
		// red_points[1] is the badge of the second tab and starts hidden.
		assertEquals(View.GONE, tabs.red_points[1].getVisibility());

		ChatTest.connect(seller).sendMessage(Conversation.ConversationType.PRIVATE, "0xb" + People.mid(buyer),
				TextMessage.obtain("新到一批府绸"), null, null, null);
		// The badge shows once the seller's message reaches the signed-in buyer.
		TestSupport.await(() -> tabs.red_points[1].getVisibility() == View.VISIBLE);
	}
}
