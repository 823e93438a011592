/*
 * A buyer opens a goods item, adds it to favourites, sees it in the favourites list, and removes
 * it again. The goods looked at, opened twice here, show once in the footprints list. item builds
 * the details screen and waits for the goods name, so later checks see the server's data.
 */
package cn.cyvalor.jianye.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.Color;
import java.util.Map;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.ui.buyer.BuyerMyCollection;
import cn.cyvalor.jianye.ui.buyer.BuyerMyFootPrint;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.xbu.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A buyer keeps a goods item in the favourites; the goods looked at are the footprints. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavouritesTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * Opens the details screen for the goods as a buyer views it, using its id and seller id.
	 * Waits until the shown name equals goods_name.
	 */
	static Activity item(Map<String, Object> goods) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivityForPub.class);
		intent.putExtra("goodsId", (String) goods.get("goods_id"));
		intent.putExtra("sellerId", (String) goods.get("seller_id"));
		intent.putExtra("lookBy", "buyer");
		Activity item = Robolectric.buildActivity(ProductDetailsActivityForPub.class, intent).setup().get();
		TextView name = item.findViewById(R.id.product_name_tv);
		TestSupport.await(() -> goods.get("goods_name").equals(name.getText().toString()));
		return item;
	}

	@Test
	public void aBuyerCollectsAGoodsItemAndFindsItAndHisFootprints() {
		Map<String, Object> seller = Shelf.seller("收藏布业", "浙江省绍兴市柯桥区");
		Map<String, Object> linen = Shelf.goods((String) seller.get("mid"), "亚麻平纹", "1", "22", "YM-1", Color.ORANGE);
		TestSupport.signIn("1");

		Activity item = item(linen);
		item.findViewById(R.id.product_collect).performClick();
		TextView times = item.findViewById(R.id.collectTimes_tv);
		// The count is checked right after the click without waiting, so the label is expected to
		// change at once.
		assertEquals("收藏1次", times.getText().toString());

		Activity mine = Robolectric.buildActivity(BuyerMyCollection.class).setup().get();
		ListView goods = mine.findViewById(R.id.buyercollection_goodlv);
		TestSupport.await(() -> goods.getAdapter().getCount() == 1);
		assertTrue(TestSupport.texts(mine).contains("亚麻平纹"));

		Activity again = item(linen);
		// A new screen reads the count and the collected state back from the server.
		assertEquals("收藏1次", ((TextView) again.findViewById(R.id.collectTimes_tv)).getText().toString());
		assertEquals("已收藏", ((TextView) again.findViewById(R.id.collect_text)).getText().toString());
		// Clicking again removes the favourite, which empties the favorGoods table.
		again.findViewById(R.id.product_collect).performClick();
		TestSupport.await(() -> TestSupport.server().store().table("favorGoods").isEmpty());

		Activity steps = Robolectric.buildActivity(BuyerMyFootPrint.class).setup().get();
		ListView seen = steps.findViewById(R.id.lv_search_result);
		// The goods was opened twice but is listed once among the footprints.
		TestSupport.await(() -> seen.getAdapter().getCount() == 1);
		assertTrue(TestSupport.texts(steps).contains("亚麻平纹"));
	}
}
