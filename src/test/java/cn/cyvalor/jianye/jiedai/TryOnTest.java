/*
 * Robolectric tests that drive the try-on screen against one test server, which `server()` starts
 * before any test. Each test first signs in through `Reception`. It then opens the screen one of
 * two ways: by clicking the buyer home's shortcut, or by setting the static show type and building
 * an `Intent`. Either way, `started()` waits until two models are listed. `lastTryOn` searches the
 * store's uploads, newest first, for the picture saved under the field "tryon". The tests check
 * five things: fabric-photo try-on with save and share, a scanned goods list, model downloads,
 * seller product picking, and the scale's lower bound.
 */
package cn.cyvalor.jianye.jiedai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.ui.buyer.BuyerNewIndexActivity;
import cn.cyvalor.jianye.ui.seller.SelectProductActivity;
import cn.cyvalor.jianye.ui.shiyi.ModelLibActivity;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.ui.shiyi.dao.ModelLibDao;
import cn.cyvalor.jianye.xbu.R;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Virtual try-on: a fabric on a model of the model library, saved and shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox StartTest uses, so all share one server stand-in
public class TryOnTest {

	@BeforeClass
	public static void server() {
		// Runs once before all tests, so the store that `lastTryOn` later reaches through
		// `TestSupport.server()` already exists.
		TestSupport.server();
	}

	/** Opens try-on from the buyer home's try-on shortcut. */
	static ModelShiyiActivity openFromBuyerHome() {
		BuyerNewIndexActivity home = Robolectric.buildActivity(BuyerNewIndexActivity.class).setup().get();
		// Robolectric only records the started `Intent`, so `nextStarted()` fetches it and
		// `started()` builds the screen from it.
		home.findViewById(R.id.buyer_index_imgc).performClick();
		Intent next = TestSupport.nextStarted();
		assertEquals(ModelShiyiActivity.class.getName(), next.getComponent().getClassName());
		return started(next);
	}

	/** Opens try-on as the seller home's try-on shortcut does (static show type, then the Intent). */
	static ModelShiyiActivity open(ModelShiyiActivity.ShiyiShowType type) {
		// The show type is set on the class, not carried in the `Intent`, so it has to be set
		// before `started()` builds the screen.
		ModelShiyiActivity.setShowType(type);
		return started(new Intent(RuntimeEnvironment.getApplication(), ModelShiyiActivity.class));
	}

	static ModelShiyiActivity started(Intent intent) {
		ModelShiyiActivity tryOn = Robolectric.buildActivity(ModelShiyiActivity.class, intent).setup().get();
		// the first start keeps the library's first two models on the phone
		AdapterView<?> models = (AdapterView<?>) tryOn.findViewById(R.id.shiyi_mote_choice_photos);
		// The model list's adapter can be missing or short until the first load finishes, so this
		// polls until it exists and holds exactly two entries.
		TestSupport.await(() -> models.getAdapter() != null && models.getAdapter().getCount() == 2);
		return tryOn;
	}

	static boolean shows(ImageView view) {
		// Runs the main looper's pending work first, so a drawable posted by a finished load is in
		// place before the check.
		ShadowLooper.idleMainLooper();
		return view.getDrawable() != null;
	}

	/** The last garment picture the stand-in drew after the store's id "after". */
	static BufferedImage lastTryOn(int after) throws Exception {
		Store store = TestSupport.server().store();
		// Counts down from the store's current `newId` and stops above `after`; with `after` 40
		// and `newId` 43 it checks ids 43, 42 and 41 and returns the first try-on upload met,
		// which is the newest.
		for (int id = Integer.parseInt(store.newId()); id > after; id--) {
			Store.Upload upload = store.upload("" + id);
			// Ids with no upload, or with an upload under another field, are skipped.
			if (upload != null && "tryon".equals(upload.field)) {
				return ImageIO.read(new ByteArrayInputStream(upload.bytes));
			}
		}
		return null;
	}

