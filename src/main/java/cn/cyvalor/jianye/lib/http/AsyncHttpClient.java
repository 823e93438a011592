package cn.cyvalor.jianye.lib.http;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 异步 http 客户端，由 android-async-http 1.4.4 完成；getHttpClient() 返回的是 DefaultHttpClient。
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	/**
	 * 1.4.4 让所有请求共用一个 HttpContext，HttpClient 却把每个请求的连接记在其中：两个请求同时进行时，
	 * 一个会取到另一个已释放的连接而失败("Connection has been shut down")。每个请求用自己的 HttpContext，
	 * 共用的那个(其中有 cookie)作它的上级。
	 */
	@Override
	protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, ResponseHandlerInterface responseHandler, Context context) {
		return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
	}
}
