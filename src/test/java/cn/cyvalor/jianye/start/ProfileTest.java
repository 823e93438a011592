/*
 * Robolectric tests of the buyer and seller profile editors, reached from the personal centre.
 * Each test signs in and opens the editor, then taps the title button once to enter edit mode and
 * again to save. It then checks the server's user map through serverUser() and, for buyers, a
 * freshly built editor. Some tests first set a value on both the local user bean and the server
 * map, to show that saving other fields keeps it. Avatar and background uploads go through
 * uploadFromTheCentre(), which hands a small temporary PNG to the centre's crop callback.
 */
package cn.cyvalor.jianye.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerGerenziliaoActivity;
import cn.cyvalor.jianye.ui.pub.PersonCenterActivity;
import cn.cyvalor.jianye.ui.seller.SellerGerenziliaoActivity;
import cn.cyvalor.jianye.xbu.R;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Edit the profile (buyer, seller with the main-business picker) and the avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	private static String picture() throws Exception {
		File picture = File.createTempFile("photo", ".png");
		// Seven bytes are written: the first four bytes of the PNG signature, then 1, 2 and 3. The
		// upload test later reads the stored file back and expects exactly this length.
		Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
		return picture.getPath();
	}

	private static Map<String, Object> serverUser() {
		// Must be called after a sign-in, because the mid is read from the application's user
		// bean.
		return Area.store().user(XBuApplication.getXbuClientApplication().getUserBean().getMid());
	}

	@Test
	public void buyerEditsTheProfileAndSeesItAgain() {
		Activity centre = Area.tab(Area.signIn("1"), 3);
		centre.findViewById(R.id.ll_person_center_grzl).performClick();
		BuyerGerenziliaoActivity profile = Area.next(BuyerGerenziliaoActivity.class);
		// The same title button toggles modes: its text becomes 完成 in edit mode and returns to 编辑
		// after a successful save.
		profile.findViewById(R.id.toptitle_right_btn).performClick();
		assertEquals("完成", Area.text(profile, R.id.toptitle_right_btn));
		Area.type(profile, R.id.et_buyer_name, "");
		// Checks run on save, name first and then email format. "wangfang" has no valid email form
		// and is refused, before the valid address is typed.
		assertEquals("亲，您的姓名为空！", Area.clickToast(profile, R.id.toptitle_right_btn));
		Area.type(profile, R.id.et_buyer_name, "王芳");
		Area.type(profile, R.id.et_buyer_email, "wangfang");
		assertEquals("亲，您的邮箱格式不正确！", Area.clickToast(profile, R.id.toptitle_right_btn));
		Area.type(profile, R.id.et_buyer_email, "wf@example.com");
		Area.type(profile, R.id.et_buyer_profession, "设计师");
		profile.findViewById(R.id.toptitle_right_btn).performClick();
		Area.awaitToast("资料修改成功");
		assertEquals("编辑", Area.text(profile, R.id.toptitle_right_btn));
		assertEquals("王芳", serverUser().get("userName"));
		assertEquals("设计师", serverUser().get("occupation"));

		// A new editor built without an intent must read the saved values back. This shows they
		// were kept, not merely left in the old screen's fields.
		BuyerGerenziliaoActivity again = Robolectric.buildActivity(BuyerGerenziliaoActivity.class).setup().get();
		assertEquals("王芳", Area.text(again, R.id.et_buyer_name));
		assertEquals("wf@example.com", Area.text(again, R.id.et_buyer_email));
	}

	@Test
	public void aBuyersSexStaysWhenTheNameIsSaved() {
		Activity centre = Area.tab(Area.signIn("1"), 3);
		// Sex is set on both sides before editing, so the final check can catch a save that
		// changes it while only the name was edited.
		XBuApplication.getXbuClientApplication().getUserBean().setSex("女");
		serverUser().put("sex", "女");
		centre.findViewById(R.id.ll_person_center_grzl).performClick();
		BuyerGerenziliaoActivity profile = Area.next(BuyerGerenziliaoActivity.class);
		profile.findViewById(R.id.toptitle_right_btn).performClick();
		Area.type(profile, R.id.et_buyer_name, "赵敏");
		profile.findViewById(R.id.toptitle_right_btn).performClick();
		Area.awaitToast("资料修改成功");
		assertEquals("女", serverUser().get("sex"));
	}

	@Test
	public void aBuyersCompanyIsSavedAndShownAgain() {
		Activity centre = Area.tab(Area.signIn("1"), 3);
		centre.findViewById(R.id.ll_person_center_grzl).performClick();
		BuyerGerenziliaoActivity profile = Area.next(BuyerGerenziliaoActivity.class);
		profile.findViewById(R.id.toptitle_right_btn).performClick();
		Area.type(profile, R.id.et_buyer_name, "陈静");
		Area.type(profile, R.id.et_buyer_gongsi, "绍兴陈氏服饰");
		profile.findViewById(R.id.toptitle_right_btn).performClick();
		Area.awaitToast("资料修改成功");
		assertEquals("绍兴陈氏服饰", serverUser().get("company"));

		BuyerGerenziliaoActivity again = Robolectric.buildActivity(BuyerGerenziliaoActivity.class).setup().get();
		assertEquals("绍兴陈氏服饰", Area.text(again, R.id.et_buyer_gongsi));
	}

	@Test
	public void sellerPicksTheMainBusinessAndSavesTheProfile() {
		Activity centre = Area.sellerCentre();
		// The seller centre holds its own profile row inside layout_seller_view, so the click is
		// scoped to that layout.
		centre.findViewById(R.id.layout_seller_view).findViewById(R.id.ll_person_center_grzl).performClick();
		SellerGerenziliaoActivity profile = Area.next(SellerGerenziliaoActivity.class);
		profile.findViewById(R.id.toptitle_right_btn).performClick();
		profile.findViewById(R.id.et_seller_zhuyin).performClick();
		// Picking the first main-business entry shows 棉布 in the field, while the server records
		// "101" as the first product.
		Area.pickFirstMainBusiness(profile);
		assertEquals("棉布", Area.text(profile, R.id.et_seller_zhuyin));

		Area.type(profile, R.id.et_seller_name, "李老板");
		Area.type(profile, R.id.et_seller_buhang, "柯桥李记纺织");
		profile.findViewById(R.id.toptitle_right_btn).performClick();
		Area.awaitToast("资料修改成功");
		assertEquals("李老板", serverUser().get("userName"));
		assertEquals("柯桥李记纺织", serverUser().get("company"));
		assertEquals("101", ((List<?>) serverUser().get("products")).get(0));
	}

	@Test
	public void aSellersMainEmailStaysWhenTheProfileIsSaved() {
		Activity centre = Area.sellerCentre();
		LoginBean user = XBuApplication.getXbuClientApplication().getUserBean();
		// The main and personal emails differ here, so the final check tells which of the two the
		// save sent as the main email.
		user.setEmail("main@example.com");
		serverUser().put("email", "main@example.com");
		user.setEmailPerson("me@example.com");
		centre.findViewById(R.id.layout_seller_view).findViewById(R.id.ll_person_center_grzl).performClick();
		SellerGerenziliaoActivity profile = Area.next(SellerGerenziliaoActivity.class);
		profile.findViewById(R.id.toptitle_right_btn).performClick();
		Area.type(profile, R.id.et_seller_name, "周老板");
		profile.findViewById(R.id.toptitle_right_btn).performClick();
		Area.awaitToast("资料修改成功");
		assertEquals("main@example.com", serverUser().get("email"));
	}

	@Test
	public void avatarIsUploadedFromTheCentre() throws Exception {
		uploadFromTheCentre(R.id.img_personcenter_photo, "face");
		LoginBean user = XBuApplication.getXbuClientApplication().getUserBean();
		assertTrue(user.getFace().startsWith("file:///"));
	}

	@Test
	public void backgroundIsUploadedFromTheCentre() throws Exception {
		uploadFromTheCentre(R.id.item_kehu_img, "background");
		assertTrue(XBuApplication.getXbuClientApplication().getUserBean().getBackground().startsWith("file:///"));
	}

	/** A buyer taps the picture in his centre and crops one; the server keeps its 7 bytes as field. */
	static void uploadFromTheCentre(int picture, String field) throws Exception {
		PersonCenterActivity centre = (PersonCenterActivity) Area.tab(Area.signIn("1"), 3);
		centre.findViewById(picture).performClick();
		// The crop callback is called directly with the temporary file. The click before it is
		// what ties the result to the avatar or the background.
		centre.OnCropSuccess(picture());
		Area.awaitToast("修改成功");
		// Opening the URL the server stored must yield the 7 bytes written by picture().
		assertEquals(7, new URL((String) serverUser().get(field)).openStream().readAllBytes().length);
	}
}
