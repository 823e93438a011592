package cn.cyvalor.jianye.friends;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.pub.NewLoginActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Test support for the friend screens: more users, switching the signed-in user, friendships. */
final class People {

	/** A new user of this type on the server stand-in (not signed in); password 123456. */
	static Map<String, Object> add(String userType, String name) {
		String mobile = String.format("138%08d", java.util.concurrent.ThreadLocalRandom.current().nextInt(100000000));
		return TestSupport.server().store().addUser(mobile, "123456", userType, name);
	}

	static String mid(Map<String, Object> user) {
		return (String) user.get("mid");
	}

	/** Signs this user in through the app's login screen (the app may be signed in as another). */
	static LoginBean signIn(Map<String, Object> user) {
		Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.new_login_phone_et)).setText((String) user.get("mobile"));
		((EditText) login.findViewById(R.id.new_login_psw_et)).setText("123456");
		login.findViewById(R.id.new_login_loginbt).performClick();
		XBuApplication app = XBuApplication.getXbuClientApplication();
		TestSupport.await(() -> app.isLogin() && mid(user).equals(app.getUserBean().getMid()));
		TestSupport.awaitChatToken();
		return app.getUserBean();
	}

	/** a asks b and b agrees, through the app's FriendApi calls. */
	static void befriend(Map<String, Object> a, Map<String, Object> b) {
		call(done -> FriendApi.requestFriend(http(), done, mid(a), mid(b), (String) a.get("userType"), "你好"));
		call(done -> FriendApi.agree(http(), done, mid(b), mid(a), "1"));
	}

	private static cn.cyvalor.jianye.lib.http.AbHttpUtils http() {
		return XBuApplication.getXbuClientApplication().getHttpUtil();
	}

	interface Call {
		void send(AsyncHttpResponseHandler done);
	}

	/** Sends one request and waits for its answer. */
	static String call(Call call) {
		String[] answer = new String[1];
		call.send(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				answer[0] = content;
			}

			@Override
			public void onFailure(Throwable error, String content) {
				answer[0] = "failed: " + content;
			}
		});
		TestSupport.await(() -> answer[0] != null);
		return answer[0];
	}

	/** Waits until the latest toast says this. */
	static void awaitToast(String text) {
		TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The view tagged so (the IM stand-in tags its parts), or null. */
	static View tagged(View root, String tag) {
		return root.findViewWithTag(tag);
	}

	static int rows(View list) {
		return ((ViewGroup) list).getChildCount();
	}

	private People() {
	}
}
