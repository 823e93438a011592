/*
 * Checks the period report screen in its two modes. With the Tag extra set to true it shows sales
 * figures from an order saved in the test; without it, the purchase figures of the stub ledger.
 * Each test reads the summary and opens the detail list from detailed_layout. Some then re-filter
 * it by period or keyword. A period is chosen on a separate filter screen whose result is fed back
 * to the report by hand.
 */
package cn.cyvalor.jianye.jxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.seller.SellerNeedStatementActivity;
import cn.cyvalor.jianye.xbu.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sales and purchase reports of a period, by product and customer, and a product's detail. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	/**
	 * Goes through SalesOrderTest so that its static server field, used by SalesOrderTest.order,
	 * is set.
	 */
	@BeforeClass
	public static void startServer() {
		SalesOrderTest.startServer();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void salesReportByProductAndCustomer() {
		LoginBean seller = TestSupport.signIn("2");
		SalesOrderTest.order(seller, "柯桥布行", SalesOrderTest.LINE);
		Activity sales = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerNeedStatementActivity.class).putExtra("Tag", true));
		// The order is one line of 200 × 15, hence 3000.00 as the total and 1 as the count.
		Ledger.shows(sales, R.id.need_number_tv, "￥3000.00");
		assertEquals("1笔", text(sales.getWindow().getDecorView(), R.id.need_strokecount_tv));
		assertEquals("全棉府绸", text(sales.getWindow().getDecorView(), R.id.need_highest_type));

		Activity forms = Ledger.clickOpen(sales, R.id.detailed_layout);
		View product = Ledger.row(forms, 0);
		assertEquals("全棉府绸", text(product, R.id.name_tv));
		// The labels carry two spaces after the colon, and the comparison is exact.
		assertEquals("销售量:  200", text(product, R.id.need_numbers_tv));
		assertEquals("销售额:  ￥3000.00", text(product, R.id.need_money_tv));
		product.findViewById(R.id.item_layout).performClick();
		Activity detail = Ledger.open(TestSupport.nextStarted());
		Ledger.shows(detail, R.id.need_number, "200");
		assertEquals("全棉府绸", text(detail.getWindow().getDecorView(), R.id.name_tv));
		assertEquals("￥3000.00", text(detail.getWindow().getDecorView(), R.id.need_money));

		// The seller_user tab switches the list from products to customers.
		forms.findViewById(R.id.seller_user).performClick();
		TestSupport.await(() -> Ledger.has(forms.getWindow().getDecorView(), "柯桥布行"));
		// The customer view shows the amount without the currency sign, unlike the product rows.
		assertTrue(Ledger.has(forms.getWindow().getDecorView(), "销售额:  3000.00"));
	}

	@Test
	public void purchaseReportOfThePeriod() {
		TestSupport.signIn("2");
		Activity purchases = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerNeedStatementActivity.class));
		// today's receipt CG0003: 2000 × 5.5 + 600 × 5.8
		Ledger.shows(purchases, R.id.need_number_tv, "￥14480.00");
		// The two receipt lines come to 11000 and 3480, one receipt in all.
		assertEquals("1笔", text(purchases.getWindow().getDecorView(), R.id.need_strokecount_tv));
		assertEquals("涤纶雪纺", text(purchases.getWindow().getDecorView(), R.id.need_highest_type));
		Activity list = Ledger.clickOpen(purchases, R.id.detailed_layout);
		View row = Ledger.row(list, 0);
		assertEquals("涤纶雪纺", text(row, R.id.name_tv));
		assertEquals("采购额:  ￥14480.00", text(row, R.id.need_money_tv));

		// the whole period: every receipt
		purchases.findViewById(R.id.toptitle_right_image).performClick();
		// The filter screen's intent is kept so its result can be returned against it after
		// all_layout is chosen.
		Intent periodIntent = TestSupport.nextStarted();
		Activity period = Ledger.open(periodIntent);
		period.findViewById(R.id.all_layout).performClick();
		period.findViewById(R.id.toptitle_right_btn).performClick();
		// Robolectric does not deliver the filter's result on its own, so its code and intent are
		// passed to the report here.
		org.robolectric.Shadows.shadowOf(purchases).receiveResult(periodIntent,
				org.robolectric.Shadows.shadowOf(period).getResultCode(), org.robolectric.Shadows.shadowOf(period).getResultIntent());
		// Over every receipt the total reaches 51480.00 from three receipts, and a different
		// product leads.
		Ledger.shows(purchases, R.id.need_number_tv, "￥51480.00");
		assertEquals("3笔", text(purchases.getWindow().getDecorView(), R.id.need_strokecount_tv));
		assertEquals("全棉府绸", text(purchases.getWindow().getDecorView(), R.id.need_highest_type));
	}

	@Test
	public void searchesThatFindNothing() {
		LoginBean seller = TestSupport.signIn("2");
		SalesOrderTest.order(seller, "柯桥布行", SalesOrderTest.LINE);
		Activity sales = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerNeedStatementActivity.class).putExtra("Tag", true));
		Ledger.shows(sales, R.id.need_number_tv, "￥3000.00");
		Activity forms = Ledger.clickOpen(sales, R.id.detailed_layout);
		View screen = forms.getWindow().getDecorView();
		TextView search = (TextView) forms.findViewById(R.id.search_edittext);
		// no such product: the rows of the earlier search go
		TestSupport.await(() -> Ledger.has(screen, "全棉府绸"));
		search.setText("无此品名");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestSupport.await(() -> !Ledger.has(screen, "全棉府绸"));

		// no such customer, then every customer again
		forms.findViewById(R.id.seller_user).performClick();
		TestSupport.await(() -> Ledger.has(screen, "柯桥布行"));
		search.setText("无此客户");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestSupport.await(() -> !Ledger.has(screen, "柯桥布行"));
		// An empty keyword lists every customer again.
		search.setText("");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestSupport.await(() -> Ledger.has(screen, "柯桥布行"));
	}

	/** Picks a period on the report's filter screen and hands it back to the report. */
	static void period(Activity report, int choice) {
		// The report's top-right image opens the filter screen, and the intent it starts is kept
		// for returning the result.
		report.findViewById(R.id.toptitle_right_image).performClick();
		Intent periodIntent = TestSupport.nextStarted();
		Activity period = Ledger.open(periodIntent);
		// choice is the id of a period row on the filter screen, such as yesterday_layout or
		// all_layout.
		period.findViewById(choice).performClick();
		period.findViewById(R.id.toptitle_right_btn).performClick();
		// Robolectric does not return the result on its own, so it is handed to the report's
		// result handling here.
		org.robolectric.Shadows.shadowOf(report).receiveResult(periodIntent,
				org.robolectric.Shadows.shadowOf(period).getResultCode(), org.robolectric.Shadows.shadowOf(period).getResultIntent());
	}

	/**
	 * Counts data rows, leaving out the header and footer views that the list's adapter also
	 * counts.
	 */
	static int count(Activity list) {
		android.widget.ListView view = Ledger.list(list);
		return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	@Test
	public void theProductDetailFollowsThePeriodPickedOnIt() {
		TestSupport.signIn("2");
		Activity purchases = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerNeedStatementActivity.class));
		Ledger.shows(purchases, R.id.need_number_tv, "￥14480.00");
		Activity list = Ledger.clickOpen(purchases, R.id.detailed_layout);
		assertEquals("涤纶雪纺", text(Ledger.row(list, 0), R.id.name_tv));
		// yesterday: no receipt, so no product is left on the list
		period(list, R.id.yesterday_layout);
		// The empty period is also announced by a toast.
		Ledger.toast("暂无数据");
		assertEquals(0, count(list));
		// the whole period (an empty start date): the receipts of every day
		period(list, R.id.all_layout);
		// More than two rows, against the single product listed for today.
		TestSupport.await(() -> count(list) > 2);
	}
}
