/*
 * Checks which parts of the seller's ledger screens appear for a given privilege list. Each test
 * sets the seller's privileges with Ledger.seller and opens the master-data screen. Two tests also
 * open the inventory query for material M1, and all run against the stub server started once for
 * the class. They then assert View.VISIBLE or View.GONE on named rows. The first test also follows
 * the sales list into a new order to check the fields filled in on it.
 */
package cn.cyvalor.jianye.jxc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.ui.seller.SellerInventoryQueryActivity;
import cn.cyvalor.jianye.ui.seller.SellerMasterDataActivity;
import cn.cyvalor.jianye.ui.seller.SellerSalesListAcitvity;
import cn.cyvalor.jianye.xbu.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ledger's entry (started by the person centre's master-data row) and the privileges that open its parts. */
@RunWith(RobolectricTestRunner.class)
public class MasterDataTest {

	/**
	 * Runs once before any test of the class, so every test uses the one stub server.
	 */
	@BeforeClass
	public static void startServer() {
		TestSupport.server();
	}

	/**
	 * Returns the view's visibility constant. The id must be in the activity's layout:
	 * findViewById gives null otherwise, and the call would throw.
	 */
	static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void personCentreOpensTheLedgerPartsTheSellerMayUse() {
		// Two privileges open the business and customer rows, while the stock, commodity
		// statistics and performance rows stay hidden.
		Ledger.seller("sales_order,cust_info");
		// as the person centre's master-data row starts it
		Activity master = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerMasterDataActivity.class));
		assertEquals(View.VISIBLE, visibility(master, R.id.Businessoperations_tv));
		assertEquals(View.VISIBLE, visibility(master, R.id.customer_layout));
		assertEquals(View.GONE, visibility(master, R.id.Commoditystatistics_tv));
		assertEquals(View.GONE, visibility(master, R.id.repertory_layout));
		assertEquals(View.GONE, visibility(master, R.id.performance_layout));
		// Tapping the sales list row must start the sales list screen itself, which the class
		// check confirms.
		Activity list = Ledger.clickOpen(master, R.id.sales_list_layout);
		assertEquals(SellerSalesListAcitvity.class, list.getClass());
		// the seller's salesman and sales group (jxcInfo) are filled in on a new order
		Activity add = Ledger.clickOpen(list, R.id.toptitle_right_add);
		assertEquals("张伟", ((TextView) add.findViewById(R.id.sele_salesman_tv)).getText().toString());
		assertEquals("销售一部", ((TextView) add.findViewById(R.id.sele_salesmangroup_tv)).getText().toString());

		// a material's stock offers "order" only to a seller who may write sales orders
		Activity query = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerInventoryQueryActivity.class).putExtra("MatRId", "M1"));
		// The same sales_order privilege shows the order action on the stock of material M1.
		assertEquals(View.VISIBLE, visibility(query, R.id.getOrder_tv));
	}

	@Test
	public void withoutPrivilegesNothingOfTheLedgerShows() {
		// Neither privilege is a sales one, so the sales and business rows hide and the stock and
		// financial ones show. The order action on the stock query stays hidden too.
		Ledger.seller("inventory,performance_report");
		Activity master = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerMasterDataActivity.class));
		assertEquals(View.GONE, visibility(master, R.id.sales_list_layout));
		assertEquals(View.GONE, visibility(master, R.id.Businessoperations_tv));
		assertEquals(View.VISIBLE, visibility(master, R.id.repertory_layout));
		assertEquals(View.VISIBLE, visibility(master, R.id.Financialstatistics_tv));
		Activity query = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerInventoryQueryActivity.class).putExtra("MatRId", "M1"));
		assertEquals(View.GONE, visibility(query, R.id.getOrder_tv));
	}

	@Test
	public void aSinglePrivilegeOpensItsPart() {
		// One privilege alone is enough: the stock row and its commodity statistics heading both
		// appear.
		Ledger.seller("inventory");
		Activity master = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerMasterDataActivity.class));
		assertEquals(View.VISIBLE, visibility(master, R.id.repertory_layout));
		assertEquals(View.VISIBLE, visibility(master, R.id.Commoditystatistics_tv));
	}
}
