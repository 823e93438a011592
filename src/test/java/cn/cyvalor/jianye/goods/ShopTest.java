/*
 * Tests the shop screen (ShopDetailsFragmentActivity) and the screens it launches: goods, the
 * new-goods tab, reviews and the seller's news. shop builds the screen for a seller's mid and
 * returns it only once its take_ticket view reads "买单". Each test makes its seller and goods
 * through Shelf, signs in, clicks tabs (ll_news, ll_shop, ll_state), and follows each launched
 * Intent by building the next activity from it. Started activities are cleared right before a
 * click, so TestSupport.nextStarted returns the one that click launched.
 */
package cn.cyvalor.jianye.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.ui.buyer.AllCommentActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerCommentActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerLookSellerGoodDetail;
import cn.cyvalor.jianye.ui.buyer.BuyerSuccComment;
import cn.cyvalor.jianye.ui.buyer.ShopActivity;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.ShopDetailsFragmentActivity;
import cn.cyvalor.jianye.ui.seller.SellerPublishDynamicActivity;
import cn.cyvalor.jianye.xbu.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A shop's page, its reviews, and the news its seller posts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {

	@BeforeClass
	public static void server() {
		// Starts or reuses the shared server once per class.
		TestSupport.server();
	}

	/**
	 * The shop screen once the shop has answered (its pay button then reads 买单). Shown at once, its
	 * pager makes its pages before the answer or after it; otherwise the answer comes first.
	 */
	static Activity shop(String friendId, boolean shown) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsFragmentActivity.class);
		intent.putExtra("friendId", friendId);
		// The same readiness check is used on both paths below. It compares the text of
		// take_ticket with "买单".
		Predicate<Activity> answered = shop -> "买单".equals(((TextView) shop.findViewById(R.id.take_ticket)).getText().toString());
		if (!shown) {
			// When the screen is not shown at once, building it and waiting for the check are left
			// to TestSupport.answeredFirst.
			return TestSupport.answeredFirst(ShopDetailsFragmentActivity.class, intent, answered);
		}
		Activity shop = Robolectric.buildActivity(ShopDetailsFragmentActivity.class, intent).setup().get();
		// The shown path builds the activity fully (setup) and then waits for the check.
		TestSupport.await(() -> answered.test(shop));
		return shop;
	}

	static Activity shop(String friendId) {
		// The one-argument form always uses the shown path.
		return shop(friendId, true);
	}

	static Rect onScreen(View view) {
		// getLocationOnScreen fills x then y. Right and bottom add width and height, so a 100x50
		// view at (0, 120) gives Rect(0, 120, 100, 170).
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	@Test
	public void aBuyerVisitsAShopAndReviewsIt() {
		Map<String, Object> seller = Shelf.seller("点评布艺", "浙江省绍兴市柯桥区");
		// The seller is marked certified. aReviewWithoutTextOrOfAnUncertifiedShopIsRefused below
		// shows that a seller without this flag gets its review refused.
		seller.put("certified", 1);
		String mid = (String) seller.get("mid");
		Shelf.goods(mid, "棉麻混纺", "1", "35", "MM-1", Color.PINK);
		TestSupport.signIn("1");

		Activity shop = shop(mid, false);
		// The grid must hold exactly the one goods item made above before its text is checked.
		TestSupport.await(() -> ((GridView) shop.findViewById(R.id.addproduct_gridview)).getCount() == 1);
		TestSupport.await(() -> TestSupport.texts(shop).contains("棉麻混纺"));
		assertTrue(TestSupport.texts(shop).contains("点评布艺"));
		TestSupport.show(shop);
		// the goods start in the page, under the shop header that lies over its top
		Rect page = onScreen(shop.findViewById(R.id.shop_pager));
		Rect header = onScreen(shop.findViewById(R.id.ll_preferential));
		Rect cell = onScreen(((GridView) shop.findViewById(R.id.addproduct_gridview)).getChildAt(0));
		// The first cell must start at or below the header's bottom edge and at least 48 pixels
		// above the pager's bottom edge. The message prints all three rectangles when this fails.
		assertTrue(cell + " under " + header + " in " + page, cell.top >= header.bottom && cell.top < page.bottom - 48);
		// 上新: the goods under the day they were published
		shop.findViewById(R.id.ll_news).performClick();
		// news_gridview may not exist until the tab has built its page, so the null check comes
		// first inside the condition.
		TestSupport.await(() -> shop.findViewById(R.id.news_gridview) != null && ((GridView) shop.findViewById(R.id.news_gridview)).getCount() == 1);

		shop.findViewById(R.id.ll_shop).performClick();
		TestSupport.await(() -> shop.findViewById(R.id.want_coments) != null && shop.findViewById(R.id.want_coments).isShown());
		// Clearing here makes nextStarted return the review screen and not an earlier start.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		shop.findViewById(R.id.want_coments).performClick();
		Intent write = TestSupport.nextStarted();
		assertEquals(BuyerCommentActivity.class.getName(), write.getComponent().getClassName());
		// The review screen is built from the captured Intent, so it gets whatever extras the shop
		// screen put there.
		Activity review = Robolectric.buildActivity(BuyerCommentActivity.class, write).setup().get();
		((EditText) review.findViewById(R.id.et_comment)).setText("布料挺括，发货快");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		review.findViewById(R.id.submit).performClick();
		Intent done = TestSupport.nextStarted();
		assertEquals(BuyerSuccComment.class.getName(), done.getComponent().getClassName());
		// Submitting both starts the success screen and shows the "发表成功" toast.
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

		Intent all = new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class);
		// The comments screen is opened directly, keyed by the seller's mid as comId. It must list
		// the review just written.
		all.putExtra("comId", mid);
		Activity comments = Robolectric.buildActivity(AllCommentActivity.class, all).setup().get();
		TestSupport.await(() -> TestSupport.texts(comments).contains("布料挺括，发货快"));
	}

	@Test
	public void aBuyerOpensAPublicGoodsFromTheNewTab() {
		Map<String, Object> seller = Shelf.seller("上新布行", "浙江省绍兴市柯桥区");
		String mid = (String) seller.get("mid");
		Map<String, Object> goods = Shelf.goods(mid, "新款牛津布", "1", "18", "XK-1", Color.ORANGE);
		TestSupport.signIn("1");
		Activity shop = shop(mid, false);
		shop.findViewById(R.id.ll_news).performClick();
		// getChildCount counts laid-out cell views, not adapter items. It is used because the next
		// line clicks child 0.
		TestSupport.await(() -> shop.findViewById(R.id.news_gridview) != null && ((GridView) shop.findViewById(R.id.news_gridview)).getChildCount() == 1);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((GridView) shop.findViewById(R.id.news_gridview)).getChildAt(0).performClick();
		Intent open = TestSupport.nextStarted();
		assertEquals(ProductDetailsActivityForPub.class.getName(), open.getComponent().getClassName());
		// The goodsId extra must equal the goods_id the record was given.
		assertEquals(goods.get("goods_id"), open.getStringExtra("goodsId"));
	}

	@Test
	public void aGoodsPublishedWithoutAPriceShowsInStockAndNegotiable() {
		Map<String, Object> seller = Shelf.seller("面议布行", "浙江省绍兴市柯桥区");
		String mid = (String) seller.get("mid");
		// The price is "0" and price_units is blanked after the record is on the shelf. Because
		// the returned map is the stored record, the shop must show "现货" and "价格面议" for it.
		Shelf.goods(mid, "面议牛津布", "1", "0", "MY-1", Color.GRAY).put("price_units", ""); // no price given
		TestSupport.signIn("1");
		Activity shop = shop(mid, false);
		GridView grid = shop.findViewById(R.id.addproduct_gridview);
		TestSupport.await(() -> grid.getChildCount() == 1 && TestSupport.texts(shop).contains("面议牛津布"));
		View cell = grid.getChildAt(0);
		assertEquals("现货", ((TextView) cell.findViewById(R.id.item_status)).getText().toString());
		assertEquals("价格面议", ((TextView) cell.findViewById(R.id.big_good)).getText().toString());
	}

	@Test
	public void aGoodsWithoutAPriceSettingShowsItsPriceToABuyer() {
		Map<String, Object> seller = Shelf.seller("旧货布行", "浙江省绍兴市柯桥区");
		String mid = (String) seller.get("mid");
		// Here price_open is blanked, and the cell must still show the formatted price_units,
		// "26.00元/米".
		Shelf.goods(mid, "旧款帆布", "1", "26", "JK-1", Color.BLUE).put("price_open", ""); // published before the setting
		TestSupport.signIn("1");
		Activity shop = shop(mid, false);
		GridView grid = shop.findViewById(R.id.addproduct_gridview);
		TestSupport.await(() -> grid.getChildCount() == 1 && TestSupport.texts(shop).contains("旧款帆布"));
		assertEquals("26.00元/米", ((TextView) grid.getChildAt(0).findViewById(R.id.big_good)).getText().toString());
	}

	@Test
	public void aFriendOpensAFriendsOnlyGoodsFromTheOldShopList() throws Exception {
		Map<String, Object> seller = Shelf.seller("商友布行", "浙江省绍兴市柯桥区");
		String mid = (String) seller.get("mid");
		TestSupport.signIn("1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class);
		intent.putExtra("sellerId", mid);
		// This older screen is keyed by the sellerId extra, not friendId.
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
		// this old screen reads one picture a goods (GoodBean), the server sends a list of them: the
		// goods is put in the screen's list as that answer would
		GoodBean goods = new GoodBean();
		goods.setGoods_id("801");
		goods.setGoods_name("商友雪纺");
		goods.setIs_public("2");
		goods.setIs_friend("1");
		// The private field "list" is reached by reflection, and the cast is unchecked. The goods
		// item is added straight to it, without going through the server.
		Field list = ShopActivity.class.getDeclaredField("list");
		list.setAccessible(true);
		((List<GoodBean>) list.get(shop)).add(goods);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((GridView) shop.findViewById(R.id.shopdetail_gv)).performItemClick(null, 0, 0);
		Intent open = TestSupport.nextStarted();
		assertEquals(BuyerLookSellerGoodDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("801", open.getStringExtra("goods_id"));
		// The detail Intent must carry both the goods id and the seller's mid.
		assertEquals(mid, open.getStringExtra("seller_id"));
	}

	@Test
	public void aReviewWithoutTextOrOfAnUncertifiedShopIsRefused() {
		Map<String, Object> certified = Shelf.seller("认证布行", "浙江省绍兴市柯桥区");
		certified.put("certified", 1);
		Map<String, Object> plain = Shelf.seller("未认证布行", "浙江省绍兴市柯桥区");
		TestSupport.signIn("1");
		// The certified seller's shop is opened on the shown path.
		Activity shop = shop((String) certified.get("mid"));
		shop.findViewById(R.id.ll_shop).performClick();
		TestSupport.await(() -> shop.findViewById(R.id.want_coments) != null && shop.findViewById(R.id.want_coments).isShown());

		Intent write = new Intent(RuntimeEnvironment.getApplication(), BuyerCommentActivity.class);
		// The review screen is opened directly, with compId and Title extras.
		write.putExtra("compId", (String) certified.get("mid"));
		write.putExtra("Title", "认证布行");
		Activity empty = Robolectric.buildActivity(BuyerCommentActivity.class, write).setup().get();
		empty.findViewById(R.id.submit).performClick();
		// Submitting with no text finishes the screen and leaves the "请输入点评内容" toast.
		TestSupport.await(empty::isFinishing);
		assertEquals("请输入点评内容", ShadowToast.getTextOfLatestToast());

		// The same Intent is reused with compId switched to the uncertified seller; Title stays
		// "认证布行".
		write.putExtra("compId", (String) plain.get("mid"));
		Activity uncertified = Robolectric.buildActivity(BuyerCommentActivity.class, write).setup().get();
		((EditText) uncertified.findViewById(R.id.et_comment)).setText("不错");
		uncertified.findViewById(R.id.submit).performClick();
		TestSupport.await(uncertified::isFinishing);
		assertEquals("该商家未开通点评功能", ShadowToast.getTextOfLatestToast());
		// The assertion requires the comments table to hold no row after both refused attempts.
		assertTrue(TestSupport.server().store().table("comments").isEmpty());
	}

	@Test
	public void aSellerPostsNewsThatVisitorsSee() {
		TestSupport.signIn("2");
		// The mid comes from the signed-in user, so the shop opened is the seller's own.
		String mid = cn.cyvalor.jianye.app.XBuApplication.getXbuClientApplication().getUserBean().getMid();
		Activity own = shop(mid);
		own.findViewById(R.id.ll_state).performClick();
		TestSupport.await(() -> own.findViewById(R.id.publish_dynamic_button) != null && own.findViewById(R.id.publish_dynamic_button).isShown());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		own.findViewById(R.id.publish_dynamic_button).performClick();
		Intent post = TestSupport.nextStarted();
		assertEquals(SellerPublishDynamicActivity.class.getName(), post.getComponent().getClassName());

		Activity news = Robolectric.buildActivity(SellerPublishDynamicActivity.class, post).setup().get();
		news.findViewById(R.id.toptitle_right_btn).performClick();
		// Publishing with neither text nor picture only shows a toast, so the screen stays open
		// for the next step.
		assertEquals("说点什么或者上传图片呗！", ShadowToast.getTextOfLatestToast());
		((EditText) news.findViewById(R.id.share_edit)).setText("新到一批春夏雪纺");
		news.findViewById(R.id.toptitle_right_btn).performClick();
		TestSupport.await(news::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The seller's own shop screen, still open, must show the new post without being rebuilt.
		TestSupport.await(() -> TestSupport.texts(own).contains("新到一批春夏雪纺"));

		// Signing in again as type "1" and opening a fresh screen for the same mid checks the post
		// from a visitor's side.
		TestSupport.signIn("1");
		Activity visit = shop(mid);
		visit.findViewById(R.id.ll_state).performClick();
		TestSupport.await(() -> TestSupport.texts(visit).contains("新到一批春夏雪纺"));
	}
}
