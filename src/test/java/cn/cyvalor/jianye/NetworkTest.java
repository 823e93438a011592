/*
 * Checks that the app's HTTP path reaches the local test server and that a failed connection
 * reaches the failure callback. Each test takes the application's shared AbHttpUtils and passes it
 * to an API call together with a response handler. The test then waits for that handler's
 * callback. The first test parses a category answer and also posts to an unused loopback port. The
 * second test starts 20 requests at once and waits until each has queued its finish message. It
 * then runs a garbage collection before delivering any callback and expects 20 successes and no
 * failures.
 */
package cn.cyvalor.jianye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import cn.cyvalor.jianye.api.OthersApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.model.LeiMuDatasBean;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The app's api/ classes reach the server stand-in through AbHttpUtils; a refused connection fails. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	@BeforeClass
	public static void server() {
		// TestSupport.server() starts the server on the port of the xbu.server system property, or
		// restarts it when this sandbox's class no longer owns the running one, before any test
		// here calls it.
		TestSupport.server();
	}

	/**
	 * Records whichever callback fires, so a wait can end on either outcome; onFailure keeps only
	 * the error, not the content.
	 */
	static class Answer extends AsyncHttpResponseHandler {
		String content;
		Throwable error;

		@Override
		public void onSuccess(int statusCode, String content) {
			this.content = content;
		}

		@Override
		public void onFailure(Throwable error, String content) {
			this.error = error;
		}
	}

	@Test
	public void anApiCallGetsTheServersAnswerAndARefusedOneFails() {
		AbHttpUtils http = XBuApplication.getXbuClientApplication().getHttpUtil();
		Answer categories = new Answer();
		OthersApi.getLeimuData(http, "0", categories);
		// TestSupport.await runs the main looper in 20 ms steps until one field is set, and throws
		// AssertionError after 30 s.
		TestSupport.await(() -> categories.content != null || categories.error != null);
		// A parse that yields null fails the next assertion rather than throwing later on
		// getDatas().
		LeiMuDatasBean bean = JsonUtils.getData(categories.content, LeiMuDatasBean.class);
		assertNotNull(bean);
		assertTrue(bean.getDatas().size() > 0);

		Answer refused = new Answer();
		http.post("http://127.0.0.1:9/api2/others.php", refused);
		TestSupport.await(() -> refused.content != null || refused.error != null);
		// Because this handler's onFailure stores only the error, content must still be null here.
		assertEquals(null, refused.content);
		assertNotNull(refused.error);
	}

	@Test
	public void requestsAtOnceAllGetTheirAnswersThoughTheCollectorRunsFirst() throws Exception {
		AbHttpUtils http = XBuApplication.getXbuClientApplication().getHttpUtil();
		// handedOver counts requests whose finish message has been queued; answers[0] counts
		// successes and answers[1] failures.
		AtomicInteger handedOver = new AtomicInteger();
		int[] answers = new int[2];
		for (int i = 0; i < 20; i++) {
			// like the screens' callbacks, held by nothing but the request
			OthersApi.getLeimuData(http, "0", new AsyncHttpResponseHandler() {
				@Override
				protected void sendMessage(Message msg) {
					// The check runs before super.sendMessage and the count after it, so
					// handedOver rises only once the request's last message is already queued.
					boolean last = msg.what == FINISH_MESSAGE;
					super.sendMessage(msg);
					if (last) {
						handedOver.incrementAndGet();
					}
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					answers[0]++;
				}

				@Override
				public void onFailure(Throwable error, String content) {
					answers[1]++;
				}
			});
		}
		// This loop waits up to 30 s without running the main looper, so all callbacks stay queued
		// while the collector runs below.
		for (long end = System.currentTimeMillis() + 30000; handedOver.get() < 20 && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
		}
		System.gc();
		// Only now are the queued messages delivered; the anonymous handlers are reachable just
		// through them, so a lost handler would leave the count below 20.
		ShadowLooper.idleMainLooper();
		// With 20 requests all succeeding, answers is {20, 0}, which Arrays.toString prints as
		// "[20, 0]".
		assertEquals("answered, failed", "[20, 0]", Arrays.toString(answers));
	}
}
