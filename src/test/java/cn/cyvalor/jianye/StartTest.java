/*
 * Drives the launch sequence the way Android would, taking each next screen from the intent the
 * previous one started. The test reads that intent from the application shadow and builds the
 * target activity from it. On a first start the welcome screen starts the guide and finishes
 * itself. With a saved start value it opens the tab host instead, whose real TabHost code starts
 * the home tab's activity. NATIVE graphics mode lets views lay out and draw, which the height
 * check and the tour pictures need.
 */
package cn.cyvalor.jianye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.ui.buyer.BuyerNewIndexActivity;
import cn.cyvalor.jianye.ui.pub.GuideActivity;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.ui.pub.WelcomeActivity;
import cn.cyvalor.jianye.xbu.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The program starts as Android starts it: the application, the splash, then the next screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void welcomeHandsOverToTheGuideOnFirstStart() {
		// setup() runs create, start, postCreate, resume and visible. TestSupport.show does
		// nothing unless -Dxbu.tour=true is set.
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		TestSupport.show(welcome);
		Intent next = TestSupport.nextStarted();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// The guide is built from the exact intent welcome started, so any extras it carries reach
		// the guide.
		Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		TestSupport.show(guide);
		assertTrue(guide.findViewById(R.id.guide_viewpage).isShown());
	}

	@Test
	public void afterTheGuideWelcomeOpensTheTabHostOnTheHomeTab() {
		// Saving 4 under this key before WelcomeActivity is created is what makes welcome pick the
		// tab host over the guide in this test.
		SharedPreferencesUtil.saveInt(RuntimeEnvironment.getApplication(), "frist_start_int", 4);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent next = TestSupport.nextStarted();
		assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());

		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class, next).setup().get();
		TestSupport.show(tabs);
		// Tab 0 is the home tab; the LocalActivityManager holds the activity that tab started.
		assertEquals(0, tabs.tabHost.getCurrentTab());
		Activity home = tabs.getLocalActivityManager().getCurrentActivity();
		assertTrue(home instanceof BuyerNewIndexActivity);
		// A height above zero shows that the home tab's window was actually laid out inside the
		// tab host.
		assertTrue(home.getWindow().getDecorView().getHeight() > 0);
	}
}
