/*
 * Tests the gold screen. Adding a friend earns a balance of 10, which one service uses up. The
 * tests also cover the exchange log, the rules page, and the refusal of a service the balance
 * cannot pay for. items, which counts a list's data rows, is shared with the other test classes of
 * the package.
 */
package cn.cyvalor.jianye.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.ui.pub.CommodityDetailsActivity;
import cn.cyvalor.jianye.ui.pub.ExchangeRecordActivity;
import cn.cyvalor.jianye.ui.pub.RuleActivity;
import cn.cyvalor.jianye.ui.pub.XiaoBuKingActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Xiaobu gold: balance, services, exchange log, rules. */
@RunWith(RobolectricTestRunner.class)
public class GoldTest {

	/**
	 * Runs before any test in the class, so the server exists before users are added.
	 */
	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * Counts data rows by removing header and footer views from the list's count; for example, 4
	 * views with one header and one footer give 2.
	 */
	static int items(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Clicks the grid cell at position, passing the position as both position and id. Returns the
	 * next queued intent, which the tests use to build the service details screen.
	 */
	private static Intent clickService(Activity king, int position) {
		AbsListView grid = (AbsListView) king.findViewById(R.id.xiaobujin_gridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return TestSupport.nextStarted();
	}

	@Test
	public void goldEarnedByAddingAFriendOpensAServiceAndIsLogged() {
		Map<String, Object> buyer = People.add("1", "褚买家");
		// The friendship made here is what gives the buyer a balance; the next test's buyer has no
		// friends and starts at 0.
		People.befriend(buyer, People.add("2", "卫卖家"));
		People.signIn(buyer);

		Activity king = Robolectric.buildActivity(XiaoBuKingActivity.class).setup().get();
		TestSupport.await(() -> "10".equals(People.text(king, R.id.xiaobuking_money)));
		// The gold screen lists three services.
		assertEquals(3, ((AbsListView) king.findViewById(R.id.xiaobujin_gridview)).getAdapter().getCount());

		Intent details = clickService(king, 1);
		Activity service = Robolectric.buildActivity(CommodityDetailsActivity.class, details).setup().get();
		assertEquals("求购提醒", People.text(service, R.id.commodity_title));
		assertEquals("立即开通", People.text(service, R.id.commodity_button));
		// Opening succeeds: the toast confirms it, and the button changes to the opened label and
		// is disabled so the service cannot be opened twice.
		service.findViewById(R.id.commodity_button).performClick();
		People.awaitToast("开通成功");
		assertEquals("已开通", People.text(service, R.id.commodity_button));
		assertFalse(service.findViewById(R.id.commodity_button).isEnabled());

		king.findViewById(R.id.xiaobujin_record).performClick();
		ListView log = (ListView) Robolectric.buildActivity(ExchangeRecordActivity.class, TestSupport.nextStarted()).setup().get()
				.findViewById(R.id.exchangerecord_listview);
		// Waits for two data rows in the exchange log.
		TestSupport.await(() -> items(log) == 2);

		king.findViewById(R.id.xiaobujin_rule).performClick();
		Activity rules = Robolectric.buildActivity(RuleActivity.class, TestSupport.nextStarted()).setup().get();
		assertEquals("小布金规则", People.text(rules, R.id.rule_Title));

		// a new screen reads the opened service and the balance back
		Activity again = Robolectric.buildActivity(XiaoBuKingActivity.class).setup().get();
		// The balance drops from 10 to 0, so the service at position 1 cost the whole 10.
		TestSupport.await(() -> "0".equals(People.text(again, R.id.xiaobuking_money)));
	}

	/**
	 * A new user with no friends has a balance of 0, so opening the service at position 0 is
	 * refused with a toast and the button keeps its label.
	 */
	@Test
	public void aServiceCostingMoreThanTheBalanceIsRefused() {
		People.signIn(People.add("1", "蒋买家"));
		Activity king = Robolectric.buildActivity(XiaoBuKingActivity.class).setup().get();
		TestSupport.await(() -> "0".equals(People.text(king, R.id.xiaobuking_money)));
		Activity service = Robolectric.buildActivity(CommodityDetailsActivity.class, clickService(king, 0)).setup().get();
		service.findViewById(R.id.commodity_button).performClick();
		People.awaitToast("小布金不足");
		assertEquals("立即开通", People.text(service, R.id.commodity_button));
	}
}
