package cn.cyvalor.jianye.lib.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 网络请求回调。
 * 回调方法(onStart、onFinish、onSuccess(int,String)、onSuccess(String)、
 * onSuccess(int,Header[],String)、onFailure(Throwable,String)、onFailure(Throwable))
 * 都来自 android-async-http 1.4.4；在有 Looper 的线程里创建时，回调发回到该线程的 Looper 上执行。
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	/**
	 * 1.4.4 发回回调所用的 Handler 只弱引用本对象：回调在 Looper 上排队时若遇垃圾回收，回调就丢了。
	 * 这个 Handler 强引用本对象，直到回调执行完。
	 */
	private final Handler responder = Looper.myLooper() == null ? null : new Handler(Looper.myLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			AsyncHttpResponseHandler.this.handleMessage(msg);
			return true;
		}
	});

	@Override
	protected void sendMessage(Message msg) {
		if (responder == null || getUseSynchronousMode() || Thread.currentThread().isInterrupted()) {
			super.sendMessage(msg);
		} else {
			responder.sendMessage(msg);
		}
	}
}
