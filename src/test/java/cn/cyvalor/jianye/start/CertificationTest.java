/*
 * Tests identity certification for buyers and company certification for sellers, both reached from
 * the personal centre. It also covers the route from an unclaimed company's page through login
 * into the seller form. Pictures are supplied by clicking an add control and then calling the
 * form's OnCropSuccess with a temporary file, without going through camera or crop screens. Each
 * form is checked one step at a time: the toast for the first missing input, then the
 * review-pending layout once everything is sent, and a certified value of -1 on the user's Store
 * row.
 */
package cn.cyvalor.jianye.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.model.SearchShopInfo;
import cn.cyvalor.jianye.ui.buyer.BuyerAttestationActivity;
import cn.cyvalor.jianye.ui.pub.AttestationCompanyActivity;
import cn.cyvalor.jianye.ui.pub.NewLoginActivity;
import cn.cyvalor.jianye.ui.seller.SellerRenzhengActivity;
import cn.cyvalor.jianye.xbu.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Identity (buyer) and company (seller) certification, from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

	@BeforeClass
	public static void server() {
		// Starts the test server once; the tests reach its Store through Area.
		TestSupport.server();
	}

	static String picture() throws Exception {
		File picture = File.createTempFile("card", ".png");
		// Writes the first four bytes of the PNG signature to a temporary .png file and returns
		// its path for OnCropSuccess.
		Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		return picture.getPath();
	}

	private static void awaitShown(Activity screen, int id) {
		TestSupport.await(() -> screen.findViewById(id).getVisibility() == View.VISIBLE);
	}

	private static Map<String, Object> serverUser() {
		// Reads the signed-in user's row from the Store, keyed by the mid the app holds.
		return Area.store().user(XBuApplication.getXbuClientApplication().getUserBean().getMid());
	}

	@Test
	public void buyerSendsNameNumberAndBothSidesThenWaitsForReview() throws Exception {
		// Tab index 3 of the buyer's tab host is the personal centre.
		Activity centre = Area.tab(Area.signIn("1"), 3);
		centre.findViewById(R.id.center_wdrz).performClick();
		BuyerAttestationActivity form = Area.next(BuyerAttestationActivity.class);
		awaitShown(form, R.id.information_layout);
		// Each click tests the next missing input in order: name, ID number, front side, back
		// side.
		assertEquals("请填写您的真实姓名", Area.clickToast(form, R.id.commit_buttons));
		Area.type(form, R.id.et_buyer_rezheng_name, "张伟");
		assertEquals("请填您的真实身份证号", Area.clickToast(form, R.id.commit_buttons));
		Area.type(form, R.id.et_buyer_rezheng_email, "330621199001011234");
		assertEquals("请上传身份证正面", Area.clickToast(form, R.id.commit_buttons));
		// Clicking a side's area before OnCropSuccess directs the picture to that side.
		form.findViewById(R.id.rl_buyer_rezheng_idcardshow2).performClick();
		form.OnCropSuccess(picture());
		assertEquals("请上传身份证反面", Area.clickToast(form, R.id.commit_buttons));
		form.findViewById(R.id.rl_buyer_rezheng_idcardshow3).performClick();
		form.OnCropSuccess(picture());
		form.findViewById(R.id.commit_buttons).performClick();
		awaitShown(form, R.id.buyer_renzhen_stay_layout);
		assertTrue(form.findViewById(R.id.buyer_renzhen_stay_layout).isShown());
		assertEquals(View.GONE, form.findViewById(R.id.information_layout).getVisibility());
		// After sending, the pending layout replaces the form and the Store marks the user as
		// awaiting review with -1.
		assertEquals(-1, serverUser().get("certified"));

		// A new form instance shows the pending state straight away, from the user's stored
		// status.
		BuyerAttestationActivity again = Robolectric.buildActivity(BuyerAttestationActivity.class).setup().get();
		awaitShown(again, R.id.buyer_renzhen_stay_layout);
		assertTrue(again.findViewById(R.id.buyer_renzhen_stay_layout).isShown());
	}

	@Test
	public void sellerSendsSixPicturesAndFourFieldsThenWaitsForReview() throws Exception {
		// Area.sellerCentre builds the seller's centre on its own, because the seller's tab host
		// cannot be built.
		Activity centre = Area.sellerCentre();
		// The seller's controls sit inside layout_seller_view, so center_wdrz is looked up there.
		centre.findViewById(R.id.layout_seller_view).findViewById(R.id.center_wdrz).performClick();
		SellerRenzhengActivity form = Area.next(SellerRenzhengActivity.class);
		awaitShown(form, R.id.seller_renzhen_page1_ly);
		// Pictures are checked before the text fields.
		assertEquals("缺少图片信息", Area.clickToast(form, R.id.toptitle_right_btn));
		for (int add : new int[] {R.id.img_buyer_rezheng_idcimgadd1, R.id.img_buyer_rezheng_idcimgadd2,
				R.id.img_buyer_rezheng_license_add, R.id.img_buyer_rezheng_company_add1,
				R.id.img_buyer_rezheng_company_add2, R.id.img_buyer_rezheng_company_add3}) {
			form.findViewById(add).performClick();
			form.OnCropSuccess(picture());
		}
		// With all six pictures added, the four fields are the next thing missing.
		assertEquals("缺少填写资料", Area.clickToast(form, R.id.toptitle_right_btn));
		Area.type(form, R.id.et_buyer_rezheng_name, "柯桥李记纺织有限公司");
		Area.type(form, R.id.et_buyer_rezheng_email, "李明");
		Area.type(form, R.id.et_buyer_rezheng_time, "2010-05-01");
		Area.type(form, R.id.et_buyer_rezheng_number, "13800001111");
		form.findViewById(R.id.toptitle_right_btn).performClick();
		awaitShown(form, R.id.seller_renzhen_page2_ly);
		assertEquals(View.GONE, form.findViewById(R.id.seller_renzhen_page1_ly).getVisibility());
		assertEquals(-1, serverUser().get("certified"));
		// Finds this seller's authentication request and checks that all six pictures were stored,
		// the last one included.
		for (Map<String, Object> request : Area.store().table("authentications")) {
			if (request.get("mid").equals(serverUser().get("mid"))) {
				assertEquals(6, ((Map<?, ?>) request.get("photos")).size()); // the last one too
			}
		}
	}

	@Test
	public void aSellerWhoDeletesAPictureMustAddItAgainBeforeSending() throws Exception {
		Activity centre = Area.sellerCentre();
		centre.findViewById(R.id.layout_seller_view).findViewById(R.id.center_wdrz).performClick();
		SellerRenzhengActivity form = Area.next(SellerRenzhengActivity.class);
		awaitShown(form, R.id.seller_renzhen_page1_ly);
		for (int add : new int[] {R.id.img_buyer_rezheng_idcimgadd1, R.id.img_buyer_rezheng_idcimgadd2,
				R.id.img_buyer_rezheng_license_add, R.id.img_buyer_rezheng_company_add1,
				R.id.img_buyer_rezheng_company_add2, R.id.img_buyer_rezheng_company_add3}) {
			form.findViewById(add).performClick();
			form.OnCropSuccess(picture());
		}
		Area.type(form, R.id.et_buyer_rezheng_name, "柯桥李记纺织有限公司");
		Area.type(form, R.id.et_buyer_rezheng_email, "李明");
		Area.type(form, R.id.et_buyer_rezheng_time, "2010-05-01");
		Area.type(form, R.id.et_buyer_rezheng_number, "13800001111");
		// Deleting the third company picture after everything is filled makes the form refuse
		// again.
		form.findViewById(R.id.img_buyer_rezheng_company_dele3).performClick();
		assertEquals("缺少图片信息", Area.clickToast(form, R.id.toptitle_right_btn));
		form.findViewById(R.id.img_buyer_rezheng_company_add3).performClick();
		form.OnCropSuccess(picture());
		// After re-adding it, deleting the licence picture is refused in the same way.
		form.findViewById(R.id.img_buyer_rezheng_license_dele).performClick();
		assertEquals("缺少图片信息", Area.clickToast(form, R.id.toptitle_right_btn));
	}

	@Test
	public void anUnclaimedCompanyAsksALoggedOutSellerToLogInThenToCertify() {
		SearchShopInfo company = new SearchShopInfo();
		company.setName("绍兴某某纺织");
		company.setAddress("柯桥区");
		AttestationCompanyActivity unclaimed = Robolectric.buildActivity(AttestationCompanyActivity.class,
				new Intent().putExtra("searchShopInfo", company)).setup().get();
		assertEquals("绍兴某某纺织", Area.text(unclaimed, R.id.attes_shop_name));
		// Confirming while logged out starts the login screen with the "Login" extra set to 8.
		unclaimed.findViewById(R.id.commit).performClick();
		Intent toLogin = TestSupport.nextStarted();
		assertEquals(8, toLogin.getIntExtra("Login", 0));

		// A fresh seller that is not signed in, to log in through that screen.
		Map<String, Object> seller = Area.newUser("2", "123456");
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, toLogin).setup().get();
		Area.type(login, R.id.new_login_phone_et, (String) seller.get("mobile"));
		Area.type(login, R.id.new_login_psw_et, "123456");
		login.findViewById(R.id.new_login_loginbt).performClick();
		// After login the app goes straight to the seller's certification form with the same
		// company, and the login screen finishes.
		Intent next = TestSupport.nextStarted();
		assertEquals(SellerRenzhengActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("绍兴某某纺织", ((SearchShopInfo) next.getSerializableExtra("searchShopInfo")).getName());
		assertTrue(login.isFinishing());
		// The test ends only once TestSupport reports the chat token.
		TestSupport.awaitChatToken();
	}
}
