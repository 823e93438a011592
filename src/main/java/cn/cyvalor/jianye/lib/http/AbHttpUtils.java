package cn.cyvalor.jianye.lib.http;

import android.content.Context;

/**
 * 应用的网络请求工具：全应用共用一个 AsyncHttpClient，所有 api 类经由这里发请求。
 */
public class AbHttpUtils {

	private static AbHttpUtils mAbHttpUtils = null;

	private AsyncHttpClient mClient;

	private AbHttpUtils() {
		mClient = new AsyncHttpClient();
	}

	public static synchronized AbHttpUtils getInstance() {
		if (mAbHttpUtils == null) {
			mAbHttpUtils = new AbHttpUtils();
		}
		return mAbHttpUtils;
	}

	public AsyncHttpClient getClient() {
		return mClient;
	}

	/**
	 * 设置连接和读取超时(毫秒)
	 */
	public void setTimeout(int timeout) {
		mClient.setTimeout(timeout);
	}

	public void post(String url, AsyncHttpResponseHandler responseHandler) {
		mClient.post(url, responseHandler);
	}

	public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		mClient.post(url, params, responseHandler);
	}

	/**
	 * 请求与 context 关联，可由 cancelRequest(context) 取消
	 */
	public void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		mClient.post(context, url, params, responseHandler);
	}

	/**
	 * 取消与 context 关联的请求(正在进行的也中断)
	 */
	public void cancelRequest(Context context) {
		mClient.cancelRequests(context, true);
	}
}
