/*
 * Drives a seller's goods publishing screens against the Store. toCommitScreen walks the picture,
 * category and commit screens, feeding the picked picture to the picture screen through a
 * reflective call to onActivityResult. The first test checks the validation toasts, publishes an
 * item and checks its record, its page, and its listing under a price filter. goods() writes an
 * item straight to the Store for the edit and delist test, and OlderScreensTest uses it too. The
 * last test checks the kilogram metres computed from a weight and a width.
 */
package cn.cyvalor.jianye.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.pub.NewTextSearchActivity;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.PublishSelectComponentActivity;
import cn.cyvalor.jianye.ui.pub.PublishSelectPictureAcivity;
import cn.cyvalor.jianye.ui.seller.SellerPublishCommitActivity;
import cn.cyvalor.jianye.ui.seller.SellerPublishReEditAcitivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;

/** A seller publishes a goods item, edits it and delists it. */
@RunWith(RobolectricTestRunner.class)
public class PublishGoodsTest {

	/**
	 * Set once per class; the tests read the "goods" table through it.
	 */
	private static Store store;

	@BeforeClass
	public static void server() {
		store = TestSupport.server().store();
	}

	/** Picture screen → category screen → commit screen, as the seller taps through them. */
	static Activity toCommitScreen(String picture) throws Exception {
		Activity pictures = Robolectric.buildActivity(PublishSelectPictureAcivity.class).setup().get();
		// Tapping next before any picture is added must be refused with a toast.
		pictures.findViewById(R.id.next_bt).performClick();
		Publish.awaitToast("您未添加图片哦！");

		ArrayList<String> picked = new ArrayList<String>();
		picked.add(Publish.pictureFile(picture));
		// Request code 1 with a "fileUrls" list of one PNG file, delivered as the album picker's
		// result.
		Publish.result(pictures, 1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("fileUrls", picked));
		// One picked file brings the grid to 2 entries, so the wait is for 2 and not 1.
		TestSupport.await(() -> ((android.widget.GridView) pictures.findViewById(R.id.gv_moreImage)).getAdapter().getCount() == 2);
		// Runs any work still posted to the main looper before next is tapped.
		ShadowLooper.idleMainLooper();
		pictures.findViewById(R.id.next_bt).performClick();
		Intent toCategories = TestSupport.nextStarted();
		assertEquals(PublishSelectComponentActivity.class.getName(), toCategories.getComponent().getClassName());

		Activity categories = Robolectric.buildActivity(PublishSelectComponentActivity.class, toCategories).setup().get();
		ShadowLooper.idleMainLooper();
		// The width check on the first option below relies on the screen being shown and laid out
		// here.
		TestSupport.show(categories);
		// the side bar names the sub-categories, the picked one as the others
		ListView bar = (ListView) categories.findViewById(R.id.sidebar_lv);
		assertEquals("棉布", ((TextView) Publish.row(bar, 0).findViewById(R.id.leixing_tv)).getText().toString());
		assertEquals("麻布", ((TextView) Publish.row(bar, 1).findViewById(R.id.leixing_tv)).getText().toString());
		ListView content = (ListView) categories.findViewById(R.id.content_lv);
		// The next button sits in the last row of the content list.
		View next = Publish.row(content, content.getAdapter().getCount() - 1).findViewById(R.id.next_bt);
		// Tapping next before any option is chosen must be refused with a toast.
		next.performClick();
		Publish.awaitToast("请选择类别");
		// the first option of the first group, as the screen lays it out, has room to be tapped
		TestSupport.await(() -> !Publish.all(content, R.id.item_btn).isEmpty());
		View option = Publish.all(content, R.id.item_btn).get(0);
		assertTrue(option.getWidth() + "px wide", option.getWidth() > 0);
		option.performClick();
		next.performClick();
		Intent toCommit = TestSupport.nextStarted();
		// The class comes from the started intent; callers check that it is the commit screen.
		return Robolectric.buildActivity(Class.forName(toCommit.getComponent().getClassName()).asSubclass(Activity.class), toCommit).setup().get();
	}

	@Test
	public void aSellerPublishesAGoodsItemAndSeesItsPage() throws Exception {
		LoginBean seller = TestSupport.signIn("2");
		Publish.awaitCategories();
		Activity commit = toCommitScreen("goods1");
		assertTrue(commit instanceof SellerPublishCommitActivity);
		// the price switch shows 价格不公开 whole, on one line
		assertEquals(1, ((TextView) commit.findViewById(R.id.is_homeoffice_show).findViewById(R.id.right_button)).getLineCount());

		// Committing with an empty name must be refused with a toast.
		commit.findViewById(R.id.commit_publish_bt).performClick();
		Publish.awaitToast("亲，请输入产品名称！");
		((EditText) commit.findViewById(R.id.s_commit_pro_name)).setText("全棉府绸");
		((EditText) commit.findViewById(R.id.min_order_one_edit)).setText("100");
		((EditText) commit.findViewById(R.id.min_order_one_price)).setText("12.5");
		commit.findViewById(R.id.commit_publish_bt).performClick();
		Publish.awaitToast("发布成功");
		Intent toDetail = TestSupport.nextStarted();
		assertEquals(ProductDetailsActivityForPub.class.getName(), toDetail.getComponent().getClassName());

		// The newest record, the last one in the table, is taken to be the item just published.
		Map<String, Object> goods = store.table("goods").get(store.table("goods").size() - 1);
		assertEquals(seller.getMid(), goods.get("seller_id"));
		assertEquals(toDetail.getStringExtra("goodsId"), goods.get("goods_id"));
		// The record holds the one picture picked on the picture screen.
		assertEquals(1, ((List<?>) goods.get("photos")).size());

		Activity detail = Robolectric.buildActivity(ProductDetailsActivityForPub.class, toDetail).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.product_name_tv);
		TestSupport.await(() -> "全棉府绸".equals(name.getText().toString()));

