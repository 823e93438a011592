/*
 * Builds and posts the two try-on requests. The first uploads a user image together with image,
 * model-type, model and scale identifiers, and the second requests the resulting image with the
 * same four identifiers. Both send form parameters through AbHttpUtils to URLs held in XbuUrls and
 * log each value at debug level.
 */
package cn.cyvalor.jianye.ui.shiyi.api;

import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;

import java.io.File;
import java.net.URLEncoder;

public class ShiyiApi {
	
	private static final String TAG = "ShiyiApi";
	
	/**上传图片给服务器进行试衣服处理
	 * 
	 * @param httpUtil
	 * @param userfile 取图片/相框路径 
	 * @param typeID 模特分类
	 * @param modelID 模特序号
	 * @param scale 比例
	 * @param handler
	 */
	public static void getUploadClother(AbHttpUtils httpUtil, String userfile, String txtBoxID, String typeID, String modelID,
			String scale, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put("imgID", txtBoxID);
		params.put("typeID", typeID);
		params.put("modelID", modelID);
		params.put("scale", scale);
		// The file and its two extra fields are attached only for a non-empty path; otherwise the
		// request carries just the four identifiers.
		if(!StringUtils.isEmpty(userfile)){
			// Any exception thrown here is printed and not rethrown, so the post below still runs
			// with whatever parameters were already added.
			try {
				params.put("data1", URLEncoder.encode("中文可处理", "UTF-8"));
				params.put("data2", "100");
				File file1 = new File(userfile);
				params.put("userfile", file1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		LogUtil.debugD(TAG, "上传图片试衣XbuUrls.getUploadClother=http://api.appserver.example///tryClother/getUploadClother.php");
		LogUtil.debugD(TAG, "imgID="+txtBoxID);
		LogUtil.debugD(TAG, "typeID="+typeID);
		LogUtil.debugD(TAG, "modelID="+modelID);
		LogUtil.debugD(TAG, "scale="+scale);
		LogUtil.debugD(TAG, "userfile="+userfile);
		// The handler receives the server's reply; nothing is returned to the caller.
		httpUtil.post(cn.cyvalor.jianye.app.XbuUrls.getUploadClother, params, handler);
		
	}
	
	/**从服务器取回试衣服后的图片大对象
	 * 
	 * @param httpUtil
	 * @param txtBoxID 
	 * @param typeID 模特分类
	 * @param modelID 模特序号
	 * @param scale 比例
	 * @param handler
	 */
	public static void getTryClother(AbHttpUtils httpUtil, String txtBoxID, String typeID, String modelID,
			String scale, AsyncHttpResponseHandler handler){
		// No file is attached here; only the four identifiers are sent.
		RequestParams params = new RequestParams();
		params.put("imgID", txtBoxID);
		params.put("typeID", typeID);
		params.put("modelID", modelID);
		params.put("scale", scale);

		LogUtil.debugD(TAG, "上传图片试衣XbuUrls.getTryClother=http://api.appserver.example///tryClother/getTryClother.php");
		LogUtil.debugD(TAG, "imgID="+txtBoxID);
		LogUtil.debugD(TAG, "typeID="+typeID);
		LogUtil.debugD(TAG, "modelID="+modelID);
		LogUtil.debugD(TAG, "scale="+scale);
		
		httpUtil.post(cn.cyvalor.jianye.app.XbuUrls.getTryClother, params, handler);
	}
	
	
}
