/*
 * Robolectric tests for app start-up through WelcomeActivity. On a first run the splash leads
 * through the five-page guide into TabHostActivity and saves 4 under "frist_start_int". Once that
 * value is saved, the splash goes straight to the tabs. Links built by link() are fed to the
 * splash in two cases: logged out, where the login screen receives the link's type and a Scheme
 * flag and opens the target screen after login; and logged in, where openLoggedIn() waits for the
 * splash's own login to save a chat token.
 */
package cn.cyvalor.jianye.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.ui.buyer.BuyerGerenziliaoActivity;
import cn.cyvalor.jianye.ui.pub.GuideActivity;
import cn.cyvalor.jianye.ui.pub.NewLoginActivity;
import cn.cyvalor.jianye.ui.pub.RegisterInputPhoneActivity;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.ui.pub.WelcomeActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The first-run guide, and "go" links (jianye://go?type=..&id=..) opened through the splash. */
@RunWith(RobolectricTestRunner.class)
public class GoLinkTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	private static Intent link(String query) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("jianye://go?" + query));
	}

	@Test
	public void theGuideEndsInTheAppAndIsNotShownAgain() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		GuideActivity guide = Area.next(GuideActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_viewpage);
		assertEquals(5, pages.getAdapter().getCount());
		// Index 4 is the last of the five pages counted above. Idling the main looper lets the
		// page change settle before the click.
		pages.setCurrentItem(4);
		ShadowLooper.idleMainLooper();
		guide.findViewById(R.id.guide_item_img).performClick();
		homeAnswered(Area.next(TabHostActivity.class));
		assertTrue(guide.isFinishing());
		assertEquals(4, SharedPreferencesUtil.getInt(RuntimeEnvironment.getApplication(), "frist_start_int", 0));

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		homeAnswered(Area.next(TabHostActivity.class));
	}

	/** Waits for the home tab's answer, so that it lands in this test and not in the next one. */
	private static void homeAnswered(TabHostActivity tabs) {
		// Tab 0 is the home tab. A ListView with headers or footers reports them in its adapter's
		// count, so the wait compares against their sum. With one header and one footer, the count
		// must exceed 2 before a real row has arrived.
		ListView rows = Area.tab(tabs, 0).findViewById(R.id.buyer_mian_listview);
		TestSupport.await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
	}

	@Test
	public void aLinkOpenedLoggedOutAsksForLoginThenOpensItsScreen() {
		SharedPreferencesUtil.saveInt(RuntimeEnvironment.getApplication(), "frist_start_int", 4);
		Robolectric.buildActivity(WelcomeActivity.class, link("type=profile&id=1")).setup();
		Intent toLogin = Area.started(NewLoginActivity.class);
		// The Scheme flag and the link's type travel on the login intent, which is what lets the
		// login screen open the profile once the user logs in.
		assertTrue(toLogin.getBooleanExtra("Scheme", false));
		assertEquals("profile", toLogin.getStringExtra("type"));

		Map<String, Object> user = Area.newUser("1", "123456");
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, toLogin).setup().get();
		Area.type(login, R.id.new_login_phone_et, (String) user.get("mobile"));
		Area.type(login, R.id.new_login_psw_et, "123456");
		login.findViewById(R.id.new_login_loginbt).performClick();
		BuyerGerenziliaoActivity profile = Robolectric.buildActivity(BuyerGerenziliaoActivity.class,
				Area.started(BuyerGerenziliaoActivity.class)).setup().get();
		assertEquals(user.get("userName"), Area.text(profile, R.id.et_buyer_name));
		TestSupport.awaitChatToken();
	}

	/** Opens a link through the splash, which logs in again, and waits for that login's chat token. */
	private static void openLoggedIn(String query) {
		// Clearing the saved token first means the wait below can only end when this splash's
		// login saves a new one. If the earlier token were left in place, the wait would return at
		// once.
		SharedPreferencesUtil.saveStr(RuntimeEnvironment.getApplication(), "RongyunToken", "");
		Robolectric.buildActivity(WelcomeActivity.class, link(query)).setup();
		TestSupport.await(() -> !SharedPreferencesUtil.getStr(RuntimeEnvironment.getApplication(), "RongyunToken", "").isEmpty());
	}

	@Test
	public void aLinkOpenedLoggedInGoesStraightToItsScreen() {
		Area.signIn("1");
		SharedPreferencesUtil.saveInt(RuntimeEnvironment.getApplication(), "frist_start_int", 4);
		openLoggedIn("type=profile");
		Area.started(BuyerGerenziliaoActivity.class);

		openLoggedIn("type=register");
		RegisterInputPhoneActivity phone = Robolectric.buildActivity(RegisterInputPhoneActivity.class,
				Area.started(RegisterInputPhoneActivity.class)).setup().get();
		Area.type(phone, R.id.new_register_phone_et, "13800000000");
		assertTrue(phone.findViewById(R.id.inputphone_next).isClickable());
	}
}
