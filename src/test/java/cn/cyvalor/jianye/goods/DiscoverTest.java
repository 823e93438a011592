/*
 * A seller with one goods item is created, then a type "1" user signs in and the discover feed
 * shows that item. A second item added later is missing from the first feed and shows in a newly
 * built one, which is then displayed through TestSupport.show.
 */
package cn.cyvalor.jianye.goods;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.awt.Color;
import java.util.Map;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.ui.pub.FindFragmentActiviyt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The discover feed shows a buyer the goods sellers put on sale. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * The feed is read when the activity is built, so a new activity is built to see goods added
	 * afterwards.
	 */
	@Test
	public void aBuyerSeesNewGoods() {
		Map<String, Object> seller = Shelf.seller("新品布庄", "浙江省绍兴市柯桥区");
		Shelf.goods((String) seller.get("mid"), "府绸", "1", "12", "FC-1", Color.GRAY);
		TestSupport.signIn("1");
		Activity feed = Robolectric.buildActivity(FindFragmentActiviyt.class).setup().get();
		TestSupport.await(() -> TestSupport.texts(feed).contains("府绸"));
		// The second goods item does not exist yet.
		assertFalse(TestSupport.texts(feed).contains("天鹅绒"));

		Shelf.goods((String) seller.get("mid"), "天鹅绒", "1", "30", "TE-1", Color.GREEN);
		Activity again = Robolectric.buildActivity(FindFragmentActiviyt.class).setup().get();
		TestSupport.await(() -> TestSupport.texts(again).contains("天鹅绒"));
		TestSupport.show(again);
	}
}
