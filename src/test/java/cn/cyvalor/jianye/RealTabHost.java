package cn.cyvalor.jianye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list and starts no tab activity; these empty
 * shadows replace it and its TabSpec shadow, so TabHost's real code runs, as on a device
 * (registered in robolectric.properties).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * Robolectric's ShadowActivity answers getParent() from a field only its setParent fills, so a
	 * tab's screen (which reaches the tab host through getParent()) would see none; this one answers
	 * the parent Android gave the activity when the tab host started it, else {@link #host} (a test's
	 * stand-in for the tab host of a screen it builds on its own).
	 */
	@Implements(Activity.class)
	public static class TabParent extends ShadowActivity {

		/** The parent of a tab screen a test builds outside a tab host. */
		public static Activity host;

		@RealObject
		private Activity activity;

		@Implementation
		@Override
		protected Activity getParent() {
			Activity parent = super.getParent();
			if (parent == null) {
				parent = ReflectionHelpers.getField(activity, "mParent");
			}
			return parent != null ? parent : host;
		}
	}

	/** A tab's activity is the app's own, never an SDK sandbox's (Robolectric's package manager can't say). */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
