/*
 * Static helpers that each build one form-parameter set for a friend (商友) action and post it
 * asynchronously, handing the server's reply to the caller's AsyncHttpResponseHandler. Every
 * request carries a "method" value that picks the action on the endpoint, and all but rank also
 * send the caller's id as "selfId". Most calls go to XbuUrls.friend; the two recommend calls use
 * XbuUrls.other and unKownfriendList uses XbuUrls.regUser. The class keeps no state besides the
 * log tag, so the calls can be made in any order, and each logs its parameters as a query string
 * before or after posting.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;

public class FriendApi {
	private static final String TAG = "FriendApi";

	/**
	 * 请求添加商友
	 * 
	 * @param http
	 * @param callback
	 * @param aid
	 * @param bid
	 */
	public static void requestFriend(AbHttpUtils http,
			AsyncHttpResponseHandler callback, String aid, String bid,
			String type, String message) {
		// Same request as the overload that takes a mobile number, minus the "mobile" field.
		RequestParams params = new RequestParams();
		params.put("method", "request");
		params.put("selfId", aid);
		params.put("selfType", type);
		params.put("friendId", bid);
		params.put("message", message);

		LogUtil.debugD(TAG, "调试==>XbuUrls.FriendApi=" + XbuUrls.friend
				+ "?method=request" + "&selfId=" + aid + "&selfType=" + type
				+ "&friendId=" + bid + "&message=" + message);

		http.post(XbuUrls.friend, params, callback);

	}

	/**
	 * 请求添加商友（附带手机号）
	 * 
	 * @param http
	 * @param callback
	 * @param aid
	 * @param bid
	 */
	public static void requestFriend(AbHttpUtils http,
			AsyncHttpResponseHandler callback, String aid, String bid,
			String type, String message, String mobile) {
		RequestParams params = new RequestParams();
		params.put("method", "request");
		params.put("selfId", aid);
		params.put("selfType", type);
		params.put("friendId", bid);
		params.put("message", message);
		// All whitespace is stripped, so "138 0000 0000" is sent as "13800000000"; a null mobile
		// throws NullPointerException here, before any request is posted.
		params.put("mobile", mobile.replaceAll("\\s", ""));

		LogUtil.debugD(TAG, "调试==>XbuUrls.FriendApi=" + XbuUrls.friend
				+ "?method=request" + "&selfId=" + aid + "&selfType=" + type
				+ "&friendId=" + bid + "&message=" + message + "&mobile=" + mobile.replaceAll("\\s", ""));

		http.post(XbuUrls.friend, params, callback);

	}

	/**
	 * 处理商友请求
	 * 
	 * @param http
	 * @param callback
	 * @param aid
	 * @param bid
	 */
	public static void agree(AbHttpUtils http,
			AsyncHttpResponseHandler callback, String aid, String bid,
			String aggree) {
		// The Java parameter aggree is sent under the key "agree", unchanged.
		RequestParams params = new RequestParams();
		params.put("method", "agree");
		params.put("selfId", aid);
		params.put("friendId", bid);
		params.put("agree", aggree);
		LogUtil.debugD(TAG, "调试==>XbuUrls.FriendApi=" + XbuUrls.friend
				+ "?method=agree" + "&selfId=" + aid + "&friendId=" + bid
				+ "&agree=" + aggree);

		http.post(XbuUrls.friend, params, callback);

	}

	public static void friendList(AbHttpUtils http,
			AsyncHttpResponseHandler callback, String aid, String type, String key, String page, String per, String friendType) {
		// Paging is driven by the caller: page and perNumber are passed through as strings, with
		// keyword as the search filter and friendType as an extra filter.
		RequestParams params = new RequestParams();
		params.put("method", "friendList");
		params.put("selfId", aid);
		params.put("selfType", type);
		params.put("page", page);
		params.put("keyword", key);
		params.put("perNumber", per);
		params.put("friendType", friendType);
		LogUtil.debugD(TAG, "调试==>XbuUrls.FriendApi=" + XbuUrls.friend
				+ "?method=friendList" + "&selfId=" + aid + "&selfType=" + type
				+ "&keyword=" + key + "&page=" + page  + "&perNumber=" + per);

		http.post(XbuUrls.friend, params, callback);

	}

	public static void unKownfriendList(AbHttpUtils http,
			AsyncHttpResponseHandler callback, String blid, String aid) {

		// blid is sent whole as the single "mids" field; no splitting or joining happens here.
		RequestParams params = new RequestParams();
		params.put("method", "userList");
		params.put("selfId", aid);
		params.put("mids", blid);
		
		LogUtil.debugD(TAG, "调试==>XbuUrls.regUser=" + "http://app.example//api2/regUser.php" + "?method=userList" + "&selfId=" + aid+  "&mids=" + blid);
		
		// Unlike the other friend calls, this one goes to the regUser endpoint with method
		// "userList".
		http.post(XbuUrls.regUser, params, callback);
		
		
	}

	/**
	 * 我申请请求的好友
	 * 
	 * @param http
	 * @param callback
	 * @param aid
	 * @param page
	 */
	public static void myRequseList(AbHttpUtils http,
			AsyncHttpResponseHandler callback, String aid,
			String type, String page) {
		// Asks for one page of the requests the caller has sent; the page size is left to the
		// server.
		RequestParams params = new RequestParams();
		params.put("method", "requestList");
		params.put("selfId", aid);
		params.put("selfType", type);
		params.put("page", page);
		LogUtil.debugD(
				TAG,
				"调试==>XbuUrls.FriendApi=" + XbuUrls.friend + "?method=requestList"
						+ "&selfId=" + aid + "&selfType="
						+ type + "&page=" + page);

		http.post(XbuUrls.friend, params, callback);
	}

	/**
	 * 推荐给商家的卖家
	 * 
	 * @param http
	 */
	public static void recommendSellers(AbHttpUtils http, String aid,
			AsyncHttpResponseHandler callback) {
		// Takes only the caller's id; the server picks the sellers.
		RequestParams params = new RequestParams();
		params.put("method", "recommendSellers");
		params.put("selfId", aid);
		LogUtil.debugD(TAG, "推荐商家 " + "调试==>XbuUrls.other=" + XbuUrls.other
				+ "?method=recommendSellers&selfId=" + aid);
		// Recommendations are served by XbuUrls.other rather than the friend endpoint.
		http.post(XbuUrls.other, params, callback);

	}

	/**
	 * 推荐给厂家的买家
	 * 
	 * @param http
	 * @param aid
	 * @param callback
	 */
	public static void recommendBuyers(AbHttpUtils http, String aid,
			AsyncHttpResponseHandler callback) {
		RequestParams params = new RequestParams();
		params.put("method", "recommendBuyers");
		params.put("selfId", aid);
		LogUtil.debugD(TAG, "推荐买家 " + "调试==>XbuUrls.other=" + XbuUrls.other
				+ "?method=recommendBuyers&selfId=" + aid);
		// Same shape as recommendSellers, with method "recommendBuyers".
		http.post(XbuUrls.other, params, callback);

	}

	/**
	 * 等待对方同意的好友关系
	 * 
	 * @param http
	 * @param callback
	 * @param aid
	 * @param page
	 */
	public static void waitAgreeList(AbHttpUtils http,
			AsyncHttpResponseHandler callback, String aid, String page) {
		// No selfType is sent here, unlike friendList and myRequseList.
		RequestParams params = new RequestParams();
		params.put("method", "waitAgreeList");
		params.put("selfId", aid);
		params.put("page", page);

		LogUtil.debugD(
				TAG,
				"调试==>XbuUrls.friend=" + XbuUrls.friend
						+ "?method=waitAgreeList" + "&selfId=" + aid + "&page="
						+ page);
		http.post(XbuUrls.friend, params, callback);

	}

	/**
	 * 删除好友
	 * 
	 * @param http
	 * @param aid
	 *            自己
	 * @param hid
	 *            好友
	 * @param callback
	 */
	public static void delFriend(AbHttpUtils http, String aid, String hid,
			AsyncHttpResponseHandler callback) {
		RequestParams params = new RequestParams();
		// The friend is named by hid but sent under the same "friendId" key the other calls use.
		params.put("method", "deleteFriend");
		params.put("selfId", aid);
		params.put("friendId", hid);

		LogUtil.debugD(
				TAG,
				"调试==>XbuUrls.friend=" + XbuUrls.friend
						+ "?method=deleteFriend" + "&selfId=" + aid
						+ "&friendId=" + hid);
		http.post(XbuUrls.friend, params, callback);
	}

	/**
	 * 未读验证消息
	 * 
	 * @param http
	 * @param aid
	 * @param callback
	 */
	public static void getVerifyMessages(AbHttpUtils http, String aid,
			AsyncHttpResponseHandler callback) {
		RequestParams params = new RequestParams();
		params.put("method", "getVerifyMessages");
		params.put("selfId", aid);
		// The page size is fixed at "9999" and no page number is sent, so callers cannot page
		// through the messages.
		params.put("perNumber", "9999");

		LogUtil.debugD(
				TAG,
				"调试==>XbuUrls.friend=" + XbuUrls.friend
						+ "?method=getVerifyMessages" + "&selfId=" + aid);
		http.post(XbuUrls.friend, params, callback);

	}

	/**
	 * 商友加入黑名单
	 * 
	 * @param http
	 * @param aid
	 * @param bid
	 * @param status
	 *            -- 拉黑状态：-1为拉黑、1为还原
	 * @param callback
	 */
	public static void move2Black(AbHttpUtils http, String aid, String bid,
			String status, AsyncHttpResponseHandler callback) {
		RequestParams params = new RequestParams();
		params.put("method", "move2Black");
		params.put("selfId", aid);
		// status is passed through as given; this method does not check it.
		params.put("status", status);
		params.put("friendId", bid);

		LogUtil.debugD(TAG, " status 是 拉黑状态：-1为拉黑。1为还原");
		LogUtil.debugD(
				TAG,
				"把商友加入黑名单==>XbuUrls.friend=" + XbuUrls.friend
						+ "?method=move2Black" + "&selfId=" + aid + "&status="
						+ status + "&friendId=" + bid);
		http.post(XbuUrls.friend, params, callback);

	}

	/**
	 * 删除 验证消息
	 * 
	 * @param http
	 * @param aid
	 * @param bid
	 * @param callback
	 */
	public static void delVerifyMessage(AbHttpUtils http, String aid,
			String bid, AsyncHttpResponseHandler callback) {
		RequestParams params = new RequestParams();
		params.put("method", "delVerifyMessage");
		params.put("selfId", aid);
		params.put("friendId", bid);

		LogUtil.debugD(TAG, "调试==>XbuUrls.friend=" + XbuUrls.friend
				+ "?method=delVerifyMessage" + "&selfId=" + aid + "&friendId"
				+ bid);
		http.post(XbuUrls.friend, params, callback);

	}

	/**
	 * 修改我的好友的备注
	 * 
	 * @param http
	 * @param aid
	 * @param bid
	 * @param remark
	 * @param callback
	 */
	public static void remarkFriend(AbHttpUtils http, String aid, String bid,
			String remark, AsyncHttpResponseHandler callback) {
		RequestParams params = new RequestParams();
		params.put("method", "remarkFriend");
		params.put("selfId", aid);
		params.put("friendId", bid);
		// The new remark is sent as "remarkName"; an empty value is passed through unchanged.
		params.put("remarkName", remark);

		LogUtil.debugD(TAG, "调试==>XbuUrls.friend=" + XbuUrls.friend
				+ "?method=remarkFriend" + "&selfId=" + aid + "&friendId"
				+ bid);
		http.post(XbuUrls.friend, params, callback);

	}
	
	/**
	 * 通讯录 好友排行
	 * @param compId
	 * @param callBack
	 */
	public static void rank(String compId, AsyncHttpResponseHandler callBack){
		RequestParams params = new RequestParams();
		params.put("method", "rank");
		params.put("compId", compId);
		
		LogUtil.debugD(TAG, "调试==>XbuUrls.friend=" + XbuUrls.friend
				+ "?method=rank&compId=" + compId );
		
		// Uses the application-wide http utility from XBuApplication rather than a caller-supplied
		// AbHttpUtils, so the application object must already be set up.
		XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.friend,  params, callBack);
	}

}