	@Test
	public void buyerTriesAFabricPhotoOnAModelThenSavesAndSharesIt() throws Exception {
		Reception.signIn("1", false);
		ModelShiyiActivity tryOn = openFromBuyerHome();
		ImageView picture = (ImageView) tryOn.findViewById(R.id.shiyi_image_view);
		TestSupport.await(() -> shows(picture)); // the model alone

		// Recorded before the fabric is picked, so only uploads made by this try-on pass the bound
		// in `lastTryOn`.
		int before = Integer.parseInt(TestSupport.server().store().newId());
		tryOn.findViewById(R.id.shiyi_img_photo).performClick();
		Reception.pickPhoto(tryOn, R.id.choose_album_forshiyi, Color.RED);
		// The polling lambda cannot throw the checked exception from `lastTryOn`, so it is
		// rethrown unchecked.
		TestSupport.await(() -> {
			try {
				return lastTryOn(before) != null;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		BufferedImage garment = lastTryOn(before);
		// Samples the horizontal middle, two thirds down; on a 300×600 picture that is pixel (150,
		// 400).
		Color dress = new Color(garment.getRGB(garment.getWidth() / 2, garment.getHeight() * 2 / 3));
		assertTrue(dress.toString(), dress.getRed() > 200 && dress.getGreen() < 40 && dress.getBlue() < 40); // the red fabric
		// Pixel (2, 2) sits near the corner and must be exactly gray 120,120,120.
		assertEquals(new Color(120, 120, 120).getRGB(), garment.getRGB(2, 2)); // the model's background
		TestSupport.await(() -> shows(picture));

		tryOn.findViewById(R.id.sava_image).performClick();
		assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());

		tryOn.findViewById(R.id.shiyi_title_img_share).performClick();
		Intent chooser = shadowOf(tryOn).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// Everything from the first "http" to the end of the shared text is taken as the link.
		String link = text.substring(text.indexOf("http"));
		assertTrue(link, link.contains("getShare.php?local=") && link.endsWith("&typeID=1&modelID=101"));
		// Fetches the shared page from the local server and checks that it embeds an image served
		// from 127.0.0.1.
		try (InputStream page = new URL(link).openStream()) {
			String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html, html.contains("<img src=\"http://127.0.0.1:"));
		}
	}

	@Test
	public void scannedGoodsOpenTryOnBeforeTheModelsAreOnThePhone() {
		Reception.signIn("1", false);
		ArrayList<GoodBean> goods = new ArrayList<GoodBean>();
		for (String id : new String[] {"9101", "9102"}) {
			GoodBean good = new GoodBean();
			good.setGoods_id(id);
			good.setGoods_name("面料" + id);
			goods.add(good);
		}
		// as the scanned code's result list starts it, on a phone with no model kept yet
		ModelShiyiActivity.setShowType(ModelShiyiActivity.ShiyiShowType.buyer_sao_photo_haslist);
		ModelShiyiActivity tryOn = started(new Intent(RuntimeEnvironment.getApplication(), ModelShiyiActivity.class)
				.putExtra("data_list", goods).putExtra("index", 0));
		AdapterView<?> fabrics = (AdapterView<?>) tryOn.findViewById(R.id.shiyi_bu_choice_photos);
		// No wait is needed here because `started()` has already waited for the models; both goods
		// appear as fabrics.
		assertEquals(2, fabrics.getAdapter().getCount());
	}

	@Test
	public void modelLibraryKeepsChosenModelsOnThePhone() throws Exception {
		Reception.signIn("2", true);
		ModelShiyiActivity tryOn = open(ModelShiyiActivity.ShiyiShowType.seller_no_liao);
		tryOn.findViewById(R.id.shiyi_mote_data).performClick();
		Intent library = shadowOf(tryOn).getNextStartedActivity();
		ModelLibActivity lib = Robolectric.buildActivity(ModelLibActivity.class, library).setup().get();
		AdapterView<?> types = (AdapterView<?>) lib.findViewById(R.id.mote_text_list);
		AdapterView<?> grid = (AdapterView<?>) lib.findViewById(R.id.mote_photo_list);
		// Waits for the unfiltered grid to load its five models before the types are counted.
		TestSupport.await(() -> grid.getAdapter().getCount() == 5);
		assertEquals(4, types.getAdapter().getCount()); // 全部, 女装, 男装, 家纺

		// Clicks position 2 with id 2, the third type, which narrows the grid to two models.
		types.performItemClick(null, 2, 2); // 男装
		assertEquals(2, grid.getAdapter().getCount());
		ShadowLooper.idleMainLooper();
		String shown = TestSupport.texts(lib);
		assertTrue(shown, shown.contains("西装") && shown.contains("夹克") && shown.contains("￥ 5"));
		assertTrue(shown, shown.contains("| 下载 |")); // the download button says what it does
		lib.findViewById(R.id.ll_downno_shiyi_motelib).performClick();
		// Advances the main looper by 1100 ms so the work delayed after the download click runs.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
		// The kept-model count rises from the two stored at first start to three.
		assertEquals(3, new ModelLibDao(lib).queryDataCount());

		// Hands the library's result back by hand, since Robolectric does not deliver it between
		// separately built screens; the model list then grows to three.
		shadowOf(tryOn).receiveResult(library, Activity.RESULT_OK, shadowOf(lib).getResultIntent());
		AdapterView<?> models = (AdapterView<?>) tryOn.findViewById(R.id.shiyi_mote_choice_photos);
		TestSupport.await(() -> models.getAdapter().getCount() == 3);
	}

	@Test
	public void sellerPicksTheFabricAmongTheShopProducts() throws Exception {
		Reception.signIn("2", true);
		ModelShiyiActivity tryOn = open(ModelShiyiActivity.ShiyiShowType.seller_no_liao);
		tryOn.findViewById(R.id.shiyi_img_photo).performClick();
		// `Reception.dialog` returns the chooser dialog that the photo button opened.
		Button fromShop = (Button) Reception.dialog(tryOn).findViewById(R.id.choose_product_forshiyi);
		assertEquals("从店铺产品中选择", fromShop.getText().toString());
		fromShop.performClick();
		Intent pick = shadowOf(tryOn).getNextStartedActivity();
		assertEquals(SelectProductActivity.class.getName(), pick.getComponent().getClassName());
		// The picker is started in multi-choice mode, which is why its submit button is visible.
		assertTrue(pick.getBooleanExtra("if_choice_more", false));
		SelectProductActivity picker = Robolectric.buildActivity(SelectProductActivity.class, pick).setup().get();
		assertEquals(View.VISIBLE, picker.findViewById(R.id.submit_choice).getVisibility());
	}

	@Test
	public void tryOnNeedsAFabricAndKeepsTheScaleInRange() throws Exception {
		Reception.signIn("1", false);
		ModelShiyiActivity tryOn = openFromBuyerHome();
		// With no fabric chosen, sharing only shows the prompt toast.
		tryOn.findViewById(R.id.shiyi_title_img_share).performClick();
		assertEquals("请选择布料", ShadowToast.getTextOfLatestToast());

		tryOn.findViewById(R.id.shiyi_img_photo).performClick();
		Reception.pickPhoto(tryOn, R.id.choose_album_forshiyi, Color.GREEN);
		ImageView picture = (ImageView) tryOn.findViewById(R.id.shiyi_image_view);
		TestSupport.await(() -> shows(picture));
		// from 0.4 down to 0.3 and 0.2, then no further
		for (int i = 0; i < 3; i++) {
			tryOn.findViewById(R.id.shiyi_imgbtn_sub_scale).performClick();
		}
		assertEquals("已经是最小刻度", ShadowToast.getTextOfLatestToast());
	}
}
