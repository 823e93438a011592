/*
 * Follows a bargain deal through its life against the "actives" table. A seller adds a deal, and
 * the commit reports the missing poster, then the missing goods. A buyer then sees the discounted
 * price. Finally the seller opens the deal, edits it and deletes it. The dates, the picked goods
 * and the poster are fed to the add screen the way the calendar, the goods picker and the crop
 * step return them, because Robolectric does not run those screens for it.
 */
package cn.cyvalor.jianye.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.model.SellerGoodBean;
import cn.cyvalor.jianye.ui.buyer.BuyerHuaSuanActivity;
import cn.cyvalor.jianye.ui.pub.CalendarActivity;
import cn.cyvalor.jianye.ui.seller.SellerAddCalculateActivity;
import cn.cyvalor.jianye.ui.seller.SellerCalculateListActivity;
import cn.cyvalor.jianye.ui.seller.SellerEditCalculateActivity;
import cn.cyvalor.jianye.xbu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Bargain deals — a seller adds one, buyers browse it, the seller edits and deletes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BargainTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/** Picks today in the calendar the date row opens, and hands the date back. */
	static void pickDate(SellerAddCalculateActivity adding, int row) {
		// The row click starts the calendar; its right button confirms the current selection.
		Intent open = Trade.click(adding.findViewById(row));
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, open).setup().get();
		calendar.right_btn.performClick();
		// Hands the calendar's result back to the add screen by hand, as Robolectric does not
		// route results between activities.
		shadowOf(adding).receiveResult(open, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
	}

	@Test
	public void addBrowseEditAndDelete() throws Exception {
		LoginBean seller = Trade.signIn("2");
		Map<String, Object> goods = Trade.goods(seller.getMid(), "印花雪纺", "20.00", "18.00", 300);
		SellerCalculateListActivity deals = Robolectric.buildActivity(SellerCalculateListActivity.class).setup().get();
		Intent add = Trade.click(deals.findViewById(R.id.add_activity_button));
		SellerAddCalculateActivity adding = Robolectric.buildActivity(SellerAddCalculateActivity.class, add).setup().get();
		adding.findViewById(R.id.add_commit_button).performClick();
		Trade.toast("请选择活动代表图片");

		// the poster, as the album and crop hand it over
		File poster = File.createTempFile("poster", ".png");
		// try-with-resources closes the stream before the path is handed over, so the file is
		// complete when read.
		try (FileOutputStream out = new FileOutputStream(poster)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		adding.OnCropSuccess(poster.getPath());
		((EditText) adding.findViewById(R.id.add_activity_name)).setText("春季清仓");
		adding.findViewById(R.id.add_commit_button).performClick();
		Trade.toast("请选择产品");
		// the goods, as the seller's goods picker (SelectProductActivity) hands them back
		Intent pickGoods = Trade.click(adding.findViewById(R.id.activity_product_layout));
		// Only goods_id is set on the bean, and the add screen needs no more than that from the
		// picker.
		SellerGoodBean picked = new SellerGoodBean();
		picked.setGoods_id((String) goods.get("goods_id"));
		ArrayList<SellerGoodBean> chosen = new ArrayList<SellerGoodBean>();
		chosen.add(picked);
		shadowOf(adding).receiveResult(pickGoods, Activity.RESULT_OK, new Intent().putExtra("data", chosen));
		pickDate(adding, R.id.activity_start_time_layout);
		pickDate(adding, R.id.activity_end_time_layout);
		((EditText) adding.findViewById(R.id.discount_edit)).setText("8");
		adding.findViewById(R.id.add_commit_button).performClick();
		Trade.toast("添加成功");
		Map<String, Object> deal = Trade.rows("actives", "compId", seller.getMid()).get(0);
		// The poster is stored as an uploaded path containing "/files/", not as the local temp
		// path.
		assertTrue(((String) deal.get("poster")).contains("/files/"));

		// buyers see it at 8/10 of the price
		Trade.signIn("1");
		BuyerHuaSuanActivity browse = Robolectric.buildActivity(BuyerHuaSuanActivity.class).setup().get();
		Trade.await(browse, R.id.tv_bargain, "16.00");
		assertEquals("￥20.00", ((android.widget.TextView) Trade.find(browse, R.id.tv_price)).getText().toString());

		// the seller deletes it from the list
		Trade.signInAs(seller);
		deals = Robolectric.buildActivity(SellerCalculateListActivity.class).setup().get();
		// Waits for the deal's row to appear, then opens it in the add screen, which shows the
		// saved deal.
		Intent open = Trade.click(Trade.await(deals, R.id.item_layout, null));
		adding = Robolectric.buildActivity(SellerAddCalculateActivity.class, open).setup().get();
		assertEquals("春季清仓", Trade.text(adding, R.id.add_activity_name));
		// edit: the name and the discount
		Intent edit = Trade.click(adding.findViewById(R.id.edit_tv));
		SellerEditCalculateActivity editing = Robolectric.buildActivity(SellerEditCalculateActivity.class, edit).setup().get();
		((EditText) editing.findViewById(R.id.add_activity_name)).setText("春季特卖");
		((EditText) editing.findViewById(R.id.discount_edit)).setText("7");
		editing.findViewById(R.id.add_commit_button).performClick();
		Trade.toast("编辑成功");
		// The assertion reads the row map fetched after adding, so it expects the edit to have
		// been written into that same map.
		assertEquals("春季特卖", deal.get("actName"));
		assertEquals("7", deal.get("discount"));
		// and delete it
		adding.findViewById(R.id.dele_tv).performClick();
		Trade.dialog(adding, R.id.right_btn).performClick();
		TestSupport.await(() -> Trade.rows("actives", "compId", seller.getMid()).isEmpty());
	}
}
