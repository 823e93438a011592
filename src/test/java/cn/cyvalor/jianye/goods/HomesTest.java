/*
 * Robolectric tests for the two home screens. Each test seeds the test server through Shelf or the
 * server's store, signs in, builds the activity and polls with TestSupport.await until data
 * fetched over the network shows. The buyer test follows a new goods item from its category strip
 * to the details screen it opens. The seller test puts a purchase request straight into the
 * "requires" table and follows it to its detail screen, then checks the older seller home's
 * pull-down panel.
 */
package cn.cyvalor.jianye.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.ui.buyer.BuyerNewIndexActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishDetail;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.seller.SellerINewndexActivity;
import cn.cyvalor.jianye.ui.seller.SellerIndexActivity;
import cn.cyvalor.jianye.xbu.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The buyer's and the seller's home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomesTest {

	/**
	 * Runs once before the class's tests, so the server is up before any screen asks it for data.
	 */
	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void theBuyerHomeShowsCategoriesWithTheirNewGoods() {
		Map<String, Object> seller = Shelf.seller("丝绸之家", "浙江省绍兴市柯桥区");
		Map<String, Object> silk = Shelf.goods((String) seller.get("mid"), "真丝双绉", "1", "60", "SC-1", Color.WHITE);
		TestSupport.signIn("1");

		Activity home = Robolectric.buildActivity(BuyerNewIndexActivity.class).setup().get();
		ListView rows = home.findViewById(R.id.buyer_mian_listview);
		// Header and footer views count as adapter rows too, so the wait ends only once a data row
		// has arrived; with one header and one footer the count must reach 3.
		TestSupport.await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		// Scrolling to the first data row gets its views laid out, which the next wait needs to
		// find the category title.
		rows.setSelection(rows.getHeaderViewsCount());
		TestSupport.await(() -> TestSupport.texts(home).contains("面料 |"));
		TestSupport.show(home);
		assertTrue(TestSupport.texts(home).contains("柯桥面料市场"));

		AdapterView<?> fabrics = home.findViewById(R.id.buyer_three_show_img);
		TestSupport.await(() -> fabrics.getAdapter() != null && fabrics.getAdapter().getCount() > 0);
		// the strip is as high as its goods cells
		TestSupport.await(() -> fabrics.getChildCount() > 0);
		assertTrue(fabrics.getChildAt(0).getHeight() + "px high", fabrics.getChildAt(0).getHeight() > 0);
		// Position 0 is the first cell, and silk is the only goods seeded here, so its id must
		// come back as the goodsId extra.
		fabrics.performItemClick(null, 0, 0);
		Intent item = TestSupport.nextStarted();
		assertEquals(ProductDetailsActivityForPub.class.getName(), item.getComponent().getClassName());
		assertEquals(silk.get("goods_id"), item.getStringExtra("goodsId"));
	}

	@Test
	public void theSellerHomeShowsNewPurchaseRequests() {
		Map<String, Object> buyer = TestSupport.server().store().addUser("13600000001", "123456", "1", "采购员");
		Map<String, Object> need = new LinkedHashMap<String, Object>();
		String id = TestSupport.server().store().newId();
		// The same id goes under all three keys, so the id extra checked at the end equals id
		// whichever key carries it.
		for (String key : new String[] {"goods_id", "req_id", "require_id"}) {
			need.put(key, id);
		}
		need.put("buyer_id", buyer.get("mid"));
		for (String key : new String[] {"title", "goods_name", "req_name", "require_name"}) {
			need.put(key, "求购天丝面料");
		}
		need.put("amount", "500");
		need.put("units", "米");
		need.put("status", "0");
		need.put("goods_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		need.put("require_date", need.get("goods_date"));
		List<Map<String, Object>> requires = TestSupport.server().store().table("requires");
		// Adding under the list's own lock keeps the add from racing any other holder of the table
		// that takes the same lock.
		synchronized (requires) {
			requires.add(need);
		}
		TestSupport.signIn("2");

		Activity home = Robolectric.buildActivity(SellerINewndexActivity.class).setup().get();
		ListView list = home.findViewById(R.id.buyer_mian_listview);
		// the requests sit below the banners: the user scrolls down to them
		TestSupport.await(() -> {
			// The scroll is redone on each poll because the list can grow as data arrives; a
			// single early scroll to the last row could stop above the requests.
			list.setSelection(list.getCount() - 1);
			return TestSupport.texts(home).contains("求购天丝面料");
		});
		TestSupport.show(home);
		// Amount 500 and unit 米 are expected as one joined text.
		assertTrue(TestSupport.texts(home).contains("500米"));
		GridView grid = home.findViewById(R.id.seller_addproduct_gridview);
		// Position 0 is the only seeded request, whose id must come back as the id extra.
		grid.performItemClick(null, 0, 0);
		Intent detail = TestSupport.nextStarted();
		assertEquals(BuyerPublishDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, detail.getStringExtra("id"));

		// the older seller home shows its menu panel when pulled down
		Activity old = Robolectric.buildActivity(SellerIndexActivity.class).setup().get();
		// The panel must start GONE, so the VISIBLE wait below proves the pull showed it.
		assertEquals(View.GONE, old.findViewById(R.id.seller_index_bottom).getVisibility());
		TestSupport.pull(old.findViewById(R.id.pull_refresh_scrollview));
		TestSupport.await(() -> old.findViewById(R.id.seller_index_bottom).getVisibility() == View.VISIBLE);
	}
}
