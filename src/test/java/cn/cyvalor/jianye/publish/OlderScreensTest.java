/*
 * Checks that each older publishing screen opens with the extras given here and does not finish
 * itself once its server answers have been processed. Goods and requests are seeded through
 * PublishGoodsTest.goods, QuoteTest.request and MyRequestsTest.request, so each screen has a
 * record to load. open builds a screen, pumps the main looper for a while and asserts that the
 * screen is not finishing. tap clicks a view and opens whatever screen that click started.
 */
package cn.cyvalor.jianye.publish;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerLookPrice;
import cn.cyvalor.jianye.ui.buyer.BuyerMyPublish;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishPreView;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishReedit;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishRequire;
import cn.cyvalor.jianye.ui.buyer.BuyerPurchaseDetails;
import cn.cyvalor.jianye.ui.seller.SellerGivePrice;
import cn.cyvalor.jianye.ui.seller.SellerLookBuyerNeedDetails;
import cn.cyvalor.jianye.ui.seller.SellerLookNeed;
import cn.cyvalor.jianye.ui.seller.SellerMyPriceList;
import cn.cyvalor.jianye.ui.seller.SellerPublishDetail;
import cn.cyvalor.jianye.ui.seller.SellerPublishGoods;
import cn.cyvalor.jianye.ui.seller.SellerPublishPreView;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The older publishing screens open with what their callers send, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * Brings the activity to resumed, then checks it is still alive after its server answers have
	 * been handled.
	 */
	private static Activity open(Class<? extends Activity> screen, Intent intent) {
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// A wall-clock window of 1500 ms during which the main looper is idled repeatedly; a
		// screen that closes itself only after this window is not caught.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) { // let its server answers arrive
			ShadowLooper.idleMainLooper();
		}
		// The screen's simple class name is the failure message, so a failure names the screen
		// that closed.
		assertFalse(screen.getSimpleName(), activity.isFinishing());
		return activity;
	}

	/** The screen the activity starts when this view is tapped, opened. */
	private static Activity tap(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		Intent next = TestSupport.nextStarted();
		// The started intent must carry an explicit component naming an Activity subclass, or the
		// class lookup or asSubclass throws.
		return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	@Test
	public void theOlderSellerScreensOpen() throws Exception {
		LoginBean seller = TestSupport.signIn("2");
		Map<String, Object> goods = PublishGoodsTest.goods(seller.getMid(), "老款府绸");
		String id = (String) goods.get("goods_id");
		Map<String, Object> request = QuoteTest.request("老款求购");
		String reqId = (String) request.get("goods_id");
		// Opens the goods detail and follows its re-edit button to the screen that button starts.
		tap(open(SellerPublishDetail.class, new Intent().putExtra("goods_id", id)), R.id.purchasedetail_reedit_bt);
		open(SellerPublishPreView.class, new Intent().putExtra("id", id));
		// Screens opened with no extras at all must still survive their first load.
		open(SellerPublishGoods.class, new Intent());
		// The key is "good_id" here but "goods_id" elsewhere, each as that screen reads it.
		open(SellerGivePrice.class, new Intent().putExtra("good_id", reqId));
		open(SellerLookBuyerNeedDetails.class, new Intent().putExtra("goods_id", reqId)
				.putExtra("buyer_id", (String) request.get("buyer_id")));
		open(SellerMyPriceList.class, new Intent());
		open(SellerLookNeed.class, new Intent());
	}

	@Test
	public void theOlderBuyerScreensOpen() throws Exception {
		LoginBean buyer = TestSupport.signIn("1");
		Map<String, Object> request = MyRequestsTest.request(buyer.getMid(), "老款求购");
		String id = (String) request.get("goods_id");
		// Opens the request detail with its id and the buyer's mid, then follows its re-edit
		// button.
		Activity details = open(BuyerPurchaseDetails.class, new Intent().putExtra("goods_id", id)
				.putExtra("mid", buyer.getMid()));
		tap(details, R.id.purchasedetail_reedit_bt);
		open(BuyerPublishPreView.class, new Intent().putExtra("id", id));
		open(BuyerLookPrice.class, new Intent().putExtra("good_id", id).putExtra("units", "米"));
		open(BuyerPublishReedit.class, new Intent());
		open(BuyerPublishRequire.class, new Intent());
		open(BuyerMyPublish.class, new Intent());
	}
}
