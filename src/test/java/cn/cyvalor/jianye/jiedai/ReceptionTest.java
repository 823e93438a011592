package cn.cyvalor.jianye.jiedai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.Jobs;
import cn.cyvalor.jianye.ui.jiedai.KeHuGoodsPrintWatchActivity;
import cn.cyvalor.jianye.ui.jiedai.KehuGoodsListActivity;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;
import cn.cyvalor.jianye.zxing.camera.CameraManager;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 45, customer reception: a visitor, the samples scanned for them, the order and its print. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ReceptionTest {

	@BeforeClass
	public static void server() {
		Jobs.server();
	}

	/** Opens reception with the Intent the seller home's pop-up sends (buyer_index_sear_shop). */
	static KehuGoodsListActivity openFromSellerHome() {
		Intent next = new Intent(RuntimeEnvironment.getApplication(), KehuGoodsListActivity.class);
		KehuGoodsListActivity list = Robolectric.buildActivity(KehuGoodsListActivity.class, next).setup().get();
		// the option lists arrive with the customer list and show the defaults in the header
		Jobs.await(() -> "柯桥纺博会".equals(text(list, R.id.kehu_goodlist_item_kehu_zhanhui)));
		return list;
	}

	/** "新增": a photo of the visitor makes a new visitor with an empty order. */
	static void newVisitor(KehuGoodsListActivity list) throws Exception {
		list.findViewById(R.id.toptitle_right_btn).performClick();
		Reception.pickPhoto(list, R.id.choose_album, Color.ORANGE);
		Jobs.await(() -> "新订单添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(text(list, R.id.kehu_goodlist_item_kehu_order_id).length() > 8);
	}

	/** Scans these codes: the first tap loads the order, a later one opens the scanner. */
	static void scan(KehuGoodsListActivity list, String... codes) throws Exception {
		Intent[] scanner = new Intent[1];
		Jobs.await(() -> {
			list.findViewById(R.id.kehu_goodlist_saomiao).performClick();
			return (scanner[0] = shadowOf(list).getNextStartedActivity()) != null;
		});
		assertEquals(CaptureActivity.class.getName(), scanner[0].getComponent().getClassName());
		Intent camera = new Intent(scanner[0]).putExtra(CameraManager.PICTURES, Reception.barcodes(codes));
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, camera).setup().get();
		Jobs.await(() -> ((TextView) capture.findViewById(R.id.scan_erweima_tv)).getText().toString()
				.startsWith("已扫描 " + codes.length));
		capture.findViewById(R.id.scan_done).performClick();
		shadowOf(list).receiveResult(scanner[0], Activity.RESULT_OK, shadowOf(capture).getResultIntent());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int rows(KehuGoodsListActivity list) {
		ListView view = (ListView) list.findViewById(R.id.kehu_good_list_listView);
		return view.getAdapter().getCount() - view.getHeaderViewsCount();
	}

	@Test
	public void newVisitorScansSamplesThenPrintsTheOrderInChineseAndEnglish() throws Exception {
		Reception.signIn("2", true);
		KehuGoodsListActivity list = openFromSellerHome();
		newVisitor(list);

		scan(list, "6901001", "6901002");
		Jobs.await(() -> "成功加入2条数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, rows(list));
		ShadowLooper.idleMainLooper();
		String shown = Jobs.texts(list);
		// the latest scan on top, priced in the visitor's price type and currency
		assertTrue(shown, shown.contains("2 | 6901002 | 9.80 | 元/米"));

		list.findViewById(R.id.kehu_goodlist_dayingyulan).performClick();
		Reception.dialog(list).findViewById(R.id.chinaese).performClick();
		Intent preview = Jobs.nextStarted();
		assertEquals(KeHuGoodsPrintWatchActivity.class.getName(), preview.getComponent().getClassName());
		KeHuGoodsPrintWatchActivity zh = Robolectric.buildActivity(KeHuGoodsPrintWatchActivity.class, preview).setup().get();
		LinearLayout table = (LinearLayout) zh.findViewById(R.id.printpresee_ly);
		Jobs.await(() -> table.getChildCount() == 2);
		shown = Jobs.texts(zh);
		assertTrue(shown, shown.contains("全棉府绸") && shown.contains("大货价") && shown.contains(text(list, R.id.kehu_goodlist_item_kehu_order_id)));

		zh.findViewById(R.id.toptitle_right_btn).performClick();
		Jobs.await(() -> "打印成功！".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, Object>> prints = Jobs.server().store().table("jiedai_prints");
		assertTrue(prints.get(prints.size() - 1).get("html").toString().contains("<td>全棉府绸</td><td>100%棉</td>"));

		list.findViewById(R.id.kehu_goodlist_dayingyulan).performClick();
		Reception.dialog(list).findViewById(R.id.english).performClick();
		KeHuGoodsPrintWatchActivity en = Robolectric.buildActivity(KeHuGoodsPrintWatchActivity.class, Jobs.nextStarted()).setup().get();
		LinearLayout tableEn = (LinearLayout) en.findViewById(R.id.printpresee_ly);
		Jobs.await(() -> tableEn.getChildCount() == 2);
		shown = Jobs.texts(en);
		assertTrue(shown, shown.contains("Quotation") && shown.contains("Cotton Poplin") && shown.contains("Polyester Chiffon"));
		assertEquals(View.VISIBLE, en.findViewById(R.id.printpresee_table_titleen).getVisibility());
	}
}
