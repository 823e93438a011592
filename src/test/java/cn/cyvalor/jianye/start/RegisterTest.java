/*
 * Robolectric tests of the three-step register flow (phone, SMS code, password), reached from
 * NewLoginActivity both to register a buyer and to reset a password. newPhone() makes numbers
 * unlikely to match accounts already on the server. smsCode() reads the code the server recorded
 * for a phone. throughCode() drives the first two screens, leaving the tests only the password
 * screen. The screens change their titles and server checks by mode: registering refuses a taken
 * phone, and recovery refuses an unknown one.
 */
package cn.cyvalor.jianye.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.ui.pub.NewLoginActivity;
import cn.cyvalor.jianye.ui.pub.ProtocolActivity;
import cn.cyvalor.jianye.ui.pub.RegisterInputCodeActivity;
import cn.cyvalor.jianye.ui.pub.RegisterInputPhoneActivity;
import cn.cyvalor.jianye.ui.pub.RegisterInputPswActivity;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register a new account, recover a password (the Register* screens, from NewLoginActivity). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * The counter is shared by all tests in the class and only ever incremented, so each call in
	 * one run gets a different low part.
	 */
	private static int phones;

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	private static String newPhone() {
		// Builds 137 followed by eight digits from the counter plus a time-based multiple of 1000.
		// With counter 3 and nanoTime ending in 456, 3 + 456000 = 456003 gives "13700456003".
		return String.format("137%08d", ++phones + (int) (System.nanoTime() % 1000) * 1000);
	}

	/** The code the server stand-in issued for the phone (it prints it; no SMS is sent). */
	private static String smsCode(String phone) {
		List<Map<String, Object>> sms = Area.store().table("sms");
		// The scan holds the list's lock, so a writer that locks on the same list cannot change it
		// during iteration.
		synchronized (sms) {
			for (Map<String, Object> row : sms) {
				if (phone.equals(row.get("p"))) {
					return (String) row.get("code");
				}
			}
		}
		// Null means no code was recorded for that phone; throughCode would then type null, which
		// is why the refusal test asserts a non-null code first.
		return null;
	}

	/** From the phone screen to the password screen: phone, SMS code, then the code checked. */
	private static RegisterInputPswActivity throughCode(Activity phoneScreen, String phone) {
		Area.type(phoneScreen, R.id.new_register_phone_et, phone);
		phoneScreen.findViewById(R.id.inputphone_next).performClick();
		RegisterInputCodeActivity codeScreen = Area.next(RegisterInputCodeActivity.class);
		assertTrue(ShadowToast.showedToast("验证码发送成功，请注意查收！"));
		Area.type(codeScreen, R.id.new_login_code_et, smsCode(phone));
		codeScreen.findViewById(R.id.inputcode_next).performClick();
		return Area.next(RegisterInputPswActivity.class);
	}

	@Test
	public void registerFromTheLoginScreenLogsTheNewBuyerIn() {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		login.findViewById(R.id.newlogin_register_tv).performClick();
		RegisterInputPhoneActivity phoneScreen = Area.next(RegisterInputPhoneActivity.class);
		assertEquals("注册", Area.text(phoneScreen, R.id.top_title1));
		String phone = newPhone();
		RegisterInputPswActivity pswScreen = throughCode(phoneScreen, phone);
		assertEquals("密码设置", Area.text(pswScreen, R.id.top_title1));
		Area.type(pswScreen, R.id.new_login_psw_et, "abc123");
		pswScreen.findViewById(R.id.register_inputpsw_next).performClick();

		Area.next(TabHostActivity.class);
		assertTrue(ShadowToast.showedToast("注册成功"));
		XBuApplication app = XBuApplication.getXbuClientApplication();
		assertTrue(app.isLogin());
		assertEquals(phone, app.getUserBean().getMobile());
		assertEquals("1", app.getUserBean().getUserType());
		// The server record keeps the password exactly as typed, so it can be compared to "abc123"
		// directly.
		assertEquals("abc123", Area.store().userByMobile(phone).get("psw"));
	}

	@Test
	public void registerRefusesATakenPhoneAndAWrongCode() {
		Map<String, Object> taken = Area.newUser("1", "123456");
		RegisterInputPhoneActivity phoneScreen = Robolectric.buildActivity(RegisterInputPhoneActivity.class,
				new android.content.Intent().putExtra("userType", "1")).setup().get();
		Area.type(phoneScreen, R.id.new_register_phone_et, (String) taken.get("mobile"));
		phoneScreen.findViewById(R.id.inputphone_next).performClick();
		Area.awaitToast("该手机号已注册");
		assertFalse(phoneScreen.isFinishing());

		phoneScreen.findViewById(R.id.protocol_text).performClick();
		Area.next(ProtocolActivity.class);

		String phone = newPhone();
		Area.type(phoneScreen, R.id.new_register_phone_et, phone);
		phoneScreen.findViewById(R.id.inputphone_next).performClick();
		RegisterInputCodeActivity codeScreen = Area.next(RegisterInputCodeActivity.class);
		String code = smsCode(phone);
		assertNotNull(code);
		// Any code other than the issued one must be refused. The test types "0000", or "1111"
		// when the issued code happens to be "0000".
		Area.type(codeScreen, R.id.new_login_code_et, code.equals("0000") ? "1111" : "0000");
		codeScreen.findViewById(R.id.inputcode_next).performClick();
		Area.awaitToast("验证码错误");
		assertFalse(codeScreen.isFinishing());
	}

	@Test
	public void recoverAPasswordThenLogInWithTheNewOne() {
		Map<String, Object> user = Area.newUser("1", "old123");
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		login.findViewById(R.id.newlogin_getpsw_tv).performClick();
		RegisterInputPhoneActivity phoneScreen = Area.next(RegisterInputPhoneActivity.class);
		assertEquals("找回密码", Area.text(phoneScreen, R.id.top_title1));
		Area.type(phoneScreen, R.id.new_register_phone_et, newPhone());
		phoneScreen.findViewById(R.id.inputphone_next).performClick();
		Area.awaitToast("该手机号未注册");

		// The existing user's phone passes the registered check and reaches the password screen in
		// reset mode.
		RegisterInputPswActivity pswScreen = throughCode(phoneScreen, (String) user.get("mobile"));
		assertEquals("重置密码", Area.text(pswScreen, R.id.top_title1));
		Area.type(pswScreen, R.id.new_login_psw_et, "new456");
		pswScreen.findViewById(R.id.register_inputpsw_next).performClick();
		Area.awaitToast("密码更改成功,请重新登录");
		assertTrue(pswScreen.isFinishing());

		// The login screen that started the recovery is still open, so the new password is typed
		// into it.
		Area.type(login, R.id.new_login_phone_et, (String) user.get("mobile"));
		Area.type(login, R.id.new_login_psw_et, "new456");
		login.findViewById(R.id.new_login_loginbt).performClick();
		Area.next(TabHostActivity.class);
		assertTrue(ShadowToast.showedToast("登录成功"));
		TestSupport.awaitChatToken();
	}
}
