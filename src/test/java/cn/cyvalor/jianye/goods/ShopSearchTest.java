/*
 * Searches shops by name through the app's screens against the shared test server. Three sellers
 * are added, a buyer signs in, and the search screen is switched to shop mode through its popup
 * before "布行" is submitted. The shop list is built from the Intent the search started. names reads
 * that list's adapter, both inside awaited conditions and in plain assertions, because the results
 * arrive asynchronously. The district popup's second entry then narrows the results.
 */
package cn.cyvalor.jianye.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.SearchShopInfo;
import cn.cyvalor.jianye.ui.pub.NewSearchActivity;
import cn.cyvalor.jianye.ui.pub.SearchShopListActivity;
import cn.cyvalor.jianye.xbu.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/**
 * A buyer finds shops by name (the sellers' shops, then the map search's places of the city
 * the location stand-in reports), then narrows them to a district of that city.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopSearchTest {

	@BeforeClass
	public static void server() {
		// Starts or reuses the shared server once, before any test in the class.
		TestSupport.server();
	}

	/** The shops the list holds (seller rows and the map search's places). */
	static List<String> names(Activity shops) {
		// The adapter may hold items that are not SearchShopInfo. Those are skipped, so only shop
		// entries are counted.
		ListView list = shops.findViewById(R.id.xListview);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof SearchShopInfo) {
				SearchShopInfo shop = (SearchShopInfo) list.getAdapter().getItem(i);
				// When shopName is null, the entry's name is used instead.
				names.add(shop.getShopName() != null ? shop.getShopName() : shop.getName());
			}
		}
		return names;
	}

	@Test
	public void aBuyerFindsShopsByNameAndPlace() {
		Shelf.seller("柯桥锦华布行", "浙江省绍兴市柯桥区轻纺城大道1号");
		Shelf.seller("杭州西湖布行", "浙江省杭州市西湖区文三路8号");
		// "柯桥辅料行" does not contain "布行", so the search below must leave it out; the assertion
		// after the wait checks this.
		Shelf.seller("柯桥辅料行", "浙江省绍兴市柯桥区金柯桥大道2号");
		TestSupport.signIn("1");

		Activity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
		// switch_layout opens a popup, and the shop entry inside the latest popup switches the
		// search to shops. This must happen before the text is submitted.
		search.findViewById(R.id.switch_layout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shop_layout_popup).performClick();
		EditText box = search.findViewById(R.id.new_search_et);
		box.setText("布行");
		// The editor action starts the search, and its Intent is taken from the started
		// activities.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent next = TestSupport.nextStarted();
		assertEquals(SearchShopListActivity.class.getName(), next.getComponent().getClassName());

		Activity shops = Robolectric.buildActivity(SearchShopListActivity.class, next).setup().get();
		// The condition checks both sellers' shops at once, because the list may fill in more than
		// one step.
		TestSupport.await(() -> names(shops).contains("杭州西湖布行") && names(shops).contains("柯桥锦华布行"));
		assertFalse(names(shops).contains("柯桥辅料行"));

		shops.findViewById(R.id.area_layotu).performClick();
		PopupWindow areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView districts = areas.getContentView().findViewById(R.id.xListview);
		// Item 1 of the district list must be "柯桥区". Clicking position 1 picks that district.
		assertEquals("柯桥区", districts.getAdapter().getItem(1));
		districts.performItemClick(null, 1, 0);
		// Once filtered, the list must contain "恒达布行", which none of the sellers above is named,
		// and must no longer contain the Hangzhou seller.
		TestSupport.await(() -> names(shops).contains("恒达布行") && !names(shops).contains("杭州西湖布行"));
		TestSupport.show(shops);
	}
}
