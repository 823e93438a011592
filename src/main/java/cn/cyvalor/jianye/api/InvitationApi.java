/*
 * Two invitation calls that post to XbuUrls.invitation through the application-wide http utility,
 * one reading the caller's invite data and one asking the server to text an invitation to a mobile
 * number. Both send a "method" selector plus the caller's id as "selfId", log the request after
 * posting it, and pass the reply to the given handler.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;

public class InvitationApi {

	private static final String TAG = "InvitationApi";

	/**
	 * 获取邀请数据
	 * 
	 * @param user_id  当前商户id
	 * @param responseHandler
	 */
	public static void inviteInfo(String user_id, AsyncHttpResponseHandler responseHandler){

		RequestParams params = new RequestParams();
		params.put("method", "inviteInfo");
		params.put("selfId", user_id);

		// The post is started before the debug log line; the request does not depend on that
		// order.
		XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.invitation, params, responseHandler);

		LogUtil.debugD(TAG, "XbuUrls.invitation=\n" + XbuUrls.invitation +"?method=inviteInfo&selfId="+user_id);
	}

	/**
	 * 邀请朋友注册（发送短信）
	 * 
	 * @param user_id  当前商户id
	 * @param mobile   朋友手机号
	 * @param responseHandler
	 */
	public static void inviteSendMsg(String user_id, String mobile, AsyncHttpResponseHandler responseHandler){

		RequestParams params = new RequestParams();
		params.put("method", "inviteSendMsg");
		params.put("selfId", user_id);
		// The number goes out as given; unlike FriendApi.requestFriend, whitespace is not stripped
		// here.
		params.put("mobile", mobile);

		XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.invitation, params, responseHandler);

		LogUtil.debugD(TAG, "XbuUrls.inviteSendMsg=\n" + XbuUrls.invitation +"?method=inviteSendMsg&selfId="+user_id+"&mobile="+mobile);
	}

}
