package cn.cyvalor.jianye.lib.http;

/**
 * 异步 http 客户端，由 android-async-http 1.4.4 完成；getHttpClient() 返回的是 DefaultHttpClient。
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
