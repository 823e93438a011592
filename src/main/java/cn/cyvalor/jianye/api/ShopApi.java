/*
 * Static request builders for merchant features: goods lists, the news feed and publishing to it,
 * merchant details, and comments. Each method fills a fresh RequestParams with a method entry that
 * picks the server operation, plus its own fields. It then posts through the application's shared
 * HTTP utility to an endpoint chosen from XbuUrls, and the callback receives the reply. Nothing is
 * shared between calls. Only newsPublish attaches files, and getSellList and commentSubmit merge
 * caller-supplied extra fields through OtherUtil.getExtra before posting.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

/**
 * 商家接口
 */
public class ShopApi {
	private static final String TAG = "ShopApi";

	/**
	 * 商家的商品列表
	 * 
	 * @param mid
	 * @param selfId
	 *            ：自己的ID
	 * @param extra
	 * @param page
	 * @param perPage
	 */
	public static void getSellList(String mid, String selfId, String extra, String page,
			String perPage, AsyncHttpResponseHandler callback) {

		RequestParams params = new RequestParams();
		params.put("method", "getSellList");
		params.put("mid", mid);
		params.put("selfId", selfId);
		params.put("page", page);
		params.put("perPage", perPage);
		// The object returned by OtherUtil.getExtra, not the original, is what gets posted, so the
		// reassignment must stay.
		params = OtherUtil.getExtra(extra, params);
		XBuApplication.getXbuClientApplication().getHttpUtil()
				.post(XbuUrls.myPublishList, params, callback);
		LogUtil.debugD(TAG, "XbuUrls.search=\n" + XbuUrls.myPublishList
				+ "?method=getSellList" + "&mid=" + mid + "&selfId=" + selfId + "&page=" + page
				+ "&perPage=" + perPage);
	}

	/**
	 * 商家在售商品列表
	 */
	public static void getSellListNew(String mid, String selfId, String page, String perNumber,
			AsyncHttpResponseHandler callback) {

		RequestParams params = new RequestParams();
		params.put("method", "getSellListNew");
		params.put("mid", mid);
		params.put("selfId", selfId);
		params.put("page", page);
		// Unlike getSellList, the page size goes under perNumber and no extra fields are merged,
		// though both post to the same myPublishList endpoint.
		params.put("perNumber", perNumber);
		XBuApplication.getXbuClientApplication().getHttpUtil()
				.post(XbuUrls.myPublishList, params, callback);
		LogUtil.debugD(TAG, "XbuUrls.search=\n" + XbuUrls.myPublishList
				+ "?method=getSellListNew" + "&mid=" + mid + "&selfId=" + selfId + "&page=" + page
				+ "&perNumber=" + perNumber);
	}

	/**
	 * 商家动态列表
	 * 
	 * @param compId
	 *            ：商家ID
	 * @param page
	 *            ：第几页
	 * @param perPage
	 *            ：一页多少条
	 */
	public static void getNewsList(String compId, String page, String perPage,
			AsyncHttpResponseHandler callback) {

		RequestParams params = new RequestParams();
		params.put("method", "getNewsList");
		params.put("compId", compId);
		params.put("page", page);
		params.put("perPage", perPage);
		XBuApplication.getXbuClientApplication().getHttpUtil()
				.post(XbuUrls.news, params, callback);
		LogUtil.debugD(TAG, "XbuUrls.news=\n" + XbuUrls.news + "?method=getNewsList" + "&compId="
				+ compId + "&page=" + page + "&perPage=" + perPage);
	}

