/*
 * Tests a buyer (user type "1") publishing a purchase request, from the commit form through the
 * Store's requires table to the detail screen that shows it. It also covers a voice note recorded
 * by holding the record button. The first test reaches the form through
 * PublishGoodsTest.toCommitScreen. The voice tests build BuyerPublishCommit directly, with the
 * extras a category step would pass. Each test takes the last row of requires as the request just
 * published and opens the detail from the next intent the app started.
 */
package cn.cyvalor.jianye.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.lib.view.MyRecordView;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishCommit;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishDetail;
import cn.cyvalor.jianye.xbu.R;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;

/** A buyer publishes a purchase request. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRequestTest {

	private static Store store;

	@BeforeClass
	public static void server() {
		store = TestSupport.server().store();
	}

	@Test
	public void aBuyerPublishesARequestAndSeesIt() throws Exception {
		LoginBean buyer = TestSupport.signIn("1");
		Publish.awaitCategories();
		Activity commit = PublishGoodsTest.toCommitScreen("need1");
		// Signed in as a buyer, the shared path to the commit screen leads to the buyer's form.
		assertTrue(commit instanceof BuyerPublishCommit);

		commit.findViewById(R.id.commit_publish_bt).performClick();
		// Publishing with an empty title is refused before anything is sent.
		Publish.awaitToast("亲，你还没有填写采购标题哦");
		((EditText) commit.findViewById(R.id.buy_goodname)).setText("求购全棉帆布");
		((EditText) commit.findViewById(R.id.buy_gooddescri)).setText("要2000米，10安");
		commit.findViewById(R.id.commit_publish_bt).performClick();
		Publish.awaitToast("发布成功");
		// A successful publish starts the detail screen; its "id" extra must match the stored
		// row's goods_id.
		Intent toDetail = TestSupport.nextStarted();
		assertEquals(BuyerPublishDetail.class.getName(), toDetail.getComponent().getClassName());

		List<Map<String, Object>> requires = store.table("requires");
		// The newest row is taken as the request this test just published.
		Map<String, Object> require = requires.get(requires.size() - 1);
		assertEquals(buyer.getMid(), require.get("buyer_id"));
		assertEquals(toDetail.getStringExtra("id"), require.get("goods_id"));
		assertEquals(1, ((List<?>) require.get("photos")).size());

		Activity detail = Robolectric.buildActivity(BuyerPublishDetail.class, toDetail).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.pro_detail_name);
		// The detail fills in asynchronously, so the test waits for the title before checking the
		// status and description.
		TestSupport.await(() -> "求购全棉帆布".equals(name.getText().toString()));
		// A newly published request shows the status 寻找中.
		Publish.assertText("寻找中", detail.findViewById(R.id.pro_detail_goodstutas));
		Publish.assertText("要2000米，10安", detail.findViewById(R.id.pro_detail_desci));
	}

	@Test
	public void aVoiceNoteRecordedOnARequestIsKeptAndPlayable() throws Exception {
		LoginBean buyer = TestSupport.signIn("1");
		// Marks external storage as mounted before the form is built, so the recorder has a place
		// to write.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		java.util.ArrayList<String> pics = new java.util.ArrayList<String>();
		pics.add(Publish.pictureFile("need2"));
		// One real picture followed by the "add" marker entry in the picture list.
		pics.add("add");
		Intent fromCategories = new Intent().putExtra("checkedDatas", new java.util.ArrayList<String>())
				.putExtra("cate", "1").putExtra("subCate", "101").putExtra("picUrls", pics);
		Activity commit = Robolectric.buildActivity(BuyerPublishCommit.class, fromCategories).setup().get();
		((EditText) commit.findViewById(R.id.buy_goodname)).setText("求购麂皮绒");

		// the buyer holds the record button for a second and lets go
		MyRecordView record = (MyRecordView) commit.findViewById(R.id.activity_commit_recordview);
		View press = record.findViewById(R.id.seller_publish_yuyin_ly);
		// Touch down on the press area at event time 0 starts the recording.
		press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Nothing records audio in this environment, so the test itself writes four bytes at the
		// path the record view reports, giving the publish a file to upload.
		java.io.File recorded = new java.io.File(record.getRecordPath()); // what the microphone writes
		recorded.getParentFile().mkdirs();
		java.nio.file.Files.write(recorded.toPath(), new byte[] {1, 2, 3, 4});
		// Advancing the main looper by 1500 ms lets the view's delayed callbacks run; the up event
		// at time 1500 then gives a hold of one and a half seconds.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		press.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 5, 5, 0));
		// A kept recording reveals the play view on the form.
		assertEquals(View.VISIBLE, commit.findViewById(R.id.activity_commit_playVoiceView).getVisibility());

		commit.findViewById(R.id.commit_publish_bt).performClick();
		Publish.awaitToast("发布成功");
		List<Map<String, Object>> requires = store.table("requires");
		Map<String, Object> require = requires.get(requires.size() - 1);
		assertEquals(buyer.getMid(), require.get("buyer_id"));
		// The voice note was uploaded: the stored desc_sound is an http address rather than the
		// local file path.
		assertTrue(((String) require.get("desc_sound")).startsWith("http://"));

		Activity detail = Robolectric.buildActivity(BuyerPublishDetail.class, TestSupport.nextStarted()).setup().get();
		TestSupport.await(() -> "求购麂皮绒".equals(((TextView) detail.findViewById(R.id.pro_detail_name)).getText().toString()));
		// The detail shows a play view because the stored request has a sound.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.pro_detail_playVoiceView).getVisibility());
	}

	@Test
	public void aVoiceNoteHeldJustOverASecondIsKept() throws Exception {
		TestSupport.signIn("1");
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		java.util.ArrayList<String> pics = new java.util.ArrayList<String>();
		pics.add(Publish.pictureFile("need3"));
		pics.add("add");
		Intent fromCategories = new Intent().putExtra("checkedDatas", new java.util.ArrayList<String>())
				.putExtra("cate", "1").putExtra("subCate", "101").putExtra("picUrls", pics);
		Activity commit = Robolectric.buildActivity(BuyerPublishCommit.class, fromCategories).setup().get();

		// the buyer holds the record button for 1.1 seconds and lets go
		MyRecordView record = (MyRecordView) commit.findViewById(R.id.activity_commit_recordview);
		View press = record.findViewById(R.id.seller_publish_yuyin_ly);
		press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// A hold of 1150 ms, just over one second, with no file written beforehand; the play view
		// must still appear.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1150));
		press.dispatchTouchEvent(MotionEvent.obtain(0, 1150, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(View.VISIBLE, commit.findViewById(R.id.activity_commit_playVoiceView).getVisibility());
	}
}
