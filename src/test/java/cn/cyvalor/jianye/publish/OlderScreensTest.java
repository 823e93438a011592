package cn.cyvalor.jianye.publish;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import cn.cyvalor.jianye.Jobs;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerLookPrice;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishPreView;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishReedit;
import cn.cyvalor.jianye.ui.buyer.BuyerPurchaseDetails;
import cn.cyvalor.jianye.ui.seller.SellerGivePrice;
import cn.cyvalor.jianye.ui.seller.SellerPublishDetail;
import cn.cyvalor.jianye.ui.seller.SellerPublishPreView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;

/** The older publishing screens open with what their callers send, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

	private static Store store;

	@BeforeClass
	public static void server() {
		store = Jobs.server().store();
	}

	private static Activity open(Class<? extends Activity> screen, Intent intent) {
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) { // let its server answers arrive
			ShadowLooper.idleMainLooper();
		}
		assertFalse(screen.getSimpleName(), activity.isFinishing());
		return activity;
	}

	@Test
	public void theOlderSellerScreensOpen() {
		LoginBean seller = Jobs.signIn("2");
		Map<String, Object> goods = PublishGoodsTest.goods(seller.getMid(), "老款府绸");
		String id = (String) goods.get("goods_id");
		Map<String, Object> request = QuoteTest.request("老款求购");
		open(SellerPublishDetail.class, new Intent().putExtra("goods_id", id));
		open(SellerPublishPreView.class, new Intent().putExtra("id", id));
		open(SellerGivePrice.class, new Intent().putExtra("good_id", (String) request.get("goods_id")));
	}

	@Test
	public void theOlderBuyerScreensOpen() {
		LoginBean buyer = Jobs.signIn("1");
		Map<String, Object> request = MyRequestsTest.request(buyer.getMid(), "老款求购");
		String id = (String) request.get("goods_id");
		open(BuyerPurchaseDetails.class, new Intent().putExtra("goods_id", id).putExtra("mid", buyer.getMid()));
		open(BuyerPublishPreView.class, new Intent().putExtra("id", id));
		open(BuyerLookPrice.class, new Intent().putExtra("good_id", id).putExtra("units", "米"));
		open(BuyerPublishReedit.class, new Intent());
	}
}
