/*
 * Tests customer reception against the shared test server: the goods list, the visitor list and
 * form, the barcode scanner, the print preview, product details and the network setting. Most
 * tests sign in a fresh seller through Reception.signIn, open the goods list with
 * openFromSellerHome, make a visitor with newVisitor, and scan with scan. scan feeds generated
 * Code 128 pictures to CaptureActivity and hands its result back to the list. Screens a click
 * starts are built from the captured Intent, and their results go back through receiveResult.
 * Saving through "历史订单" clears the list, and choosing the visitor there reopens the saved order.
 */
package cn.cyvalor.jianye.jiedai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.ui.jiedai.AddKehuActivity;
import cn.cyvalor.jianye.ui.jiedai.EditNetUriActivity;
import cn.cyvalor.jianye.ui.jiedai.JieDaiProductDetail;
import cn.cyvalor.jianye.ui.jiedai.KeHuGoodsPrintWatchActivity;
import cn.cyvalor.jianye.ui.jiedai.KehuListActivity;
import cn.cyvalor.jianye.ui.jiedai.KehuGoodsListActivity;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;
import cn.cyvalor.jianye.zxing.camera.CameraManager;

import java.awt.Color;
import java.lang.reflect.Field;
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

/** Customer reception: a visitor, the samples scanned for them, the order and its print. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox StartTest uses, so all share one server stand-in
public class ReceptionTest {

	@BeforeClass
	public static void server() {
		// Starts or reuses the shared server once per class.
		TestSupport.server();
	}

	/** Opens reception with the Intent the seller home's pop-up sends (buyer_index_sear_shop). */
	static KehuGoodsListActivity openFromSellerHome() {
		// The Intent carries no extras.
		Intent next = new Intent(RuntimeEnvironment.getApplication(), KehuGoodsListActivity.class);
		KehuGoodsListActivity list = Robolectric.buildActivity(KehuGoodsListActivity.class, next).setup().get();
		// the option lists arrive with the customer list and show the defaults in the header
		try {
			// The header shows "柯桥纺博会" only once the option lists have arrived. A timeout is
			// rethrown with the latest toast, which usually tells why they did not arrive.
			TestSupport.await(() -> "柯桥纺博会".equals(text(list, R.id.kehu_goodlist_item_kehu_zhanhui)));
		} catch (AssertionError e) {
			throw new AssertionError("no option lists; toast: " + ShadowToast.getTextOfLatestToast(), e);
		}
		return list;
	}

	/** "新增": a photo of the visitor makes a new visitor with an empty order. */
	static void newVisitor(KehuGoodsListActivity list) throws Exception {
		// The right title button opens the photo choice dialog. pickPhoto then answers it with an
		// orange album picture.
		list.findViewById(R.id.toptitle_right_btn).performClick();
		Reception.pickPhoto(list, R.id.choose_album, Color.ORANGE);
		TestSupport.await(() -> "新订单添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// An order id longer than eight characters is taken as proof that an order was made.
		assertTrue(text(list, R.id.kehu_goodlist_item_kehu_order_id).length() > 8);
	}

	/**
	 * Scans these codes: the first tap loads the order, the next one, once it has loaded, opens the
	 * scanner (a tap while it loads would load it again, and that late answer clear the scanned rows).
	 */
	static void scan(KehuGoodsListActivity list, String... codes) throws Exception {
		// ifLoadFaile is private and read by reflection. The first tap starts loading the order,
		// and the wait ends once the field is false.
		Field loading = KehuGoodsListActivity.class.getDeclaredField("ifLoadFaile");
		loading.setAccessible(true);
		list.findViewById(R.id.kehu_goodlist_saomiao).performClick();
		TestSupport.await(() -> {
			try {
				return !loading.getBoolean(list);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		});
		// The second tap happens only after loading has ended, so it opens the scanner rather than
		// loading again.
		list.findViewById(R.id.kehu_goodlist_saomiao).performClick();
		Intent scanner = shadowOf(list).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
		// The scanner's own Intent is copied, and the picture paths are added under
		// CameraManager.PICTURES, joined by File.pathSeparator.
		Intent camera = new Intent(scanner).putExtra(CameraManager.PICTURES, Reception.barcodes(codes));
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, camera).setup().get();
		// The wait ends when the label starts with "已扫描 " and the number of codes, for example
		// "已扫描 2" after two codes.
		TestSupport.await(() -> ((TextView) capture.findViewById(R.id.scan_erweima_tv)).getText().toString()
				.startsWith("已扫描 " + codes.length));
		capture.findViewById(R.id.scan_done).performClick();
		// The capture screen's result is delivered to the list as the answer to the scanner
		// Intent.
		shadowOf(list).receiveResult(scanner, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int rows(KehuGoodsListActivity list) {
		ListView view = (ListView) list.findViewById(R.id.kehu_good_list_listView);
		// The adapter count includes header views, so an adapter of 3 with 1 header gives 2 goods
		// rows.
		return view.getAdapter().getCount() - view.getHeaderViewsCount();
	}

	@Test
	public void newVisitorScansSamplesThenPrintsTheOrderInChineseAndEnglish() throws Exception {
		Reception.signIn("2", true);
		KehuGoodsListActivity list = openFromSellerHome();
		newVisitor(list);

		scan(list, "6901001", "6901002");
		TestSupport.await(() -> "成功加入2条数据".equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.await(() -> rows(list) == 2);
		// Posted UI work runs before the texts are read, so the rows show their final values.
		ShadowLooper.idleMainLooper();
		String shown = TestSupport.texts(list);
		// the latest scan on top, priced in the visitor's price type and currency
		assertTrue(shown, shown.contains("2 | 6901002 | 9.80 | 元/米"));

		list.findViewById(R.id.kehu_goodlist_dayingyulan).performClick();
		// The print choice dialog's "chinaese" button picks the Chinese preview.
		Reception.dialog(list).findViewById(R.id.chinaese).performClick();
		Intent preview = TestSupport.nextStarted();
		assertEquals(KeHuGoodsPrintWatchActivity.class.getName(), preview.getComponent().getClassName());
		KeHuGoodsPrintWatchActivity zh = Robolectric.buildActivity(KeHuGoodsPrintWatchActivity.class, preview).setup().get();
		LinearLayout table = (LinearLayout) zh.findViewById(R.id.printpresee_ly);
		// Two children means one table row for each scanned goods item.
		TestSupport.await(() -> table.getChildCount() == 2);
		// each goods row of the table is one line of cells
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) table.getChildAt(0)).getOrientation());
		shown = TestSupport.texts(zh);
		// The preview must repeat the order id shown in the list header.
		assertTrue(shown, shown.contains("全棉府绸") && shown.contains("大货价") && shown.contains(text(list, R.id.kehu_goodlist_item_kehu_order_id)));

		zh.findViewById(R.id.toptitle_right_btn).performClick();
		TestSupport.await(() -> "打印成功！".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, Object>> prints = TestSupport.server().store().table("jiedai_prints");
		// The last print record's html must contain the goods name and composition as adjacent
		// cells.
		assertTrue(prints.get(prints.size() - 1).get("html").toString().contains("<td>全棉府绸</td><td>100%棉</td>"));

		list.findViewById(R.id.kehu_goodlist_dayingyulan).performClick();
		// The same flow with the "english" button opens the English preview.
		Reception.dialog(list).findViewById(R.id.english).performClick();
		KeHuGoodsPrintWatchActivity en = Robolectric.buildActivity(KeHuGoodsPrintWatchActivity.class, TestSupport.nextStarted()).setup().get();
		LinearLayout tableEn = (LinearLayout) en.findViewById(R.id.printpresee_ly);
		TestSupport.await(() -> tableEn.getChildCount() == 2);
		shown = TestSupport.texts(en);
		assertTrue(shown, shown.contains("Quotation") && shown.contains("Cotton Poplin") && shown.contains("Polyester Chiffon"));
		// The English title view must be visible.
		assertEquals(View.VISIBLE, en.findViewById(R.id.printpresee_table_titleen).getVisibility());
	}

	@Test
	public void visitorListEditsTheVisitorAndReopensTheSavedOrder() throws Exception {
		Reception.signIn("2", true);
		KehuGoodsListActivity list = openFromSellerHome();
		newVisitor(list);
		scan(list, "6901003");
		TestSupport.await(() -> "成功加入1条数据".equals(ShadowToast.getTextOfLatestToast()));

		// "历史订单" asks whether to save the order first
		list.findViewById(R.id.toptitle_back_text).performClick();
		// The dialog's right button saves, and then the history screen is started.
		Reception.dialog(list).findViewById(R.id.right_btn).performClick();
		Intent history = TestSupport.nextStarted();
		// once saved, the goods list is cleared for the next visitor
		TestSupport.await(() -> text(list, R.id.kehu_goodlist_item_kehu_order_id).isEmpty());
		KehuListActivity visitors = Robolectric.buildActivity(KehuListActivity.class, history).setup().get();
		ListView rows = (ListView) visitors.findViewById(R.id.listview_kehu);
		TestSupport.await(() -> rows.getAdapter().getCount() == 1);

		visitors.findViewById(R.id.item_kehu_edit).performClick();
		Intent edit = shadowOf(visitors).getNextStartedActivity();
		AddKehuActivity form = Robolectric.buildActivity(AddKehuActivity.class, edit).setup().get();
		// The visitor already has one photo, the one newVisitor picked.
		assertEquals("1/10", text(form, R.id.add_kehu_photo_count));
		form.findViewById(R.id.toptitle_right_btn).performClick();
		// Saving without a name is refused with a toast.
		assertEquals("请填写客户姓名！", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.add_kehu_add_img).performClick();
		Reception.pickPhoto(form, R.id.choose_album, Color.BLUE);
		// The newly picked photo raises the count to 2/10.
		assertEquals("2/10", text(form, R.id.add_kehu_photo_count));
		((EditText) form.findViewById(R.id.add_kehu_et_name)).setText("王先生");
		form.findViewById(R.id.toptitle_right_btn).performClick();
		TestSupport.await(() -> "客户资料修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The form's result goes back to the visitor list as the answer to the edit Intent.
		shadowOf(visitors).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		TestSupport.await(() -> TestSupport.texts(visitors).contains("王先生"));
		((EditText) visitors.findViewById(R.id.et_search_text)).setText("李");
		visitors.findViewById(R.id.img_zoom).performClick();
		TestSupport.await(() -> rows.getAdapter().getCount() == 0);
		((EditText) visitors.findViewById(R.id.et_search_text)).setText("王");
		visitors.findViewById(R.id.img_zoom).performClick();
		TestSupport.await(() -> rows.getAdapter().getCount() == 1);
		ShadowLooper.idleMainLooper();

		// choosing the visitor reopens their saved order in the goods list
		visitors.findViewById(R.id.item_kehu_ll_top).performClick();
		// Choosing the visitor returns a result that the goods list receives as the answer to the
		// history Intent.
		shadowOf(list).receiveResult(history, Activity.RESULT_OK, shadowOf(visitors).getResultIntent());
		TestSupport.await(() -> rows(list) == 1);
		ShadowLooper.idleMainLooper();
		String shown = TestSupport.texts(list);
		// The reopened order has the visitor's new name and the single scanned row priced 32.00.
		assertTrue(shown, shown.contains("王先生") && shown.contains("1 | 6901003 | 32.00 | 元/米"));
		list.findViewById(R.id.header_kehu_goodlist_edit_ll).performClick();
		AddKehuActivity again = Robolectric.buildActivity(AddKehuActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// The second photo was kept with the visitor, so the form opened from the header shows
		// 2/10 again.
		assertEquals("2/10", text(again, R.id.add_kehu_photo_count));
	}

	/** Saves the order on the way to the history ("历史订单") and reopens it from there. */
	static void saveAndReopen(KehuGoodsListActivity list) {
		// Same flow as the history part of the test above. Each test signs in a fresh seller, so
		// the history is expected to hold exactly one visitor.
		list.findViewById(R.id.toptitle_back_text).performClick();
		Reception.dialog(list).findViewById(R.id.right_btn).performClick();
		Intent history = TestSupport.nextStarted();
		TestSupport.await(() -> text(list, R.id.kehu_goodlist_item_kehu_order_id).isEmpty());
		KehuListActivity visitors = Robolectric.buildActivity(KehuListActivity.class, history).setup().get();
		TestSupport.await(() -> ((ListView) visitors.findViewById(R.id.listview_kehu)).getAdapter().getCount() == 1);
		visitors.findViewById(R.id.item_kehu_ll_top).performClick();
		shadowOf(list).receiveResult(history, Activity.RESULT_OK, shadowOf(visitors).getResultIntent());
		TestSupport.await(() -> rows(list) > 0);
	}

	@Test
	public void aSearchInTheGoodsLeavesTheWholeOrderAndADeletedGoodStaysOut() throws Exception {
		Reception.signIn("2", true);
		KehuGoodsListActivity list = openFromSellerHome();
		newVisitor(list);
		scan(list, "6901001", "6901002");
		TestSupport.await(() -> rows(list) == 2);

		EditText search = (EditText) list.findViewById(R.id.kehu_goodlist_et_search_text);
		search.setText("6901002");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search filters the list at once, leaving one row.
		assertEquals(1, rows(list));
		saveAndReopen(list);
		// After saving and reopening, both rows are back, so the filter never removed goods from
		// the order.
		assertEquals(2, rows(list));

		ListView goods = (ListView) list.findViewById(R.id.kehu_good_list_listView);
		// Rows are built from the adapter, with headers skipped. Clicking holder on the row for
		// 6901001 deletes that goods item, leaving one row.
		for (int i = goods.getHeaderViewsCount(); i < goods.getAdapter().getCount(); i++) {
			View row = goods.getAdapter().getView(i, null, goods);
			if ("6901001".equals(((TextView) row.findViewById(R.id.item_kehu_goodlist_tiaoxing)).getText().toString())) {
				row.findViewById(R.id.holder).performClick();
				break;
			}
		}
		assertEquals(1, rows(list));
		// a search, then its text cleared, shows the order as it is now
		search.setText("6901002");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		search.setText("");
		assertEquals(1, rows(list));
		saveAndReopen(list);
		ShadowLooper.idleMainLooper();
		String shown = TestSupport.texts(list);
		// After another save and reopen, only 6901002 remains.
		assertTrue(shown, shown.contains("6901002") && !shown.contains("6901001"));
	}

	@Test
	public void productDetailsShowTheMadeInHouseOrTheBoughtInSide() throws Exception {
		Reception.signIn("2", true);
		KehuGoodsListActivity list = openFromSellerHome();
		newVisitor(list);
		scan(list, "6901001", "6901002");
		TestSupport.await(() -> rows(list) == 2);
		ListView goods = (ListView) list.findViewById(R.id.kehu_good_list_listView);

		// The newest scan is on top, so position 1 is 6901002 and position 2 is 6901001.
		goods.performItemClick(null, 2, 2); // 6901001, scanned first, is the lower row
		JieDaiProductDetail made = Robolectric.buildActivity(JieDaiProductDetail.class, shadowOf(list).getNextStartedActivity()).setup().get();
		LinearLayout page1 = (LinearLayout) made.findViewById(R.id.jiedai_radiopage1);
		// The first page is complete when it holds 15 children.
		TestSupport.await(() -> page1.getChildCount() == 15);
		String shown = TestSupport.texts(made);
		assertTrue(shown, shown.contains("中文名称：全棉府绸") && shown.contains("价格：18.50元/米"));
		made.findViewById(R.id.jiedaiproduct_rdbt2).performClick();
		LinearLayout page2 = (LinearLayout) made.findViewById(R.id.jiedai_radiopage2);
		TestSupport.await(() -> page2.getChildCount() == 2);
		assertTrue(TestSupport.texts(made).contains("喷气织机"));
		made.findViewById(R.id.jiedaiproduct_rdbt3).performClick();
		// For a made-in-house product, the third (bought-in) tab is refused with a toast.
		TestSupport.await(() -> "该产品不是外购产品".equals(ShadowToast.getTextOfLatestToast()));

		// 6901002 is the bought-in product. Its third tab shows the supplier and two review
		// states, and its second tab is refused.
		goods.performItemClick(null, 1, 1);
		JieDaiProductDetail bought = Robolectric.buildActivity(JieDaiProductDetail.class, shadowOf(list).getNextStartedActivity()).setup().get();
		bought.findViewById(R.id.jiedaiproduct_rdbt3).performClick();
		LinearLayout page3 = (LinearLayout) bought.findViewById(R.id.jiedai_radiopage3);
		TestSupport.await(() -> page3.getChildCount() == 2);
		shown = TestSupport.texts(bought);
		assertTrue(shown, shown.contains("绍兴织造厂") && shown.contains("已审核") && shown.contains("待审核"));
		bought.findViewById(R.id.jiedaiproduct_rdbt2).performClick();
		TestSupport.await(() -> "该产品不是自制产品".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void checksBeforeAVisitorAndRefusedRequests() throws Exception {
		// A seller without reception (hadCustomer 0) gets no option lists. Adding a visitor then
		// fails with "新订单添加失败".
		Reception.signIn("2", false);
		KehuGoodsListActivity closed = openClosed();
		closed.findViewById(R.id.toptitle_right_btn).performClick();
		Reception.pickPhoto(closed, R.id.choose_album, Color.GRAY);
		TestSupport.await(() -> "新订单添加失败".equals(ShadowToast.getTextOfLatestToast()));

		// A second, fresh seller with reception checks the refusals below on a list with no order
		// yet.
		Reception.signIn("2", true);
		KehuGoodsListActivity list = openFromSellerHome();
		list.findViewById(R.id.kehu_goodlist_saomiao).performClick();
		assertEquals("请先新增订单！", ShadowToast.getTextOfLatestToast());
		// Resetting the toasts makes sure the next assertion reads a toast from the print tap and
		// not the earlier one.
		ShadowToast.reset();
		list.findViewById(R.id.kehu_goodlist_dayingyulan).performClick();
		assertEquals("请先新增订单！", ShadowToast.getTextOfLatestToast());

		newVisitor(list);
		list.findViewById(R.id.kehu_goodlist_dayingyulan).performClick();
		// With an order but no goods, printing is refused.
		TestSupport.await(() -> "产品为空无法打印！".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) list.findViewById(R.id.kehu_goodlist_et_search_order_id)).setText("123");
		list.findViewById(R.id.kehu_goodlist_img_zoom).performClick();
		TestSupport.await(() -> "未找到条码为123的产品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(list));
	}

	/** The goods list of a seller the server does not serve: no option lists arrive. */
	static KehuGoodsListActivity openClosed() {
		KehuGoodsListActivity list = Robolectric.buildActivity(KehuGoodsListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KehuGoodsListActivity.class)).setup().get();
		// Posted startup work runs, but nothing waits for the option lists, so this also suits
		// servers that never send them.
		ShadowLooper.idleMainLooper();
		return list;
	}

	@Test
	public void networkSettingPointsReceptionAtAnotherServer() throws Exception {
		Reception.signIn("2", true);
		KehuListActivity visitors = Robolectric.buildActivity(KehuListActivity.class).setup().get();
		visitors.findViewById(R.id.toptitle_right_btn).performClick();
		EditNetUriActivity net = Robolectric.buildActivity(EditNetUriActivity.class, shadowOf(visitors).getNextStartedActivity()).setup().get();
		((EditText) net.findViewById(R.id.et_ip)).setText("");
		net.findViewById(R.id.toptitle_right_btn).performClick();
		assertEquals("ip为空", ShadowToast.getTextOfLatestToast());

		int port = TestSupport.server().port();
		// Port 0 asks for a free port, which is closed again when the block ends. The setting then
		// points at a local port that is not listening.
		try (java.net.ServerSocket closedPort = new java.net.ServerSocket(0)) {
			((EditText) net.findViewById(R.id.et_ip)).setText("127.0.0.1");
			((EditText) net.findViewById(R.id.et_post)).setText("" + closedPort.getLocalPort());
		}
		net.findViewById(R.id.toptitle_right_btn).performClick();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		openClosed();
		// Opening reception now must end with the connection-failure toast.
		TestSupport.await(() -> "处理连接失败去到网络设置".equals(ShadowToast.getTextOfLatestToast()));

		net = Robolectric.buildActivity(EditNetUriActivity.class).setup().get();
		((EditText) net.findViewById(R.id.et_post)).setText("" + port);
		net.findViewById(R.id.toptitle_right_btn).performClick();
		assertEquals("http://127.0.0.1:" + port + "/api2/", SharedPreferencesUtil.getStr(net, "jiedai_url", ""));
		// openFromSellerHome waits for the option lists, so it passes only if the server is
		// reached through the saved URL.
		openFromSellerHome();

		net = Robolectric.buildActivity(EditNetUriActivity.class).setup().get();
		// After the setting is cleared, reception must still reach the server.
		net.findViewById(R.id.btn_clear_net_setting).performClick();
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		openFromSellerHome();
	}

	@Test
	public void sampleDispatchIsSavedWithTheOrder() throws Exception {
		Reception.signIn("2", true);
		KehuGoodsListActivity list = openFromSellerHome();
		newVisitor(list);
		scan(list, "6901001");
		TestSupport.await(() -> rows(list) == 1);

		list.findViewById(R.id.kehu_goodlist_jiyang_tv).performClick();
		// Sending samples before a dispatch type is chosen is refused.
		assertEquals("请先选择寄样类型！", ShadowToast.getTextOfLatestToast());
		list.findViewById(R.id.kehu_goodlist_jiyang_type_tv).performClick();
		// Confirming the dialog without a choice keeps the first option of each group.
		Reception.dialog(list).findViewById(R.id.okBtn).performClick(); // the first of each: 色卡, 到付
		assertEquals("色卡、到付", text(list, R.id.kehu_goodlist_jiyang_type_tv));
		list.findViewById(R.id.kehu_goodlist_jiyang_tv).performClick();
		// The batch dispatch toast repeats the chosen type.
		assertEquals("批量寄样：色卡、到付", ShadowToast.getTextOfLatestToast());

		list.findViewById(R.id.toptitle_back_text).performClick();
		Reception.dialog(list).findViewById(R.id.right_btn).performClick();
		Intent history = TestSupport.nextStarted();
		// once saved, the goods list is cleared for the next visitor
		TestSupport.await(() -> text(list, R.id.kehu_goodlist_item_kehu_order_id).isEmpty());
		KehuListActivity visitors = Robolectric.buildActivity(KehuListActivity.class, history).setup().get();
		TestSupport.await(() -> ((ListView) visitors.findViewById(R.id.listview_kehu)).getAdapter().getCount() == 1);
		visitors.findViewById(R.id.item_kehu_ll_top).performClick();
		shadowOf(list).receiveResult(history, Activity.RESULT_OK, shadowOf(visitors).getResultIntent());
		TestSupport.await(() -> rows(list) == 1);
		// After reopening, the saved dispatch type and the ticked dispatch checkbox both come back
		// with the order.
		assertEquals("色卡、到付", text(list, R.id.kehu_goodlist_jiyang_type_tv));
		assertTrue(((CheckBox) list.findViewById(R.id.kehu_goodlist_jiyang_checkbox)).isChecked());
	}
}
