package cn.cyvalor.jianye.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyvalor.jianye.Jobs;
import cn.cyvalor.jianye.api.CartApi;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerShoppingCartActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 27: the shopping cart — what the goods page adds, the buyer changes and deletes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartTest {

	@BeforeClass
	public static void server() {
		Jobs.server();
	}

	/** Adds through CartApi.addToCart as the goods page's add-to-cart button does. */
	static void add(LoginBean buyer, Map<String, Object> goods, String number, String price) {
		Trade.Done done = new Trade.Done();
		CartApi.addToCart(buyer.getMid(), "", (String) goods.get("goods_id"), goods.get("goods_id") + "p", "1", "米", number,
				price, "红", "", done);
		Jobs.await(() -> done.done);
	}

	@Test
	public void addChangeAndDelete() {
		LoginBean buyer = Jobs.signIn("1");
		String shop = Trade.seller("柯桥布行");
		Map<String, Object> goods = Trade.goods(shop, "全棉府绸", "12.50", "10.00", 500);
		add(buyer, goods, "3", "12.50");

		BuyerShoppingCartActivity cart = Robolectric.buildActivity(BuyerShoppingCartActivity.class).setup().get();
		Trade.await(cart, R.id.shopcart_order_title, "全棉府绸");
		assertEquals("柯桥布行", ((TextView) Trade.find(cart, R.id.com_name)).getText().toString());
		assertEquals("x 3米", ((TextView) Trade.find(cart, R.id.shopcart_order_number)).getText().toString());
		// ticking the shop ticks its goods and prices them
		Trade.find(cart, R.id.com_check_layout).performClick();
		assertEquals("结算(1)", Trade.text(cart, R.id.close_account));
		assertEquals("￥37.50", Trade.text(cart, R.id.shopcart_money));

		// change: edit, one more, done — the line is saved on the server
		cart.right_btn.performClick();
		Trade.await(cart, R.id.add_number, null).performClick();
		assertEquals("4", ((EditText) Trade.find(cart, R.id.edit_pay_number)).getText().toString());
		cart.right_btn.performClick();
		Jobs.await(() -> "4".equals(Trade.rows("carts", "userId", buyer.getMid()).get(0).get("goods_number")));
		cart.onRefresh();
		Trade.await(cart, R.id.shopcart_order_number, "x 4米");

		// delete: edit, tick, delete, confirm
		cart.right_btn.performClick();
		Trade.await(cart, R.id.item_check_layout, null).performClick();
		assertEquals("删除(1)", Trade.text(cart, R.id.close_account));
		cart.findViewById(R.id.close_account).performClick();
		Trade.dialog(cart, R.id.right_btn).performClick();
		Jobs.await(() -> cart.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
		assertTrue(Trade.rows("carts", "userId", buyer.getMid()).isEmpty());
	}
}
