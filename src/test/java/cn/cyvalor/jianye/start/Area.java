package cn.cyvalor.jianye.start;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyvalor.jianye.Jobs;
import cn.cyvalor.jianye.ui.pub.PersonCenterActivity;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** What the area's tests share: typing, toasts, a fresh user on the server stand-in, the tab host. */
final class Area {

	private static int users;

	/** A new user of this type on the server stand-in (not signed in); returns its record. */
	static Map<String, Object> newUser(String userType, String password) {
		String mobile = String.format("138%08d", ++users + (int) (System.nanoTime() % 1000) * 1000);
		return store().addUser(mobile, password, userType, "用户" + users);
	}

	static Store store() {
		return Jobs.server().store();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Clicks the view and returns the toast it shows at once. */
	static String clickToast(Activity screen, int id) {
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text (the answer of a server call). */
	static void awaitToast(String text) {
		Jobs.await(() -> ShadowToast.showedToast(text));
	}

	/** Builds the next started screen, which must be of this class. */
	static <T extends Activity> T next(Class<T> type) {
		Intent intent = Jobs.nextStarted();
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Signs a new user of this type in through the login screen; returns the tab host it opens. */
	static TabHostActivity signIn(String userType) {
		Jobs.signIn(userType);
		return next(TabHostActivity.class);
	}

	/**
	 * A new seller's personal centre. The seller's tab host cannot be built here (its home tab,
	 * SellerINewndexActivity, fails in onCreate: lib XListView calls the scroll listener while it is
	 * being set, before the home has found its views), so the centre is built on its own, with a
	 * logged-out tab host as its parent.
	 */
	static PersonCenterActivity sellerCentre() {
		TabParent.host = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		Jobs.signIn("2");
		Jobs.nextStarted();
		return Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
	}

	/** The tab host's screen on the given tab. */
	static Activity tab(TabHostActivity tabs, int index) {
		tabs.tabHost.setCurrentTab(index);
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	private Area() {
	}
}
