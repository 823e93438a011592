/*
 * Robolectric tests of the settings screen, which settings() opens by signing in a buyer and
 * tapping the entry in the personal centre tab. Change-password checks run in order before the
 * server checks the old password: all fields filled, new and confirmation equal, then 6 to 14
 * characters. Feedback needs text and a cropped picture and lands as a row in the "questions"
 * table. Logging out goes through a confirmation dialog back to NewLoginActivity.
 */
package cn.cyvalor.jianye.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.pub.AboutXbActivity;
import cn.cyvalor.jianye.ui.pub.ChangePsw;
import cn.cyvalor.jianye.ui.pub.FeedBackActivity;
import cn.cyvalor.jianye.ui.pub.NewLoginActivity;
import cn.cyvalor.jianye.ui.pub.SystemActivity;
import cn.cyvalor.jianye.xbu.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings (SystemActivity from the personal centre): password, feedback, about, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	private static SystemActivity settings() {
		// Index 3 of the tab host is the personal centre, which holds the settings entry.
		Activity centre = Area.tab(Area.signIn("1"), 3);
		centre.findViewById(R.id.center_sys).performClick();
		return Area.next(SystemActivity.class);
	}

	@Test
	public void changePasswordChecksTheEntriesAndTheOldPassword() {
		SystemActivity settings = settings();
		LoginBean user = XBuApplication.getXbuClientApplication().getUserBean();
		settings.findViewById(R.id.ll_buyer_grzl_changepwd).performClick();
		ChangePsw change = Area.next(ChangePsw.class);
		assertEquals("信息不完整", Area.clickToast(change, R.id.changepsw_done_tv));
		Area.type(change, R.id.oldpsw_et, "000000");
		Area.type(change, R.id.newpsw_et, "abc");
		Area.type(change, R.id.surepsw_et, "abd");
		assertEquals("额，输入密码不一致..", Area.clickToast(change, R.id.changepsw_done_tv));
		Area.type(change, R.id.surepsw_et, "abc");
		// Matching three-character entries pass the equality check and then fail the 6-to-14
		// length rule.
		assertEquals("抱歉，密码限制为6-14个字符", Area.clickToast(change, R.id.changepsw_done_tv));
		Area.type(change, R.id.newpsw_et, "abc789");
		Area.type(change, R.id.surepsw_et, "abc789");
		change.findViewById(R.id.changepsw_done_tv).performClick();
		Area.awaitToast("原密码错误");
		assertFalse(change.isFinishing());

		// Only the old password changes here; the new entries stay filled from the previous
		// attempt. The success that follows shows 123456 is this signed-in user's password.
		Area.type(change, R.id.oldpsw_et, "123456");
		change.findViewById(R.id.changepsw_done_tv).performClick();
		Area.awaitToast("修改密码成功");
		assertTrue(change.isFinishing());
		assertEquals("abc789", Area.store().user(user.getMid()).get("psw"));
	}

	@Test
	public void feedbackNeedsTextAndAPictureAndReachesTheServer() throws Exception {
		SystemActivity settings = settings();
		String mid = XBuApplication.getXbuClientApplication().getUserBean().getMid();
		settings.findViewById(R.id.ll_system_yjfk).performClick();
		FeedBackActivity feedback = Area.next(FeedBackActivity.class);
		Area.type(feedback, R.id.et_feedback_wenti, "搜索结果太少");
		assertEquals("信息不完整哦", Area.clickToast(feedback, R.id.btn_feedback_submit));

		File picture = File.createTempFile("feedback", ".png");
		Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		// Calling the crop callback directly attaches the picture that the earlier submit lacked.
		feedback.OnCropSuccess(picture.getPath());
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		Area.awaitToast("提交成功，感谢您的参与！");
		assertTrue(feedback.isFinishing());
		List<Map<String, Object>> questions = Area.store().table("questions");
		// The newest row is taken as this test's submission, so it must be the last one added to
		// the table.
		Map<String, Object> last = questions.get(questions.size() - 1);
		assertEquals(mid, last.get("mid"));
		assertEquals("搜索结果太少", last.get("desc"));
		assertEquals(1, ((List<?>) last.get("pics")).size());
	}

	@Test
	public void aboutOpensAndLogOutReturnsToTheLoginScreen() {
		SystemActivity settings = settings();
		settings.findViewById(R.id.ll_system_about_us).performClick();
		assertEquals("关于我们", Area.text(Area.next(AboutXbActivity.class), R.id.top_title1));

		settings.findViewById(R.id.system_exit).performClick();
		// The confirm button sits in a dialog, so the test waits for it before clicking.
		Dialog dialog = Area.awaitDialog(R.id.right_btn);
		dialog.findViewById(R.id.right_btn).performClick();
		Area.next(NewLoginActivity.class);
		assertFalse(XBuApplication.getXbuClientApplication().isLogin());
		assertTrue(settings.isFinishing());
	}
}
