/*
 * Drives the buyer's open-a-shop flow and the buyer/seller switch through Robolectric screens, all
 * talking to the server that TestSupport starts once for the class. The first test fills the
 * application form one field at a time, reading the validation toast after each commit. It then
 * checks the row stored in the "sellerApplies" table, and that asking to switch type before
 * approval only brings up an offer dialog. The second test sets the stored application's status
 * itself and checks that a freshly built form shows the approved layout and enters the shop. The
 * third starts from a seller's centre, switches to buyer and back, and reads the user type from
 * the application's user bean after each step.
 */
package cn.cyvalor.jianye.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.ui.buyer.BuyerNewIndexActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerOpenShopFillInDateAcitvity;
import cn.cyvalor.jianye.ui.pub.PersonCenterActivity;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.ui.pub.WebViewActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A buyer applies to open a shop; switching between buyer and seller rebuilds the tab host. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * Runs once before any test in the class, so every screen built below has a server to send its
	 * requests to.
	 */
	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * The form's layouts appear only after its request returns, so tests poll until the wanted one
	 * is visible instead of asserting straight after a click.
	 */
	private static void awaitShown(Activity screen, int id) {
		TestSupport.await(() -> screen.findViewById(id).getVisibility() == View.VISIBLE);
	}

	/**
	 * Reads the mid of whichever user signed in last, as held on the application's user bean.
	 */
	private static String mid() {
		return XBuApplication.getXbuClientApplication().getUserBean().getMid();
	}

	/**
	 * Scans the stored applications for the first whose buyerId equals mid, holding the list's
	 * monitor so the scan cannot run alongside other code that synchronizes on the same list.
	 * Every call scans again, so assertions see the row's current values.
	 */
	private static Map<String, Object> application(String mid) {
		List<Map<String, Object>> applies = Area.store().table("sellerApplies");
		synchronized (applies) {
			for (Map<String, Object> apply : applies) {
				if (mid.equals(apply.get("buyerId"))) {
					return apply;
				}
			}
		}
		// No application for this user gives null, and a caller that then calls get on it fails
		// with a NullPointerException.
		return null;
	}

	@Test
	public void aBuyerAppliesAndWaitsForReviewAndCannotSwitchYet() throws Exception {
		// Tab 3 of the signed-in tab host is cast to the person centre, so a different activity on
		// that tab fails the cast.
		PersonCenterActivity centre = (PersonCenterActivity) Area.tab(Area.signIn("1"), 3);
		// The apply entry opens a web page first; that page's right title button leads on to the
		// form.
		centre.findViewById(R.id.buyer_center_sqkd).performClick();
		WebViewActivity about = Area.next(WebViewActivity.class);
		about.findViewById(R.id.toptitle_right_btn).performClick();
		BuyerOpenShopFillInDateAcitvity form = Area.next(BuyerOpenShopFillInDateAcitvity.class);
		awaitShown(form, R.id.openshopfillindate_layout);

		// Each commit stops at the first invalid field. The company name is reported first. After
		// the four fields below, the address is reported, then the main business.
		assertEquals("请输入公司名称", Area.clickToast(form, R.id.button_commit));
		Area.type(form, R.id.corporation_name, "绍兴织锦纺织有限公司");
		Area.type(form, R.id.shop_name, "织锦布行");
		Area.type(form, R.id.contact_name, "陈红");
		Area.type(form, R.id.contact_phonenumber, "13900002222");
		assertEquals("请输入公司地址", Area.clickToast(form, R.id.button_commit));
		Area.type(form, R.id.company_address, "柯桥区轻纺城");
		assertEquals("请选择主营业务", Area.clickToast(form, R.id.button_commit));
		form.findViewById(R.id.main_business).performClick();
		Area.pickFirstMainBusiness(form);
		// two licences, then a shop photo, each added from the "+" cell of its grid
		GridView licences = form.findViewById(R.id.gv_moreImage), shop = form.findViewById(R.id.gv_image);
		// The licence grid appears twice in the array, so two licences are added, then one shop
		// photo. The adapter count is read again on every pass, so the last cell is found anew
		// after each picture is added.
		for (GridView grid : new GridView[] {licences, licences, shop}) {
			grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
			// Hands a picture path to the form as if the crop step had just finished.
			form.OnCropSuccess(CertificationTest.picture());
		}
		form.findViewById(R.id.button_commit).performClick();
		// The under-review layout appears only once the submission succeeds.
		awaitShown(form, R.id.shenhe_layout);
		// Two licences and one office photo here match the three pictures added above.
		assertEquals("织锦布行", application(mid()).get("shopName"));
		assertEquals("0", application(mid()).get("status"));
		assertEquals(2, ((List<?>) application(mid()).get("licenses")).size());
		assertEquals(1, ((List<?>) application(mid()).get("officePhotos")).size());

		// Before approval, the switch offers to open a shop and leaves the user type at "1".
		centre.findViewById(R.id.change_usertype_layout).performClick();
		Dialog offer = Area.awaitDialog(R.id.choice_one_text);
		assertEquals("您还未在小布开店，是否立即申请开店？", ((TextView) offer.findViewById(R.id.choice_one_text)).getText().toString());
		assertEquals("1", XBuApplication.getXbuClientApplication().getUserBean().getUserType());
	}

	@Test
	public void anApprovedBuyerEntersTheShopAsASeller() {
		// Builds the form directly, skipping the web page, and fills only the text fields and the
		// main business.
		Area.signIn("1");
		String mid = mid();
		BuyerOpenShopFillInDateAcitvity form = Robolectric.buildActivity(BuyerOpenShopFillInDateAcitvity.class).setup().get();
		awaitShown(form, R.id.openshopfillindate_layout);
		Area.type(form, R.id.corporation_name, "绍兴织锦纺织有限公司");
		Area.type(form, R.id.shop_name, "织锦布行");
		Area.type(form, R.id.contact_name, "陈红");
		Area.type(form, R.id.contact_phonenumber, "13900002222");
		Area.type(form, R.id.company_address, "柯桥区轻纺城");
		form.findViewById(R.id.main_business).performClick();
		Area.pickFirstMainBusiness(form);
		form.findViewById(R.id.button_commit).performClick();
		awaitShown(form, R.id.shenhe_layout);

		// The reviewer (no screen of the app) approves the application.
		application(mid).put("status", "1");
		// compId is what the approved screen shows as the enterprise number.
		application(mid).put("compId", "8801");
		// A new form instance loads the application again and now finds it approved.
		BuyerOpenShopFillInDateAcitvity approved = Robolectric.buildActivity(BuyerOpenShopFillInDateAcitvity.class).setup().get();
		awaitShown(approved, R.id.verifysuccess_layout);
		TestSupport.await(() -> "8801".equals(Area.text(approved, R.id.enterprise_number)));
		approved.findViewById(R.id.login_shop_button).performClick();
		// Entering the shop restarts the tab host. The user type changes to "2", and the shop name
		// comes from the application.
		Intent tabs = TestSupport.nextStarted();
		assertEquals(TabHostActivity.class.getName(), tabs.getComponent().getClassName());
		assertEquals("2", XBuApplication.getXbuClientApplication().getUserBean().getUserType());
		assertEquals("织锦布行", XBuApplication.getXbuClientApplication().getUserBean().getShopName());
	}

	@Test
	public void aSellerSwitchesToBuyerAndBack() {
		// Area.sellerCentre yields a person centre already in seller mode.
		PersonCenterActivity centre = Area.sellerCentre();
		assertEquals("切换为买家", Area.text(centre, R.id.chang_type_text));
		centre.findViewById(R.id.change_usertype_layout).performClick();
		// Switching to buyer starts a tab host whose current tab is the buyer index.
		TabHostActivity tabs = Area.next(TabHostActivity.class);
		assertEquals("1", XBuApplication.getXbuClientApplication().getUserBean().getUserType());
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof BuyerNewIndexActivity);
		PersonCenterActivity buyerCentre = (PersonCenterActivity) Area.tab(tabs, 3);
		assertEquals("个人中心", tabs.tabHost.getCurrentTabTag());
		assertEquals("切换为卖家", Area.text(buyerCentre, R.id.chang_type_text));

		// This user is already a seller, so unlike the unapproved buyer in the first test, no
		// offer dialog appears: the tab host restarts and the type returns to "2".
		buyerCentre.findViewById(R.id.change_usertype_layout).performClick();
		Intent back = TestSupport.nextStarted();
		assertEquals(TabHostActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("2", XBuApplication.getXbuClientApplication().getUserBean().getUserType());
	}
}
