/*
 * Static helpers that each build a RequestParams whose method entry names the server operation,
 * add the caller's selfId and any other fields, and post it to XbuUrls.service through the
 * application's shared HTTP utility. That utility hands the reply to the given callback. They keep
 * no state and need no call order, and the debug line written after posting does not change the
 * request.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;

/**
 * 小步服务
 */
public class ServiceApi {
	private static final String TAG = "ServiceApi";

	public static void serviceLists(String selfId, AsyncHttpResponseHandler callback) {

		RequestParams params = new RequestParams();
		params.put("method", "serviceLists");
		params.put("selfId", selfId);
		XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.service, params, callback);
		LogUtil.debugD(TAG, "XbuUrls.service=\n" + XbuUrls.service + "?method=serviceLists&selfId="
				+ selfId);
	}

	/**
	 * page is sent as given, without parsing or range checks, so paging values are the caller's to
	 * validate.
	 */
	public static void goldLogs(String selfId, String page, AsyncHttpResponseHandler callback) {

		RequestParams params = new RequestParams();
		params.put("method", "goldLogs");
		params.put("page", page);
		params.put("selfId", selfId);
		XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.service, params, callback);
		LogUtil.debugD(TAG, "XbuUrls.goldLogs=\n" + XbuUrls.service + "?method=goldLogs&selfId="
				+ selfId);
	}

	/**
	 * 开通服务接口
	 */
	public static void openService(String selfId, String serviceId, AsyncHttpResponseHandler callback) {

		RequestParams params = new RequestParams();
		params.put("method", "openService");
		params.put("selfId", selfId);
		params.put("serviceId", serviceId);
		XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.service, params, callback);
		LogUtil.debugD(TAG, "XbuUrls.service=\n" + XbuUrls.service + "?method=openService&selfId="
				+ selfId);
	}

}
