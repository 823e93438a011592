/*
 * Builds form requests for the server's search endpoint and sends them asynchronously. Every
 * method posts to XbuUrls.search and picks the server operation through the "method" parameter, so
 * one URL serves seller and shop search, cloth and requirement search, picture upload, upload
 * history, result lists and member lookup. Each call fills a fresh RequestParams, writes a debug
 * log line that spells the parameters as a query string, and hands the params with the caller's
 * AsyncHttpResponseHandler to an HTTP client; results reach the caller only through that handler.
 * Some methods take the client as an argument, while others use the shared client from the
 * application object. No state is kept between calls, so the methods can be called in any order.
 */
package cn.cyvalor.jianye.api;

import android.content.Context;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Static request builders only: no method returns a value, and every outcome, success or failure,
 * is reported through the handler passed in.
 */
public class SearchApi
{
  private static final String TAG = "SearchApi";

  /**
   * Posts a "sellers" search for keyword on the given page, with product sent as a further filter;
   * searchSeller sends the same operation without product. The log line is built after post
   * returns and only mirrors the params for reading.
   */
  public static void sellers(AbHttpUtils ahu, String mid, String keyword, String page, String product, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "sellers");
    params.put("mid", mid);
    params.put("keyword", keyword);
    params.put("page", page);
    params.put("product", product);
    ahu.post(XbuUrls.search, params, ahrh);
    LogUtil.debugD("SearchApi", "XbuUrls.search=\n" + XbuUrls.search + "?method=sellers&mid=" + mid + "&keyword=" + keyword + "&product=" + product + "&page=" + page);
  }

  /**
   * Posts a picture search with the caller's location. paths is used as a single file path, and
   * picCount is always "1" whatever paths holds.
   */
  public static void upload(AbHttpUtils ahu, String mid, String paths, String Lat, String Lng, String userType, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "upload");
    params.put("mid", mid);
    params.put("lat", Lat);
    params.put("lng", Lng);
    params.put("picCount", "1");
    params.put("userType", userType);
    // When paths is null or empty as StringUtils.isEmpty judges it, no file part and no data1 or
    // data2 are added, but the request below is still posted with mid, location and userType.
    if (!StringUtils.isEmpty(paths))
      try
      {
        // data1 is a fixed text URL-encoded as UTF-8 and data2 a fixed "100"; both travel only
        // with a picture. URLEncoder.encode declares UnsupportedEncodingException, and anything
        // thrown in this block is only printed, so the post below still goes out, possibly without
        // pic0.
        params.put("data1", URLEncoder.encode("中文可处理", "UTF-8"));
        params.put("data2", "100");
        File pic0 = new File(paths);
        params.put("pic0", pic0);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    // These log calls print the request as separate query-string fragments; the request itself
    // carries the form params, not this text.
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search);
    LogUtil.debugD("SearchApi", "?mid=" + mid);
    LogUtil.debugD("SearchApi", "&method=upload");
    LogUtil.debugD("SearchApi", "&picCount=1");
    LogUtil.debugD("SearchApi", "&lat=" + Lat);
    LogUtil.debugD("SearchApi", "&lng=" + Lng);
    LogUtil.debugD("SearchApi", "&pic0=" + paths);
    LogUtil.debugD("SearchApi", "&userType=" + userType);
    ahu.post(XbuUrls.search, params, ahrh);
  }

  /**
   * Same picture search as upload, with searchSelf added to the form; the logged fragments do not
   * include searchSelf.
   */
  public static void shopUpload(AbHttpUtils ahu, String mid, String paths, String Lat, String Lng, String userType, String searchSelf, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "upload");
    params.put("mid", mid);
    params.put("lat", Lat);
    params.put("lng", Lng);
    params.put("picCount", "1");
    params.put("userType", userType);
    params.put("searchSelf", searchSelf);
    if (!StringUtils.isEmpty(paths))
      try
      {
        params.put("data1", URLEncoder.encode("中文可处理", "UTF-8"));
        params.put("data2", "100");
        File pic0 = new File(paths);
        params.put("pic0", pic0);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search);
    LogUtil.debugD("SearchApi", "?mid=" + mid);
    LogUtil.debugD("SearchApi", "&method=upload");
    LogUtil.debugD("SearchApi", "&picCount=1");
    LogUtil.debugD("SearchApi", "&lat=" + Lat);
    LogUtil.debugD("SearchApi", "&lng=" + Lng);
    LogUtil.debugD("SearchApi", "&pic0=" + paths);
    LogUtil.debugD("SearchApi", "&userType=" + userType);
    ahu.post(XbuUrls.search, params, ahrh);
  }

  /**
   * Posts a "goodsIdUpload" that pairs the caller identity (selfId, selfType) with one goodsId.
   */
  public static void goodsIdUpload(AbHttpUtils ahu, String selfId, String selfType, String goodsId, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "goodsIdUpload");
    params.put("selfId", selfId);
    params.put("selfType", selfType);
    params.put("goodsId", goodsId);
    ahu.post(XbuUrls.search, params, ahrh);
    LogUtil.debugD("SearchApi", "XbuUrls.search=\n" + XbuUrls.search + "?method=goodsIdUpload&selfId=" + selfId + "&selfType=" + selfType + "&goodsId=" + goodsId);
  }

  /**
   * Posts a "searchShop" query through the application's shared client instead of a passed-in one;
   * area is sent in the form but left out of the log line.
   */
  public static void searchShop(String selfId, String cate, String orderBy, String keyword, String area, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "searchShop");
    params.put("selfId", selfId);
    params.put("cate", cate);
    params.put("orderBy", orderBy);
    params.put("keyword", keyword);
    params.put("area", area);
    XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.search, params, ahrh);
    LogUtil.debugD("SearchApi", "XbuUrls.search=\n" + XbuUrls.search + "?method=searchShop&selfId=" + selfId + "&cate=" + cate + "&orderBy=" + orderBy + "&keyword=" + keyword);
  }

  /**
   * Posts a "supplierItemUpload" with the supplier item text and the match value for the
   * identified caller.
   */
  public static void supplierItemUpload(AbHttpUtils ahu, String selfId, String selfType, String supplierItem, String match, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "supplierItemUpload");
    params.put("selfId", selfId);
    params.put("selfType", selfType);
    params.put("supplierItem", supplierItem);
    params.put("match", match);
    ahu.post(XbuUrls.search, params, ahrh);
    LogUtil.debugD("SearchApi", "XbuUrls.search=\n" + XbuUrls.search + "?method=supplierItemUpload&selfId=" + selfId + "&selfType=" + selfType + "&supplierItem=" + supplierItem + "&match=" + match);
  }

  /**
   * Posts a "hot" request for selfId; only the URL and method name are logged.
   */
  public static void hot(AbHttpUtils ahu, String selfId, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "hot");
    params.put("selfId", selfId);
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search);
    LogUtil.debugD("SearchApi", "?method=hot");
    ahu.post(XbuUrls.search, params, ahrh);
  }

  /**
   * Full requirement search: buyer, seller, keyword, location, page, type and searchSelf are all
   * sent; a shorter overload further down sends only mid, keyword and page to the same "requires"
   * operation.
   */
  public static void requires(AbHttpUtils ahu, String mid, String buyerId, String sellerId, String searchSelf, String keyword, String lat, String lng, String page, String type, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "requires");
    params.put("mid", mid);
    params.put("buyerId", buyerId);
    params.put("sellerId", sellerId);
    params.put("keyword", keyword);
    params.put("searchSelf", searchSelf);
    params.put("lat", lat);
    params.put("lng", lng);
    params.put("page", page);
    params.put("type", type);
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search + "?method=requires&mid=" + mid + "&buyerId=" + buyerId + "&sellerId=" + sellerId + "&keyword=" + keyword + "&lat=" + lat + "&lng=" + lng + "&page=" + page + "&type=" + type + "&searchSelf=" + searchSelf);
    ahu.post(XbuUrls.search, params, ahrh);
  }

  /**
   * Basic cloth search by keyword and location, one page of results of the given type.
   */
  public static void cloths(AbHttpUtils ahu, String mid, String keyword, String lat, String lng, String page, String type, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "cloths");
    params.put("mid", mid);
    params.put("keyword", keyword);
    params.put("lat", lat);
    params.put("lng", lng);
    params.put("page", page);
    params.put("type", type);
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search + "?method=cloths&mid=" + mid + "&keyword=" + keyword + "&lat=" + lat + "&lng=" + lng + "&page=" + page + "&type=" + type);
    ahu.post(XbuUrls.search, params, ahrh);
  }

  /**
   * Cloth search through the shared application client that sends seventeen fields: identity,
   * keyword, paging, category and each fabric attribute as its own parameter. Unlike the other
   * cloth searches it sends no location. shape is sent but not logged.
   */
  public static void newcloths(String mid, String keyword, String page, String type, String cate, String subCate, String searchSelf, String element, String weave, String use, String season, String pattern, String texture, String classes, String shape, String goodsStatus, String sellerId, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "cloths");
    params.put("mid", mid);
    params.put("keyword", keyword);
    params.put("page", page);
    params.put("type", type);
    params.put("cate", cate);
    params.put("subCate", subCate);
    params.put("searchSelf", searchSelf);
    params.put("element", element);
    params.put("weave", weave);
    params.put("use", use);
    params.put("season", season);
    params.put("pattern", pattern);
    params.put("texture", texture);
    params.put("classes", classes);
    params.put("shape", shape);
    params.put("goodsStatus", goodsStatus);
    params.put("sellerId", sellerId);
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search + "?method=cloths&mid=" + mid + "&keyword=" + keyword + "&page=" + page + "&type=" + type + "&cate=" + cate + "&subCate=" + subCate + "&searchSelf=" + searchSelf + "&element=" + element + "&weave=" + weave + "&use=" + use + "&season=" + season + "&pattern=" + pattern + "&texture=" + texture + "&classes=" + classes + "&goodsStatus=" + goodsStatus + "&season=" + season + "&sellerId=" + sellerId);
    XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.search, params, ahrh);
  }

  /**
   * Narrows an earlier result set, named by ids, with category, price range, units, goodsStatus
   * and the attribute choices in checkedDatas, then posts through the shared application client.
   */
  public static void filterSearchResult(String selfId, String ids, String type, String cate, String subCate, String priceLow, String priceHigh, String units, String goodsStatus, ArrayList<String> checkedDatas, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "filterSearchResult");
    params.put("selfId", selfId);
    params.put("ids", ids);
    params.put("type", type);
    params.put("cate", cate);
    params.put("subCate", subCate);
    params.put("priceLow", priceLow);
    params.put("priceHigh", priceHigh);
    params.put("units", units);
    params.put("goodsStatus", goodsStatus);
    // Each entry must have the form "label:value"; the label is the text before the first colon
    // and the value everything after it, so "label:a:b" yields the value "a:b". An entry with no
    // colon makes indexOf return -1, and substring(0, -1) throws StringIndexOutOfBoundsException
    // before anything is posted.
    for (int i = 0; i < checkedDatas.size(); ++i)
    {
      String line = checkedDatas.get(i);
      String head = line.substring(0, line.indexOf(":"));
      String ehead = "";
      String item = line.substring(line.indexOf(":") + 1, line.length());
      // Eight display labels map to parameter names; the first label maps to goodsStatus, the same
      // name already set from the goodsStatus argument above. A label matching none of them leaves
      // ehead as the empty string, and the value is put under that name.
      if (head.equals("形状"))
        ehead = "goodsStatus";
      else if (head.equals("织法／工艺"))
        ehead = "weave";
      else if (head.equals("用途"))
        ehead = "use";
      else if (head.equals("季节"))
        ehead = "season";
      else if (head.equals("图案"))
        ehead = "pattern";
      else if (head.equals("分类"))
        ehead = "classes";
      else if (head.equals("材质"))
        ehead = "texture";
      else if (head.equals("成分"))
        ehead = "element";
      // An entry such as a label for use followed by ":x" adds use=x; several entries with the
      // same label all go to the same parameter name.
      params.put(ehead, item);
    }
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search + "?method=filterSearchResult&selfId=" + selfId + "&ids=" + ids + "&type=" + type + "&priceLow=" + priceLow + "&cate=" + cate + "&subCate=" + subCate + "&priceHigh=" + priceHigh + "&units=" + units + "&goodsStatus=" + goodsStatus);
    XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.search, params, ahrh);
  }

  /**
   * Cloth search that combines the fixed fields of newcloths with price filters and the
   * "label:value" attribute parsing of filterSearchResult, sent through the shared application
   * client; sellerId is sent but not logged.
   */
  public static void searcloths(String mid, String sellerId, String keyword, String page, String type, String cate, String subCate, String searchSelf, ArrayList<String> checkedDatas, String goodsStatus, String priceLow, String priceHigh, String units, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "cloths");
    params.put("mid", mid);
    params.put("sellerId", sellerId);
    params.put("keyword", keyword);
    params.put("page", page);
    params.put("type", type);
    params.put("cate", cate);
    params.put("subCate", subCate);
    params.put("searchSelf", searchSelf);
    params.put("goodsStatus", goodsStatus);
    params.put("priceLow", priceLow);
    params.put("priceHigh", priceHigh);
    params.put("units", units);
    // Same parsing rules as in filterSearchResult: every entry needs a colon, and unknown labels
    // fall back to the empty parameter name.
    for (int i = 0; i < checkedDatas.size(); ++i)
    {
      String line = checkedDatas.get(i);
      String head = line.substring(0, line.indexOf(":"));
      String ehead = "";
      String item = line.substring(line.indexOf(":") + 1, line.length());
      if (head.equals("形状"))
        ehead = "goodsStatus";
      else if (head.equals("织法／工艺"))
        ehead = "weave";
      else if (head.equals("用途"))
        ehead = "use";
      else if (head.equals("季节"))
        ehead = "season";
      else if (head.equals("图案"))
        ehead = "pattern";
      else if (head.equals("分类"))
        ehead = "classes";
      else if (head.equals("材质"))
        ehead = "texture";
      else if (head.equals("成分"))
        ehead = "element";
      params.put(ehead, item);
    }
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search + "?method=cloths&mid=" + mid + "&keyword=" + keyword + "&page=" + page + "&type=" + type + "&cate=" + cate + "&subCate=" + subCate + "&searchSelf=" + searchSelf);
    XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.search, params, ahrh);
  }

  /**
   * Cloth search overload taking location plus component, weight, width, area and a price range
   * with units; the caller supplies the client. The log line repeats type at its end and does not
   * list units.
   */
  public static void cloths(AbHttpUtils ahu, String mid, String keyword, String lat, String lng, String page, String type, String cate, String subCate, String component, String weight, String width, String area, String priceLow, String priceHigh, String units, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "cloths");
    params.put("mid", mid);
    params.put("keyword", keyword);
    params.put("lat", lat);
    params.put("lng", lng);
    params.put("page", page);
    params.put("type", type);
    params.put("cate", cate);
    params.put("subCate", subCate);
    params.put("component", component);
    params.put("weight", weight);
    params.put("width", width);
    params.put("area", area);
    params.put("priceLow", priceLow);
    params.put("priceHigh", priceHigh);
    params.put("units", units);
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search + "?method=cloths&mid=" + mid + "&keyword=" + keyword + "&lat=" + lat + "&lng=" + lng + "&page=" + page + "&type=" + type + "&cate=" + cate + "&subCate=" + subCate + "&component=" + component + "&weight=" + weight + "&width=" + width + "&area=" + area + "&priceLow=" + priceLow + "&priceHigh=" + priceHigh + "&type=" + type);
    ahu.post(XbuUrls.search, params, ahrh);
  }

  /**
   * Short requirement search: only mid, keyword and page are sent, with each part logged on its
   * own line.
   */
  public static void requires(AbHttpUtils ahu, String mid, String keyword, String page, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "requires");
    params.put("mid", mid);
    params.put("keyword", keyword);
    params.put("page", page);
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search);
    LogUtil.debugD("SearchApi", "?method=requires");
    LogUtil.debugD("SearchApi", "&mid=" + mid);
    LogUtil.debugD("SearchApi", "&keyword=" + keyword);
    LogUtil.debugD("SearchApi", "&page=" + page);
    ahu.post(XbuUrls.search, params, ahrh);
  }

  /**
   * Posts "myFootprint" for one page of the member's records; the handler comes before mid and
   * page in this signature.
   */
  public static void myFootprint(AbHttpUtils ahu, AsyncHttpResponseHandler ahrh, String mid, String page)
  {
    RequestParams params = new RequestParams();
    params.put("method", "myFootprint");
    params.put("mid", mid);
    params.put("page", page);
    ahu.post(XbuUrls.search, params, ahrh);
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search + "?method=myFootprint&mid=" + mid);
  }

  /**
   * Posts "pathUpload", linking an image URL to a result id for the member; unlike the other
   * methods it uses the client's post overload that also takes a Context.
   */
  public static void pathUpload(Context context, AbHttpUtils ahu, AsyncHttpResponseHandler ahrh, String imgURL, String mid, String resultId)
  {
    RequestParams params = new RequestParams();
    params.put("method", "pathUpload");
    params.put("imgURL", imgURL);
    params.put("mid", mid);
    params.put("resultId", resultId);
    ahu.post(context, XbuUrls.search, params, ahrh);
    LogUtil.debugD("SearchApi", "XbuUrls.pathUpload=" + XbuUrls.search + "?method=pathUpload&imgURL=" + imgURL + "&mid=" + mid + "&resultId=" + resultId);
  }

  /**
   * Same "sellers" operation as sellers but without the product field; the handler comes before
   * the query values in this signature.
   */
  public static void searchSeller(AbHttpUtils ahu, AsyncHttpResponseHandler ahrh, String mid, String keyword, String page)
  {
    RequestParams params = new RequestParams();
    params.put("method", "sellers");
    params.put("mid", mid);
    params.put("page", page);
    params.put("keyword", keyword);
    ahu.post(XbuUrls.search, params, ahrh);
    LogUtil.debugD("SearchApi", "XbuUrls.searchSeller=" + XbuUrls.search + "?method=sellers&mid=" + mid + "&keyword=" + keyword + "&page=" + page);
  }

  /**
   * Posts "searchGood" with the good text and its goodsId.
   */
  public static void searchGood(AbHttpUtils ahu, String good, String goodsId, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "searchGood");
    params.put("good", good);
    params.put("goodsId", goodsId);
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search + "?method=searchGood&good=" + good + "&goodsId=" + goodsId);
    ahu.post(XbuUrls.search, params, ahrh);
  }

  /**
   * Posts "uploadHistory" for one page of the given type, with the page size fixed at 25 through
   * perNumber; type is sent but not logged.
   */
  public static void uploadHistory(AbHttpUtils ahu, String mid, String page, String type, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "uploadHistory");
    params.put("mid", mid);
    params.put("page", page);
    params.put("type", type);
    params.put("perNumber", "25");
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search + "?method=uploadHistory&mid=" + mid + "&page=" + page);
    ahu.post(XbuUrls.search, params, ahrh);
  }

  /**
   * Same "uploadHistory" operation through the shared application client, sent without perNumber.
   */
  public static void newUploadHistory(String mid, String page, String type, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "uploadHistory");
    params.put("mid", mid);
    params.put("page", page);
    params.put("type", type);
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search + "?method=uploadHistory&mid=" + mid + "&page=" + page + "&type=" + type);
    XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.search, params, ahrh);
  }

  /**
   * Posts "resultList" to fetch the results stored for one goodsId of the member.
   */
  public static void resultList(AbHttpUtils ahu, String goodsId, String mid, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "resultList");
    params.put("goodsId", goodsId);
    params.put("mid", mid);
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search + "?method=resultList&goodsId=" + goodsId + "&mid=" + mid);
    ahu.post(XbuUrls.search, params, ahrh);
  }

  /**
   * Posts "deleteSearchResults" for the caller; ids is passed through as one string and the
   * handler learns the outcome.
   */
  public static void deleteSearchResults(AbHttpUtils ahu, String selfId, String ids, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "deleteSearchResults");
    params.put("selfId", selfId);
    params.put("ids", ids);
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search + "?method=deleteSearchResults&selfId=" + selfId + "&ids=" + ids);
    ahu.post(XbuUrls.search, params, ahrh);
  }

  /**
   * Posts "findMembers" matching keyword, with perNumber chosen by the caller.
   */
  public static void findMembers(AbHttpUtils ahu, AsyncHttpResponseHandler ahrh, String selfId, String selfType, String Keyword, String perNumber)
  {
    RequestParams params = new RequestParams();
    params.put("method", "findMembers");
    params.put("selfId", selfId);
    params.put("selfType", selfType);
    params.put("keyword", Keyword);
    params.put("perNumber", perNumber);
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search + "?method=findMembers&selfId=" + selfId + "&selfType=" + selfType + "&keyword=" + Keyword + "&perNumber=" + perNumber);
    ahu.post(XbuUrls.search, params, ahrh);
  }

  /**
   * Posts "hotGoods" for selfId through the caller's client.
   */
  public static void hotGoods(AbHttpUtils ahu, String selfId, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "hotGoods");
    params.put("selfId", selfId);
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search + "?method=hotGoods&selfId=" + selfId);
    ahu.post(XbuUrls.search, params, ahrh);
  }

  /**
   * Requirement search with the same filter set as searcloths (category, price, units, goodsStatus
   * and parsed attributes) sent to the "requires" operation through the shared application client.
   */
  public static void searRequires(String mid, String keyword, String page, String type, String cate, String subCate, String searchSelf, ArrayList<String> checkedDatas, String goodsStatus, String priceLow, String priceHigh, String units, AsyncHttpResponseHandler ahrh)
  {
    RequestParams params = new RequestParams();
    params.put("method", "requires");
    params.put("mid", mid);
    params.put("keyword", keyword);
    params.put("page", page);
    params.put("type", type);
    params.put("cate", cate);
    params.put("subCate", subCate);
    params.put("searchSelf", searchSelf);
    params.put("goodsStatus", goodsStatus);
    params.put("priceLow", priceLow);
    params.put("priceHigh", priceHigh);
    params.put("units", units);
    // Same "label:value" parsing as the other filter methods: each entry needs a colon, the value
    // is the text after the first one, and an unknown label leaves the empty parameter name.
    for (int i = 0; i < checkedDatas.size(); ++i)
    {
      String line = checkedDatas.get(i);
      String head = line.substring(0, line.indexOf(":"));
      String ehead = "";
      String item = line.substring(line.indexOf(":") + 1, line.length());
      if (head.equals("形状"))
        ehead = "goodsStatus";
      else if (head.equals("织法／工艺"))
        ehead = "weave";
      else if (head.equals("用途"))
        ehead = "use";
      else if (head.equals("季节"))
        ehead = "season";
      else if (head.equals("图案"))
        ehead = "pattern";
      else if (head.equals("分类"))
        ehead = "classes";
      else if (head.equals("材质"))
        ehead = "texture";
      else if (head.equals("成分"))
        ehead = "element";
      params.put(ehead, item);
    }
    LogUtil.debugD("SearchApi", "XbuUrls.search=" + XbuUrls.search + "?method=requires&mid=" + mid + "&keyword=" + keyword + "&page=" + page + "&type=" + type + "&cate=" + cate + "&subCate=" + subCate + "&searchSelf=" + searchSelf + "&goodsStatus=" + goodsStatus + "&priceLow=" + priceLow + "&priceHigh" + priceHigh + "&units=" + units);
    XBuApplication.getXbuClientApplication().getHttpUtil().post(XbuUrls.search, params, ahrh);
  }
}
