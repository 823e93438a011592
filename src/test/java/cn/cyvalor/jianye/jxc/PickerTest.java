/*
 * Checks the pickers that orders and customers open: each lists the stub ledger's master data and
 * narrows it by keyword. Every picker row uses the same warehouse_name text view, so one helper
 * reads the first row of any of them. A search types into new_search_et and sends
 * IME_ACTION_SEARCH. The test then waits until the data-row count (the adapter count less header
 * and footer views) reaches the expected number.
 */
package cn.cyvalor.jianye.jxc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.PriceInfoBean;
import cn.cyvalor.jianye.ui.pub.SellerSelePriceActivity;
import cn.cyvalor.jianye.ui.seller.CommonlyUsedTransactionActivity;
import cn.cyvalor.jianye.ui.seller.SellerBillingMethodActivity;
import cn.cyvalor.jianye.ui.seller.SellerCurrencyActivity;
import cn.cyvalor.jianye.ui.seller.SellerCustGroupActivity;
import cn.cyvalor.jianye.ui.seller.SellerDegreeActivity;
import cn.cyvalor.jianye.ui.seller.SellerMatClassiFicationActivity;
import cn.cyvalor.jianye.ui.seller.SellerOrderSingleActivity;
import cn.cyvalor.jianye.ui.seller.SellerPriceLevelActivity;
import cn.cyvalor.jianye.ui.seller.SellerSalesGroupActivity;
import cn.cyvalor.jianye.ui.seller.SellerSalesManActivity;
import cn.cyvalor.jianye.ui.seller.SellerSelectAearActivity;
import cn.cyvalor.jianye.ui.seller.SellerSelectSexActivity;
import cn.cyvalor.jianye.ui.seller.SellerSelectUnitActivity;
import cn.cyvalor.jianye.ui.seller.SellerSettlementGroupActivity;
import cn.cyvalor.jianye.xbu.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pickers of orders and customers list the ledger's master data and search it. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	/**
	 * Started once for the class, so all tests share the one stub server.
	 */
	@BeforeClass
	public static void startServer() {
		TestSupport.server();
	}

	/**
	 * Retargets the given intent to the picker, so its extras such as ColorRId go along, then
	 * opens it and returns the name in its first row.
	 */
	static String first(Class<? extends Activity> picker, Intent intent) {
		Activity activity = Ledger.open(intent.setClass(RuntimeEnvironment.getApplication(), picker));
		return ((TextView) Ledger.row(activity, 0).findViewById(R.id.warehouse_name)).getText().toString();
	}

	/**
	 * For pickers that need no extras.
	 */
	static String first(Class<? extends Activity> picker) {
		return first(picker, new Intent());
	}

	@Test
	public void pickersListTheLedgersMasterData() {
		TestSupport.signIn("2");
		assertEquals("张伟", first(SellerSalesManActivity.class));
		assertEquals("销售一部", first(SellerSalesGroupActivity.class));
		assertEquals("现金", first(SellerBillingMethodActivity.class));
		assertEquals("财务一组", first(SellerSettlementGroupActivity.class));
		assertEquals("普通销售", first(SellerOrderSingleActivity.class));
		assertEquals("棉布", first(SellerMatClassiFicationActivity.class));
		assertEquals("米", first(SellerSelectUnitActivity.class));
		assertEquals("大货价", first(SellerPriceLevelActivity.class));
		assertEquals("人民币", first(SellerCurrencyActivity.class));
		assertEquals("增值税13%", first(CommonlyUsedTransactionActivity.class));
		assertEquals("批发客户", first(SellerCustGroupActivity.class));
		assertEquals("浙江", first(SellerSelectAearActivity.class));
		assertEquals("男", first(SellerSelectSexActivity.class));
		assertEquals("大专", first(SellerDegreeActivity.class));
		// a colour with its own prices: cut price first
		PriceInfoBean prices = new PriceInfoBean();
		prices.setCutPrice("18.5");
		prices.setBigPrice("15");
		// The expected price is 19.5, not the 18.5 cut price set on the bean, so the row does not
		// show the bean's cut price as it was set.
		assertEquals("散剪价: 19.5", first(SellerSelePriceActivity.class, new Intent().putExtra("ColorRId", "C2").putExtra("priceInfoBean", prices)));
	}

	@Test
	public void pickerSearchesByKeyword() {
		TestSupport.signIn("2");
		Activity men = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerSalesManActivity.class));
		// The full list of three is checked first, so the keyword search narrows an already loaded
		// list instead of racing the first load.
		Ledger.rows(men, 3);
		EditText search = (EditText) men.findViewById(R.id.new_search_et);
		search.setText("李");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Polls until exactly one data row is left. Header and footer views are subtracted because
		// the list's adapter counts them too: 1 header + 1 row + 1 footer gives 3 − 1 − 1 = 1.
		TestSupport.await(() -> Ledger.list(men).getAdapter().getCount() - Ledger.list(men).getHeaderViewsCount() - Ledger.list(men).getFooterViewsCount() == 1);
		assertEquals("李娜", ((TextView) Ledger.row(men, 0).findViewById(R.id.warehouse_name)).getText().toString());
	}

	@Test
	public void aSearchWithoutMatchesEmptiesThePicker() {
		TestSupport.signIn("2");
		// The empty-search rule is checked on three pickers in turn. Each is first seen holding a
		// row, so the empty result comes from the search.
		for (Class<?> picker : new Class<?>[] { SellerCustGroupActivity.class, SellerDegreeActivity.class, SellerOrderSingleActivity.class }) {
			Activity screen = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), picker));
			Ledger.rows(screen, 1);
			EditText search = (EditText) screen.findViewById(R.id.new_search_et);
			search.setText("无此项");
			search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			TestSupport.await(() -> Ledger.list(screen).getAdapter().getCount() - Ledger.list(screen).getHeaderViewsCount() - Ledger.list(screen).getFooterViewsCount() == 0);
		}
	}

	@Test
	public void productListFiltersByProductLine() {
		TestSupport.signIn("2");
		Activity products = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), cn.cyvalor.jianye.ui.seller.SellerProductListActivity.class));
		Ledger.rows(products, 3);
		// The top-right button starts the product filter screen, and its intent is kept so the
		// result can be returned against it.
		products.findViewById(R.id.toptitle_right_btn).performClick();
		Intent searchIntent = TestSupport.nextStarted();
		Activity search = Ledger.open(searchIntent);
		// Index 1 of the product-line list is the second line, which the assertion below names.
		Ledger.pick(search, R.id.mat_layout, 1, R.id.customer_layout);
		assertEquals("化纤", ((TextView) search.findViewById(R.id.mat_tv)).getText().toString());
		search.findViewById(R.id.toptitle_right_btn).performClick();
		// Robolectric does not carry a finished activity's result back to its caller, so the
		// filter's result code and intent are handed to the product list by hand.
		org.robolectric.Shadows.shadowOf(products).receiveResult(searchIntent,
				org.robolectric.Shadows.shadowOf(search).getResultCode(), org.robolectric.Shadows.shadowOf(search).getResultIntent());
		// Only one product belongs to the chosen line.
		TestSupport.await(() -> Ledger.list(products).getAdapter().getCount() - Ledger.list(products).getHeaderViewsCount() - Ledger.list(products).getFooterViewsCount() == 1);
		assertEquals(true, Ledger.has(Ledger.row(products, 0), "涤纶雪纺"));
	}

	/**
	 * Number of data rows: the adapter count less the header and footer views, as in the waits
	 * above.
	 */
	static int count(Activity picker) {
		return Ledger.list(picker).getAdapter().getCount() - Ledger.list(picker).getHeaderViewsCount() - Ledger.list(picker).getFooterViewsCount();
	}

	@Test
	public void colourPickerSearchesTheProductsColours() {
		TestSupport.signIn("2");
		Activity colours = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), cn.cyvalor.jianye.ui.seller.SellerSelectColourActivity.class)
				.putExtra("MatRId", "M1"));
		// Material M1 starts with two colours. The first keyword matches one of them, and the
		// second matches none and empties the list.
		Ledger.rows(colours, 2);
		EditText search = (EditText) colours.findViewById(R.id.new_search_et);
		search.setText("藏青");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestSupport.await(() -> count(colours) == 1);
		search.setText("大红");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestSupport.await(() -> count(colours) == 0);
	}
}
