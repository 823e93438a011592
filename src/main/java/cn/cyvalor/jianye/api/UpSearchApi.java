/*
 * Uploads a photo with the caller's location to the upSearch endpoint as a picture search, using
 * the HTTP utility passed in rather than the application's shared one. The request has no method
 * entry, and mid, latitude and longitude are always sent.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;

import java.io.File;
import java.net.URLEncoder;

/**
 * 掌上找货
 */
public class UpSearchApi {
	private static final String TAG = "UpSearchApi";

	/**
	 * 掌上找货
	 * 
	 * @param http
	 * @param filePath
	 *            上传照片路径
	 * @param mid
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 */
	public static void upSearch(AbHttpUtils http, String filePath, String mid, String latitude,
			String longitude, AsyncHttpResponseHandler callback) {

		RequestParams params = new RequestParams();
		// picCount is fixed at 1 even when filePath is empty and no pic0 is attached.
		params.put("picCount", "1");
		params.put("mid", mid);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		// A null or empty path sends only the text fields, and an exception while attaching is
		// printed while the post still goes out.
		if (!StringUtils.isEmpty(filePath)) {
			try {
				params.put("data1", URLEncoder.encode("中文可处理", "UTF-8"));
				params.put("data2", "100");
				File file = new File(filePath);
				params.put("pic0", file);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		LogUtil.debugD(TAG, "XbuUrls.upSearch=" + XbuUrls.upSearch);
		LogUtil.debugD(TAG, "mid=" + mid);
		LogUtil.debugD(TAG, "filePath=" + filePath);
		http.post(XbuUrls.upSearch, params, callback);
	}

}
