/*
 * Builds search requests for the find endpoint XbuUrls.find. productDiscover searches products and
 * needDiscover searches requirements. Both send paging, keyword and category fields, plus extra
 * filters taken from a list of "category:value" strings. Each filter's category label is mapped to
 * a server parameter name, and its value is put under that key. Both methods post through the
 * application's shared HTTP utility, then log a debug URL.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;

import java.util.ArrayList;

/**
 * 发现的api
 */
public class FindApi {
    private static final String TAG = "FindApi";

    public static void productDiscover(String selfId, String type, String keyword, String page, String perPage, String searchSelf, String cate, String subCate,
                                       ArrayList<String> checkedDatas, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("method", "productDiscover");
        params.put("selfId", selfId);
        params.put("type", type);
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("perPage", perPage);
        params.put("subCate", subCate);
        params.put("cate", cate);
        params.put("searchSelf", searchSelf);
        // A null or empty checkedDatas adds no filters.
        if (checkedDatas != null && checkedDatas.size() > 0) {
            // 筛选项格式为 "类别:值"，类别映射为接口参数名
            for (int i = 0; i < checkedDatas.size(); i++) {
                // Each entry must contain ':'. Without one, indexOf returns -1 and substring(0,
                // -1) throws StringIndexOutOfBoundsException. The split is at the first colon, so
                // "材质:棉" gives head "材质" and item "棉", and "a:b:c" gives head "a" and item "b:c".
                String line = checkedDatas.get(i);
                String head = line.substring(0, line.indexOf(":"));
                // ehead stays empty when head matches none of the labels below, and item is then
                // still put under that empty key.
                String ehead = "";
                String item = line.substring(line.indexOf(":") + 1, line.length());
                // Labels are compared exactly with equals, so the full-width slash in "织法／工艺" must
                // match the incoming label character for character.
                if (head.equals("形状")) {
                    ehead = "goodsStatus";

                } else if (head.equals("织法／工艺")) {
                    ehead = "weave";

                } else if (head.equals("用途")) {
                    ehead = "use";

                } else if (head.equals("季节")) {
                    ehead = "season";

                } else if (head.equals("图案")) {
                    ehead = "pattern";

                } else if (head.equals("分类")) {
                    ehead = "classes";

                } else if (head.equals("材质")) {
                    ehead = "texture";

                } else if (head.equals("成分")) {
                    ehead = "element";

                }

                params.put(ehead, item);
            }
        }
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.find, params, responseHandler);
        // The trace omits searchSelf and every filter field, so it does not show the full request.
        LogUtil.debugD(TAG, "XbuUrls.search=\n" + XbuUrls.find + "?" +
                "method=productDiscover&selfId=" + selfId + "&type=" + type + "&keyword=" + keyword + "&page=" + page + "&perPage=" + perPage + "&subCate=" + subCate + "&cate=" + cate);

    }

    public static void needDiscover(String selfId, String typeId, String keyword, String page, String perPage, String searchSelf, String cate, String subCate,
                                    ArrayList<String> checkedDatas, String goodsStatus, String priceLow, String priceHigh, String units, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("method", "needDiscover");
        params.put("selfId", selfId);
        // typeId is sent under the key "type", the same key productDiscover uses, although the
        // trace below labels it typeId.
        params.put("type", typeId);
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("perPage", perPage);
        params.put("subCate", subCate);
        params.put("cate", cate);
        params.put("searchSelf", searchSelf);
        // A "形状" entry in checkedDatas also maps to goodsStatus and is put later on this same key.
        params.put("goodsStatus", goodsStatus);
        params.put("priceLow", priceLow);
        params.put("priceHigh", priceHigh);
        params.put("units", units);
        // The null check sits in the loop condition, so a null list adds no filters, just like an
        // empty one. The parsing and label mapping are the same as in productDiscover.
        for (int i = 0; checkedDatas != null && i < checkedDatas.size(); i++) {
            String line = checkedDatas.get(i);
            String head = line.substring(0, line.indexOf(":"));
            String ehead = "";
            String item = line.substring(line.indexOf(":") + 1, line.length());
            if (head.equals("形状")) {
                ehead = "goodsStatus";

            } else if (head.equals("织法／工艺")) {
                ehead = "weave";

            } else if (head.equals("用途")) {
                ehead = "use";

            } else if (head.equals("季节")) {
                ehead = "season";

            } else if (head.equals("图案")) {
                ehead = "pattern";

            } else if (head.equals("分类")) {
                ehead = "classes";

            } else if (head.equals("材质")) {
                ehead = "texture";

            } else if (head.equals("成分")) {
                ehead = "element";

            }

            params.put(ehead, item);
        }
        XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.find, params, responseHandler);
        LogUtil.debugD(TAG, "XbuUrls.search=\n" + XbuUrls.find + "?" +
                "method=needDiscover&selfId=" + selfId + "&typeId=" + typeId + "&keyword=" + keyword + "&page=" + page + "&perPage=" + perPage);
    }
}