		// searched by name, then filtered to prices of 10 to 20, it is listed at its tier price
		Activity results = Robolectric.buildActivity(NewTextSearchActivity.class, new Intent().putExtra("keyWord", "全棉府绸")).setup().get();
		ListView list = (ListView) results.findViewById(R.id.search_result_lv);
		// Item 1 is read below, so this waits for more than two entries.
		TestSupport.await(() -> list.getAdapter().getCount() > 2);
		Object unfiltered = list.getAdapter().getItem(1);
		results.findViewById(R.id.shaixuan_tv).performClick();
		// The filter screen's result is delivered by hand, with a price range of 10 to 20 and no
		// checked entries; 12.5 falls inside that range.
		shadowOf(results).receiveResult(shadowOf(results).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
				.putExtra("priceLow", "10").putExtra("priceHigh", "20").putStringArrayListExtra("checkedDatas", new ArrayList<String>()));
		// A different object at index 1 shows that the list was rebuilt from the filtered results.
		TestSupport.await(() -> list.getAdapter().getItem(1) != unfiltered);
		// The tier price of 12.5 typed earlier must appear with two decimals, followed by 元/米.
		assertTrue(TestSupport.texts(results), TestSupport.texts(results).contains("12.50元/米"));
	}

	/** A goods item of the seller with two bulk price tiers, published through the stand-in's own sellPublish. */
	static Map<String, Object> goods(String sellerMid, String title) {
		Map<String, Object> fields = new java.util.HashMap<String, Object>();
		fields.put("title", title);
		fields.put("cate", "1");
		fields.put("subCate", "101");
		fields.put("price_cut", "18");
		fields.put("units_cut", "米");
		fields.put("order_quantity1_low", "100");
		fields.put("order_quantity1_price", "16");
		fields.put("order_quantity2_low", "200");
		fields.put("order_quantity2_price", "15");
		return stubserver.PublishMethods.addGoods(TestSupport.server().store(), sellerMid, fields);
	}

	@Test
	public void aSellerEditsThenDelistsHisGoodsItemFromItsPage() {
		LoginBean seller = TestSupport.signIn("2");
		Map<String, Object> goods = goods(seller.getMid(), "涤纶春亚纺");
		// Set on the stored map before the page opens, so the check after the edit shows the edit
		// kept it.
		goods.put("is_public", "0"); // 不公开
		// lookBy "self" opens the owner's view, whose bottom bar is asserted visible below.
		Intent own = new Intent().putExtra("goodsId", (String) goods.get("goods_id"))
				.putExtra("sellerId", seller.getMid()).putExtra("lookBy", "self");
		Activity detail = Robolectric.buildActivity(ProductDetailsActivityForPub.class, own).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.product_name_tv);
		TestSupport.await(() -> "涤纶春亚纺".equals(name.getText().toString()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_for_self).getVisibility());

		detail.findViewById(R.id.self_detail_edit).performClick();
		Intent toEdit = TestSupport.nextStarted();
		Activity edit = Robolectric.buildActivity(SellerPublishReEditAcitivity.class, toEdit).setup().get();
		EditText editName = (EditText) edit.findViewById(R.id.reEdit_name_et);
		TestSupport.await(() -> "涤纶春亚纺".equals(editName.getText().toString()));
		editName.setText("涤纶春亚纺 加厚");
		edit.findViewById(R.id.commit_publish_bt).performClick(); // the empty third tier stays out of it
		Publish.awaitToast("编辑成功");
		assertTrue(edit.isFinishing());
		assertEquals("涤纶春亚纺 加厚", goods.get("goods_name"));
		assertEquals("0", goods.get("is_public"));

		Activity again = Robolectric.buildActivity(ProductDetailsActivityForPub.class, own).setup().get();
		TextView newName = (TextView) again.findViewById(R.id.product_name_tv);
		TestSupport.await(() -> "涤纶春亚纺 加厚".equals(newName.getText().toString()));
		again.findViewById(R.id.self_detail_close).performClick();
		// The delist is confirmed through the right button of the AbDialogUtil dialog.
		Publish.dialog(again, R.id.right_btn).performClick();
		Publish.awaitToast("下架成功");
		assertTrue(again.isFinishing());
		// Delisting removes the item's record from "goods".
		assertTrue(!store.table("goods").contains(goods));
	}

	@Test
	public void aWidthTypedFromItsPointGivesTheKilogramMetres() throws Exception {
		TestSupport.signIn("2");
		Publish.awaitCategories();
		Activity commit = toCommitScreen("goods3");
		((EditText) commit.findViewById(R.id.s_commit_pro_kezhong)).setText("200");
		EditText width = (EditText) commit.findViewById(R.id.s_commit_pro_fukuan);
		// A width of just "." is typed first, so the computation must cope with a point that has
		// no digits yet.
		width.setText(".");
		width.setText(".5");
		Publish.assertText("10.00", commit.findViewById(R.id.kilogrammeter));
	}
}
