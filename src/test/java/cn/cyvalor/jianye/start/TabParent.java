package cn.cyvalor.jianye.start;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowActivity answers getParent() from a field only its setParent fills, so a tab's
 * screen (PersonCenterActivity, which reaches the tab host through getParent()) would see none; this
 * shadow answers the parent Android gave the activity when the tab host started it, else {@link #host}
 * (a test's stand-in for the tab host of a screen it builds on its own).
 */
@Implements(Activity.class)
public class TabParent extends ShadowActivity {

	/** The parent of a tab screen a test builds outside a tab host. */
	static Activity host;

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
