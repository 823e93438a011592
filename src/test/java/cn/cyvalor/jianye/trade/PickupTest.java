/*
 * Walks a seller's pickup-point screens. The add form is submitted empty and then half filled to
 * trigger its checks, and finally completed, after which the list shows the point. A buyer screen
 * opened with the seller's id as compId lists the point. The seller then deletes it from the
 * modify screen, and the test waits until the server's pickups table has no row for the shop.
 */
package cn.cyvalor.jianye.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerOneselfAddressActivity;
import cn.cyvalor.jianye.ui.seller.SelleModifyTakegoodsActivity;
import cn.cyvalor.jianye.ui.seller.SellerTakegoods;
import cn.cyvalor.jianye.ui.seller.sellerNewTakegoodsActivity;
import cn.cyvalor.jianye.xbu.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A seller's pickup points — add (checked), offered to buyers at checkout, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickupTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void addOfferAndDelete() {
		LoginBean seller = Trade.signIn("2");
		SellerTakegoods list = Robolectric.buildActivity(SellerTakegoods.class).setup().get();
		// Trade.click returns the intent the add button starts, and the form is built from it.
		Intent add = Trade.click(list.findViewById(R.id.seller_add_address));
		sellerNewTakegoodsActivity adding = Robolectric.buildActivity(sellerNewTakegoodsActivity.class, add).setup().get();
		adding.right_btn.performClick();
		// Saving with no name is refused first.
		Trade.toast("提货点未填写哦=-=");
		((EditText) adding.findViewById(R.id.new_takegoods_name)).setText("柯桥东门仓");
		((EditText) adding.findViewById(R.id.new_takegoods_phone)).setText("13812345678");
		adding.findViewById(R.id.seller_new_takegoods_region).performClick();
		// The region picker is accepted as it stands, so only the time is left missing.
		Trade.dialog(adding, R.id.done_tv).performClick();
		adding.right_btn.performClick();
		Trade.toast("提货时间没有填写=-=");
		adding.findViewById(R.id.seller_new_takegoods_time).performClick();
		// Confirms the time dialog with its current choice.
		Trade.dialog(adding, R.id.ok).performClick();
		((EditText) adding.findViewById(R.id.new_takegoods_address)).setText("轻纺城东市场");
		adding.right_btn.performClick();
		Trade.toast("新增地址成功");
		Trade.await(list, R.id.seller_shop_name, "柯桥东门仓");

		// a buyer checking out from this shop is offered it
		Trade.signIn("1");
		// The buyer screen is given only the shop id in compId to list that shop's points.
		Intent pick = new Intent().putExtra("compId", seller.getMid());
		BuyerOneselfAddressActivity offered = Robolectric.buildActivity(BuyerOneselfAddressActivity.class, pick).setup().get();
		Trade.await(offered, R.id.seller_name, "柯桥东门仓");

		// the seller deletes it: open, change, delete
		Trade.signInAs(seller);
		list = Robolectric.buildActivity(SellerTakegoods.class).setup().get();
		Trade.await(list, R.id.seller_shop_name, "柯桥东门仓");
		// Lambdas need an effectively final variable, and list is reassigned above, hence the
		// copy.
		SellerTakegoods shown = list;
		// Clicking the first row opens the point for viewing, and Trade.starts returns the intent
		// it launches.
		Intent view = Trade.starts(() -> shown.<android.widget.ListView>findViewById(R.id.seller_takegoods_lv).performItemClick(null, 0, 0));
		sellerNewTakegoodsActivity viewing = Robolectric.buildActivity(sellerNewTakegoodsActivity.class, view).setup().get();
		Intent modify = Trade.click(viewing.right_btn);
		assertEquals(SelleModifyTakegoodsActivity.class.getName(), modify.getComponent().getClassName());
		SelleModifyTakegoodsActivity changing = Robolectric.buildActivity(SelleModifyTakegoodsActivity.class, modify).setup().get();
		changing.findViewById(R.id.seller_modify_dele).performClick();
		// Deleting asks for confirmation in a dialog, and its right button confirms.
		Trade.dialog(changing, R.id.right_btn).performClick();
		// The delete reaches the server asynchronously, so the test waits for the pickup rows to
		// go.
		TestSupport.await(() -> Trade.rows("pickups", "compId", seller.getMid()).isEmpty());
		assertTrue(Trade.rows("pickups", "compId", seller.getMid()).isEmpty());
	}
}
