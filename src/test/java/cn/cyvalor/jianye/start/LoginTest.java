/*
 * Robolectric tests of NewLoginActivity. A successful login opens the tabs and sets the
 * application's user bean. It connects the chat under "0xb" followed by the mid, saves something
 * other than the plain password under "pms" plus the mid, and keeps the XBSESSION cookie. Invalid
 * entries are each refused with their own toast, in the order empty phone, empty password, phone
 * format, then the server's rejection. logIn() is package-private, so other classes in this
 * package can reuse it.
 */
package cn.cyvalor.jianye.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.ui.pub.NewLoginActivity;
import cn.cyvalor.jianye.ui.pub.PersonCenterActivity;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imlib.RongIMClient;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in on NewLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void logInOpensTheTabHostWithTheUsersOwnCentreAndConnectsTheChat() {
		Map<String, Object> user = Area.newUser("1", "secret1");
		NewLoginActivity login = logIn(user);

		TabHostActivity tabs = Area.next(TabHostActivity.class);
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertTrue(login.isFinishing());
		assertEquals(user.get("mid"), XBuApplication.getXbuClientApplication().getUserBean().getMid());
		// The chat connects in the background, so the test polls until the current chat user id
		// equals "0xb" followed by the mid; mid 17 would give "0xb17".
		TestSupport.await(() -> ("0xb" + user.get("mid")).equals(RongIMClient.getInstance().getCurrentUserId()));
		// Tab index 3 is the personal centre. For a buyer, its switch label offers changing to
		// seller.
		PersonCenterActivity centre = (PersonCenterActivity) Area.tab(tabs, 3);
		assertEquals(user.get("userName"), Area.text(centre, R.id.tv_person_center_username));
		assertEquals("切换为卖家", Area.text(centre, R.id.chang_type_text));
	}

	@Test
	public void logInKeepsNoPlainPasswordOnTheDevice() {
		Map<String, Object> user = Area.newUser("1", "secret1");
		NewLoginActivity login = logIn(user);

		Area.awaitToast("登录成功");
		String stored = SharedPreferencesUtil.getStr(login, "pms" + user.get("mid"), null);
		// The stored value doubles as the assertion message, so a failure shows what was actually
		// kept.
		assertTrue(stored, stored != null && !stored.contains("secret1"));
	}

	@Test
	public void logInKeepsTheServersSessionCookie() {
		Map<String, Object> user = Area.newUser("1", "secret1");
		NewLoginActivity login = logIn(user);

		Area.awaitToast("登录成功");
		List<Cookie> kept = XBuApplication.getXbuClientApplication().getPersistentCookieStore().getCookies();
		assertTrue(kept.toString(), kept.stream().anyMatch(cookie -> cookie.getName().equals("XBSESSION")));
	}

	@Test
	public void emptyShortOrWrongEntriesAreRefused() {
		Map<String, Object> user = Area.newUser("1", "secret1");
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		// Each click reports only the first failing check, so the fields are filled one at a time.
		// The seven-digit phone passes the empty check and reaches the format check only once a
		// password is present.
		assertEquals("亲，手机号为空哦", Area.clickToast(login, R.id.new_login_loginbt));
		Area.type(login, R.id.new_login_phone_et, "1380000");
		assertEquals("密码为空哦", Area.clickToast(login, R.id.new_login_loginbt));
		Area.type(login, R.id.new_login_psw_et, "secret1");
		assertEquals("请输入正确的电话号码", Area.clickToast(login, R.id.new_login_loginbt));

		Area.type(login, R.id.new_login_phone_et, (String) user.get("mobile"));
		Area.type(login, R.id.new_login_psw_et, "wrong1");
		login.findViewById(R.id.new_login_loginbt).performClick();
		Area.awaitToast("手机号或密码错误");
		assertFalse(XBuApplication.getXbuClientApplication().isLogin());
		assertFalse(login.isFinishing());
	}

	/** Logs the user in through the login screen with the password secret1; returns the screen. */
	static NewLoginActivity logIn(Map<String, Object> user) {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		Area.type(login, R.id.new_login_phone_et, (String) user.get("mobile"));
		Area.type(login, R.id.new_login_psw_et, "secret1");
		login.findViewById(R.id.new_login_loginbt).performClick();
		return login;
	}
}
