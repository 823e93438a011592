/*
 * Posts a complaint or suggestion, with optional picture files, to the XbuUrls.question endpoint
 * through the AbHttpUtils the caller supplies.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

public class QuestionApi {

    private static final String TAG = "Question";

    /**
     * 投诉建议
     * @param abHttpUtils
     * @param responseHandler
     * @param mid
     * @param desc
     * @param urls
     */

    public static void addQuestion(AbHttpUtils abHttpUtils, AsyncHttpResponseHandler responseHandler, String mid, String desc, List<String> urls) {
        RequestParams params = new RequestParams();
        params.put("method", "addQuestion");
        params.put("mid", mid);
        params.put("desc", desc);
        // A null or empty list sends only method, mid and desc. Otherwise each path becomes a File
        // under pic0, pic1 and so on, so three paths give pic0 to pic2 and picCount "3". picCount
        // is added only after the loop, so an exception inside it leaves picCount out while the
        // request is still posted.
        if (urls != null && urls.size() > 0) {
            try {
                // 传递中文
                params.put("data1", URLEncoder.encode("中文可处理", "UTF-8"));
                params.put("data2", "200");
                int picCount = 0;
                for (int j = 0; j < urls.size(); j++) {
                    String path = "";
                    path += urls.get(j);
                    File file = new File(path);
                    params.put("pic" + picCount, file);
                    picCount++;
                }
                params.put("picCount", picCount + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        abHttpUtils.post(XbuUrls.question, params, responseHandler);
    }
}
