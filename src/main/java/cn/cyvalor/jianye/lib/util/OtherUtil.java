/*
 * Static helpers for an Android app: dialing, contact and device lookups, network and SD card
 * checks, loading bitmaps from a file path or URL, and turning product ID strings into display
 * names. getProductName merges fabric and accessory lists held by XBuApplication with a weave list
 * cached as JSON in shared preferences. That cache is filled only through the instance method
 * getData, whose non-static callback parses the response and hands it to saveWeave. It is read
 * back by getWeaveDatas, so weave names resolve only after that request has succeeded once. The
 * static currentTime field is shared by successive getHeatTime calls.
 */
package cn.cyvalor.jianye.lib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import cn.cyvalor.jianye.api.OthersApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.model.ChildrenTitle;
import cn.cyvalor.jianye.model.WeaveBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.Header;

@SuppressLint("NewApi") public class OtherUtil {

    /**
     * Size in bytes used both for the stream buffers in GetLocalOrNetBitmap and for the chunk
     * array in copy.
     */
    private static final int IO_BUFFER_SIZE = 2 * 1024;

    private static String TAG = "OtherUtil";

    /**
     * Time of the previous getHeatTime call; it starts at 0, so the first call prints the full
     * epoch milliseconds.
     */
    public static long currentTime;

    /**
     * 直接拨打电话
     */
    public static void call(Context context, String phone) {
        // ACTION_CALL dials straight away instead of opening the dialer, which needs the
        // CALL_PHONE permission; a null phone is concatenated as the text "tel:null".
        Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        context.startActivity(it);
    }