	/**
	 * 商家发布动态
	 */
	public static void newsPublish(String compId, String body, List<String> pics,
			AsyncHttpResponseHandler callback) {

		RequestParams params = new RequestParams();
		params.put("method", "newsPublish");
		params.put("compId", compId);
		// Appending an empty string turns a null body into the text null instead of leaving the
		// value null.
		params.put("body", body + "");
		// A null or empty list skips the upload block and sends picCount 0.
		if (pics != null && pics.size() > 0) {
			try {
				// data1 carries a fixed URL-encoded UTF-8 text and data2 a fixed value, and both
				// are sent only when the list has entries.
				params.put("data1", URLEncoder.encode("中文可处理", "UTF-8"));
				params.put("data2", "200");
				File file = null;
				String path = null;
				// picCount is both the count and the next slot number, so kept images are numbered
				// pic0, pic1 and so on with no gaps.
				int picCount=0;
				for (int i = 0; i < pics.size(); i++) {
					// Null entries become the text null, which is neither empty nor starts with
					// http, so they are not skipped.
					path = pics.get(i) + "";
					// 只上传本地图片，网络图片跳过
					if (StringUtils.isEmpty(path) || path.startsWith("http")) {
						continue;
					}
					file = new File(path);
					// For pics holding a path starting with http, then /a.jpg and /b.jpg, the loop
					// skips the first, puts /a.jpg as pic0 and /b.jpg as pic1, and sends picCount
					// 2.
					params.put("pic" + picCount, file);
					picCount++;
				}
				LogUtil.debugD(TAG, "调试==>picCount=" + picCount);
				// picCount is set only after the loop. If anything above throws, the catch prints
				// the trace and the request is still posted, possibly without picCount.
				params.put("picCount", picCount + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			params.put("picCount", "0" + "");
		}
		XBuApplication.getXbuClientApplication().getHttpUtil()
				.post(XbuUrls.news, params, callback);
		LogUtil.debugD(TAG, "XbuUrls.news=\n" + XbuUrls.news + "?method=newsPublish" + "&compId="
				+ compId + "&body=" + body + "&picCount=" + (pics == null ? 0 : pics.size()));
	}
	
	/**
	 * 查看商家信息
	 * @param selfId
	 * @param compId
	 * @param callback
	 */
	public static void compInfo(String selfId,String compId,AsyncHttpResponseHandler callback){
		
		RequestParams params = new RequestParams();
		params.put("method", "compInfo");
		params.put("selfId", selfId);
		params.put("compId", compId);
		// Merchant details are fetched from the regUser endpoint, not from the shop or news
		// endpoints used elsewhere here.
		XBuApplication.getXbuClientApplication().getHttpUtil()
				.post(XbuUrls.regUser, params, callback);
		LogUtil.debugD(TAG, "XbuUrls.regUser=\n" + "http://api.shop.example//api2/regUser.php" + "?method=compInfo" + "&selfId="
				+ selfId + "&compId=" + compId);
	}
	

	/**
	 * 获取商家的评论列表
	 */
	public static void commentLists(String compId, String perNumber, String page,
			AsyncHttpResponseHandler callback) {

		RequestParams params = new RequestParams();
		params.put("method", "commentLists");
		params.put("compId", compId);
		params.put("perNumber", perNumber);
		params.put("page", page);
		// commentLists, myComment and commentSubmit share XbuUrls.comment and differ only in
		// method and fields: comments by merchant, comments by the caller's selfId, or a new
		// comment.
		XBuApplication.getXbuClientApplication().getHttpUtil()
				.post(XbuUrls.comment, params, callback);
		LogUtil.debugD(TAG, "XbuUrls.comment = \n" + XbuUrls.comment + "?method=commentLists"
				+ "&compId=" + compId + "&perNumber=" + perNumber + "&page=" + page);
	}

	/**
	 * 我的评论接口
	 */
	public static void myComment(String selfId, String perNumber, String page,
			AsyncHttpResponseHandler callback) {

		RequestParams params = new RequestParams();
		params.put("method", "myComment");
		params.put("selfId", selfId);
		params.put("perNumber", perNumber);
		params.put("page", page);
		XBuApplication.getXbuClientApplication().getHttpUtil()
				.post(XbuUrls.comment, params, callback);
		LogUtil.debugD(TAG, "XbuUrls.comment = \n" + XbuUrls.comment
				+ "?method=myComment&selfId=" + selfId + "&perNumber=" + perNumber + "&page="
				+ page);
	}

	/**
	 * 上传评论
	 * 
	 * @param compId
	 *            :商家ID
	 * @param selfId
	 *            ：个人ID
	 * @param content
	 *            :评论内容
	 * @param parentId
	 * @param hideUsername
	 *            ：是否显示用户名
	 * @param service
	 *            ：服务态度
	 * @param delivery
	 *            ：配送速度
	 * @param quality
	 *            ：产品质量
	 * @param logistics
	 *            :作为 price 参数上传
	 */
	public static void commentSubmit(String compId, String selfId, String content,
			String parentId, String hideUsername, String service, String delivery,
			String quality, String logistics, String score, String extra,
			AsyncHttpResponseHandler callback) {

		RequestParams params = new RequestParams();
		params.put("method", "commentSubmit");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("content", content);
		params.put("parentId", parentId);
		params.put("hideUsername", hideUsername);
		params.put("service", service);
		params.put("delivery", delivery);
		params.put("quality", quality);
		params.put("price", logistics);
		params.put("score", score);
		// Extra fields are merged after all fixed ones, and the returned object is the one posted.
		params = OtherUtil.getExtra(extra, params);
		XBuApplication.getXbuClientApplication().getHttpUtil()
				.post(XbuUrls.comment, params, callback);
		LogUtil.debugD(TAG, "XbuUrls.comment = \n" + XbuUrls.comment + "?method=commentSubmit"
				+ "&compId=" + compId + "&selfId=" + selfId + "&content=" + content + "&parentId="
				+ parentId + "&hideUsername=" + hideUsername + "&service=" + service + "&delivery="
				+ delivery + "&quality=" + quality + "&price=" + logistics + "&score=" + score);
	}

}
