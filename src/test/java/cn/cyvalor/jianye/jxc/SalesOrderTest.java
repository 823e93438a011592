/*
 * Drives the seller's sales order screens against a stub server. The tests add orders through the
 * add screen, then edit, copy, submit and audit them from the detail. Others search the sales list
 * and check the fields the add screen requires. Two helpers seed data: customer writes a customer
 * row straight into the server's store, and order saves a whole order through JXCApi.salOrderAdd
 * and waits for it to finish. Sub-screens are opened from the intents they start, and their
 * results are fed back by hand with receiveResult. Other test classes reuse the server, order and
 * LINE.
 */
package cn.cyvalor.jianye.jxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.seller.SellerSalesListAcitvity;
import cn.cyvalor.jianye.xbu.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A seller writes a sales order from the sales list, then works it through its states. */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderTest {

	/**
	 * Set by startServer; customer and order both read server.store(), so a class that uses them
	 * must call startServer first.
	 */
	static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = TestSupport.server();
	}

	/** A customer in the seller's ledger, as the customer screen saves one. */
	static void customer(LoginBean seller, String name) {
		Map<String, Object> cust = new LinkedHashMap<String, Object>();
		// Rows belong to the seller through the ledger key "u:" plus the seller's mid, the same
		// key the tests later filter orders by; each row gets a fresh RId from the store.
		cust.put("ledger", "u:" + seller.getMid());
		cust.put("CustRId", server.store().newId());
		cust.put("CustName", name);
		server.store().table("jxc_custs").add(cust);
	}

	/** Saves an order through the app's own call (as the add screen sends it); returns the cust's RId. */
	static String order(LoginBean seller, String custName, String lines) {
		customer(seller, custName);
		// The id is read back from the table's last row, which is the customer just added by the
		// call above.
		String custRId = (String) server.store().table("jxc_custs").get(server.store().table("jxc_custs").size() - 1).get("CustRId");
		// A one-element array, so the anonymous handler can set the flag while the captured local
		// itself stays effectively final.
		boolean[] done = new boolean[1];
		// The sale date is today in ISO form, so the order shows in today's lists and reports.
		JXCApi.salOrderAdd(seller.getMid(), seller.getCompId(), "", "B1", "0", java.time.LocalDate.now().toString(), custRId, "W1", "", "E1", "G1",
				"", "", "", "", "R1", "F1", "", lines, new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						// The await below polls this flag, so the helper returns only after the
						// save call has finished.
						done[0] = true;
					}
				});
		TestSupport.await(() -> done[0]);
		return custRId;
	}

	/**
	 * One order line of 200 × 15, giving the 3000 total that other tests expect on lists and
	 * reports.
	 */
	static final String LINE = "[{\"MatRId\":\"M1\",\"MatName\":\"全棉府绸\",\"MatProp1\":\"本白\",\"Qty\":\"200\",\"Price\":\"15\",\"Amt\":\"3000元\",\"Position\":-1}]";

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void addOrderFromTheSalesList() {
		LoginBean seller = TestSupport.signIn("2");
		customer(seller, "绍兴纺织");
		Activity list = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerSalesListAcitvity.class));
		Activity add = Ledger.clickOpen(list, R.id.toptitle_right_add);
		Ledger.pick(add, R.id.sele_customer_layout, 0, R.id.customer_layout);
		// Confirms that the first entry of the customer picker is the customer added above.
		assertEquals("绍兴纺织", text(add, R.id.sele_customer_tv));
		Ledger.pick(add, R.id.sele_warehouse_layout, 0, R.id.customer_layout);
		assertEquals("柯桥总仓", text(add, R.id.sele_warehouse_tv));

		add.findViewById(R.id.add_products).performClick();
		Intent productIntent = TestSupport.nextStarted();
		Activity product = Ledger.open(productIntent);
		Ledger.pick(product, R.id.sele_productcode_layout, 0, R.id.item_productlist_layout);
		assertEquals("全棉府绸", text(product, R.id.product_name));
		Ledger.pick(product, R.id.productcolor_layout, 0, R.id.list_header_layout);
		assertEquals("本白", text(product, R.id.sele_productcolor_tv));
		((EditText) product.findViewById(R.id.product_number)).setText("100");
		((EditText) product.findViewById(R.id.unitprice)).setText("15");
		// The delivery date row opens a date dialog, and confirming it sets the date a product
		// line needs before it can be saved.
		product.findViewById(R.id.delivery_day_layout).performClick();
		Ledger.confirmDialog();
		product.findViewById(R.id.toptitle_right_btn).performClick();
		// The product screen's result code and intent go back to the add screen by hand, as it
		// would get them through onActivityResult.
		org.robolectric.Shadows.shadowOf(add).receiveResult(productIntent,
				org.robolectric.Shadows.shadowOf(product).getResultCode(),
				org.robolectric.Shadows.shadowOf(product).getResultIntent());
		// 100 × 15 = 1500. The regex drops a trailing run of zeros after the point, so "1500.00"
		// and "1500.0" both read "1500".
		assertEquals("1500", text(add, R.id.combined_monye).replaceAll("\\.0+$", ""));

		add.findViewById(R.id.toptitle_right_btn).performClick();
		Ledger.toast("新增成功");
		// The new order is expected in the first row with its customer, total and unsubmitted
		// state.
		TestSupport.await(() -> Ledger.has(Ledger.row(list, 0), "绍兴纺织"));
		assertTrue(Ledger.has(Ledger.row(list, 0), "1500.00元"));
		assertTrue(Ledger.has(Ledger.row(list, 0), "未提交"));
	}

	@Test
	public void editCopyAndChangeStateFromTheDetail() {
		LoginBean seller = TestSupport.signIn("2");
		order(seller, "柯桥布行", LINE);
		Activity list = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerSalesListAcitvity.class));
		// the tapped row is the bill's whole row
		android.view.View bill = Ledger.row(list, 0).findViewById(R.id.item_layout);
		assertTrue(Ledger.has(bill, "柯桥布行") && Ledger.has(bill, "3000.00元"));
		bill.performClick();
		Activity detail = Ledger.open(TestSupport.nextStarted());
		// The bill number loads asynchronously, and numbers of saved sales orders start with "XS".
		TestSupport.await(() -> text(detail, R.id.number_name).startsWith("XS"));
		String billNo = text(detail, R.id.number_name);
		assertEquals("3000.00", text(detail, R.id.combined_monye));
		// a line of the order
		android.view.View line = detail.findViewById(R.id.product_layout).findViewById(R.id.product_name);
		// Climbs from the product name to the nearest ancestor with a click listener, which is the
		// line's tappable row.
		while (!line.hasOnClickListeners()) {
			line = (android.view.View) line.getParent();
		}
		line.performClick();
		Activity lineDetail = Ledger.open(TestSupport.nextStarted());
		assertEquals("全棉府绸", text(lineDetail, R.id.product_name));

		// edit: the memo is saved on the same bill, its change count goes up
		detail.findViewById(R.id.toptitle_right_add).performClick();
		Intent editIntent = TestSupport.nextStarted();
		Activity edit = Ledger.open(editIntent);
		((EditText) edit.findViewById(R.id.note_tv)).setText("加急");
		edit.findViewById(R.id.toptitle_right_btn).performClick();
		Ledger.toast("操作成功");
		org.robolectric.Shadows.shadowOf(detail).receiveResult(editIntent,
				org.robolectric.Shadows.shadowOf(edit).getResultCode(), org.robolectric.Shadows.shadowOf(edit).getResultIntent());
		// Once the edit result is fed back, the detail shows the new memo.
		assertEquals("加急", text(detail, R.id.note_tv));

		// copy: a new bill with the same customer and lines
		Activity copy = Ledger.clickOpen(detail, R.id.toptitle_right_sear);
		// The copy starts with an empty bill number, so saving it makes a new bill.
		assertEquals("", text(copy, R.id.number_name));
		copy.findViewById(R.id.toptitle_right_btn).performClick();
		Ledger.toast("操作成功");
		Activity list2 = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerSalesListAcitvity.class));
		// Two children in the first day group mean that the original and the copy are both listed.
		TestSupport.await(() -> Ledger.row(list2, 0).findViewById(R.id.list_content_layout) != null
				&& ((android.view.ViewGroup) Ledger.row(list2, 0).findViewById(R.id.list_content_layout)).getChildCount() == 2);

		// states: submit, audit; an audited bill can be neither deleted nor edited
		Activity again = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), cn.cyvalor.jianye.ui.seller.SalesOrderDetailActivity.class)
				.putExtra("billId", (String) server.store().table("jxc_orders").stream()
						.filter(o -> billNo.equals(o.get("BillNo")) && ("u:" + seller.getMid()).equals(o.get("ledger"))).findFirst().get().get("RId")));
		// The detail above is opened by the stored order's RId, matched on bill number and ledger;
		// findFirst().get() throws if none matches, failing the test. The change count reads 1
		// after the one edit.
		TestSupport.await(() -> billNo.equals(text(again, R.id.number_name)));
		assertEquals("1", text(again, R.id.change_number));
		again.findViewById(R.id.submit_order).performClick();
		Ledger.toast("提交成功");
		again.findViewById(R.id.audit_order).performClick();
		Ledger.toast("操作成功");
		// The delete button is hidden once audited; clicking it anyway still runs its handler,
		// which refuses with the state message.
		assertFalse(again.findViewById(R.id.dele_order).isShown());
		again.findViewById(R.id.dele_order).performClick();
		Ledger.toast("该销售单当前状态不能进行此操作");
		Activity list3 = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerSalesListAcitvity.class));
		TestSupport.await(() -> Ledger.has(Ledger.row(list3, 0), "已审核"));

		// the back arrow is an image-only control: it shows a picture, a tap closes the order
		android.widget.ImageView back = again.findViewById(R.id.toptitle_back_img);
		assertTrue(back.isShown() && back.getDrawable() != null);
		back.performClick();
		// isFinishing confirms that the tap on the back image finished the activity.
		assertTrue(again.isFinishing());
	}

	/**
	 * Counts the bills in the list's first day group, as children of row 0's list_content_layout.
	 * The orders a test saves share today's date, so they fall in that group.
	 */
	static int bills(Activity list) {
		android.view.View day = Ledger.row(list, 0);
		return ((android.view.ViewGroup) day.findViewById(R.id.list_content_layout)).getChildCount();
	}

	@Test
	public void searchOrdersByCustomerAndKeyword() {
		LoginBean seller = TestSupport.signIn("2");
		order(seller, "柯桥布行", LINE);
		order(seller, "萧山面料", LINE);
		Activity list = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerSalesListAcitvity.class));
		// Both orders were saved today, so the first group holds two bills.
		TestSupport.await(() -> bills(list) == 2);

		list.findViewById(R.id.toptitle_right_sear).performClick();
		Intent searchIntent = TestSupport.nextStarted();
		Activity search = Ledger.open(searchIntent);
		// Index 1 of the customer picker is the second customer, the one the second order was
		// written for.
		Ledger.pick(search, R.id.customer_layout, 1, R.id.customer_layout);
		assertEquals("萧山面料", text(search, R.id.customer_tv));
		search.findViewById(R.id.toptitle_right_btn).performClick();
		org.robolectric.Shadows.shadowOf(list).receiveResult(searchIntent,
				org.robolectric.Shadows.shadowOf(search).getResultCode(), org.robolectric.Shadows.shadowOf(search).getResultIntent());
		// The customer filter leaves one bill, the one for that customer.
		TestSupport.await(() -> bills(list) == 1 && Ledger.has(Ledger.row(list, 0), "萧山面料"));

		// A fresh list carries no filter, so the keyword search starts again from both bills.
		Activity list2 = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerSalesListAcitvity.class));
		TestSupport.await(() -> bills(list2) == 2);
		EditText keyword = (EditText) list2.findViewById(R.id.new_search_et);
		keyword.setText("柯桥");
		keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		TestSupport.await(() -> bills(list2) == 1 && Ledger.has(Ledger.row(list2, 0), "柯桥布行"));
	}

	@Test
	public void aKeywordNoOrderHoldsEmptiesTheSalesList() {
		LoginBean seller = TestSupport.signIn("2");
		order(seller, "柯桥布行", LINE);
		Activity list = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerSalesListAcitvity.class));
		TestSupport.await(() -> bills(list) == 1);
		EditText keyword = (EditText) list.findViewById(R.id.new_search_et);
		keyword.setText("萧山");
		keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		// A keyword that matches no order leaves no data rows at all.
		TestSupport.await(() -> Ledger.list(list).getAdapter().getCount() - Ledger.list(list).getHeaderViewsCount()
				- Ledger.list(list).getFooterViewsCount() == 0);
	}

	@Test
	public void anOrderNeedsACustomerAndProductsAProductLineNeedsAProductAndADate() {
		LoginBean seller = TestSupport.signIn("2");
		customer(seller, "绍兴纺织");
		// The add screen is opened directly, with no customer or products chosen.
		Activity add = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), cn.cyvalor.jianye.ui.seller.AddNewSalesLisetActivity.class));
		// Saving checks the customer first and then the products, each with its own toast.
		add.findViewById(R.id.toptitle_right_btn).performClick();
		Ledger.toast("请选择客户");
		Ledger.pick(add, R.id.sele_customer_layout, 0, R.id.customer_layout);
		add.findViewById(R.id.toptitle_right_btn).performClick();
		Ledger.toast("请添加产品");

		Activity product = Ledger.clickOpen(add, R.id.add_products);
		// On the product screen the product must come first: both saving and opening the colour
		// picker ask for it.
		product.findViewById(R.id.toptitle_right_btn).performClick();
		Ledger.toast("请选择产品");
		product.findViewById(R.id.productcolor_layout).performClick();
		Ledger.toast("请选择产品");
		Ledger.pick(product, R.id.sele_productcode_layout, 0, R.id.item_productlist_layout);
		assertEquals("全棉府绸", text(product, R.id.product_name));
		// With a product but no delivery date, saving asks for the date.
		product.findViewById(R.id.toptitle_right_btn).performClick();
		Ledger.toast("请选择交期货日期");
	}

	@Test
	public void theSaleDateRowOpensTheDatePicker() {
		TestSupport.signIn("2");
		Activity add = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), cn.cyvalor.jianye.ui.seller.AddNewSalesLisetActivity.class));
		add.findViewById(R.id.sales_layout).performClick();
		((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getDatePicker().updateDate(2024, 2, 15);
		Ledger.confirmDialog();
		assertEquals("2024-3-15", text(add, R.id.sales_tv));
	}

	@Test
	public void aCopyLeftUnsavedKeepsTheDetailWorking() {
		LoginBean seller = TestSupport.signIn("2");
		order(seller, "柯桥布行", LINE);
		// Finds the RId of the order saved above through the seller's ledger key.
		String rId = (String) server.store().table("jxc_orders").stream()
				.filter(o -> ("u:" + seller.getMid()).equals(o.get("ledger"))).findFirst().get().get("RId");
		Activity detail = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), cn.cyvalor.jianye.ui.seller.SalesOrderDetailActivity.class)
				.putExtra("billId", rId));
		TestSupport.await(() -> text(detail, R.id.number_name).startsWith("XS"));
		detail.findViewById(R.id.toptitle_right_sear).performClick();
		// The copy screen's intent is taken, but the copy is never built, so nothing is saved for
		// it.
		TestSupport.nextStarted();
		// Submitting from the detail must still work after the copy was left unsaved.
		detail.findViewById(R.id.submit_order).performClick();
		Ledger.toast("提交成功");
	}

	@Test
	public void aProductLineKeepsItsColourIdAndASalesListUnitLeavesTheSettlementAlone() {
		TestSupport.signIn("2");
		Activity product = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), cn.cyvalor.jianye.ui.seller.SellingProductsActivity.class));
		Ledger.pick(product, R.id.sele_productcode_layout, 0, R.id.item_productlist_layout);
		Ledger.pick(product, R.id.productcolor_layout, 0, R.id.list_header_layout);
		assertEquals("本白", text(product, R.id.sele_productcolor_tv));
		// the sales list counts in 码; the product and its settlement stay in 米
		Ledger.pick(product, R.id.salesliset_unit_layout, 1, R.id.customer_layout);
		assertEquals("码", text(product, R.id.salesliset_unit));
		((EditText) product.findViewById(R.id.product_number)).setText("100");
		// The 100 entered gives 100.00 to settle, unchanged by the sales list's unit.
		assertEquals("100.00", text(product, R.id.settlement_number));
		product.findViewById(R.id.delivery_day_layout).performClick();
		Ledger.confirmDialog();
		product.findViewById(R.id.toptitle_right_btn).performClick();
		// The line goes back to the caller as a serialized OrderProductBean under
		// "orderProductBean".
		cn.cyvalor.jianye.model.OrderProductBean line = (cn.cyvalor.jianye.model.OrderProductBean)
				org.robolectric.Shadows.shadowOf(product).getResultIntent().getSerializableExtra("orderProductBean");
		// The first colour's id, C1, travels with the line, along with its settlement quantity of
		// 100.00.
		assertEquals("C1", line.getMatProp1RId());
		assertEquals("100.00", line.getFinQty());
	}
}
