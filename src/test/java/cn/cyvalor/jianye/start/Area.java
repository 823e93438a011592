package cn.cyvalor.jianye.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.RealTabHost;
import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.ui.buyer.BuyerOurMainActivity;
import cn.cyvalor.jianye.ui.pub.PersonCenterActivity;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
		return TestSupport.server().store();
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
		TestSupport.await(() -> ShadowToast.showedToast(text));
	}

	/** Waits for a shown dialog that holds a view with this id. */
	static Dialog awaitDialog(int id) {
		Dialog[] found = new Dialog[1];
		TestSupport.await(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing() && dialog.findViewById(id) != null) {
					found[0] = dialog;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Waits until the app has started a screen of this class (among others it starts at the same
	 * time: Robolectric hands the latest first) and returns its intent.
	 */
	static Intent started(Class<? extends Activity> type) {
		Intent[] found = new Intent[1];
		TestSupport.await(() -> {
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (type.getName().equals(next.getComponent().getClassName())) {
					found[0] = next;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Builds the next started screen, which must be of this class. */
	static <T extends Activity> T next(Class<T> type) {
		Intent intent = TestSupport.nextStarted();
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Signs a new user of this type in through the login screen; returns the tab host it opens. */
	static TabHostActivity signIn(String userType) {
		TestSupport.signIn(userType);
		return next(TabHostActivity.class);
	}

	/**
	 * A new seller's personal centre. The seller's tab host cannot be built here (its home tab,
	 * SellerINewndexActivity, fails in onCreate: lib XListView calls the scroll listener while it is
	 * being set, before the home has found its views), so the centre is built on its own, with a
	 * logged-out tab host as its parent.
	 */
	static PersonCenterActivity sellerCentre() {
		RealTabHost.TabParent.host = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		TestSupport.signIn("2");
		TestSupport.nextStarted();
		return Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
	}

	/**
	 * On the main-business picker the caller has just started (BuyerOurMainActivity), picks the
	 * first fabric kind and confirms; the caller gets the picker's result.
	 */
	static void pickFirstMainBusiness(Activity caller) {
		Intent pick = TestSupport.nextStarted();
		BuyerOurMainActivity picker = Robolectric.buildActivity(BuyerOurMainActivity.class, pick).setup().get();
		ListAdapter kinds = ((ListView) picker.findViewById(R.id.xListview)).getAdapter();
		View row = kinds.getView(1, null, new FrameLayout(picker)); // position 0 is the list's header
		GridView grid = (GridView) row.findViewById(R.id.compon_gv);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.text_content).performClick();
		picker.findViewById(R.id.button_commit).performClick();
		if (!picker.isFinishing()) {
			throw new AssertionError("the picker stays open");
		}
		shadowOf(caller).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The tab host's screen on the given tab. */
	static Activity tab(TabHostActivity tabs, int index) {
		tabs.tabHost.setCurrentTab(index);
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	private Area() {
	}
}
