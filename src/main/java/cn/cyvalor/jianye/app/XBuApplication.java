/*
 * Sets up the process-wide services when the app starts and keeps the logged-in user's state for
 * the rest of the app. At start it configures image loading, location and the map engine. Only in
 * the main process does it also start RongIM, register the custom message types and hand imHandler
 * to RongCloudEvent; the cache directories are created last. The current user is cached in
 * userBean and copied field by field into SharedPreferences: saveUser writes it, getUser_2
 * rebuilds it and clearShare wipes it. Message codes sent to imHandler come back through
 * handleMessage, which fetches an IM token and connects, forces a new login, logs out, or restarts
 * at the login screen. Location callbacks update mLatitude and mLongitude, and the category JSON
 * stored by saveLeiMu is searched by id to get display text.
 */
package cn.cyvalor.jianye.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.config.XBconfig;
import cn.cyvalor.jianye.im.DemoContext;
import cn.cyvalor.jianye.im.RongCloudEvent;
import cn.cyvalor.jianye.im.message.ContactNotificationMessageProvider;
import cn.cyvalor.jianye.im.message.DeAgreedFriendRequestMessage;
import cn.cyvalor.jianye.im.message.DemoCommandNotificationMessage;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.PersistentCookieStore;
import cn.cyvalor.jianye.lib.imageloader.cache.disc.impl.UnlimitedDiscCache;
import cn.cyvalor.jianye.lib.imageloader.cache.disc.naming.Md5FileNameGenerator;
import cn.cyvalor.jianye.lib.imageloader.cache.memory.impl.LruMemoryCache;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoaderConfiguration;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.imageloader.core.assist.QueueProcessingType;
import cn.cyvalor.jianye.lib.imageloader.core.display.FadeInBitmapDisplayer;
import cn.cyvalor.jianye.lib.imageloader.core.listener.ImageLoadingListener;
import cn.cyvalor.jianye.lib.imageloader.core.listener.SimpleImageLoadingListener;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbAppUtil;
import cn.cyvalor.jianye.lib.util.ActivityStackUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Tools;
import cn.cyvalor.jianye.model.AddressList;
import cn.cyvalor.jianye.model.ChildrenBar;
import cn.cyvalor.jianye.model.ChildrenContent;
import cn.cyvalor.jianye.model.ChildrenTitle;
import cn.cyvalor.jianye.model.DialogInfo;
import cn.cyvalor.jianye.model.FriendBean;
import cn.cyvalor.jianye.model.LeiMuDatasBean;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.model.RongyunTokenBean;
import cn.cyvalor.jianye.service.LocationService;
import cn.cyvalor.jianye.ui.pub.GuideActivity;
import cn.cyvalor.jianye.ui.pub.NewLoginActivity;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.xbu.R;

import com.baidu.lbsapi.BMapManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * One instance exists per process, and it is published through the static xbuApplication in
 * onCreate. It implements Handler.Callback so that imHandler, created with this as its callback,
 * sends every message to handleMessage below.
 */
public class XBuApplication extends MultiDexApplication implements Handler.Callback {

    /**
     * Created once in onCreate and returned by getPersistentCookieStore. getHttpUtil builds its
     * own separate PersistentCookieStore on every call, so this field is not the store that the
     * HTTP client ends up using.
     */
    private PersistentCookieStore persistentCookieStore;
    private String TAG = XBuApplication.class.getSimpleName();

    /**
     * Assigned in onCreate before any other setup step. getXbuClientApplication returns this
     * value, so it is null until onCreate has run. The persistence helpers below read preferences
     * through it, which means they must not be called earlier.
     */
    private static XBuApplication xbuApplication = null;

    /**
     * Filled lazily by getDisplayMetrics on first use. Because it is public, any caller can also
     * overwrite it directly.
     */
    public AbDisplayMetrics mDisplayMetrics;

    /**
     * Cached current user. saveUser sets it, clearShare resets it to null, and getUserBean
     * rebuilds it from preferences whenever it is null. handleMessage reads this field directly,
     * without calling getUserBean.
     */
    public LoginBean userBean;

    // 声明AbHttpUtil对象
    protected AbHttpUtils mHttpUtil;//http请求运用

    /**
     * Left null until ImageLoaderInitial first runs. It then holds the ImageLoader singleton that
     * initImageloaderConfig configured during onCreate.
     */
    public ImageLoader imageLoader;//图片缓存相关

    /**
     * options is built in onCreate. It shows image_default while loading, for an empty URI and on
     * failure, caches in both memory and disk, and decodes to RGB_565, which uses 2 bytes per
     * pixel instead of the 4 bytes of ARGB_8888.
     */
    public DisplayImageOptions options, optionsForHasloading;//初始化各种图片缓存设置


    /**
     * Plain holder for a list that other code sets and reads. Nothing in this class fills or reads
     * it.
     */
    private ArrayList<FriendBean> list_unfriendbean;//非好友

    /**
     * Returns the same list object that was stored, so changes made by a caller are seen by every
     * other caller.
     */
    public ArrayList<FriendBean> getList_unfriendbean() {
        return list_unfriendbean;
    }

    public void setList_unfriendbean(ArrayList<FriendBean> list_unfriendbean) {
        this.list_unfriendbean = list_unfriendbean;
    }

    //定位相关
    public LocationClient mLocationClient;

    /**
     * Created with the application context in onCreate, next to mLocationClient.
     */
    public LocationService locationService;

    // 定位相关
    public MyLocationListener mMyLocationListener;// 定位类继承BDLocationListener

    /**
     * Both start as the text "0" until the first location callback arrives. After that, every
     * callback overwrites them, but they are only written to preferences on a GPS or network fix.
     */
    public String mLatitude = "0";// 纬度
    public String mLongitude = "0";// 经度

    // im
    public boolean isConnect = false;
    /**
     * Counts location callbacks since the last GPS or network fix. It is reset to 0 on either kind
     * of fix, or when it reaches 30.
     */
    private int LocationCount = 0;

    //im监听
    private ImNotifyListener imListener;

    /**
     * Holds a single listener, so a later call replaces the earlier one rather than adding to it.
     */
    public void SetImNotifyListener(ImNotifyListener imListener) {
        this.imListener = imListener;
    }

    //im消息监听
    private ImMsgNotifyListener imMsgListener;

