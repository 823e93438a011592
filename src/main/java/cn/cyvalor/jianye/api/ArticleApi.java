/*
 * Posts an "articleLists" request for one classId and page to XbuUrls.article through a
 * caller-supplied HTTP utility, then logs an equivalent URL.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;

public class ArticleApi {
    private static String TAG = "ArticleApi";

    // 获取文章列表
    public static void articleLists(AbHttpUtils util, String classId, String page, String perPage, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("method", "articleLists");
        params.put("classId", classId);
        params.put("page", page);
        // The page-size key here is "perPage", not "perNumber" as in the account calls, and it
        // must match the name the server reads.
        params.put("perPage", perPage);
        util.post(XbuUrls.article, params, handler);
        LogUtil.debugD(TAG, "调试==>XbuUrls.article=" + XbuUrls.article + "?method=articleLists&classId=" + classId + "&page=" + page + "&perPage=" + perPage);
    }
}
