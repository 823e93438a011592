/*
 * Sends the request for every model category as a POST to the configured model URL, passes the
 * response to the supplied handler, then logs a debug line.
 */
package cn.cyvalor.jianye.ui.shiyi.api;

import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.LogUtil;

public class ModelApi {

	private static String TAG="ModelApi";
	

	/** 
	 * 获取所有的模特分类
	 * @param httpUtil
	 * @param handler
	 */
	public static void getAllClother(AbHttpUtils httpUtil, AsyncHttpResponseHandler handler){
		httpUtil.post(cn.cyvalor.jianye.config.XBconfig.AllModelUrl, handler);
		// The logged URL is fixed text, not read from the config field that the request uses.
		LogUtil.debugD(TAG,"获取所有的模特分类==>XBconfig.AllModelUrl=http://api.appserver.example///tryClother/getAllClother.php");
	}
	
	
}
