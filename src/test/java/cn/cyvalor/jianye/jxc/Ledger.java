package cn.cyvalor.jianye.jxc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.widget.EditText;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.pub.NewLoginActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test support for the ledger screens: opening started screens, pickers, lists and dialogs. */
final class Ledger {

	/** Every ledger privilege SellerMasterDataActivity knows. */
	static final String ALL = "sales_order,cust_info,purchase_report,sales_report,inventory,operations_report,performance_report";

	private static int sellers;

	/**
	 * A new seller on the server stand-in whose user record gives him the ledger access privileges
	 * (privileges_jxc) and his salesman and sales group (jxcInfo), signed in through the app's own
	 * login screen.
	 */
	static LoginBean seller(String privileges) {
		String mobile = String.format("137%08d", ++sellers + (int) (System.nanoTime() % 1000) * 1000);
		Map<String, Object> user = TestSupport.server().store().addUser(mobile, "123456", "2", "卖家" + sellers);
		user.put("privileges_jxc", privileges);
		Map<String, Object> jxcInfo = new LinkedHashMap<String, Object>();
		jxcInfo.put("SalManRId", "E1");
		jxcInfo.put("SalManName", "张伟");
		jxcInfo.put("SalGroupRId", "G1");
		jxcInfo.put("SalGroupName", "销售一部");
		user.put("jxcInfo", jxcInfo);
		Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.new_login_phone_et)).setText(mobile);
		((EditText) login.findViewById(R.id.new_login_psw_et)).setText("123456");
		login.findViewById(R.id.new_login_loginbt).performClick();
		XBuApplication app = XBuApplication.getXbuClientApplication();
		TestSupport.await(app::isLogin);
		TestSupport.awaitChatToken();
		return app.getUserBean();
	}

	/**
	 * Builds the screen an Intent starts (as Android would). Its first measure pass runs as soon
	 * as it is on screen, before any server answer is handled, as on a device, where the answer comes
	 * later than the first frame (a ViewPager creates its fragments in that pass).
	 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(cls, intent).setup().get();
			activity.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			TestSupport.show(activity);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Clicks the view and opens the screen it starts. */
	static <T extends Activity> T clickOpen(Activity from, int id) {
		from.findViewById(id).performClick();
		return open(TestSupport.nextStarted());
	}

	/** The first list of the screen. */
	static ListView list(Activity activity) {
		return find(activity.getWindow().getDecorView(), ListView.class);
	}

	/** Waits until the screen's list shows at least n rows (headers and footers left out). */
	static ListView rows(Activity activity, int n) {
		ListView list = list(activity);
		TestSupport.await(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= n);
		return list;
	}

	/** The view of row i of the screen's list (as its adapter builds it). */
	static View row(Activity activity, int i) {
		ListView list = rows(activity, i + 1);
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/**
	 * Clicks the view that the caller's click starts a picker with, clicks view clickId in row i
	 * of the picker's list and hands the picker's result back to the caller.
	 */
	static Activity pick(Activity caller, int openId, int i, int clickId) {
		caller.findViewById(openId).performClick();
		Intent started = TestSupport.nextStarted();
		Activity picker = open(started);
		row(picker, i).findViewById(clickId).performClick();
		shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return picker;
	}

	/** Clicks the positive button of the dialog on screen. */
	static void confirmDialog() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Waits for this toast. */
	static void toast(String text) {
		try {
			TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("expected toast " + text + " but was " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** Waits until the view shows this text. */
	static void shows(Activity activity, int id, String text) {
		TextView view = (TextView) activity.findViewById(id);
		try {
			TestSupport.await(() -> text.equals(view.getText().toString()));
		} catch (AssertionError e) {
			throw new AssertionError("expected " + text + " but was " + view.getText() + "; toast " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** Whether the text appears on any visible view below this one. */
	static boolean has(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (has(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private Ledger() {
	}
}
