/*
 * Converts JSON text from server responses into Java objects, lists and maps with Gson, and turns
 * a list back into JSON text. getData first strips leading byte-order marks and rewrites a fixed
 * set of keys whose value is an empty string to null before handing the text to Gson.
 * judgeDataLegal builds on getData to decode a ResultBean and shows a Toast when the code is not
 * 0. The Gson-based methods print parse errors and return their default value (null, or an empty
 * collection) instead of throwing. Most methods are static synchronized, so they share the class
 * lock and run one at a time across threads.
 */
package cn.cyvalor.jianye.lib.util;

import android.content.Context;
import android.widget.Toast;

import cn.cyvalor.jianye.model.ResultBean;
import cn.cyvalor.jianye.ui.jiedai.model.ID_keyvalue_NAME;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 类描述:Json格式解析类
 */

public class JsonUtils {

    /**
     *
     *T=Object Reference只能为引用数据类型不能为基本数据类型
     */

    public synchronized static <T> T getData(String jsonString,Class<T> cls) {

        if (jsonString!=null) {
            if (jsonString.startsWith("\ufeff")) {
                while (jsonString.startsWith("\ufeff")) {
                    jsonString = jsonString.substring(1);
                }
            }
        }
        // A null input returns null before any rewriting, so the contains calls below never see
        // null.
        if (jsonString == null) {
            return null;
        }
        // 将空字符串形式的列表/对象字段替换为 null，避免 Gson 解析出错
        if (jsonString.contains("\"adLists\":\"\"")) {
            jsonString = jsonString.replaceAll("\"adLists\":\"\"", "\"adLists\":null");
        }
        if (jsonString.contains("\"activeLists\":\"\"")) {
            jsonString = jsonString.replaceAll("\"activeLists\":\"\"", "\"activeLists\":null");
        }
        if (jsonString.contains("\"rankLists\":\"\"")) {
            jsonString = jsonString.replaceAll("\"rankLists\":\"\"", "\"rankLists\":null");
        }
        if (jsonString.contains("\"activityLists\":\"\"")) {
            jsonString = jsonString.replaceAll("\"activityLists\":\"\"", "\"activityLists\":null");
        }
        if (jsonString.contains("\"codeList\":\"\"")) {
            jsonString = jsonString.replaceAll("\"codeList\":\"\"", "\"codeList\":null");
        }
        if (jsonString.contains("\"logList\":\"\"")) {
            jsonString = jsonString.replaceAll("\"logList\":\"\"", "\"logList\":null");
        }
        if (jsonString.contains("\"quotes\":\"\"")) {
            jsonString = jsonString.replaceAll("\"quotes\":\"\"", "\"quotes\":null");
        }
        if (jsonString.contains("\"customerList\":\"\"")) {
            jsonString = jsonString.replaceAll("\"customerList\":\"\"", "\"customerList\":null");
        }
        if (jsonString.contains("\"goodsList\":\"\"")) {
            jsonString = jsonString.replaceAll("\"goodsList\":\"\"", "\"goodsList\":null");
        }
        if (jsonString.contains("\"msg\":\"\"")) {
            jsonString = jsonString.replaceAll("\"msg\":\"\"", "\"msg\":null");
        }
        if (jsonString.contains("\"license\":\"\"")) {
            jsonString = jsonString.replaceAll("\"license\":\"\"", "\"license\":null");
        }
        if (jsonString.contains("\"officePhoto\":\"\"")) {
            jsonString = jsonString.replaceAll("\"officePhoto\":\"\"", "\"officePhoto\":null");
        }
        if (jsonString.contains("\"orderList\":\"\"")) {
            jsonString = jsonString.replaceAll("\"orderList\":\"\"", "\"orderList\":null");
        }
        if (jsonString.contains("\"pics\":\"\"")) {
            jsonString = jsonString.replaceAll("\"pics\":\"\"", "\"pics\":null");
        }
        if (jsonString.contains("\"shopsList\":\"\"")) {
            jsonString = jsonString.replaceAll("\"shopsList\":\"\"", "\"shopsList\":null");
        }
        if (jsonString.contains("\"litpic\":\"\"")) {
            jsonString = jsonString.replaceAll("\"litpic\":\"\"", "\"litpic\":null");
        }
        if (jsonString.contains("\"litpicList\":\"\"")) {
            jsonString = jsonString.replaceAll("\"litpicList\":\"\"", "\"litpicList\":null");
        }
        if (jsonString.contains("\"urlList\":\"\"")) {
            jsonString = jsonString.replaceAll("\"urlList\":\"\"", "\"urlList\":null");
        }
        if (jsonString.contains("\"photos\":\"\"")) {
            jsonString = jsonString.replaceAll("\"photos\":\"\"", "\"photos\":null");
        }
        if (jsonString.contains("\"datas\":\"\"")) {
            jsonString = jsonString.replaceAll("\"datas\":\"\"", "\"datas\":null");
        }
        if (jsonString.contains("\"requestList\":\"\"")) {
            jsonString = jsonString.replaceAll("\"requestList\":\"\"", "\"requestList\":null");
        }
        if (jsonString.contains("\"waitAgreeList\":\"\"")) {
            jsonString = jsonString.replaceAll("\"waitAgreeList\":\"\"", "\"waitAgreeList\":null");
        }
        if (jsonString.contains("\"friendList\":\"\"")) {
            jsonString = jsonString.replaceAll("\"friendList\":\"\"", "\"friendList\":null");
        }
        if (jsonString.contains("\"list\":\"\"")) {
            jsonString = jsonString.replaceAll("\"list\":\"\"", "\"list\":null");
        }
        if (jsonString.contains("\"sellerList\":\"\"")) {
            jsonString = jsonString.replaceAll("\"sellerList\":\"\"", "\"sellerList\":null");
        }
        if (jsonString.contains("\"sellerPhotos\":\"\"")) {
            jsonString = jsonString.replaceAll("\"sellerPhotos\":\"\"", "\"sellerPhotos\":null");
        }
        if (jsonString.contains("\"messageList\":\"\"")) {
            jsonString = jsonString.replaceAll("\"messageList\":\"\"", "\"messageList\":null");
        }
        if (jsonString.contains("\"friend\":\"\"")) {
            jsonString = jsonString.replaceAll("\"friend\":\"\"", "\"friend\":null");
        }
        // These four checks look for a value of two single quotes rather than an empty JSON
        // string. They are a separate spelling from the double-quote cases above.
        if(jsonString.contains("\"friend\":''")){
            jsonString = jsonString.replaceAll("\"friend\":''", "\"friend\":null");
        }
        if(jsonString.contains("\"needList\":''")){
            jsonString = jsonString.replaceAll("\"needList\":''", "\"needList\":null");
        }
        if(jsonString.contains("\"msgLists\":''")){
            jsonString = jsonString.replaceAll("\"msgLists\":''", "\"msgLists\":null");
        }
        if(jsonString.contains("\"commentLists\":''")){
            jsonString = jsonString.replaceAll("\"commentLists\":''", "\"commentLists\":null");
        }


        // t stays null if Gson throws, so a malformed body yields null rather than an exception.
        T t = null;
        try {
            Gson gson =new Gson();

            t= gson.fromJson(jsonString,cls);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;

    }

    /**
     * On a parse exception the method returns the initial empty ArrayList, because the assignment
     * from fromJson never happens.
     */
    public synchronized static <T> List<T> getListData(String jsonString,Class<T> cls) {

        List<T> list=new ArrayList<T>();

        try {
            Gson gson =new Gson();
            // TypeToken.getParameterized builds List<cls> at runtime. Without it, Gson would
            // produce maps instead of cls instances, because generic types are erased.
            list=gson.fromJson(jsonString, TypeToken.getParameterized(List.class, cls).getType());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;

    }


    /**
     * 解析 ID_keyvalue_NAME 列表数据
     */
    public static List<ID_keyvalue_NAME> getIDNAMEListData(String jsonString,Class<ID_keyvalue_NAME> cls) {

        List<ID_keyvalue_NAME> list=new ArrayList<ID_keyvalue_NAME>();

        try {
            Gson gson =new Gson();
            // The anonymous TypeToken subclass captures List<ID_keyvalue_NAME> as its type, so
            // each element is decoded as that class.
            Type type = new TypeToken<List<ID_keyvalue_NAME>>(){}.getType();
            list=gson.fromJson(jsonString,type);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;

    }

   

    /**
     * 解析 Map 列表
     */
    public synchronized static List<Map<String, Object>> getListMapDat(String jsonString) {

        // Gson decodes untyped JSON numbers into Map<String,Object> as Double. For example,
        // {"id":3} gives the value 3.0.
        List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();

        try {
            Gson gson =new Gson();
            Type type = new TypeToken<List<Map<String, Object>>>(){}.getType();
            list=gson.fromJson(jsonString,type);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;

    }

    /**
     * 解析 Map
     */
    public synchronized static Map<String, Object> getMapDat(String jsonString) {

        // A parse exception leaves the initial empty HashMap as the result.
        Map<String,Object> list=new HashMap<String,Object>();

        try {
            Gson gson =new Gson();
            Type type = new TypeToken<Map<String, Object>>(){}.getType();
            list=gson.fromJson(jsonString,type);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;

    }

    /**
     * 对返回结果为List<String></>类型解析
     * @throws JSONException
     */
    public synchronized static List<String> parseImageList(String response) throws JSONException {
        // Unlike the Gson methods, malformed input here throws JSONException to the caller instead
        // of being swallowed.
        List<String> data = new ArrayList<String>();
        String path = "";
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            // String concatenation turns each element into text. Numbers and nested objects become
            // their string form, and a JSON null element becomes "null".
            path = jsonArray.get(i) + "";
            data.add(path);
        }
        return data;
    }
    
    /**
     *  把List<XXX>转为String
     *
     */
    public synchronized static String parse2String(List<?> list){
    	// A null list yields "[]", so callers always get valid JSON array text.
    	String str="[]";
    	
    	Gson gson=new Gson ();
    	if(list!=null){
    	 str = gson.toJson(list);
    	}
		return str;
    	
    }

    /**
    *
    *T=Object Reference只能为引用数据类型不能为基本数据类型
    */

   public synchronized static <T> T getDatas(String jsonString,Class<T> cls) {

       // Same as getData, but with no byte-order-mark stripping and no empty-string-to-null
       // rewriting.
       T t = null;
       try {
           Gson gson =new Gson();

           t= gson.fromJson(jsonString,cls);


       } catch (Exception e) {
           e.printStackTrace();
       }

       return t;

   }

   /**
    *  判断data里的数据是否合法
    */
   public static boolean judgeDataLegal(String data, Context context) {
       // A null context still returns false, but shows no Toast because there is nothing to attach
       // it to.
       if (data == null || context == null) {
           if (context != null) {
               showToast("操作失败，请稍后重试", context);
           }
           return false;
       }
       // getData returns null for unparsable text, which falls through to the generic failure
       // Toast below.
       ResultBean resultBean = JsonUtils.getData(data, ResultBean.class);
       // 0 表示成功

       if (resultBean != null && resultBean.getRetCode() == 0) {
           // A retCode of 0 counts as success, and only then does the method return true with no
           // Toast.
           return true;
       } else if (resultBean != null && resultBean.getMessage() != null && !resultBean.getMessage().equals("")) {
           // A non-empty server message is shown as is. An empty or missing message uses the
           // generic text instead.
           showToast(resultBean.getMessage(), context);
           return false;
       } else {
           showToast("操作失败，请稍后重试", context);
           return false;
       }
   }

    /**
     * Toast.makeText needs a thread with a Looper, so judgeDataLegal should be called on the UI
     * thread whenever it may show a message.
     */
    private  static void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
