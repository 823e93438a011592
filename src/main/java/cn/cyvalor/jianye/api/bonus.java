/*
 * Wraps red-packet and coupon requests: listing packets usable for a merchant and order amount,
 * adding one by its serial, and claiming a coupon by type. Each method posts a method entry plus
 * its fields to XbuUrls.bonus through the application's shared HTTP utility, and the callback
 * receives the reply. XbuUrls is referenced by its full name because it is not imported. The calls
 * are independent and share only the log tag.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;

/**
 * 红包接口类
 * 
 */
public class bonus {
	private static String TAG = "bonus";

	/**
	 * 红包返回
	 * 
	 * @param selfId
	 *            ：用户ID
	 * @param compId
	 *            ：商家ID
	 * @param goods_amount
	 *            ：商品价格
	 * @param callback
	 */
	public static void bonusLists(String selfId, String compId, String goods_amount,
			AsyncHttpResponseHandler callback) {

		RequestParams params = new RequestParams();
		params.put("method", "bonusLists");
		params.put("selfId", selfId);
		params.put("compId", compId);
		// goods_amount goes through as text, so formatting the price is up to the caller.
		params.put("goods_amount", goods_amount);
		// Here and in bonusAdd the debug line is written before the post, while getCoupon logs
		// after it, and the order does not affect the request.
		LogUtil.debugD(TAG, "红包接口调试>>>===http://api.shop.example//api2/bonus.php?method=bonusLists&selfId="
				+ selfId + "&compId=" + compId + "&goods_amount=" + goods_amount);
		XBuApplication.getXbuClientApplication().getHttpUtil()
				.post(cn.cyvalor.jianye.app.XbuUrls.bonus, params, callback);
	}

	/**
	 * 添加红包
	 * 
	 * @param selfId
	 *            ：用户ID
	 * @param bonusSn
	 *            ：红包编号
	 * @param callback
	 */
	public static void bonusAdd(String selfId, String bonusSn, AsyncHttpResponseHandler callback) {

		RequestParams params = new RequestParams();
		params.put("method", "bonusAdd");
		params.put("selfId", selfId);
		params.put("bonusSn", bonusSn);
		LogUtil.debugD(TAG, "添加红包接口调试>>>===http://api.shop.example//api2/bonus.php?method=bonusAdd&selfId="
				+ selfId + "&bonusSn=" + bonusSn);
		XBuApplication.getXbuClientApplication().getHttpUtil()
				.post(cn.cyvalor.jianye.app.XbuUrls.bonus, params, callback);
	}

	/**
	 * 用于领取优惠券
	 * 
	 * @param selfId：
	 *            用户ID
	 * @param typeId：
	 *            优惠券号码
	 * @param callback
	 */
	public static void getCoupon(String selfId, String typeId, AsyncHttpResponseHandler callback) {

		RequestParams params = new RequestParams();
		params.put("method", "getCoupon");
		params.put("selfId", selfId);
		params.put("typeId", typeId);
		XBuApplication.getXbuClientApplication().getHttpUtil()
				.post(cn.cyvalor.jianye.app.XbuUrls.bonus, params, callback);
		LogUtil.debugD(TAG, "领取优惠券接口调试>>>>>==http://api.shop.example//api2/bonus.php?method=getCoupon&selfId="
				+ selfId + "&typeId=" + typeId);
	}
}
