package cn.cyvalor.jianye.jxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyvalor.jianye.Jobs;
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

/** Job 40: a seller writes a sales order from the sales list, then works it through its states. */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = Jobs.server();
	}

	/** A customer in the seller's ledger, as the customer screen saves one. */
	static void customer(LoginBean seller, String name) {
		Map<String, Object> cust = new LinkedHashMap<String, Object>();
		cust.put("ledger", "u:" + seller.getMid());
		cust.put("CustRId", server.store().newId());
		cust.put("CustName", name);
		server.store().table("jxc_custs").add(cust);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void addOrderFromTheSalesList() {
		LoginBean seller = Jobs.signIn("2");
		customer(seller, "绍兴纺织");
		Activity list = Ledger.open(new Intent(RuntimeEnvironment.getApplication(), SellerSalesListAcitvity.class));
		Activity add = Ledger.clickOpen(list, R.id.toptitle_right_add);
		Ledger.pick(add, R.id.sele_customer_layout, 0, R.id.customer_layout);
		assertEquals("绍兴纺织", text(add, R.id.sele_customer_tv));
		Ledger.pick(add, R.id.sele_warehouse_layout, 0, R.id.customer_layout);
		assertEquals("柯桥总仓", text(add, R.id.sele_warehouse_tv));

		add.findViewById(R.id.add_products).performClick();
		Intent productIntent = Jobs.nextStarted();
		Activity product = Ledger.open(productIntent);
		Ledger.pick(product, R.id.sele_productcode_layout, 0, R.id.item_productlist_layout);
		assertEquals("全棉府绸", text(product, R.id.product_name));
		Ledger.pick(product, R.id.productcolor_layout, 0, R.id.list_header_layout);
		assertEquals("本白", text(product, R.id.sele_productcolor_tv));
		((EditText) product.findViewById(R.id.product_number)).setText("100");
		((EditText) product.findViewById(R.id.unitprice)).setText("15");
		product.findViewById(R.id.delivery_day_layout).performClick();
		Ledger.confirmDialog();
		product.findViewById(R.id.toptitle_right_btn).performClick();
		org.robolectric.Shadows.shadowOf(add).receiveResult(productIntent,
				org.robolectric.Shadows.shadowOf(product).getResultCode(),
				org.robolectric.Shadows.shadowOf(product).getResultIntent());
		assertEquals("1500", text(add, R.id.combined_monye).replaceAll("\\.0+$", ""));

		add.findViewById(R.id.toptitle_right_btn).performClick();
		Ledger.toast("新增成功");
		Jobs.await(() -> Ledger.has(Ledger.row(list, 0), "绍兴纺织"));
		assertTrue(Ledger.has(Ledger.row(list, 0), "1500.00元"));
		assertTrue(Ledger.has(Ledger.row(list, 0), "未提交"));
	}
}
