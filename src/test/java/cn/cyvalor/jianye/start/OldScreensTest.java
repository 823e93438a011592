/*
 * Robolectric checks for the legacy screens. With a buyer signed in, each listed activity is built
 * through its full lifecycle and must be showing and not finishing. The old buyer login must
 * refuse a seller account and log a buyer in.
 */
package cn.cyvalor.jianye.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.ui.TestActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerApplyForOpenShopActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerGetBackPsw;
import cn.cyvalor.jianye.ui.buyer.BuyerLoginActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerRegister;
import cn.cyvalor.jianye.ui.buyer.BuyerRenzhengActivity;
import cn.cyvalor.jianye.ui.pub.NewPersonPointActivity;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.ui.seller.SellerGetBackPsw;
import cn.cyvalor.jianye.ui.seller.SellerLoginActivity;
import cn.cyvalor.jianye.ui.seller.SellerRegister;
import cn.cyvalor.jianye.ui.seller.UnautherizedCompanyActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older login, register and certification screens open; the old buyer login still logs in. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void everyOldScreenOpens() {
		Area.signIn("1");
		// Adding a class to this array is enough to cover it. Its simple name is used as the
		// failure message, so a failing screen is named.
		Class<?>[] screens = {BuyerLoginActivity.class, SellerLoginActivity.class, BuyerRegister.class,
				SellerRegister.class, BuyerGetBackPsw.class, SellerGetBackPsw.class, BuyerRenzhengActivity.class,
				UnautherizedCompanyActivity.class, BuyerApplyForOpenShopActivity.class, NewPersonPointActivity.class,
				TestActivity.class};
		for (Class<?> screen : screens) {
			// The array is typed Class<?>, so each entry is cast to Class<Activity> for
			// buildActivity. The cast is unchecked, so a non-activity entry would fail only at run
			// time.
			@SuppressWarnings("unchecked")
			Activity opened = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
			assertTrue(screen.getSimpleName(), opened.getWindow().getDecorView().isShown());
			assertFalse(screen.getSimpleName(), opened.isFinishing());
		}
	}

	@Test
	public void theOldBuyerLoginRefusesASellerAndLogsABuyerIn() {
		BuyerLoginActivity login = Robolectric.buildActivity(BuyerLoginActivity.class).setup().get();
		// With both fields empty, the click alone yields the incomplete-entry toast.
		assertEquals("登录信息不完整哦，亲~", Area.clickToast(login, R.id.tv_buyerlogin_login));
		// The seller account is created with user type "2", which is what makes the buyer login
		// answer with the switch-to-seller toast.
		Map<String, Object> seller = Area.newUser("2", "123456");
		Area.type(login, R.id.edtx_buyerlogin_phonenum, (String) seller.get("mobile"));
		Area.type(login, R.id.edtx_buyerlogin_psw, "123456");
		login.findViewById(R.id.tv_buyerlogin_login).performClick();
		Area.awaitToast("该账号为卖家账号，请切换到卖家登录！");

		// A fresh screen is built for the buyer, so nothing left from the refused attempt carries
		// into the second login.
		login = Robolectric.buildActivity(BuyerLoginActivity.class).setup().get();
		Map<String, Object> buyer = Area.newUser("1", "123456");
		Area.type(login, R.id.edtx_buyerlogin_phonenum, (String) buyer.get("mobile"));
		Area.type(login, R.id.edtx_buyerlogin_psw, "123456");
		login.findViewById(R.id.tv_buyerlogin_login).performClick();
		Area.next(TabHostActivity.class);
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertEquals(buyer.get("mid"), XBuApplication.getXbuClientApplication().getUserBean().getMid());
	}
}
