/*
 * Drives the seller's stock report end to end under Robolectric. A seller signs in and places an
 * order, and every figure asserted later rests on that order. The test opens the report from the
 * master data screen and checks its first row, then narrows the report through the filter screen.
 * It then drills into one material's stock by colour and warehouse, puts a checked colour onto a
 * new sales order, and opens the batches of one warehouse. The server is started once for the
 * class by reusing SalesOrderTest's start.
 */
package cn.cyvalor.jianye.jxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.seller.SellerInventoryReportActivity;
import cn.cyvalor.jianye.ui.seller.SellerMasterDataActivity;
import cn.cyvalor.jianye.xbu.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stock report, its filter, a material's stock by colour and warehouse, and its batches. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {

	/**
	 * Runs once before any test, so the order placed below and the report screens all talk to the
	 * same server that SalesOrderTest sets up.
	 */
	@BeforeClass
	public static void startServer() {
		SalesOrderTest.startServer();
	}

	/**
	 * Casts the view found under this id to TextView, so the id must name a TextView inside the
	 * given row or window, or the cast fails.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void reportFilterQueryAndBatches() {
		LoginBean seller = TestSupport.signIn("2");
		SalesOrderTest.order(seller, "柯桥布行", SalesOrderTest.LINE);
		// a seller holds the ledger rights: the master data screen offers the stock report
		Activity master = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerMasterDataActivity.class));
		// The click below is only meaningful if the entry is visible, so the seller's rights are
		// asserted first.
		assertEquals(View.VISIBLE, master.findViewById(R.id.repertory_layout).getVisibility());
		Activity report = Ledger.clickOpen(master, R.id.repertory_layout);
		assertEquals(SellerInventoryReportActivity.class, report.getClass());
		View first = Ledger.row(report, 0);
		assertEquals("全棉府绸", text(first, R.id.name_tv));
		// The expected labels keep the two spaces after the colon exactly as the row shows them.
		assertEquals("库存数量:  2300", text(first, R.id.need_numbers_tv));
		assertEquals("当前库存:  46", text(first, R.id.need_counts_tv));

		// filter by product line: only the chemical fibre is left
		report.findViewById(R.id.filter_textview).performClick();
		// The filter intent is kept so that the filter's result can be handed back to the report
		// as the answer to that same request.
		Intent filterIntent = TestSupport.nextStarted();
		Activity filter = Ledger.open(filterIntent);
		Ledger.pick(filter, R.id.group_layout, 1, R.id.customer_layout);
		assertEquals("化纤", text(filter.getWindow().getDecorView(), R.id.group_tv));
		filter.findViewById(R.id.toptitle_right_btn).performClick();
		// Separately built activities are not wired to each other, so the filter's result code and
		// intent are delivered to the report by hand.
		shadowOf(report).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		// The report reloads asynchronously, so this waits until the chemical fibre is the first
		// row and the list holds 3 entries.
		TestSupport.await(() -> "涤纶雪纺".equals(text(Ledger.row(report, 0), R.id.name_tv)) && Ledger.list(report).getAdapter().getCount() == 3);

		// a material's stock by colour and warehouse, then the batches of one warehouse
		Activity report2 = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerInventoryReportActivity.class));
		Ledger.row(report2, 0).findViewById(R.id.item_layout).performClick();
		Activity query = Ledger.open(TestSupport.nextStarted());
		TestSupport.await(() -> "全棉府绸".equals(text(query.getWindow().getDecorView(), R.id.matName_tv)));
		View white = Ledger.row(query, 0);
		assertEquals("本白", text(white, R.id.color_tv));
		ViewGroup wares = (ViewGroup) white.findViewById(R.id.list_content2_layout);
		// The white colour is held in two warehouses, and each warehouse is one child of this
		// layout.
		assertEquals(2, wares.getChildCount());
		assertTrue(Ledger.has(wares.getChildAt(0), "条数:24  数量:1200"));
		assertTrue(Ledger.has(wares.getChildAt(0), "预计出入库数量:1000"));
		// the checked colour goes onto a new sales order
		white.findViewById(R.id.list_header_layout).performClick();
		Activity order = Ledger.clickOpen(query, R.id.getOrder_tv);
		assertTrue(Ledger.has(order.findViewById(R.id.product_layout), "全棉府绸"));
		assertTrue(Ledger.has(order.findViewById(R.id.product_layout), "本白"));

		// The first warehouse row opens its batches, and the batch figures 1200 and 1000 match the
		// count and the expected quantity shown for that warehouse above.
		wares.getChildAt(0).findViewById(R.id.item_layout).performClick();
		Activity batches = Ledger.open(TestSupport.nextStarted());
		View batch = Ledger.row(batches, 0);
		assertEquals("P2601", text(batch, R.id.batch_tv));
		assertEquals("1200", text(batch, R.id.count_tv));
		assertEquals("1000", text(batch, R.id.espect_tv));
	}
}
