package cn.cyvalor.jianye.goods;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.awt.Color;
import java.util.Map;

import cn.cyvalor.jianye.Jobs;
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
		Jobs.server();
	}

	@Test
	public void aBuyerSeesNewGoods() {
		Map<String, Object> seller = Shelf.seller("新品布庄", "浙江省绍兴市柯桥区");
		Shelf.goods((String) seller.get("mid"), "府绸", "1", "12", "FC-1", Color.GRAY);
		Jobs.signIn("1");
		Activity feed = Robolectric.buildActivity(FindFragmentActiviyt.class).setup().get();
		Jobs.await(() -> Jobs.texts(feed).contains("府绸"));
		assertFalse(Jobs.texts(feed).contains("天鹅绒"));

		Shelf.goods((String) seller.get("mid"), "天鹅绒", "1", "30", "TE-1", Color.GREEN);
		Activity again = Robolectric.buildActivity(FindFragmentActiviyt.class).setup().get();
		Jobs.await(() -> Jobs.texts(again).contains("天鹅绒"));
		Jobs.show(again);
	}
}
