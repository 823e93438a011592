package cn.cyvalor.jianye.lib.http;

/**
 * 网络请求回调。
 * 回调方法(onStart、onFinish、onSuccess(int,String)、onSuccess(String)、
 * onSuccess(int,Header[],String)、onFailure(Throwable,String)、onFailure(Throwable))
 * 都来自 android-async-http 1.4.4；在有 Looper 的线程里创建时，回调发回到该线程的 Looper 上执行。
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
