/*
 * Robolectric tests for finding goods from the search screen by an album photo and by a scanned
 * item code, and for the screens these lead to. Each test seeds sellers and coloured goods through
 * Shelf, signs in, then drives NewSearchActivity by clicking its images and handing results back
 * with receiveResult, as the picker or scanner would. Queued starts are cleared before a result is
 * fed in, so TestSupport.nextStarted then returns the screen that result opened. The last two
 * tests share closesWithANotice, which opens a result screen with an empty result object.
 */
package cn.cyvalor.jianye.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.ui.buyer.BuyerPhotoSearchResultActivity;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.GoodData;
import cn.cyvalor.jianye.ui.pub.IdSearchResultActivity;
import cn.cyvalor.jianye.ui.pub.NewSearchActivity;
import cn.cyvalor.jianye.ui.pub.NewSearchHistoryActivity;
import cn.cyvalor.jianye.ui.pub.PhotoSearchResultActivity;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.ui.shiyi.bean.SameBuliaoBean;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search by a photo, by a scanned code, and the history of both. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScanTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void aBuyerSearchesByPhotoAndByCodeAndFindsBothInTheHistory() throws Exception {
		Map<String, Object> seller = Shelf.seller("色卡布行", "浙江省绍兴市柯桥区");
		String mid = (String) seller.get("mid");
		// The three colours set up the order asserted below: against the photo's (200,30,40), 大红绸缎
		// (220,20,30) is off by 20+10+10=40 across the channels, 藏青哔叽 (20,30,120) by 180+0+80=260
		// and 米白府绸 (240,235,220) by 40+205+180=425.
		Shelf.goods(mid, "藏青哔叽", "1", "40", "ZQ-2", new Color(20, 30, 120));
		Map<String, Object> red = Shelf.goods(mid, "大红绸缎", "1", "45", "HD-9", new Color(220, 20, 30));
		Shelf.goods(mid, "米白府绸", "1", "15", "MB-3", new Color(240, 235, 220));
		TestSupport.signIn("1");
		// The photo flow runs with external storage reported as mounted, so any check of the
		// storage state passes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();

		// a photo of something red, picked from the album
		search.findViewById(R.id.paizhao_image).performClick();
		// The image click opens a dialog whose album choice must start a pick, checked next.
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_album).performClick();
		Intent pick = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Clearing the queued starts drops the pick intent, so the next nextStarted call returns
		// the screen the photo result opened.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		File photo = File.createTempFile("red", ".png");
		Files.write(photo.toPath(), Shelf.png(new Color(200, 30, 40)));
		// The temp PNG's file Uri is handed back as the picked image.
		shadowOf(search).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent found = TestSupport.nextStarted();
		assertEquals(PhotoSearchResultActivity.class.getName(), found.getComponent().getClassName());
		Activity photos = Robolectric.buildActivity(PhotoSearchResultActivity.class, found).setup().get();
		ListView list = photos.findViewById(R.id.search_result_lv);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((GoodBean) list.getAdapter().getItem(i)).getGoods_name());
		}
		assertEquals("大红绸缎", names.get(0));
		assertTrue(names.indexOf("藏青哔叽") < names.indexOf("米白府绸"));

		// a scanned item code
		search.findViewById(R.id.saoma_image).performClick();
		Intent scan = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		shadowOf(search).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "HD-9"));
		Intent byCode = TestSupport.nextStarted();
		assertEquals(IdSearchResultActivity.class.getName(), byCode.getComponent().getClassName());
		Activity codes = Robolectric.buildActivity(IdSearchResultActivity.class, byCode).setup().get();
		ListView rows = codes.findViewById(R.id.id_search_result_lv);
		// Position 0 is the top row, which the next test expects to open nothing, so the first
		// goods is read at 1.
		assertEquals("大红绸缎", ((GoodBean) rows.getAdapter().getItem(1)).getGoods_name());
		// The code search must not bring back goods with another code, here 藏青哔叽 (ZQ-2).
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			assertFalse("藏青哔叽".equals(((GoodBean) rows.getAdapter().getItem(i)).getGoods_name()));
		}

		// an unknown code finds nothing
		search.findViewById(R.id.saoma_image).performClick();
		// This time only a toast is awaited, so no started screen is read afterwards.
		scan = shadowOf(search).getNextStartedActivityForResult().intent;
		shadowOf(search).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "XX-0"));
		TestSupport.await(() -> "额，什么都没找到..".equals(ShadowToast.getTextOfLatestToast()));

		// the history holds the photo and the code
		Activity history = Robolectric.buildActivity(NewSearchHistoryActivity.class).setup().get();
		GridView photoHistory = history.findViewById(R.id.photo_gridview);
		GridView codeHistory = history.findViewById(R.id.saoma_gridview);
		TestSupport.await(() -> photoHistory.getAdapter() != null && codeHistory.getAdapter() != null);
		// Two codes were scanned, HD-9 and XX-0, yet one code entry is expected, so the code that
		// found nothing is not expected in the history.
		assertEquals(1, photoHistory.getAdapter().getCount());
		assertEquals(1, codeHistory.getAdapter().getCount());
	}

	@Test
	public void aTapOnTheTopRowOfTheCodeResultsOpensNothing() {
		Map<String, Object> seller = Shelf.seller("扫码布行", "浙江省绍兴市柯桥区");
		Shelf.goods((String) seller.get("mid"), "靛蓝斜纹", "1", "30", "DL-7", new Color(30, 60, 140));
		TestSupport.signIn("1");
		Activity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
		search.findViewById(R.id.saoma_image).performClick();
		Intent scan = shadowOf(search).getNextStartedActivityForResult().intent;
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		shadowOf(search).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "DL-7"));
		Activity codes = Robolectric.buildActivity(IdSearchResultActivity.class, TestSupport.nextStarted()).setup().get();
		ListView rows = codes.findViewById(R.id.id_search_result_lv);

		// Position 0 must leave the screen open, while position 1, the first goods, starts its
		// details screen.
		rows.performItemClick(null, 0, 0);
		assertFalse(codes.isFinishing());
		rows.performItemClick(null, 1, 0);
		assertEquals(ProductDetailsActivityForPub.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}

	@Test
	public void aFabricLikeTheTriedOneOpensItsOwnPage() {
		Map<String, Object> seller = Shelf.seller("试衣布行", "浙江省绍兴市柯桥区");
		Map<String, Object> tried = Shelf.goods((String) seller.get("mid"), "湖蓝缎纹", "1", "35", "HL-4", new Color(40, 120, 200));
		// A second goods close in colour to the tried one, (50,130,210) against (40,120,200), so
		// the alike list is expected to hold more than one entry.
		Shelf.goods((String) seller.get("mid"), "天蓝缎纹", "1", "36", "TL-4", new Color(50, 130, 210));
		TestSupport.signIn("1");
		// FavouritesTest.item gives a view for the tried goods; its try-on layout starts
		// ModelShiyiActivity, whose intent is built next.
		FavouritesTest.item(tried).findViewById(R.id.shiyiLayout).performClick();
		ModelShiyiActivity tryOn = Robolectric.buildActivity(ModelShiyiActivity.class, TestSupport.nextStarted()).setup().get();
		// once the try image is in, the fabrics like the tried one fill the list
		AdapterView<?> alike = tryOn.findViewById(R.id.shiyi_bu_choice_photos);
		TestSupport.await(() -> alike.getAdapter().getCount() > 1);
		// The id is read before the click so it can be matched with the goodsId extra of the page
		// the detail panel opens.
		String second = ((SameBuliaoBean) alike.getAdapter().getItem(1)).getGood_id();
		alike.performItemClick(null, 1, 1);
		TestSupport.await(() -> tryOn.findViewById(R.id.shiyi_bu_detail_ll).isShown());
		tryOn.findViewById(R.id.shiyi_bu_detail_ll).performClick();
		assertEquals(second, TestSupport.nextStarted().getStringExtra("goodsId"));
	}

	@Test
	public void aPhotoResultWithoutGoodsClosesWithANotice() {
		closesWithANotice(PhotoSearchResultActivity.class, new GoodData());
	}

	@Test
	public void theBuyersPhotoResultWithoutGoodsClosesWithANotice() {
		closesWithANotice(BuyerPhotoSearchResultActivity.class, new BuyerSearchBean());
	}

	/** Opens the result screen with a result holding no goods: it closes and says so. */
	static void closesWithANotice(Class<? extends Activity> screen, java.io.Serializable result) {
		TestSupport.signIn("1");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), screen);
		open.putExtra("result", result);
		Activity photos = Robolectric.buildActivity(screen, open).setup().get();
		// With no goods in the result, the screen must finish during setup and show the 数据为空！
		// toast.
		assertTrue(photos.isFinishing());
		assertEquals("数据为空！", ShadowToast.getTextOfLatestToast());
	}
}
