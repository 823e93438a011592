/*
 * Robolectric tests of the seller's customer screens, run through `Ledger`'s helpers against the
 * shared test server. Each test signs in as a seller, opens the customer list, adds or edits
 * customers and contacts, and waits for the result toast. Screens started by a click are built
 * from `TestSupport.nextStarted()`. Pickers and edit screens hand results back through
 * `receiveResult`. `disabledCustomer` writes a record straight into the store's "jxc_custs" table.
 * The last two tests then assert on that same map after saving through the UI.
 */
package cn.cyvalor.jianye.jxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.lib.view.MySwitchoverWidget;
import cn.cyvalor.jianye.ui.seller.SellerClientListActivity;
import cn.cyvalor.jianye.xbu.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A seller adds a customer with a contact from the customer list, reads and edits it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.server();
	}

	/**
	 * Throws `ClassCastException` if the id is not a `TextView`.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void addCustomerWithContactThenReadAndEditIt() {
		TestSupport.signIn("2");
		Activity list = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerClientListActivity.class));
		Activity add = Ledger.clickOpen(list, R.id.toptitle_right_btn);
		((EditText) add.findViewById(R.id.client_referred)).setText("宁波服饰");
		// Opens the classification picker, clicks `customer_layout` in its row 0 and feeds its
		// result back to the add screen; the area pick works the same way.
		Ledger.pick(add, R.id.sele_classification_layout, 0, R.id.customer_layout);
		Ledger.pick(add, R.id.sele_area_layout, 0, R.id.customer_layout);
		add.findViewById(R.id.add_contact).performClick();
		Intent contactIntent = TestSupport.nextStarted();
		Activity contact = Ledger.open(contactIntent);
		((EditText) contact.findViewById(R.id.client_name)).setText("陈经理");
		Ledger.pick(contact, R.id.sele_pricelevel_layout, 1, R.id.customer_layout);
		contact.findViewById(R.id.toptitle_right_btn).performClick();
		// The contact screen's result is handed to the add screen by hand, since Robolectric does
		// not pass results between separately built activities.
		shadowOf(add).receiveResult(contactIntent, shadowOf(contact).getResultCode(), shadowOf(contact).getResultIntent());
		add.findViewById(R.id.toptitle_right_btn).performClick();
		Ledger.toast("操作成功");

		// The list reloads asynchronously, so this polls until row 0, as its adapter builds it,
		// shows the new customer.
		TestSupport.await(() -> Ledger.has(Ledger.row(list, 0), "宁波服饰"));
		Ledger.row(list, 0).findViewById(R.id.customer_layout).performClick();
		Activity detail = Ledger.open(TestSupport.nextStarted());
		TestSupport.await(() -> "宁波服饰".equals(text(detail, R.id.client_referred)));
		assertTrue(Ledger.has(detail.getWindow().getDecorView(), "批发客户"));
		assertTrue(Ledger.has(detail.getWindow().getDecorView(), "浙江"));
		assertTrue(Ledger.has(detail.getWindow().getDecorView(), "陈经理"));

		// edit: the same customer gets the new full name
		Activity edit = Ledger.clickOpen(detail, R.id.toptitle_right_btn);
		assertEquals("宁波服饰", text(edit, R.id.client_referred));
		((EditText) edit.findViewById(R.id.client_whole)).setText("宁波服饰有限公司");
		edit.findViewById(R.id.toptitle_right_btn).performClick();
		Ledger.toast("操作成功");
		Activity again = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), cn.cyvalor.jianye.ui.seller.SellerClientDetailsActivity.class)
				.putExtra("custInfoBean", (java.io.Serializable) Ledger.rows(list, 1).getAdapter().getItem(1)));
		TestSupport.await(() -> Ledger.has(again.getWindow().getDecorView(), "宁波服饰有限公司"));
		// The reopened list has one customer once two non-data rows are subtracted, so editing did
		// not add a second record.
		assertEquals(1, Ledger.rows(Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerClientListActivity.class)), 1).getAdapter().getCount() - 2);
	}

	@Test
	public void aCustomerNeedsANameAndAFreeNumberAContactNeedsAName() {
		TestSupport.signIn("2");
		Activity list = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerClientListActivity.class));
		Activity add = Ledger.clickOpen(list, R.id.toptitle_right_btn);
		// Saving an empty form is refused with the name prompt.
		add.findViewById(R.id.toptitle_right_btn).performClick();
		Ledger.toast("请输入客户名称");
		((EditText) add.findViewById(R.id.client_code)).setText("KH100");
		((EditText) add.findViewById(R.id.client_referred)).setText("宁波服饰");
		add.findViewById(R.id.toptitle_right_btn).performClick();
		Ledger.toast("操作成功");

		Activity other = Ledger.clickOpen(list, R.id.toptitle_right_btn);
		((EditText) other.findViewById(R.id.client_code)).setText("KH100");
		((EditText) other.findViewById(R.id.client_referred)).setText("温州布业");
		other.findViewById(R.id.toptitle_right_btn).performClick();
		// A second customer with the same code KH100 is refused.
		Ledger.toast("客户编号已存在");

		// The contact screen is opened from the refused add screen; saving it with no name is
		// refused too.
		Activity contact = Ledger.clickOpen(other, R.id.add_contact);
		contact.findViewById(R.id.toptitle_right_btn).performClick();
		Ledger.toast("请输入名称");
	}

	@Test
	public void editingACustomerKeepsItsStateAndItsContactsMemos() {
		java.util.Map<String, Object> contact = new java.util.LinkedHashMap<String, Object>();
		contact.put("RId", "C1");
		contact.put("name", "陈经理");
		contact.put("mobile", "13900001111");
		contact.put("memo", "只收现款");
		java.util.Map<String, Object> cust = disabledCustomer(contact);
		// `disabledCustomer` has already tapped the row, so the next started `Intent` opens its
		// detail screen.
		Activity opened = Ledger.open(TestSupport.nextStarted());
		TestSupport.await(() -> "台州布业".equals(text(opened, R.id.client_referred)));
		Activity edit = Ledger.clickOpen(opened, R.id.toptitle_right_btn);
		// Saves the edit screen without changing anything on it.
		edit.findViewById(R.id.toptitle_right_btn).performClick();
		Ledger.toast("操作成功");
		// The saved record keeps its "Y" state and its contact's memo.
		assertEquals("Y", cust.get("Unused"));
		assertEquals("只收现款", ((java.util.Map<?, ?>) ((java.util.List<?>) cust.get("OthersLinkman")).get(0)).get("memo"));
	}

	@Test
	public void anEditedCustomerShowsItsNewStateAndContacts() {
		java.util.Map<String, Object> contact = new java.util.LinkedHashMap<String, Object>();
		contact.put("RId", "C1");
		contact.put("name", "陈经理");
		java.util.Map<String, Object> cust = disabledCustomer(contact);
		Activity detail = Ledger.open(TestSupport.nextStarted());
		TestSupport.await(() -> Ledger.has(detail.getWindow().getDecorView(), "陈经理"));
		MySwitchoverWidget state = (MySwitchoverWidget) detail.findViewById(R.id.is_tax_amount);
		// The disabled customer's switch starts with its left tag off.
		assertFalse(state.getLeftTag());

		// back in use, and without its contact
		detail.findViewById(R.id.toptitle_right_btn).performClick();
		Intent editing = TestSupport.nextStarted();
		Activity edit = Ledger.open(editing);
		// Tapping the left button switches the state, and tapping `tv_right` in the contact block
		// removes the contact.
		edit.findViewById(R.id.is_tax_amount).findViewById(R.id.left_button).performClick();
		edit.findViewById(R.id.add_contact_layout).findViewById(R.id.tv_right).performClick();
		edit.findViewById(R.id.toptitle_right_btn).performClick();
		Ledger.toast("操作成功");
		assertEquals("N", cust.get("Unused"));
		// The edit result is handed back to the detail screen, which then shows the switched state
		// and no longer lists the contact.
		shadowOf(detail).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertTrue(state.getLeftTag());
		assertFalse(Ledger.has(detail.getWindow().getDecorView(), "陈经理"));
	}

	/**
	 * Puts the disabled customer 台州布业 with this other contact in a signed-in seller's ledger and
	 * taps it in the customer list; returns its record.
	 */
	static java.util.Map<String, Object> disabledCustomer(java.util.Map<String, Object> contact) {
		cn.cyvalor.jianye.model.LoginBean seller = TestSupport.signIn("2");
		java.util.Map<String, Object> cust = new java.util.LinkedHashMap<String, Object>();
		// The "ledger" key ties the record to the signed-in seller's mid.
		cust.put("ledger", "u:" + seller.getMid());
		cust.put("CustRId", TestSupport.server().store().newId());
		cust.put("CustName", "台州布业");
		cust.put("Unused", "Y");
		cust.put("OthersLinkman", new java.util.ArrayList<Object>(java.util.Arrays.asList(contact)));
		TestSupport.server().store().table("jxc_custs").add(cust);
		Activity list = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerClientListActivity.class));
		// Taps row 0 without opening what it starts; callers take that from
		// `TestSupport.nextStarted()`.
		Ledger.row(list, 0).findViewById(R.id.customer_layout).performClick();
		return cust;
	}
}
