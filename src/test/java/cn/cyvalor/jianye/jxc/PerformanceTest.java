/*
 * Checks the seller's performance drill-down and business report screens after one order of 200 ×
 * 15 = 3000.00 is saved. The performance test walks from department to staff member to that
 * person's bills. Each step is a tapped row whose started intent is opened next. The report tests
 * switch between day, month and year and check the totals and the chart title. One test feeds
 * eleven departments to the pie chart view directly, with no server data.
 */
package cn.cyvalor.jianye.jxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.lib.view.ChatPieView;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.model.PieChatBean;
import cn.cyvalor.jianye.ui.seller.SellerBusinessDetailsActivity;
import cn.cyvalor.jianye.ui.seller.SellerEarningReportActivity;
import cn.cyvalor.jianye.ui.seller.SellerRapportDeGestionActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Performance by department, staff and bill; the business report of a day and a year. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {

	/**
	 * Delegates to SalesOrderTest so that its static server field is set, which
	 * SalesOrderTest.order needs to add the customer it orders for.
	 */
	@BeforeClass
	public static void startServer() {
		SalesOrderTest.startServer();
	}

	/**
	 * Reads a TextView's text inside any view, whether a list row or a screen's decor view.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void departmentStaffAndBills() {
		LoginBean seller = TestSupport.signIn("2");
		SalesOrderTest.order(seller, "柯桥布行", SalesOrderTest.LINE);
		Activity earning = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerEarningReportActivity.class));
		// The department total shows without the currency sign, while the person's screen further
		// down shows it with one.
		Ledger.shows(earning, R.id.market_money, "3000.00");
		View dept = Ledger.row(earning, 0);
		assertTrue(text(dept, R.id.name).startsWith("销售一部"));
		assertTrue(Ledger.has(dept, "3000.00"));

		// Tapping a row's earning layout starts the next level; nextStarted hands back that intent
		// so Ledger.open can build the screen.
		dept.findViewById(R.id.earning_layout).performClick();
		Activity department = Ledger.open(TestSupport.nextStarted());
		View staff = Ledger.row(department, 0);
		assertEquals("张伟", text(staff, R.id.name));
		staff.findViewById(R.id.earning_layout).performClick();
		Activity person = Ledger.open(TestSupport.nextStarted());
		assertEquals("￥3000.00", text(person.getWindow().getDecorView(), R.id.market_money));
		Activity water = Ledger.clickOpen(person, R.id.detailed_layout);
		View day = Ledger.row(water, 0);
		assertTrue(Ledger.has(day, "客户: 柯桥布行"));
		assertTrue(Ledger.has(day, "销售额: ￥3000.00"));
	}

	@Test
	public void aPieOfElevenDepartmentsListsTheEleventh() {
		// A bare activity only gives the chart a context to build its views in.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ChatPieView pie = new ChatPieView(screen);
		ArrayList<PieChatBean> depts = new ArrayList<PieChatBean>();
		for (int i = 1; i <= 11; i++) {
			PieChatBean dept = new PieChatBean();
			dept.setDepartName("销售" + i + "部");
			// All eleven entries carry the same percentage and total, so only the name tells the
			// rows apart.
			dept.setPercentage("9.1");
			dept.setTotalMoney("100.00");
			depts.add(dept);
		}
		pie.setAdapter(screen, depts);
		ListView list = pie.findViewById(R.id.pie_listview);
		// Position 10 is the eleventh row, and passing null as the recycled view makes the adapter
		// build a fresh one. Its label joins the name and the percentage, as in 销售11部(9.1%).
		View last = list.getAdapter().getView(10, null, list);
		assertEquals("销售11部(9.1%)", text(last, R.id.pie_item_name));
	}

	@Test
	public void businessReportOfTheDayAndTheYear() {
		LoginBean seller = TestSupport.signIn("2");
		SalesOrderTest.order(seller, "柯桥布行", SalesOrderTest.LINE);
		Activity rapport = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerRapportDeGestionActivity.class));
		// the day's totals and trend come before the pager makes its pages
		rapport.findViewById(R.id.check_tv).performClick();
		// The lambda is the condition the opened detail screen must meet: its market money reads
		// 3000.00. With a single order, one department then holds the whole share at 100.00%.
		Activity daily = TestSupport.answeredFirst(SellerBusinessDetailsActivity.class, TestSupport.nextStarted(),
				screen -> "3000.00".equals(text(screen.getWindow().getDecorView(), R.id.market_money)));
		TestSupport.await(() -> TestSupport.texts(daily).contains("销售一部(100.00%)"));
		// One saved order gives a count of 1.
		assertEquals("1", text(daily.getWindow().getDecorView(), R.id.market_number));

		// Picking the year tab first makes the next check open the yearly details, whose total
		// still holds today's order.
		rapport.findViewById(R.id.annals_tv).performClick();
		Activity yearly = Ledger.clickOpen(rapport, R.id.check_tv);
		Ledger.shows(yearly, R.id.market_money, "3000.00");
	}

	@Test
	public void theMonthsTrendNamesTheWholeMonth() {
		LoginBean seller = TestSupport.signIn("2");
		SalesOrderTest.order(seller, "柯桥布行", SalesOrderTest.LINE);
		Activity rapport = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerRapportDeGestionActivity.class));
		rapport.findViewById(R.id.monthly_tv).performClick();
		Activity monthly = Ledger.clickOpen(rapport, R.id.check_tv);
		String from = monthly.getIntent().getStringExtra("fromDate"), end = monthly.getIntent().getStringExtra("endDate");
		// The chart title is the single date when the month's range starts and ends on the same
		// day. Otherwise it is the two dates joined by "~", start first.
		Ledger.shows(monthly, R.id.chatline_text, from.equals(end) ? from : from + "~" + end);
	}
}
