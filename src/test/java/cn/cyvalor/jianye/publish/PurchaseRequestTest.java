package cn.cyvalor.jianye.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyvalor.jianye.Jobs;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishCommit;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishDetail;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Job 24: a buyer publishes a purchase request. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRequestTest {

	private static Store store;

	@BeforeClass
	public static void server() {
		store = Jobs.server().store();
	}

	@Test
	public void aBuyerPublishesARequestAndSeesIt() throws Exception {
		LoginBean buyer = Jobs.signIn("1");
		Publish.awaitCategories();
		Activity commit = PublishGoodsTest.toCommitScreen("need1");
		assertTrue(commit instanceof BuyerPublishCommit);

		commit.findViewById(R.id.commit_publish_bt).performClick();
		Publish.awaitToast("亲，你还没有填写采购标题哦");
		((EditText) commit.findViewById(R.id.buy_goodname)).setText("求购全棉帆布");
		((EditText) commit.findViewById(R.id.buy_gooddescri)).setText("要2000米，10安");
		commit.findViewById(R.id.commit_publish_bt).performClick();
		Publish.awaitToast("发布成功");
		Intent toDetail = Jobs.nextStarted();
		assertEquals(BuyerPublishDetail.class.getName(), toDetail.getComponent().getClassName());

		List<Map<String, Object>> requires = store.table("requires");
		Map<String, Object> require = requires.get(requires.size() - 1);
		assertEquals(buyer.getMid(), require.get("buyer_id"));
		assertEquals(toDetail.getStringExtra("id"), require.get("goods_id"));
		assertEquals(1, ((List<?>) require.get("photos")).size());

		Activity detail = Robolectric.buildActivity(BuyerPublishDetail.class, toDetail).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.pro_detail_name);
		Jobs.await(() -> "求购全棉帆布".equals(name.getText().toString()));
		Publish.assertText("寻找中", detail.findViewById(R.id.pro_detail_goodstutas));
		Publish.assertText("要2000米，10安", detail.findViewById(R.id.pro_detail_desci));
	}
}
