/*
 * Asks the version endpoint for the latest release by posting a versionLast request with the
 * caller's selfId, platform and current version through the application's shared HTTP utility, and
 * the callback receives the reply.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;

/**
 * 版本管理模块
 */
public class VersionApi {
	private static final String TAG = "VersionApi";

	/**
	 * 查询最新版本
	 * 
	 * @param selfId
	 * @param platform
	 * @param version
	 */
	public static void versionLast(String selfId, String platform, String version,
			AsyncHttpResponseHandler callback) {

		RequestParams params = new RequestParams();
		params.put("method", "versionLast");
		params.put("selfId", selfId);
		params.put("platform", platform);
		// No version comparison happens here, and the callback gets the reply as is.
		params.put("version", version);
		XBuApplication.getXbuClientApplication().getHttpUtil()
				.post(XbuUrls.version, params, callback);
		LogUtil.debugD(TAG, "XbuUrls.versionLast=\n" + XbuUrls.version
				+ "?method=versionLast&selfId=" + selfId + "&platform=" + platform + "&version="
				+ version);
	}

}
