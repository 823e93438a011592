/*
 * Exercises the address list, detail and modify screens against the "consignees" table. The first
 * test adds an address through the detail screen, reading each validation toast in turn. It then
 * opens that address from the list, changes it, and deletes it. The second test seeds a complete
 * row, cancels the region picker during a change, and checks that the region fields survive. It
 * also checks that the next change starts from the saved text once the modify screen's result is
 * handed back to the detail screen.
 */
package cn.cyvalor.jianye.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerModifyReceiAddressActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerReceiAddressDetailActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerReceiptAddressListActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Delivery addresses — add, change, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * Sets the text directly, with no key events, and fails with a ClassCastException if the id is
	 * not an EditText.
	 */
	static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void addChangeAndDelete() {
		LoginBean buyer = TestSupport.signIn("1");
		BuyerReceiptAddressListActivity list = Robolectric.buildActivity(BuyerReceiptAddressListActivity.class).setup().get();
		// Trade.click returns the intent the click started. Robolectric does not launch it, so the
		// next activity is built from that intent by hand.
		Intent add = Trade.click(list.findViewById(R.id.new_address_bt));
		BuyerReceiAddressDetailActivity adding = Robolectric.buildActivity(BuyerReceiAddressDetailActivity.class, add).setup().get();

		// each field is checked before anything is sent
		adding.right_btn.performClick();
		Trade.toast("收货人未填写哦=-=");
		type(adding, R.id.et_buyer_name, "李四");
		// "1234" fails the phone check, so the second commit reports the phone instead of the
		// name.
		type(adding, R.id.et_buyer_phone, "1234");
		adding.right_btn.performClick();
		Trade.toast("收货联系号码错误！");
		type(adding, R.id.et_buyer_phone, "13955556666");
		adding.findViewById(R.id.select_address_ly).performClick();
		// Accepts whichever region the picker opens on.
		Trade.dialog(adding, R.id.done_tv).performClick();
		type(adding, R.id.et_address_code, "312000");
		adding.right_btn.performClick();
		Trade.toast("别漏了详细地址哦=-=");
		type(adding, R.id.et_address_detail, "鉴湖路8号");
		adding.right_btn.performClick();
		Trade.toast("新增地址成功");
		// Takes the first stored row for this buyer; the test expects exactly one.
		Map<String, Object> saved = Trade.rows("consignees", "userId", buyer.getMid()).get(0);
		assertEquals("鉴湖路8号", saved.get("address"));

		// the list shows it; open it and change it
		Trade.await(list, R.id.name_n_phone, "李四  13955556666");
		// the first address becomes the default, here and on the server
		TestSupport.await(() -> cn.cyvalor.jianye.app.XBuApplication.getXbuClientApplication().getDefautReceiptAddress(list) != null);
		// The assertion reads the map fetched earlier, so it expects the default flag to have been
		// written into that same map.
		assertEquals("1", saved.get("is_default"));
		// Position 0 is the only address in the list.
		Intent view = Trade.starts(() -> list.<android.widget.ListView>findViewById(R.id.address_listView).performItemClick(null, 0, 0));
		BuyerReceiAddressDetailActivity viewing = Robolectric.buildActivity(BuyerReceiAddressDetailActivity.class, view).setup().get();
		// On the view screen the right button opens the modify screen.
		Intent modify = Trade.click(viewing.right_btn);
		assertEquals(BuyerModifyReceiAddressActivity.class.getName(), modify.getComponent().getClassName());
		BuyerModifyReceiAddressActivity changing = Robolectric.buildActivity(BuyerModifyReceiAddressActivity.class, modify).setup().get();
		type(changing, R.id.et_address_detail, "鉴湖路18号");
		changing.right_btn.performClick();
		Trade.toast("保存成功");
		assertEquals("鉴湖路18号", saved.get("address"));

		// and delete it
		changing = Robolectric.buildActivity(BuyerModifyReceiAddressActivity.class, modify).setup().get();
		changing.findViewById(R.id.buyer_modify_dele).performClick();
		Trade.dialog(changing, R.id.right_btn).performClick();
		Trade.toast("已删除该地址");
		// After the delete, no row is left for this buyer.
		assertTrue(Trade.rows("consignees", "userId", buyer.getMid()).isEmpty());
	}

	/** The buyer's address saved on the stand-in, opened from the list (the list sets it as default). */
	private static BuyerReceiAddressDetailActivity open(Map<String, Object> saved) {
		// The row is added before the list is built, so the list's first load finds it; List.add
		// stores this same map, which the later assertions read.
		TestSupport.server().store().table("consignees").add(saved);
		BuyerReceiptAddressListActivity list = Robolectric.buildActivity(BuyerReceiptAddressListActivity.class).setup().get();
		Trade.await(list, R.id.name_n_phone, "李四  13955556666");
		// The detail screen is opened only after the list has set this address as the default.
		TestSupport.await(() -> cn.cyvalor.jianye.app.XBuApplication.getXbuClientApplication().getDefautReceiptAddress(list) != null);
		Intent view = Trade.starts(() -> list.<android.widget.ListView>findViewById(R.id.address_listView).performItemClick(null, 0, 0));
		return Robolectric.buildActivity(BuyerReceiAddressDetailActivity.class, view).setup().get();
	}

	@Test
	public void aChangeKeepsARegionNotChosenAndTheNextChangeStartsFromIt() {
		LoginBean buyer = TestSupport.signIn("1");
		// Every region field is filled, so a cancelled picker has existing values to keep.
		Map<String, Object> saved = Trade.map("address_id", TestSupport.server().store().newId(), "userId", buyer.getMid(),
				"is_default", "1", "consignee", "李四", "province", "浙江", "city", "绍兴", "district", "柯桥区",
				"address", "鉴湖路8号", "zipcode", "312030", "tel", "", "mobile", "13955556666");
		BuyerReceiAddressDetailActivity viewing = open(saved);
		Intent modify = Trade.click(viewing.right_btn);
		BuyerModifyReceiAddressActivity changing = Robolectric.buildActivity(BuyerModifyReceiAddressActivity.class, modify).setup().get();
		// the region picker opened and closed again without 完成
		changing.findViewById(R.id.select_address_ly).performClick();
		((android.app.DialogFragment) changing.getFragmentManager().findFragmentByTag("AbDialogUtil")).getDialog().cancel();
		type(changing, R.id.et_address_detail, "鉴湖路18号");
		changing.right_btn.performClick();
		Trade.toast("保存成功");
		assertEquals("鉴湖路18号", saved.get("address"));
		assertEquals("绍兴", saved.get("city"));
		assertEquals("柯桥区", saved.get("district"));
		// Robolectric does not pass results between activities, so the modify screen's result code
		// and intent are delivered to the view screen by hand.
		org.robolectric.shadows.ShadowActivity changed = org.robolectric.Shadows.shadowOf(changing);
		org.robolectric.Shadows.shadowOf(viewing).receiveResult(modify, changed.getResultCode(), changed.getResultIntent());
		// the second change starts from what the first one saved
		cn.cyvalor.jianye.model.AddressList again = (cn.cyvalor.jianye.model.AddressList) Trade.click(viewing.right_btn)
				.getSerializableExtra("address");
		assertEquals("鉴湖路18号", again.getAddress());
	}
}