    /**
     * This setter and the next one share a name but take different parameter types. Java chooses
     * between them by the static type of the argument, so passing an ImMsgNotifyListener sets
     * imMsgListener.
     */
    public void SetImFaceNotifyListener(ImMsgNotifyListener imMsgListener) {
        this.imMsgListener = imMsgListener;
    }

    //im头像下载/上传监听
    private ImFaceNotifyListener imFaceListener;

    public void SetImFaceNotifyListener(ImFaceNotifyListener imFaceListener) {
        this.imFaceListener = imFaceListener;
    }

    /**
     * These static lists are shared by the whole process and outlive any screen. They stay null
     * until someone calls the matching setter.
     */
    private static ArrayList<DialogInfo> regSuccessDialog;
    private static ArrayList<DialogInfo> newUserDialog;

    public static ArrayList<DialogInfo> getRegSuccessDialog() {
        return regSuccessDialog;
    }

    public static void setRegSuccessDialog(ArrayList<DialogInfo> regSuccessDialog) {
        XBuApplication.regSuccessDialog = regSuccessDialog;
    }

    public static ArrayList<DialogInfo> getNewUserDialog() {
        return newUserDialog;
    }

    public static void setNewUserDialog(ArrayList<DialogInfo> newUserDialog) {
        XBuApplication.newUserDialog = newUserDialog;
    }

    /**
     * 获取屏幕的宽度和高度
     *
     * @return
     */
    public AbDisplayMetrics getDisplayMetrics() {
        // Computed once from AbAppUtil and reused after that. Screen size changes later in the
        // process will not refresh it unless the field is cleared.
        if (mDisplayMetrics == null) {
            mDisplayMetrics = AbAppUtil.getDisplayMetrics(this);
        }
        return mDisplayMetrics;
    }

    /**
     * Returns the shared AbHttpUtils instance. Every call resets its timeout to 50000 and attaches
     * a new cookie store, so calling it repeatedly is cheap but not free of side effects.
     */
    public AbHttpUtils getHttpUtil() {
        if (mHttpUtil == null) {
            mHttpUtil = AbHttpUtils.getInstance();
        }
        if (mHttpUtil != null) {
            mHttpUtil.setTimeout(50000);
        }
        // A new PersistentCookieStore is built from this context on every call and replaces the
        // client's current store. The cookies themselves persist through the store, not through
        // this object.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        mHttpUtil.getClient().setCookieStore(myCookieStore);
        return mHttpUtil;
    }

    /**
     * Created in onCreate with this class as its callback. Messages posted here run in
     * handleMessage on the looper of the thread that created it. getUser_2 also creates it if it
     * is still null.
     */
    public Handler imHandler = null;

