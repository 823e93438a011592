package cn.cyvalor.jianye.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.Color;
import java.util.Map;

import cn.cyvalor.jianye.Jobs;
import cn.cyvalor.jianye.ui.pub.NewSearchActivity;
import cn.cyvalor.jianye.ui.pub.NewTextSearchActivity;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.xbu.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11 and 17: a buyer searches goods by text and opens one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

	@BeforeClass
	public static void server() {
		Jobs.server();
	}

	static int rows(ListView list) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) != null) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void aBuyerFindsGoodsByTextAndOpensOne() {
		Map<String, Object> seller = Shelf.seller("锦绣布行", "浙江省绍兴市柯桥区");
		Map<String, Object> chiffon = Shelf.goods((String) seller.get("mid"), "印花雪纺", "1", "18.5", "XF-1", Color.RED);
		Shelf.goods((String) seller.get("mid"), "牛仔布", "1", "25", "NZ-1", Color.BLUE);
		Jobs.signIn("1");

		Activity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
		EditText box = search.findViewById(R.id.new_search_et);
		box.setText("雪纺");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent next = Jobs.nextStarted();
		assertEquals(NewTextSearchActivity.class.getName(), next.getComponent().getClassName());

		Activity results = Robolectric.buildActivity(NewTextSearchActivity.class, next).setup().get();
		ListView list = results.findViewById(R.id.search_result_lv);
		Jobs.await(() -> rows(list) == 1);
		assertTrue(Jobs.texts(results).contains("印花雪纺"));
		assertFalse(Jobs.texts(results).contains("牛仔布"));

		list.performItemClick(null, 1, 0);
		Intent detail = Jobs.nextStarted();
		assertEquals(ProductDetailsActivityForPub.class.getName(), detail.getComponent().getClassName());
		assertEquals(chiffon.get("goods_id"), detail.getStringExtra("goodsId"));
		Activity item = Robolectric.buildActivity(ProductDetailsActivityForPub.class, detail).setup().get();
		TextView name = item.findViewById(R.id.product_name_tv);
		Jobs.await(() -> "印花雪纺".equals(name.getText().toString()));
		Jobs.show(item);
		assertEquals("1", String.valueOf(chiffon.get("click")));
	}
}
