package cn.cyvalor.jianye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.pub.NewLoginActivity;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Test support: the server stand-in on the loopback port of the xbu.server setting, waiting for the app's callbacks, and the tour's screen printing.
 */
public final class TestSupport {

	private static StubServer server;
	private static Runnable stop;

	/**
	 * Starts this sandbox's server stand-in on the port of the xbu.server setting and points the app
	 * at it. Robolectric loads each sandbox's classes anew, so a JVM-wide system property holds how
	 * to stop the one running now; a sandbox that comes back restarts its own, with its store.
	 */
	public static synchronized StubServer server() {
		Object running = System.getProperties().get("xbu.stub.stop");
		if (server == null || running != stop) {
			try {
				if (running instanceof Runnable) {
					((Runnable) running).run();
				}
				if (server == null) {
					server = new StubServer();
				}
				server.start(URI.create(System.getProperty("xbu.server")).getPort());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			stop = server::stop;
			System.getProperties().put("xbu.stub.stop", stop);
		}
		return server;
	}

	/**
	 * Builds the screen and waits for the server's answer (until answered holds) before showing it,
	 * so that a pager makes its pages after the answer.
	 */
	public static <T extends Activity> T answeredFirst(Class<T> type, Intent intent, Predicate<? super T> answered) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent);
		T activity = screen.create().get();
		await(() -> answered.test(activity));
		screen.start().postCreate(null).resume().visible();
		return activity;
	}

	private static int users;

	/**
	 * A new user of this type ("1" buyer, "2" seller) on the server stand-in, signed in through
	 * the app's own login screen.
	 */
	public static LoginBean signIn(String userType) {
		String mobile = String.format("139%08d", ++users + (int) (System.nanoTime() % 1000) * 1000);
		server().store().addUser(mobile, "123456", userType, "用户" + users);
		Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.new_login_phone_et)).setText(mobile);
		((EditText) login.findViewById(R.id.new_login_psw_et)).setText("123456");
		login.findViewById(R.id.new_login_loginbt).performClick();
		XBuApplication app = XBuApplication.getXbuClientApplication();
		await(app::isLogin);
		awaitChatToken();
		return app.getUserBean();
	}

	/**
	 * Waits for the chat token a login asks for (the chat connects with it), so that it comes within
	 * this test, not into the next one.
	 */
	public static void awaitChatToken() {
		String me = "0xb" + XBuApplication.getXbuClientApplication().getUserBean().getMid();
		await(() -> me.equals(RongIMClient.getInstance().getCurrentUserId()));
	}

	/** Runs the main looper until the condition holds (the HTTP answers arrive on other threads). */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits for the next screen the app starts. */
	public static Intent nextStarted() {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	/** A finger drawn 400 px down the view from its top, in steps of 20 px, as a pull to refresh. */
	public static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 410; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 410, 0));
	}

	/** The visible texts of a screen, in view order. */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString().trim();
	}

	private static void collect(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** On a tour (-Dxbu.tour=true), prints the screen and its texts and writes its picture. */
	public static void show(Activity activity) {
		if (!Boolean.getBoolean("xbu.tour")) {
			return;
		}
		ShadowLooper.idleMainLooper();
		String name = activity.getClass().getSimpleName();
		System.out.println("[screen] " + name + ": " + texts(activity));
		try {
			View root = activity.getWindow().getDecorView();
			int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			try (FileOutputStream png = new FileOutputStream(new File(dir, name + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			}
			System.out.println("[screen] picture: target/screens/" + name + ".png");
		} catch (Throwable e) {
			System.out.println("[screen] no picture: " + e);
		}
	}

	private TestSupport() {
	}
}