    /**
     * 加载手机联系人
     */
    public static String getContact(Activity context, Intent data) {
        /**
         * 加载手机联系人
         */
        Cursor cursor = null;
        // Stays empty when data or its URI is null, when the contact has no phone rows, or when
        // any step throws.
        String num = "";
        try {

            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // The picked contact URI is queried first only to read its _ID, which then
                    // filters the phone data table.
                    cursor = context.getContentResolver().query(uri, null, null,
                            null, null);
                    cursor.moveToFirst();
                    int contactId = cursor.getInt(cursor
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    Cursor phone = context
                            .getContentResolver()
                            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                            + " = " + contactId, null, null);
                    // Only the first phone row is read, so a contact with several numbers yields
                    // just one.
                    if (phone.getCount() > 0) {
                        phone.moveToFirst();
                        num = phone
                                .getString(phone
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, closing the contact cursor.
            if (cursor!=null){
                cursor.close();
            }
        }
        return num;
    }


    /**
     * 加载本地图片
     *
     * @param url
     * @return
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        try {
            // The argument is treated as a file path, not a URL; a missing file is caught and null
            // is returned.
            FileInputStream fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取本机MAC地址
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // The address is read from the current Wi-Fi connection info.
        return info.getMacAddress();
    }

    /**
     * 获取应用程序安装包信息
     *
     * @param mContext
     * @return
     */
    public static PackageInfo getAppPackageInfo(Context mContext) {
        PackageInfo pinfo = null;
        try {
            // Any failure, including a missing package, is caught and null is returned instead.
            pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pinfo;
    }

    /**
     * 检测SDcard是否可用
     *
     * @return
     */
    public static boolean checkSDCard() {
        boolean flag = false;
        // Only the exact MEDIA_MOUNTED state counts; a read-only mount gives false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            flag = true;
        }
        return flag;
    }


    /**
     * 功能：获取手机的MIEI
     */
    public static String getPhoneMIEI(Context context) {
        /**
         * 判断手机串号的唯一性
         */
        TelephonyManager telephonemanage = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeviceId needs the READ_PHONE_STATE permission; a thrown SecurityException is
            // logged below.
            String imeiID = telephonemanage.getDeviceId();
            if (imeiID != null && !imeiID.equals("")) {
                return imeiID;
            } else {
                // Returns the four-letter text "null", not a null reference, so callers must
                // compare against that string.
                return "null";
            }
        } catch (Exception e) {
            LogUtil.debugE(TAG, e.getMessage());
            return "null";
        }
    }

    /**
     * 获取网络状态
     */
    public static boolean getNet_If_OK(Activity act) {
        boolean netSataus = false;
        // CONNECTIVITY_SERVICE is the static Context constant reached through the activity
        // reference.
        ConnectivityManager cwjManager = (ConnectivityManager) act.getApplicationContext().getSystemService(act.CONNECTIVITY_SERVICE);
        if (cwjManager != null) {
            NetworkInfo networkinfo = cwjManager.getActiveNetworkInfo();
            // isAvailable is checked rather than isConnected, so a network that exists but is
            // still connecting already counts as usable.
            if (networkinfo != null && networkinfo.isAvailable()) {
                netSataus = true;
            }
        }
        return netSataus;

    }


    /**
     * 获取网络图片bitmap
     *
     * @param url
     * @return
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {

        Bitmap bitmap = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), IO_BUFFER_SIZE);
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
            copy(in, out);
            // The flush moves the last buffered chunk into dataStream; without it toByteArray
            // could miss up to 2048 trailing bytes.
            out.flush();
            byte[] data = dataStream.toByteArray();
            // decodeByteArray gives null when the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reads until end of stream and writes only the bytes read on each pass; a 5000-byte body goes
     * through as 2048, 2048 and 904.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Prints the milliseconds since the previous call, then resets currentTime so the next call
     * measures from now.
     */
    public static void getHeatTime() {

        System.out.println("=============================================");
        System.out.println("System=" + (System.currentTimeMillis() - currentTime));
        currentTime = System.currentTimeMillis();

    }


    /**
     * 获取应用版本号
     *
     * @param context
     * @return
     */
    public static String getVersion(Context context) {
        // Returned empty when the package lookup fails.
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            // Flags 0 suffice because only versionName is read.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return version;

    }


    /**
     * 转换主料Id 为详细名称
     * @param Product 主料Id
     * @return
     */
    public static String getProductName(Context context, String Product) {
        //初始化 我们的面料名称Id
        String ourmain_Name = "";
        //初始化 我们的面料名称 集合
        ArrayList<String> ourMina_name = new ArrayList<String>();
        //初始化 我们的面料Id 集合
        ArrayList<String> ourMianId_list = new ArrayList<String>();
        // Product is a comma-separated ID list: "11,12" becomes ["11","12"], and "11" becomes one
        // item without splitting.
        if (Product != null && !Product.equals("")) {
            //如果){"11,12" 判断如果有逗号分隔
            if (!Product.contains(",")) {
                ourMianId_list.add(Product);
            } else {
                String[] split = Product.split(",");
                for (int i = 0; i < split.length; i++) {
                    ourMianId_list.add(split[i]);
                }
            }
            //我们面料的数据
            ArrayList<ChildrenTitle> ourmain_list_data = new ArrayList<ChildrenTitle>();
            // Names resolve only when the application object and its fabric list exist; the
            // accessory list is then appended to the same search list.
            if (XBuApplication.getXbuClientApplication() != null) {
                if (XBuApplication.getXbuClientApplication().getMianLiaoBarDatas(context) != null) {
                    //添加面料集合 到本类集合中
                    ourmain_list_data.addAll(XBuApplication.getXbuClientApplication().getMianLiaoBarDatas(context));
                    //添加辅料集合 到本类集合中
                    ourmain_list_data.addAll(XBuApplication.getXbuClientApplication().getFuLiaoBarDatas(context));
                    //判断我们我们的面料数量和传过来的面料Id的数量 大于0
                    if (ourmain_list_data.size() > 0 && ourMianId_list.size() > 0) {
                        //遍历面料数据
                        for (int i = 0; i < ourmain_list_data.size(); i++) {
                            //遍历传过来的面料Id数据
                            for (int j = 0; j < ourMianId_list.size(); j++) {
                                //如果数据相等
                                if (ourmain_list_data.get(i).getId().equals(ourMianId_list.get(j))) {
                                    //把名称添加到 我们的面料名称 集合中
                                    ourMina_name.add(ourmain_list_data.get(i).getName());
                                }
                            }
                        }
                    }
                    // Matched names are joined with commas in the order of the cached list, not
                    // the input order; ["Cotton","Silk"] gives "Cotton,Silk". An ID matching
                    // several entries adds each name.
                    if (ourMina_name.size() > 0) {
                        for (int i = 0; i < ourMina_name.size(); i++) {
                            if (ourMina_name.size()==1){
                                ourmain_Name = ourMina_name.get(i);
                            }else {
                                if (i == 0) {
                                    ourmain_Name = ourMina_name.get(i);
                                } else {
                                    ourmain_Name += "," + ourMina_name.get(i);
                                }
                            }

                        }
                    }
                }
            }
        }
        // Empty when the input is empty, nothing matched, or the application data is absent.
        return ourmain_Name;
    }


    /**
     * 转换主料Id 为详细名称
     * @param Product 集合  第一个下标是面料Id 第二个下标是毛衣编织id 第三个 截取的名称
     * @return
     */
    public static String getProductName(Context context, ArrayList<String> Product) {
        //初始化 我们的面料名称Id
        String ourmain_Name = "";
        //初始化 我们的面料名称 集合
        ArrayList<String> ourMina_name = new ArrayList<String>();
        //初始化 我们的面料Id 集合
        ArrayList<String> ourMianId_list = new ArrayList<String>();
        // Reads index 0 for fabric IDs, index 1 for weave IDs and index 2 for free text, so the
        // list needs three entries once weave data is cached.
        if (Product != null && Product.size() > 0) {
            //主料
            String Product_miaoliao = Product.get(0);
            //转换面料详细
            ourmain_Name = getProductName(context,Product_miaoliao);
            ArrayList<ChildrenTitle> weaveDatas = getWeaveDatas(context);
            // With no cached weave list, only the fabric names are returned and indexes 1 and 2
            // are never read.
            if(weaveDatas!=null&&weaveDatas.size()>0){
                ourMianId_list.clear();
                String weaveIds = Product.get(1);
                //如果){"11,12" 判断如果有逗号分隔
                if (!weaveIds.contains(",")) {
                    // Weave IDs are prefixed with "w" to match the IDs of cached weave entries:
                    // "3,5" gives "w3" and "w5".
                    ourMianId_list.add("w"+weaveIds);
                } else {
                    String[] split = weaveIds.split(",");
                    for (int i = 0; i < split.length; i++) {
                        ourMianId_list.add("w"+split[i]);
                    }
                }
                //判断我们我们的面料数量和传过来的面料Id的数量 大于0
                if (weaveDatas.size() > 0 && ourMianId_list.size() > 0) {
                    //遍历面料数据
                    for (int i = 0; i < weaveDatas.size(); i++) {
                        //遍历传过来的面料Id数据
                        for (int j = 0; j < ourMianId_list.size(); j++) {
                            //如果数据相等
                            if (weaveDatas.get(i).getId().equals(ourMianId_list.get(j))) {
                                //把名称添加到 我们的面料名称 集合中
                                ourMina_name.add(weaveDatas.get(i).getName());
                            }
                        }
                    }
                }

                if (ourMina_name.size() > 0) {
                    for (int i = 0; i < ourMina_name.size(); i++) {
                        // Weave names start the string only when no fabric names were found;
                        // otherwise each is appended after a comma. Fabric "Cotton" plus weave
                        // ["Cable"] gives "Cotton,Cable", and no fabric gives "Cable".
                        if (ourMina_name.size()==1&&ourmain_Name.equals("")){
                            ourmain_Name = ourMina_name.get(i);
                        }else {
                            if (i == 0&&ourmain_Name.equals("")) {
                                ourmain_Name = ourMina_name.get(i);
                            } else {
                                ourmain_Name += "," + ourMina_name.get(i);
                            }
                        }

                    }
                }
                // With both ID strings empty, the index 2 text replaces the result outright.
                // Otherwise non-empty text is appended after "。", as in "Cotton,Cable。Soft".
                if (Product.get(0).equals("")&&Product.get(1).equals("")){
                    ourmain_Name = Product.get(2);
                }else {
                    if (Product.get(2)!=null&&!Product.get(2).equals("")){
                        ourmain_Name = ourmain_Name+ "。" + Product.get(2);
                    }
                }
            }


        }
        return ourmain_Name;
    }


    /**
     * 发送 好友消息
     *
     * @param share_url
     * @param share_content
     * @param share_title
     * @param icon
     * @param targetUser
     */
    public static void sendFriendMessge(String share_url, String share_content,
                                        String share_title, String icon, String targetUser) {
        // The share URL serves both as the message link and as its extra field.
        RichContentMessage content = new RichContentMessage(share_title,
                share_content,
                icon,
                share_url);
        content.setExtra(share_url);
        // Nothing is sent while the RongIM instance or its client is unavailable; the callbacks
        // below take no action on either result.
        if (RongIM.getInstance() != null) {
            if (RongIM.getInstance().getRongIMClient() != null) {
                // The target ID is targetUser with "0xb" prefixed; the fourth argument is the push
                // notification text.
                RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE,
                        "0xb" + targetUser,
                        content,
                        "我想查看您的产品"
                        , "",
                        new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
                            }

                            @Override
                            public void onSuccess(Integer arg0) {
                            }
                        });
            }
        }
    }

    /**
     * 增加联系量
     * @param mid 用户ID
     * @param glvbId 产品ID
     */
    public static void increaseContact(String mid,String glvbId){
        // Fire-and-forget: the callback only calls its superclass methods.
        OthersApi.increaseContact(mid, glvbId, new increaseContactCallBack());
    }


    /**
     * Being an instance method, it can create the inner getProductCateCallBack, whose success
     * handler calls saveWeave on this object; getUserBean must not be null, and mid stays empty
     * when the user has no mid.
     */
    public void getData() {
        String mid = "";
        if (StringUtils.isNoEmpty(XBuApplication.getXbuClientApplication().getUserBean().getMid())) {
            mid = XBuApplication.getXbuClientApplication().getUserBean().getMid();
        }
        OthersApi.getProductCate(mid, new getProductCateCallBack());
    }

    /**
     * 存毛纱Date
     */
    public void saveWeave(Object object) {
        // The whole object is serialised with Gson and replaces any earlier value under
        // "WeaveData", the key getWeaveDatas reads.
        Gson gson = new Gson();
        String strJson = gson.toJson(object);
        SharedPreferencesUtil.saveStr(XBuApplication.getXbuClientApplication(), "WeaveData", strJson);
    }


    /**
     * 获取缓存的 毛纱macket
     *
     * @param context
     * @return
     */
    public static ArrayList<ChildrenTitle> getWeaveDatas(Context context) {
        ArrayList<ChildrenTitle> mDatas = null;
        WeaveBean mWeaveBean = null;
        // The null default means nothing was cached yet, and the method then returns null.
        String mStringData = SharedPreferencesUtil.getStr(context, "WeaveData", null);
        if (mStringData != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<WeaveBean>() {
            }.getType();
            // The TypeToken of a non-generic class resolves to the same type as WeaveBean.class.
            mWeaveBean = gson.fromJson(mStringData, type);
        }
        if (mWeaveBean != null && mWeaveBean.getDatas() != null) {
            // Only the weave list inside datas is returned; null when the bean or its datas is
            // missing.
            mDatas = mWeaveBean.getDatas().getWeave();
        }

        return mDatas;
    }


    /**
     * Only these seven exact strings are recognised. Other orderings or spacing, such as "3,1" or
     * "1, 2", return an empty string.
     */
    public static String getCardTypes(String cartlist) {
        String cardType = "";
        if (cartlist != null && !cartlist.equals("")) {
            if (cartlist.equals("1,2,3")) {
                cardType = "A4样,吊牌,色卡样";
            } else if (cartlist.equals("1")) {
                cardType = "A4样";
            } else if (cartlist.equals("1,2")) {
                cardType = "A4样,吊牌";
            } else if (cartlist.equals("1,3")) {
                cardType = "A4样,色卡样";
            } else if (cartlist.equals("2,3")) {
                cardType = "吊牌,色卡样";
            } else if (cartlist.equals("2")) {
                cardType = "吊牌";
            } else if (cartlist.equals("3")) {
                cardType = "色卡样";
            }
        }
        return cardType;
    }


    /**
     * Non-static so that onSuccess can call saveWeave on the enclosing OtherUtil instance.
     */
    class getProductCateCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            super.onSuccess(statusCode, headers, content);
            // The parsed response is stored as the weave cache that getWeaveDatas and
            // getProductName later read.
            WeaveBean mWeaveBean = JsonUtils.getData(content, WeaveBean.class);
            saveWeave(mWeaveBean);
        }


        @Override
        public void onFinish() {
            super.onFinish();
        }

    }




    /**
     * Static, so increaseContact can create it without an OtherUtil instance.
     */
    static class increaseContactCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            super.onSuccess(statusCode, headers, content);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
        }

    }

    /**
     *  处理额外的参数
     *  传 cmd_imagesPic  内部处理转换为  cmd:imagesPic
     *  传 cmd_imagesPic,flag_1,id_432  内部处理转换为  cmd:imagesPic
     *  flag:1
     *  id:432
     * @param extra 我们的额外的数据
     * @param params 我们的请求
     * @return
     */
    public static RequestParams getExtra(String extra,RequestParams params){
        // With commas, every segment is parsed; "cmd_imagesPic,flag_1,id_432" puts cmd=imagesPic,
        // flag=1 and id=432. Without a comma, the single pair is parsed only if it holds "_".
        if (StringUtils.isNoEmpty(extra)){
            if (extra.contains(",")){
                String[] split = extra.split(",");
                for (int i = 0; i < split.length; i++) {
                    // Segments without "_" split into one part and are skipped by putExtraPair.
                    putExtraPair(split[i], params);
                }

            }else {
                if (extra.contains("_")){
                    putExtraPair(extra, params);
                }
            }
        }
        return  params;
    }

    private static void putExtraPair(String extra,RequestParams params) {
        // Only the first two parts are used: "id_4_3" puts id=4, while "_x" or "x_" is skipped
        // because one side is empty.
        String[] parts = extra.split("_");
        if (parts.length > 1&&StringUtils.isNoEmpty(parts[0])&&StringUtils.isNoEmpty(parts[1])){
            params.put(parts[0],parts[1]);
        }
    }

    /**
     * 获取额外传入的数值
     * @param extra
     * @return
     */
    public static String[] getExtra(String extra){
        // Returns the raw split on "_": "flag_1" gives ["flag","1"], a string with no underscore
        // gives a one-element array, and empty input gives null.
        if (StringUtils.isNoEmpty(extra)){
                String[] split = extra.split("_");
                return split;
        }
        return null;
    }






}