    @SuppressWarnings("static-access")
    @Override
    public void onCreate() {
        // The order of steps below matters. The singleton and imHandler must both exist before
        // RongCloudEvent.init, which receives getXbuClientApplication() and imHandler as
        // arguments.
        super.onCreate();
        // Built before the singleton is published, so getPersistentCookieStore never returns null
        // once onCreate has finished.
        persistentCookieStore = new PersistentCookieStore(this);
        // Published early because initialisation further down, and code reached from it, gets the
        // application through getXbuClientApplication.
        xbuApplication = this;
        // 初始化图片加载工具
        initImageloaderConfig(getApplicationContext());
        // --------------------定位--------------------------------
        mLocationClient = new LocationClient(getApplicationContext());
        // LocationClient and LocationService both take the application context rather than this,
        // so neither holds a reference to a short-lived context.
        locationService = new LocationService(getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        // Creates the map engine only once, because initEngineManager checks for an existing
        // mBMapManager before creating one.
        initEngineManager(this);
        // SDKInitializer is started with the application context before any map component is used.
        SDKInitializer.initialize(getApplicationContext());
        // 创建显示配置选项
        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_default)
                .showImageForEmptyUri(R.drawable.image_default)
                .showImageOnFail(R.drawable.image_default).cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Must be created here, before RongCloudEvent.init at the next step, which receives this
        // handler and posts IM events to it.
        imHandler = new Handler(this);
        // Android can run the same Application class in more than one process, for example for a
        // component declared with its own process. Comparing the current process name with the
        // package name limits IM setup to the main process. If getCurProcessName returns null, the
        // comparison is false and IM is skipped.
        String mCurProcessName = getCurProcessName(getApplicationContext());
        if (getApplicationInfo().packageName.equals(mCurProcessName)) {
            //初始化融云IM服务
            RongIM.init(this);
            RongCloudEvent.init(XBuApplication.getXbuClientApplication(), getHttpUtil(), new GetUserInfoCallBack(), imHandler);
            DemoContext.init(this);
            //注册自定义消息类型
            try {
                // Registration failures are printed and then swallowed. Startup continues, but the
                // custom messages will not be recognised.
                RongIM.registerMessageType(DemoCommandNotificationMessage.class);
                RongIM.registerMessageType(DeAgreedFriendRequestMessage.class);
                RongIM.registerMessageTemplate(new ContactNotificationMessageProvider());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Creates the cache, received-file, zoom-image, root and SHIYI directories after
        // everything else has been initialised.
        this.createForDir();
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void initEngineManager(Context context) {
        // Guards against creating a second BMapManager if this method is called again.
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        }
    }

    /**
     * Starts as null and is only set by initEngineManager.
     */
    public BMapManager mBMapManager = null;

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Android only calls onTerminate in emulated environments and never on real devices, so no
     * cleanup should be added here.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 获得当前进程的名字
     */
    public static String getCurProcessName(Context context) {
        // Finds the name of the current process by matching this pid against the running
        // processes. It returns null when no entry matches.
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            // Pids are unique among live processes, so the first match is this process.
            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 用融云Token连接融云服务器
     */

    private void httpGetTokenSuccess(String rongyunToken) {

        //建立连接
        RongIM.connect(rongyunToken, new RongIMClient.ConnectCallback() {

            // RongIM calls back here with the connected user id in s. The only effects are a log
            // line and setting isConnect.
            @Override
            public void onSuccess(String s) {
                LogUtil.debugW("xb_rongyun", "onSuccess");
                isConnect = false;
            }

            // A connection error is only logged. Nothing here retries, and the listeners are not
            // notified.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.debugW("xb_rongyun", "onError");
            }

            // When the server rejects the token it is only logged. The value saved under
            // "RongyunToken" stays in preferences.
            @Override
            public void onTokenIncorrect() {
                LogUtil.debugW("xb_rongyun", "Token 错误");
            }
        });

    }

    /**
     * Response handler passed to RongCloudEvent.init. It parses the body into a LoginBean, and if
     * the bean has a non-empty mid, it posts a task to imHandler to cache that user's id, name and
     * face in DemoContext.
     */
    class GetUserInfoCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            if (!StringUtils.isEmpty2(content)) {
                try {
                    LoginBean datas = JsonUtils.getData(content, LoginBean.class);
                    Log.e(TAG, "-------content------11111111-----" + content);
                    // An empty body, a failed parse or an empty mid all end here without any
                    // change to DemoContext.
                    if (datas != null && !StringUtils.isEmpty2(datas.getMid())) {
                        Log.e(TAG, "-------hasUserId------2222222-----");
                        // Posting to imHandler moves the DemoContext update onto the handler's
                        // looper thread, away from whichever thread delivered the HTTP response.
                        imHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                Log.e(TAG, "-------hasUserId------33333333-----");
                                // If DemoContext has not been initialised, which happens outside
                                // the main process because onCreate skips DemoContext.init there,
                                // the task does nothing.
                                if (DemoContext.getInstance() != null) {
                                    Log.e(TAG, "-------hasUserId------DemoContext.getInstance() != null-----");
                                    Log.e(TAG, "DemoContext.getInstance().hasUserId(XBconfig.IM_Default_first + data.getUserId())-->>>" + DemoContext.getInstance().hasUserId("0xb" + datas.getUserId()));
                                    // A known id has its record updated with flag "1". An unknown
                                    // id gets a new UserInfo built from name and face, which is
                                    // inserted with the same flag.
                                    if (DemoContext.getInstance().hasUserId("0xb" + datas.getMid())) {
                                        Log.e(TAG, "-------hasUserId-----------");
                                        DemoContext.getInstance().updateUserInfos("0xb" + datas.getMid(), "1");
                                    } else {
                                        Log.e(TAG, "-------hasUserId---no--------");
                                        UserInfo mUserInfo = new UserInfo("0xb" + datas.getMid(), datas.getUserName(),
                                                Uri.parse(datas.getFace()));
                                        DemoContext.getInstance().insertOrReplaceUserInfo(mUserInfo, "1");
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception from parsing or building the user record is printed and
                    // discarded, so the caller never sees a failure.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * im监听器
     */
    public interface ImNotifyListener {
        void LoginDiff();

        void LoginSuccess();

        void LoginFailure(String result);

        void RegisterSuccess();

        void RegisterFailure(String result);

        void ImConnectionChanger();

        void ImDisconnected();
    }

    /**
     * im消息监听器
     */
    public interface ImMsgNotifyListener {
        void normalMsgRadio(String from, String message, long time);

        void systemMsgRadio(String message, long time);
    }

    /**
     * im头像下载回执
     */
    public interface ImFaceNotifyListener {
        void ImFaceDownloadSuccess(Bitmap bitmap);

        void ImFaceDownloadFailure(String result);

        void ImFaceDownloadProgress(double progress);

        void ImFaceDownloadNoFace();

        void ImFaceUploadSuccess();

        void ImFaceUploadFailure(String result);

        void ImFaceUploadProgress(double progress);
    }

    /**
     * Message codes for imHandler. handleMessage has cases only for loginCode, loginDiffCode,
     * loginOutCode and exitCode. Any other code sent to it passes through the switch with no
     * effect.
     */
    public static final int exitCode = 13339;
    /**
     * 登陆
     */
    public static final int loginCode = 19998;
    /**
     * 登陆 不同地方
     */
    public static final int loginDiffCode = 19996;
    /**
     * 登出
     */
    public static final int loginOutCode = 19997;
    /**
     * 注册
     */
    public static final int registerCode = 19999;
    /**
     * 更换昵称
     */
    public static final int changeNicheng = 19991;
    /**
     * 正常消息
     */
    public static final int normalMsgCode = 19993;
    /**
     * 系统消息
     */
    public static final int systemMsgCode = 19992;
    /**
     * 系统消息
     */
    public static final int systemCode = 19995;
    /**
     * im头像刷新
     */
    public static final int refreshFaceCode = 19993;
    /**
     * im头像请求刷新
     */
    public static final int requestRefreshFaceCode = 19994;

    /**
     * Synchronized static accessor for the instance stored in onCreate. It returns null if called
     * before onCreate.
     */
    public static synchronized XBuApplication getXbuClientApplication() {
        return xbuApplication;
    }

    /**
     * 初始化图片
     *
     * @param context
     */
    protected void initImageloaderConfig(Context context) {
        // Both branches build the same configuration and differ only in the disk cache folder:
        // XBconfig.ImageLoadContant.CACHEPATH when set, otherwise a fixed folder on external
        // storage. The memory cache is 2*1024*1024 = 2,097,152 bytes and the disk size setting is
        // 50*1024*1024 = 52,428,800 bytes. Threads run at NORM_PRIORITY-2 = 5-2 = 3 with a pool of
        // 5, and the LIFO order serves the newest request first.
        ImageLoaderConfiguration config;
        if (XBconfig.ImageLoadContant.CACHEPATH != null) {
            config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory().threadPoolSize(5)
                    .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                    .memoryCacheSize(2 * 1024 * 1024)
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .discCache(
                            new UnlimitedDiscCache(new File(
                                    XBconfig.ImageLoadContant.CACHEPATH)))
                    .discCacheSize(50 * 1024 * 1024)
                    .denyCacheImageMultipleSizesInMemory()
                    .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        } else {
            config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory().threadPoolSize(5)
                    .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                    .memoryCacheSize(2 * 1024 * 1024)
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .discCache(
                            new UnlimitedDiscCache(new File(
                                    "/sdcard/xiaobu/cache_images")))
                    .discCacheSize(50 * 1024 * 1024)
                    .denyCacheImageMultipleSizesInMemory()
                    .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        }
        // Must run before any displayImage call. ImageLoaderInitial relies on the singleton
        // already being configured here during onCreate.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Inner, not static, class, because it writes the outer fields mLatitude, mLongitude and
     * LocationCount and stops mLocationClient. One instance is created in onCreate.
     */
    public class MyLocationListener implements BDLocationListener {

        // 定位请求回调接口
        public void onReceiveLocation(BDLocation location) {

            // Counts every callback, whatever its type, so the cap of 30 below limits how long the
            // client keeps running without a fix.
            LocationCount++;

            LogUtil.debugD("========================" + LocationCount
                    + "===========================");

            System.out.println("========================" + LocationCount
                    + "定位回调===========================" + location.getCity());

            StringBuffer stringBuffer = new StringBuffer(256);
            stringBuffer.append("time : ");
            // location.getTime(); 获取定位时间

            stringBuffer.append(location.getTime());
            // location.getLocType(); 获取定位类型
            stringBuffer.append("\nerror code : ");
            stringBuffer.append(location.getLocType());
            // location.getLatitude(); 获取纬度信息
            stringBuffer.append("\nlatitude : ");
            stringBuffer.append(location.getLatitude());
            // location.getLongitude(); 获取经度信息
            stringBuffer.append("\nlontitude : ");
            stringBuffer.append(location.getLongitude());
            stringBuffer.append("\nradius : ");
            stringBuffer.append(location.getRadius());

            // The coordinates are overwritten on every callback, including ones that are neither
            // GPS nor network. Only the two branches below write them to preferences.
            mLatitude = "" + location.getLatitude();

            mLongitude = "" + location.getLongitude();

            // On a GPS fix it resets the counter, stops the client and saves the coordinates. A
            // single fix therefore ends the location session.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {

                stringBuffer.append("\nspeed : ");
                stringBuffer.append(location.getSpeed());

                stringBuffer.append("\nsatellite : ");
                stringBuffer.append(location.getSatelliteNumber());

                stringBuffer.append("\ndirection : ");

                stringBuffer.append("\naddr : ");
                stringBuffer.append(location.getAddrStr());
                stringBuffer.append(location.getDirection());

                LocationCount = 0;
                mLocationClient.stop();

                saveLocation();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {

                stringBuffer.append("\naddr : ");
                stringBuffer.append(location.getAddrStr());
                // 运营商信息
                stringBuffer.append("\noperationers : ");
                stringBuffer.append(location.getOperators());

                LocationCount = 0;
                mLocationClient.stop();

                saveLocation();
            }

            LogUtil.debugI("BaiduLocationApiDem", stringBuffer.toString());

            // Caps a session that never gets a fix. For example, if callbacks 1 to 29 are all of
            // another type the counter climbs to 29, and the 30th callback resets it and stops the
            // client without saving anything.
            if (LocationCount >= 30) {
                LocationCount = 0;
                mLocationClient.stop();
            }
        }

        /**
         * Left empty, so hotspot messages are ignored.
         */
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Looks a name up through three levels of the stored category data. DialogNum 1 searches the
     * first data group and 2 the second; any other value leaves an empty list, so the loops never
     * run and the result is "". The first level matches id to BarText, the second matches the
     * child's name with spaces removed to childText, and the third matches id to ContentText and
     * returns that entry's name. Example: a child named "A B" matches childText "AB". If nothing
     * matches at any level, it returns "".
     */
    public String getContent(Context context, int DialogNum, String BarText, String childText, String ContentText) {
        ArrayList<ChildrenTitle> ListBar = new ArrayList<ChildrenTitle>();//所有sideBartext数据集合
        if (DialogNum == 1) {
            ListBar = getMianLiaoBarDatas(context);
        } else if (DialogNum == 2) {
            ListBar = getFuLiaoBarDatas(context);
        }
        if (ListBar != null) {
            for (int i = 0; i < ListBar.size(); i++) {
                if (ListBar.get(i).getId().equals(BarText)) {//查找获取sidebar标题list>>>>>
                    ArrayList<ChildrenBar> ListBar_child = ListBar.get(i).getChildren();
                    if (ListBar_child != null && ListBar_child.size() > 0) {
                        for (int i1 = 0; i1 < ListBar_child.size(); i1++) {
                            // Spaces are removed only from the stored name, not from childText. A
                            // childText that itself contains spaces therefore never matches.
                            if (ListBar_child.get(i1).getName().replace(" ", "").equals(childText)) {//查找获取sidebar的子菜单（child标题的Lis>>>>>
                                ArrayList<ChildrenContent> ListContent = ListBar_child.get(i1).getChildren();
                                if (ListContent != null && ListContent.size() > 0) {
                                    for (int j = 0; j < ListContent.size(); j++) {
                                        if (ListContent.get(j).getId().equals(ContentText)) {//查找获取sidebar的子菜单（content的listtext>>>>>
                                            String Content_Text = ListContent.get(j).getName();
                                            return Content_Text;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return "";
    }

    /**
     * Returns the name of the entry whose id equals sideBarText. There is no break in the loop, so
     * if ids repeat, the last match wins. It returns "" when nothing matches, when no data is
     * stored, or when DialogNum is neither 1 nor 2.
     */
    public String getSideBarText(Context context, int DialogNum, String sideBarText) {
        String SideBar_Text = "";
        ArrayList<ChildrenTitle> ListBar = new ArrayList<ChildrenTitle>();//所有部品数据集合，通过listbartext
        if (ListBar != null) {
            if (DialogNum == 1) {
                ListBar = getMianLiaoBarDatas(context);
            } else if (DialogNum == 2) {
                ListBar = getFuLiaoBarDatas(context);
            }
            if (ListBar != null) {
                for (int i = 0; i < ListBar.size(); i++) {
                    if (ListBar.get(i).getId().equals(sideBarText)) {//查找获取sidebar标题的listtext
                        SideBar_Text = ListBar.get(i).getName();
                    }
                }
            }
        }
        return SideBar_Text;
    }

    /**
     * 保存定位得到的经纬度
     */
    private void saveLocation() {
        SharedPreferencesUtil.saveStr(getXbuClientApplication(),
                "shareLatitude", mLatitude);
        SharedPreferencesUtil.saveStr(getXbuClientApplication(),
                "shareLongitude", mLongitude);
    }

    public PersistentCookieStore getPersistentCookieStore() {
        return persistentCookieStore;
    }

    /**
     * Returns 1 when the key has never been written. startActivity shows GuideActivity while the
     * value is below 4, so a fresh install with value 1 sees the guide. clearShare keeps this
     * value across logout.
     */
    public int isFristLogin() {
        return SharedPreferencesUtil.getInt(this, "frist_start_int", 1);
    }

    /**
     * True only after saveUser has stored the flag. clearShare removes the flag, after which the
     * default false applies.
     */
    public boolean isLogin() {
        return SharedPreferencesUtil.getBoolean(XBuApplication
                .getXbuClientApplication(), "isLogin", false);
    }

    /**
     * getUser_2 always returns a bean, so after the first call this method never returns null
     * until clearShare or setUserBean(null) clears the cache.
     */
    public LoginBean getUserBean() {
        if (userBean == null) {
            userBean = getUser_2();
        }
        return userBean;
    }

    public void setUserBean(LoginBean userBean) {
        this.userBean = userBean;
    }

    /**
     * Builds a new LoginBean on each call. When logged in, it reads every field from preferences
     * using the same keys saveUser writes. When logged out, it fills blanks and zeros with
     * userType "1", but still reads the company and product fields from preferences. If imHandler
     * is still null, it is also created here.
     */
    public LoginBean getUser_2() {
        LoginBean user = new LoginBean();
        if (isLogin()) {
            user.setMid(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "mid", ""));
            user.setUserId(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "userId", ""));
            user.setSex(SharedPreferencesUtil.getStr(XBuApplication
                            .getXbuClientApplication(), "sex", "")
            );
            user.setUserName(SharedPreferencesUtil.getStr(XBuApplication
                            .getXbuClientApplication(), "userName", ""
                    )
            );
            user.setBackground(SharedPreferencesUtil.getStr(
                    XBuApplication.getXbuClientApplication(),
                    "background", ""));

            user.setEmail(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "email", ""));
            user.setUserType(SharedPreferencesUtil.getStr(
                    XBuApplication.getXbuClientApplication(),
                    "userType", ""));
            user.setMobile(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "mobile", ""));
            user.setTel(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "tel", ""));
            user.setAddress(SharedPreferencesUtil.getStr(
                    XBuApplication.getXbuClientApplication(),
                    "address", ""));
            user.setOfficePosition(SharedPreferencesUtil.getStr(
                    XBuApplication.getXbuClientApplication(),
                    "officePosition", ""));
            user.setInCompany(SharedPreferencesUtil.getStr(
                    XBuApplication.getXbuClientApplication(),
                    "inCompany", ""));
            user.setFace(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "face", ""
            ));
            user.setToken(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "token", ""
            ));
            user.setNewFriend(SharedPreferencesUtil.getInt(
                    XBuApplication.getXbuClientApplication(),
                    "newFriend", 0));
            user.setCertified(SharedPreferencesUtil.getInt(
                    XBuApplication.getXbuClientApplication(),
                    "certified", 0));
            user.setTotalNoSawOrder(SharedPreferencesUtil.getInt(
                    XBuApplication.getXbuClientApplication(),
                    "totalNoSawOrder", 0));
            user.setTotalOrder(SharedPreferencesUtil.getInt(
                    XBuApplication.getXbuClientApplication(),
                    "totalOrder", 0));
            user.setHadCustomer(SharedPreferencesUtil.getInt(
                    XBuApplication.getXbuClientApplication(),
                    "hadCustomer", 0));
            user.setCompId(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "compId", ""
            ));
            user.setPrivileges(SharedPreferencesUtil.getStr(
                    XBuApplication.getXbuClientApplication(),
                    "privileges", ""));
            user.setDefaultRole(SharedPreferencesUtil
                    .getInt(XBuApplication
                            .getXbuClientApplication(), "defaultRole",
                            0)
            );
            user.setDisable(SharedPreferencesUtil.getInt(
                    XBuApplication.getXbuClientApplication(),
                    "disable", 0));
            user.setActive(SharedPreferencesUtil.getInt(
                    XBuApplication.getXbuClientApplication(),
                    "active", 0));
            user.setChangePrivilege(SharedPreferencesUtil
                    .getInt(XBuApplication
                            .getXbuClientApplication(),
                            "changePrivilege", 0));
            user.setUnbind(SharedPreferencesUtil.getInt(
                    XBuApplication.getXbuClientApplication(),
                    "unbind", 0));
            user.setTotalMsg(SharedPreferencesUtil.getInt(
                    XBuApplication.getXbuClientApplication(),
                    "totalMsg", 0));
            user.setTotalNoSawMsg(SharedPreferencesUtil.getInt(
                    XBuApplication.getXbuClientApplication(),
                    "totalNoSawMsg", 0));

            user.setLinkman(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "linkman", ""));
            user.setProduct(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "product", ""));
            user.setCompany(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "company", ""));
            user.setShopName(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "shopName", ""));
            user.setEmailCompany(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "emailCompany", ""));
            user.setEmailPerson(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "emailPerson", ""));
            user.setOccupation(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "occupation", ""));
            user.setCompanyEmail(SharedPreferencesUtil.getStr(
                    XBuApplication.getXbuClientApplication(),
                    "companyEmail", ""));
            user.setCompanyTel(SharedPreferencesUtil.getStr(
                    XBuApplication.getXbuClientApplication(),
                    "companyTel", ""));
            user.setCompanyAddress(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "companyAddress", ""));
            user.setPrivileges_jxc(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "privileges_jxc", ""));
            user.setSalManRId(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "SalManRId", ""));
            user.setSalManName(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "SalManName", ""));
            user.setSalGroupRId(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "SalGroupRId", ""));
            user.setSalGroupName(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "SalGroupName", ""));

            user.setProducts(SharedPreferencesUtil.getProductArrayList(XBuApplication
                    .getXbuClientApplication(), "products", ""));

            // These four counters were just read from preferences, but they are reset to 0 here.
            // The returned bean therefore always starts with zero message and order counts,
            // whatever was stored.
            user.setTotalMsg(0);
            user.setTotalNoSawMsg(0);
            user.setTotalNoSawOrder(0);
            user.setTotalOrder(0);
            // Handler(this) binds to the calling thread's Looper. If imHandler is still null at
            // this point, this method must be called on a thread that has a Looper, or creating
            // the Handler throws.
            if (imHandler == null) {
                imHandler = new Handler(this);
            }
        } else {
            // Logged-out placeholder values. userType "1" is one of the values that startActivity
            // accepts for TabHostActivity.
            user.setMid("");
            user.setUserId("");
            user.setSex("");
            user.setUserName("");
            user.setBackground("");
            user.setEmail("");
            user.setUserType("1");
            user.setMobile("");
            user.setTel("");
            user.setAddress("");
            user.setOfficePosition("");
            user.setInCompany("");
            user.setFace("");
            user.setToken("");
            user.setPrivileges_jxc("");
            user.setSalManName("");
            user.setSalManRId("");
            user.setSalGroupName("");
            user.setSalGroupRId("");
            user.setNewFriend(0);
            user.setCertified(0);
            user.setTotalNoSawOrder(0);
            user.setTotalOrder(0);
            user.setHadCustomer(0);
            user.setCompId("");
            user.setPrivileges("");
            user.setDefaultRole(0);
            user.setDisable(0);
            user.setActive(0);
            user.setChangePrivilege(0);
            user.setUnbind(0);
            user.setTotalMsg(0);
            user.setTotalNoSawMsg(0);
            user.setLinkman("");
            // Even when logged out, these fields come from preferences. After clearShare they are
            // gone, so their "" defaults apply.
            user.setProduct(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "product", ""));
            user.setCompany(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "company", ""));
            user.setShopName(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "shopName", ""));
            user.setEmailCompany(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "emailCompany", ""));
            user.setEmailPerson(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "emailPerson", ""));
            user.setOccupation(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "occupation", ""));
            user.setCompanyEmail(SharedPreferencesUtil.getStr(
                    XBuApplication.getXbuClientApplication(),
                    "companyEmail", ""));
            user.setCompanyTel(SharedPreferencesUtil.getStr(
                    XBuApplication.getXbuClientApplication(),
                    "companyTel", ""));
            user.setCompanyAddress(SharedPreferencesUtil.getStr(XBuApplication
                    .getXbuClientApplication(), "companyAddress", ""));

            user.setProducts(SharedPreferencesUtil.getProductArrayList(XBuApplication
                    .getXbuClientApplication(), "products", ""));

            user.setTotalMsg(0);
            user.setTotalNoSawMsg(0);
            user.setTotalNoSawOrder(0);
            user.setTotalOrder(0);
            if (imHandler == null) {
                imHandler = new Handler(this);
            }
        }
        return user;
    }

    /**
     * Stores the address as JSON under a key that combines a fixed prefix with the current user's
     * mid, so each account keeps its own default address. When logged out, mid is "" and the key
     * is just the prefix.
     */
    public void saveDefautReceiptAddress(AddressList fullBean) {
        LogUtil.debugD(TAG, "\u4fdd\u5b581.0.4\u65b0\u7c7b\u76ee >>>>>>>>>>>");
        Gson gson = new Gson();
        String str = gson.toJson(fullBean);
        SharedPreferencesUtil.saveStr(XBuApplication
                .getXbuClientApplication(), "defaut_receipt_address" + getUserBean().getMid(), str
        );
    }

    /**
     * Returns null when nothing is stored or when the stored text is empty. After
     * clearDefautReceiptAddress writes "", this method returns null again.
     */
    public AddressList getDefautReceiptAddress(Context context) {
        AddressList fullBean = null;
        String string = SharedPreferencesUtil.getStr(context, "defaut_receipt_address" + getUserBean().getMid(), null);
        if (string != null && !StringUtils.isEmpty2(string)) {
            Gson gson = new Gson();
            fullBean = gson.fromJson(string, new TypeToken<AddressList>() {
            }.getType());
        }
        return fullBean;
    }

    /**
     * Writing "" rather than removing the key is enough, because getDefautReceiptAddress treats
     * empty text as no address.
     */
    public void clearDefautReceiptAddress() {
        SharedPreferencesUtil.saveStr(XBuApplication
                .getXbuClientApplication(), "defaut_receipt_address" + getUserBean().getMid(), ""
        );
    }

    /**
     * A null user is ignored. Otherwise the bean is cached first and the isLogin flag is set, then
     * each field is written under the key that getUser_2 reads. Fields joined with "" are stored
     * as the text "null" when null, and getUser_2 reads that text back unchanged.
     */
    public void saveUser(LoginBean user) {
        if (null != user) {
            userBean = user;
            SharedPreferencesUtil.saveBoolean(XBuApplication
                    .getXbuClientApplication(), "isLogin", true);

            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "mid",
                    user.getMid() + "");
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "userId",
                    user.getUserId() + "");
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "sex",
                    user.getSex() + "");
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "userName",
                    user.getUserName() + "");
            SharedPreferencesUtil.saveStr(
                    XBuApplication.getXbuClientApplication(),
                    "background", user.getBackground() + "");
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "email",
                    user.getEmail() + "");
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "userType",
                    user.getUserType() + "");
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "mobile",
                    user.getMobile() + "");
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "tel",
                    user.getTel() + "");
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "address",
                    user.getAddress() + "");
            SharedPreferencesUtil.saveStr(
                    XBuApplication.getXbuClientApplication(),
                    "officePosition", user.getOfficePosition() + "");
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "inCompany",
                    user.getInCompany() + "");

            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "face",
                    user.getFace() + "");
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "token",
                    user.getToken() + "");
            SharedPreferencesUtil.saveInt(
                    XBuApplication.getXbuClientApplication(),
                    "newFriend", user.getNewFriend());
            SharedPreferencesUtil.saveInt(
                    XBuApplication.getXbuClientApplication(),
                    "totalNoSawOrder", user.getTotalNoSawOrder());
            SharedPreferencesUtil.saveInt(
                    XBuApplication.getXbuClientApplication(),
                    "totalOrder", user.getTotalOrder());
            SharedPreferencesUtil.saveInt(
                    XBuApplication.getXbuClientApplication(),
                    "hadCustomer", user.getHadCustomer());

            // occupation and the fields below are written as raw values, without the "" join used
            // above.
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "occupation",
                    user.getOccupation());

            SharedPreferencesUtil.saveInt(
                    XBuApplication.getXbuClientApplication(),
                    "certified", user.getCertified());

            // inCompany was already written above. This later raw write replaces the earlier
            // value.
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "inCompany",
                    user.getInCompany());

            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "emailPerson",
                    user.getEmailPerson());
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "shopName",
                    user.getShopName());
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "emailCompany",
                    user.getEmailCompany());
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "companyAddress",
                    user.getCompanyAddress());

            // The four SalMan and SalGroup keys are written only when JxcInfo is present.
            // Otherwise any values from an earlier login stay in preferences.
            if (user.getJxcInfo() != null) {
                SharedPreferencesUtil.saveStr(XBuApplication
                                .getXbuClientApplication(), "SalManRId",
                        user.getJxcInfo().getSalManRId());
                SharedPreferencesUtil.saveStr(XBuApplication
                                .getXbuClientApplication(), "SalManName",
                        user.getJxcInfo().getSalManName());
                SharedPreferencesUtil.saveStr(XBuApplication
                                .getXbuClientApplication(), "SalGroupRId",
                        user.getJxcInfo().getSalGroupRId());
                SharedPreferencesUtil.saveStr(XBuApplication
                                .getXbuClientApplication(), "SalGroupName",
                        user.getJxcInfo().getSalGroupName());
            }

            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "privileges_jxc",
                    user.getPrivileges_jxc());

            // The product list goes through saveProductArrayList, which pairs with
            // getProductArrayList in getUser_2.
            SharedPreferencesUtil.saveProductArrayList(XBuApplication
                    .getXbuClientApplication(), "products", user.getProducts());

            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "compId",
                    user.getCompId() + "");
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "privileges",
                    user.getPrivileges() + "");
            SharedPreferencesUtil.saveInt(
                    XBuApplication.getXbuClientApplication(),
                    "defaultRole", user.getDefaultRole());
            SharedPreferencesUtil.saveInt(
                    XBuApplication.getXbuClientApplication(),
                    "disable", user.getDisable());
            SharedPreferencesUtil.saveInt(
                    XBuApplication.getXbuClientApplication(),
                    "active", user.getActive());
            SharedPreferencesUtil.saveInt(
                    XBuApplication.getXbuClientApplication(),
                    "changePrivilege", user.getChangePrivilege());
            SharedPreferencesUtil.saveInt(
                    XBuApplication.getXbuClientApplication(),
                    "unbind", user.getUnbind());

            // The counts are persisted here, but getUser_2 resets them to 0 when it rebuilds the
            // bean.
            SharedPreferencesUtil.saveInt(
                    XBuApplication.getXbuClientApplication(),
                    "totalMsg", user.getTotalMsg());
            SharedPreferencesUtil.saveInt(
                    XBuApplication.getXbuClientApplication(),
                    "totalNoSawMsg", user.getTotalNoSawMsg());

            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "linkman",
                    user.getLinkman() + "");
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "product",
                    user.getProduct() + "");
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "company",
                    user.getCompany() + "");
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "companyEmail",
                    user.getCompanyEmail() + "");
            SharedPreferencesUtil.saveStr(XBuApplication
                            .getXbuClientApplication(), "companyTel",
                    user.getCompanyTel() + "");
        }

    }


    /**
     * 保存类目数据
     *
     * @param ldb
     */
    public void saveLeiMu(Context context, Object ldb) {
        LogUtil.debugD(TAG, "\u4fdd\u5b581.0.4\u65b0\u7c7b\u76ee >>>>>>>>>>>");
        // Any object is turned into JSON and stored under "colthLeiMU". getMianLiaoBarDatas and
        // getFuLiaoBarDatas parse it back as LeiMuDatasBean, so ldb must serialise to that shape.
        Gson gson = new Gson();
        String str = gson.toJson(ldb);
        SharedPreferencesUtil.saveStr(XBuApplication
                .getXbuClientApplication(), "colthLeiMU", str
        );
    }

    /**
     * Parses the stored JSON on every call and returns the children of the first element of datas.
     * It returns null when nothing is stored or datas is null. An empty datas list makes get(0)
     * throw.
     */
    public ArrayList<ChildrenTitle> getMianLiaoBarDatas(Context context) {
        LeiMuDatasBean fullBean = null;
        String string = SharedPreferencesUtil.getStr(context, "colthLeiMU", null);
        if (string != null) {
            Gson gson = new Gson();
            fullBean = gson.fromJson(string, new TypeToken<LeiMuDatasBean>() {
            }.getType());
        }
        return fullBean != null && fullBean.getDatas() != null ? fullBean.getDatas().get(0).getChildren() : null;
    }

    /**
     * Same as getMianLiaoBarDatas but takes the second element of datas, so datas needs at least
     * two entries or get(1) throws.
     */
    public ArrayList<ChildrenTitle> getFuLiaoBarDatas(Context context) {
        LeiMuDatasBean fullBean = null;
        String string = SharedPreferencesUtil.getStr(context, "colthLeiMU", null);
        if (string != null) {
            Gson gson = new Gson();
            fullBean = gson.fromJson(string, new TypeToken<LeiMuDatasBean>() {
            }.getType());
        }
        return fullBean != null && fullBean.getDatas() != null ? fullBean.getDatas().get(1).getChildren() : null;
    }

    /**
     * 清除退出时登录信息
     */
    public void clearShare() {
        // The first-start count and "jiedai_url" are read before clear and written back after it.
        // Reading them after clear would lose them, so this order must stay.
        int isFrist = isFristLogin();
        String jiedai = SharedPreferencesUtil.getStr(XBuApplication.getXbuClientApplication(), "jiedai_url", XbuUrls.API);
        // Setting userBean to null makes the next getUserBean rebuild it. With isLogin now false,
        // that rebuild produces the logged-out placeholder.
        userBean = null;
        SharedPreferencesUtil.clear(getApplicationContext());
        SharedPreferencesUtil.saveInt(this, "frist_start_int", isFrist);
        SharedPreferencesUtil.saveStr(XBuApplication.getXbuClientApplication(), "jiedai_url", jiedai);

    }

    /**
     * Static and overwritten by startActivity on each logged-in launch, so it reflects the last
     * user routed through that method.
     */
    public static String userType = "1";//判断登录角色

    /**
     * Overload taking a Context and a LoginBean, separate from the startActivity(Intent) that
     * handleMessage calls. Routing: first-start count below 4 goes to GuideActivity. Not logged
     * in, or a null bean, goes to TabHostActivity with index_view 0. A logged-in user with type
     * "1", "2" or "3" also goes to TabHostActivity, and any other type goes to NewLoginActivity.
     * Example: type 2 gives the text "2", which leads to TabHostActivity.
     */
    public void startActivity(Context context, LoginBean userBean) {
        Intent intent = null;
        if (isFristLogin() < 4) {
            intent = new Intent(context, GuideActivity.class);
        } else {
            if (!isLogin() || userBean == null) {
                intent = new Intent(context, TabHostActivity.class);
                TabHostActivity.index_view = 0;
            } else {
                // A null type becomes the text "null" here. That is not empty, so it takes this
                // branch and ends on NewLoginActivity.
                if ((!StringUtils.isEmpty("" + userBean.getUserType()))) {
                    userType = "" + userBean.getUserType();
                    if (userType.equals("1") || userType.equals("2") || userType.equals("3")) {
                        intent = new Intent(context, TabHostActivity.class);
                        TabHostActivity.index_view = 0;
                    } else if (userType.equals("3")) {
                        intent = new Intent(context, TabHostActivity.class);
                        TabHostActivity.index_view = 0;
                    } else {
                        intent = new Intent(context, NewLoginActivity.class);
                    }
                    // loginCode is sent for every non-empty type, including types routed to
                    // NewLoginActivity. handleMessage then reads the userBean field, not the
                    // parameter.
                    imHandler.sendEmptyMessage(XBuApplication.loginCode);
                }else{
                    intent = new Intent(context, NewLoginActivity.class);
                }

            }
        }
        // No FLAG_ACTIVITY_NEW_TASK is added, and Android requires that flag when starting an
        // activity from a non-Activity context. Callers should therefore pass an Activity.
        context.startActivity(intent);
    }

    /**
     * Returns true when it has shown a toast and opened NewLoginActivity, so the caller should
     * stop its own action. Index is passed to the login screen as the "Index" extra.
     */
    public boolean isStartLogin(Context context, int Index) {
        boolean flag = false;
        if (!isLogin()) {
            Toast.makeText(XBuApplication.getXbuClientApplication(), "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, NewLoginActivity.class);
            intent.putExtra("Index", Index);
            context.startActivity(intent);
            flag = true;
        }
        return flag;
    }

    /**
     * Runs on imHandler's looper thread. It always returns false, which lets Handler.handleMessage
     * run as well; the base Handler version does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        System.out.println("TMD ni lao mu");
        switch (msg.what) {
            //登陆
            case loginCode:
                // Depends on the userBean field already being set, for example by saveUser or
                // getUserBean. If it is null, loginCode does nothing.
                if (userBean != null) {
                    System.out.println("=======xbapp======>>>getUserId>>>>0xb" + userBean.getMid());
                    System.out.println("=======xbapp======>>>getUserName>>>>" + userBean.getUserName());
                    System.out.println("=======xbapp======>>>getFace>>>>" + userBean.getFace());
                    String userName = "";
                    // A null or empty user name falls back to the mobile number as the IM display
                    // name.
                    if (userBean.getUserName() == null || userBean.getUserName().equals("")) {
                        userName = userBean.getMobile();
                    } else {
                        userName = userBean.getUserName();
                    }
                    // The user id sent is "0xb" followed by mid, matching the ids that
                    // GetUserInfoCallBack uses in DemoContext. A null face is sent as the text
                    // "null".
                    RegUserApi.getRongCloudToken(getHttpUtil(), "0xb" + userBean.getMid(), "" + userName, "" + userBean.getFace(), new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            LogUtil.debugD("getRongCloudToken statusCode: " + statusCode);
                            RongyunTokenBean tbean = JsonUtils.getData(content, RongyunTokenBean.class);
                            if (tbean != null) {
                                // Only retCode 0 with a non-empty token leads to saving the token
                                // under "RongyunToken" and then connecting through
                                // httpGetTokenSuccess.
                                if (tbean.getRetCode() == 0) {
                                    String token = "" + tbean.getDatas().getToken();
                                    if (!StringUtils.isEmpty2(token)) {
                                        SharedPreferencesUtil.saveStr(XBuApplication.getXbuClientApplication(), "RongyunToken", "" + tbean.getDatas().getToken());
                                        httpGetTokenSuccess(token);
                                    }
                                }
                            }
                            System.out.println(".........???>>>>>>" + getCurProcessName(getApplicationContext()));
                        }
                    });
                }
                break;
            // Logs the user out locally: shows a toast, wipes preferences through clearShare,
            // closes every activity on the stack and opens NewLoginActivity.
            case loginDiffCode: {
                Toast.makeText(XBuApplication.getXbuClientApplication(), "你的账号在其他设备登陆成功！", Toast.LENGTH_LONG).show();
                clearShare();
                Intent intentLoginDiff = new Intent(getApplicationContext(), NewLoginActivity.class);
                // Required because this context is the Application, not an Activity, so the new
                // activity needs its own task.
                intentLoginDiff.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityStackUtil instance = ActivityStackUtil.getInstance();
                instance.popAllActivity();
                startActivity(intentLoginDiff);
                break;
            }
            //登出
            case loginOutCode:
                LogUtil.debugD("loginOut========>>>>>>");
                // Logs out of RongIM only when an instance exists. Preferences and userBean are
                // left as they are.
                if (RongIM.getInstance() != null) {
                    LogUtil.debugD("loginOut========>>>>>>");
                    RongIM.getInstance().logout();
                }
                break;
            //退出应用
            case exitCode: {
                // Same restart as loginDiffCode, but without clearShare, so the user stays logged
                // in.
                Intent intent = new Intent(getApplicationContext(), NewLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityStackUtil instance = ActivityStackUtil.getInstance();
                instance.popAllActivity();
                startActivity(intent);
                break;
            }
        }
        return false;
    }

    /**
     * 创建文件夹
     */
    private void createForDir() {
        // 建立缓存目录
        Tools.createIfNoExists(XBconfig.FILEPATH_CACHE);

        // 建立接收文件
        Tools.createIfNoExists(XBconfig.FILEPATH_RECEIVERFILE);

        // 建立缩图存储文件夹
        Tools.createIfNoExists(XBconfig.FILEPATH_ZOOM_IMAGE);

        // 建立应用主目录
        Tools.createIfNoExists(XBconfig.FILEPATH_ROOT);
        // 建立应用试衣相关文件目录
        Tools.createIfNoExists(XBconfig.FILEPATH_SHIYI_IMAGE);
    }

    /**
     * Fades in each image URI only the first time it loads in this process. The URI list is static
     * and synchronized, shared by every instance and every loader thread, and entries are only
     * ever added.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                // Assumes the target view is an ImageView; any other view type causes a
                // ClassCastException here.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The fade lasts 1000. The URI is recorded after the animation starts, so
                    // later loads of the same URI are shown without a fade.
                    FadeInBitmapDisplayer.animate(imageView, 1000);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * One shared listener instance, so the list of already-shown URIs is common to every
     * ImageLoaderInitial call.
     */
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Loads ImageUrl into the view using options and the fade-once listener. It needs onCreate to
     * have run first, for both the loader configuration and options.
     */
    public void ImageLoaderInitial(String ImageUrl, ImageView mCurrentImage) {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        imageLoader.displayImage(ImageUrl, mCurrentImage,
                options, animateFirstListener);
    }

}
