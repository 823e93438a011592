/*
 * Robolectric tests that screens of the goods area open from the extras their callers put in an
 * intent, plus a seller search by name and sharing goods with no photos. The helper to builds an
 * intent from alternating key and value strings. The helper open builds, sets up and shows the
 * activity named in an intent, recording a failure instead of throwing. theOtherScreensOpen runs
 * open over a fixed list of intents and then asserts that nothing was recorded, so each broken
 * screen is reported along with the rest.
 */
package cn.cyvalor.jianye.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.ui.buyer.BuyerLookSellerGoodDetail;
import cn.cyvalor.jianye.ui.buyer.BuyerNewCollectActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerSearchShopResultActiviyt;
import cn.cyvalor.jianye.ui.buyer.BuyerSuccComment;
import cn.cyvalor.jianye.ui.buyer.ProductDetailsActivity;
import cn.cyvalor.jianye.ui.buyer.ShopActivity;
import cn.cyvalor.jianye.ui.buyer.ShopMainActivity;
import cn.cyvalor.jianye.ui.pub.PanoramaViewActivity;
import cn.cyvalor.jianye.ui.pub.RankingListActivity;
import cn.cyvalor.jianye.ui.pub.RulesActivity;
import cn.cyvalor.jianye.ui.pub.SelectCurrentLocationActivity;
import cn.cyvalor.jianye.ui.pub.StoreInformationActivity;
import cn.cyvalor.jianye.ui.pub.TextSearchActivity;
import cn.cyvalor.jianye.ui.pub.TwoCodeActivity;
import cn.cyvalor.jianye.ui.seller.SellerMyCollection;
import cn.cyvalor.jianye.ui.seller.SellerMyShop;
import cn.cyvalor.jianye.ui.seller.SellerMyShopNew;
import cn.cyvalor.jianye.xbu.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The area's other screens open with what their callers send; sellers by name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * Extras come as key, value pairs: to(X, "a", "1", "b") puts only a=1, since a trailing key
	 * with no value fails the i + 1 < length check and is dropped.
	 */
	static Intent to(Class<? extends Activity> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	static Activity open(List<String> broken, Intent intent) {
		// Any Throwable, errors included, is caught, so one screen's failure is recorded as its
		// short class name and the exception and the caller moves on; null tells it nothing
		// opened.
		try {
			// The activity class is looked up by name from the intent's component, so the intent
			// alone says which screen to build.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			TestSupport.show(activity);
			return activity;
		} catch (Throwable e) {
			e.printStackTrace();
			broken.add(intent.getComponent().getShortClassName() + ": " + e);
			return null;
		}
	}

	@Test
	public void theSellerSearchShowsTheShops() {
		Map<String, Object> seller = Shelf.seller("排行布行", "浙江省绍兴市柯桥区");
		Shelf.goods((String) seller.get("mid"), "排行府绸", "1", "10", "PH-1", Color.CYAN);
		TestSupport.signIn("1");
		Activity sellers = Robolectric.buildActivity(BuyerSearchShopResultActiviyt.class, to(BuyerSearchShopResultActiviyt.class, "keyWord", "排行")).setup().get();
		// Passes once the seller whose name holds the keyword 排行 appears among the screen's texts.
		TestSupport.await(() -> TestSupport.texts(sellers).contains("排行布行"));
	}

	@Test
	public void theOtherScreensOpen() {
		Map<String, Object> seller = Shelf.seller("开屏布行", "浙江省绍兴市柯桥区");
		String mid = (String) seller.get("mid");
		Map<String, Object> goods = Shelf.goods(mid, "开屏府绸", "1", "10", "KP-1", Color.CYAN);
		TestSupport.signIn("2");
		List<String> broken = new ArrayList<String>();
		Intent[] screens = {
				to(TextSearchActivity.class, "keyWord", "府绸"),
				to(PanoramaViewActivity.class),
				to(SelectCurrentLocationActivity.class, "currentLocation", "绍兴"),
				to(TwoCodeActivity.class, "code", "http://127.0.0.1/shop", "name", "开屏布行", "face", ""),
				to(RulesActivity.class),
				to(RankingListActivity.class),
				to(BuyerSuccComment.class, "comId", mid, "Title", "开屏布行"),
				to(SellerMyCollection.class),
				to(ShopActivity.class, "sellerId", mid, "isSelller", "0"),
				to(ShopMainActivity.class, "sellerId", mid),
				to(StoreInformationActivity.class, "sellerId", mid),
				to(SellerMyShop.class),
				to(SellerMyShopNew.class),
				to(ProductDetailsActivity.class, "goods_id", (String) goods.get("goods_id"), "sellerId", mid),
				to(BuyerNewCollectActivity.class),
		};
		for (Intent screen : screens) {
			Activity activity = open(broken, screen);
			if (activity != null) {
				// The condition holds at once, so this only gives await's own processing a turn
				// before the next screen is opened.
				TestSupport.await(() -> true);
			}
		}
		// Comparing with an empty list's string makes a failure print every recorded screen and
		// error together.
		assertEquals("[]", broken.toString());
	}

	@Test
	public void goodsWithoutPhotosAreShared() {
		Map<String, Object> seller = Shelf.seller("无图布行", "浙江省绍兴市柯桥区");
		// The stored goods' photos list is then emptied, so the detail screen finds no images to
		// show.
		Map<String, Object> goods = Shelf.goods((String) seller.get("mid"), "无图府绸", "1", "10", "WT-1", Color.CYAN);
		((List<?>) goods.get("photos")).clear();
		TestSupport.signIn("1");
		Activity detail = Robolectric.buildActivity(BuyerLookSellerGoodDetail.class, to(BuyerLookSellerGoodDetail.class,
				"goods_id", (String) goods.get("goods_id"), "seller_id", (String) seller.get("mid"))).setup().get();
		// The screen must say it has no images, yet its share button must still start a chooser.
		TestSupport.await(() -> ShadowToast.showedToast("暂无展示图片"));
		detail.findViewById(R.id.toptitle_right_btn).performClick();
		assertEquals(Intent.ACTION_CHOOSER, TestSupport.nextStarted().getAction());
	}
}
