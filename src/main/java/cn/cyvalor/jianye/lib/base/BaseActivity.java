/*
 * Supplies the shared base for the app's screens: on creation it registers itself on the activity
 * stack, builds two image display option sets, a progress dialog, the category map and a user-type
 * colour, and on destroy it dismisses the dialog and pops itself. Subclasses call setXBContentView
 * to wrap their layout in the common title-bar layout, which wires the title views to onClick,
 * after which the title setters and the back/right click hooks act on those views. When the shared
 * category map is empty, refreshLeimu requests the base list, and CallBack fills the static maps
 * in StaticHashKey, closes the progress dialog, notifies the optional listener and clears the
 * loading flag. Every touch dispatch hides the soft keyboard while hideJianPan is true.
 */
package cn.cyvalor.jianye.lib.base;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvalor.jianye.api.OthersApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.imageloader.core.display.FadeInBitmapDisplayer;
import cn.cyvalor.jianye.lib.imageloader.core.listener.ImageLoadingListener;
import cn.cyvalor.jianye.lib.imageloader.core.listener.SimpleImageLoadingListener;
import cn.cyvalor.jianye.lib.util.ActivityStackUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.model.BaseListBean;
import cn.cyvalor.jianye.model.LeiMuDatasBean;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.xbu.R;

import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 所有父类Activity
 *
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener{
    /**
     * Log tag used by the two HTTP callbacks.
     */
    private String TAG = "BaseActivity";
    public XBuApplication app = null;
    public TextView title;
    public TextView back_text;
    public TextView right_btn;
    public ImageView back_btn;
    /**
     * A single Toast is kept and reused, so repeated showToast calls replace the visible text
     * instead of queuing new toasts.
     */
    private Toast mtoast;
    public ImageLoader imageLoader;
    /**
     * Shared listener that fades an image in only the first time its URI finishes loading.
     */
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Set to this activity in onCreate; showToast and dissJianPan read it.
     */
    public BaseActivity context;
    public LayoutInflater inflater;
    public DisplayImageOptions options;
    /**
     * Same as options but with no loading placeholder, so the target view keeps whatever it
     * already shows while the new image loads.
     */
    public DisplayImageOptions optionsForHasloading;
    public Dialog mProgressDialog;
    /**
     * Category map taken from StaticHashKey in onCreate; an empty map triggers refreshLeimu.
     */
    public Map<Integer,String> getmLeimuMap;
    /**
     * The content_layout LinearLayout of activity_base that receives the subclass layout; null
     * until setXBContentView runs.
     */
    public View mContentView = null;
    public LoginBean user;
    public View titleView;
    public boolean isPullRefleshing = false;
    public boolean isPullLoading = false;
    public boolean isLoading = false;
    /**
     * Stays 0 when there is no user or no user type; otherwise holds the buyer or seller colour
     * chosen in onCreate.
     */
    public int User_Color = 0;
    /**
     * While true, every touch dispatched to this activity tries to close the soft keyboard.
     */
    public boolean hideJianPan = true;
    /**
     * True while a base-list request is in flight; set in refreshLeimu and cleared only in
     * CallBack.onFinish.
     */
    private boolean loadLeimu = false;

    private String mProgressMessage = "请稍候...";
    /**
     * Fetches the loader singleton on first use and caches it in the field.
     */
    public ImageLoader getImageLoader() {
        if(imageLoader == null){
            imageLoader = ImageLoader.getInstance();
        }
        return imageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each created activity is pushed here and popped in onDestroy, so the stack tracks live
        // screens.
        activityStackUtil = ActivityStackUtil.getInstance();
        activityStackUtil.pushActivity(this);
        super.onCreate(savedInstanceState);
        this.context = this;
        inflater = LayoutInflater.from(this);
        app = XBuApplication.getXbuClientApplication();
        // Snapshot of the logged-in user at creation time; it may be null, which the colour choice
        // below allows for.
        user = app.getUserBean();
        // Shows image_default while loading, for an empty URI and on failure, and caches in memory
        // and on disk; power-of-two sampling and RGB_565 lower bitmap memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_default) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.image_default)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.image_default) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        optionsForHasloading = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_default)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.image_default) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The dialog is only created here; its layout and window settings are applied each time it
        // is shown.
        mProgressDialog = new Dialog(this, R.style.DialogStyle);
        getmLeimuMap = StaticHashKey.getmLeimuMap();
        // The request is made only while the shared map is empty, so activities created after the
        // maps are filled skip it.
        if(getmLeimuMap.size()<=0){
            refreshLeimu();
        }
        // User type "1" selects the buyer colour; any other non-null type, for example "2",
        // selects the seller colour.
        if (user != null && user.getUserType() != null)
        {
            if (user.getUserType().equals("1")) {
                User_Color = getResources().getColor(R.color.buyer_login_bg);
            }else {
                User_Color =  getResources().getColor(R.color.seller_background);
            }
        }

    }
    public void getLeimu(){
        // Requests category data with an empty string argument; GetLeiMuCallBack saves the parsed
        // result through the application and notifies the listener when the request finishes.
        OthersApi.getLeimuData(app.getHttpUtil(), "", new GetLeiMuCallBack());
    }

    public void refreshLeimu(){
        // Starts a request only when none is in flight, so repeated calls during loading do
        // nothing.
        if(!loadLeimu&&!loadLeimu) {
            loadLeimu=true;
            OthersApi.getBaseList(app.getHttpUtil(),new CallBack());
        }
    }
    /**
     * Replaces the window content with activity_base, colours the title bar and, for a non-zero
     * id, inflates that layout into content_layout; an id of 0 leaves the content area empty. It
     * must run before the title methods, because initBaseTitle looks up the title views.
     */
    public void setXBContentView(int layoutId){
        setContentView(R.layout.activity_base);
        titleView=findViewById(R.id.titleview);
        setTopTitleColor(getResources().getColor(R.color.totle_backgroud_color));
        mContentView = findViewById(R.id.content_layout);
        if(layoutId!=0){
            // content_layout's own layout params are switched to fill parent and passed to
            // addView, so the inflated layout fills the content area.
            LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams)((LinearLayout)  mContentView).getLayoutParams();
            LayoutParams.width = LayoutParams.FILL_PARENT;
            LayoutParams.height = LayoutParams.FILL_PARENT;
            ((LinearLayout)mContentView).addView(LayoutInflater.from(this).inflate(layoutId,null),LayoutParams);
        }
        initBaseTitle();
    }
    /**
     * Unlike the id overload, this one leaves the title bar colour alone and adds the view with
     * its own parameters; a null view leaves the content area empty.
     */
    public void setXBContentView(View view){
        setContentView(R.layout.activity_base);
        titleView=findViewById(R.id.titleview);
        mContentView = findViewById(R.id.content_layout);
        if(view!=null)
             ((LinearLayout) mContentView).addView(view);
        initBaseTitle();
    }
    /**
     * Needs setXBContentView to have run first, since titleView is only assigned there.
     */
    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    public void hideBackBt() {
        back_btn.setVisibility(View.GONE);
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Looks up the title, back image, back text and right button inside titleView and routes all
     * three buttons' clicks to onClick.
     */
    private void initBaseTitle(){
        title = (TextView) titleView.findViewById(R.id.top_title1);
        back_btn = (ImageView) titleView.findViewById(R.id.toptitle_back_img);
        back_text = (TextView) titleView.findViewById(R.id.toptitle_back_text);
        right_btn = (TextView) titleView.findViewById(R.id.toptitle_right_btn);
        back_text.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        right_btn.setOnClickListener(this);
    }
    /**
     * The null checks make this and the neighbouring setters do nothing if the title bar has not
     * been set up.
     */
    public void showOrHideRightBtn(boolean isShow){
        if (right_btn!=null){
            right_btn.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
    }
    public void setRightBtnIcon(int resId){
        if (right_btn!=null){
            right_btn.setBackgroundResource(resId);
        }
    }
    public void showOrHideBack(boolean isShow){
        if (back_btn!=null)
        {
            back_btn.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
    }
    public void setTopTiltle(String s){
        if (s != null){
            String str = s;
            if (s.endsWith("@imsdk.im")) {
               str = s.substring(0,s.indexOf("@imsdk.im"));
            }

            title.setText(str);
        }
    }
    public void setRightBtnTxt(String s){
        if (right_btn!=null){
            right_btn.setText(s);
        }
    }
    public void setTopTitleColor(int color){
        titleView.setBackgroundColor(color);
    }
    public void setColor(int color){
        right_btn.setTextColor(color);
    }


    public void setTitle(String top_text, String right_text, String left_text, boolean back_img_show, boolean back_text_show, boolean right_btn_show){
        if (back_btn!=null){
            back_btn.setVisibility(back_img_show?View.VISIBLE:View.GONE);
        }
        if (back_text!=null){
            back_text.setVisibility(back_text_show?View.VISIBLE:View.GONE);
        }
        if (right_btn!=null){
            right_btn.setVisibility(right_btn_show?View.VISIBLE:View.GONE);
        }
        String str = top_text;
        if (top_text.endsWith("@imsdk.im")) {
            str = top_text.substring(0,top_text.indexOf("@imsdk.im"));
        }
        title.setText(str);
        right_btn.setText(right_text);
        back_text.setText(left_text);
    }


    @Override
    public void onClick(View v) {
        // Subclasses change title-bar behaviour by overriding ringhtClick, onBackTextClick or
        // onBackImgClick rather than this dispatch.
        switch (v.getId()){
            case R.id.toptitle_right_btn:
                ringhtClick();
                break;
            case R.id.toptitle_back_text:
                onBackTextClick();
                break;
            case R.id.toptitle_back_img:
                onBackImgClick();
                break;
            default:
                break;
        }
    }

    /**
     * 右边的点击
     */
    public void ringhtClick() {
    }
    /**
     * 左边的文本点击
     */
    public void onBackTextClick(){
        // By default both back controls close the activity.
        finish();
    }
    /**
     * 左边的图标点击
     */
    public void onBackImgClick(){
        finish();
    }
    public void showJianPan() {
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is showing
        // hides it.
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the normal dispatch on every touch event, including moves; subclasses set
        // hideJianPan to false to keep the keyboard open.
        if (hideJianPan)
            dissJianPan();
        return super.dispatchTouchEvent(ev);
    }
    public void dissJianPan() {

        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();// isOpen若返回true，则表示输入法打开
        // Hides only when the input method is active and a focused view has a window token;
        // otherwise nothing happens.
        if (isOpen && context != null && context.getCurrentFocus()!=null
                && context.getCurrentFocus().getWindowToken()!=null) {
            imm.hideSoftInputFromWindow(context.getCurrentFocus()
                            .getWindowToken(),
                    0);// 强制关闭软键盘
        }
    }
    /**
     * 当前activity对应的activity stack
     **/
    public ActivityStackUtil activityStackUtil;

    public void removeProgressDialog() {
        // Dismisses only a showing dialog, so calling it with nothing shown does nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    public void showProgressDialog(){
        // A new dialog is built when the old one is missing or the activity is finishing.
        if(isFinishing() || mProgressDialog == null){// 如果Activity已经finish 或者当前没有生成dialog
            mProgressDialog = new Dialog(this, R.style.DialogStyle);
        }
        if(mProgressDialog != null && !mProgressDialog.isShowing()){

            try {
                // The content view is set after show(); dimAmount 0 with FLAG_DIM_BEHIND leaves
                // the background undimmed, and the dialog ignores outside touches but can still be
                // cancelled with back.
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.dialog_base_progress);

                WindowManager.LayoutParams localLayoutParams = mProgressDialog
                        .getWindow().getAttributes();
                localLayoutParams.dimAmount = 0.0f;
                mProgressDialog.getWindow().setAttributes(localLayoutParams);
                mProgressDialog.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(true);

            } catch (Exception e) {
                // Any exception while showing or configuring the dialog is printed and swallowed,
                // leaving the screen without it.
                e.printStackTrace();
            }
        }
    }
    /**
     * Works like showProgressDialog but with the dialog_blank layout; both use the same
     * mProgressDialog, so only one can be showing and removeProgressDialog closes either.
     */
    public void showBlankProgressDialog(){
        if(isFinishing() || mProgressDialog == null){// 如果Activity已经finish 或者当前没有生成dialog
            LogUtil.debugE("baseActivity ====>isFinishing() || mProgressDialog == null");
            mProgressDialog = new Dialog(this, R.style.DialogStyle);
        }
        if(mProgressDialog != null && !mProgressDialog.isShowing()){

            try {
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.dialog_blank);

                WindowManager.LayoutParams localLayoutParams = mProgressDialog
                        .getWindow().getAttributes();
                localLayoutParams.dimAmount = 0.0f;
                mProgressDialog.getWindow().setAttributes(localLayoutParams);
                mProgressDialog.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResume() {
        // Analytics resume and pause are reported in pairs from onResume and onPause.
        super.onResume();
        //友盟数据分析
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.debugE("注意base Onstop！");
        app.getHttpUtil();
    }

    /**
     * The first call creates the toast from context; later calls only change its text before
     * showing it again.
     */
    public void showToast(String msg){
        if(mtoast == null){
            mtoast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }else{
            mtoast.setText(msg);
        }
        mtoast.show();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, then the activity is removed
        // from the stack.
        removeProgressDialog();
        super.onDestroy();
        activityStackUtil.popActivity(this);
    }
    //初始化imageload对象
    public void ImageLoaderInitial(String imageUrl, ImageView imageview){
        // Obtains the loader on first use, then loads the URL into the view with the default
        // options and the fade-in listener.
        if(imageLoader == null){
            imageLoader = ImageLoader.getInstance();
        }
        imageLoader.displayImage(imageUrl, imageview, options, animateFirstListener);
    }

    /**
     * The displayed-URI list is static, so a URI fades in only the first time any activity in the
     * process shows it.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // For example, the first completed load of a URI fades in over 1000 ms and is
                // recorded, while later loads of the same URI appear at once; a null bitmap is
                // ignored.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 1000);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


    /**
     * Optional hook notified from the onFinish of both HTTP callbacks.
     */
    private onGetBaseListCallBackListener getBseListListener;
    public void setOnGetBaseListCallBackListener(onGetBaseListCallBackListener getBseListListener) {
        this.getBseListListener = getBseListListener;
    }

    /**
     * Handles the category-data response started by getLeimu.
     */
    class GetLeiMuCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (getBseListListener != null) {
                getBseListListener.onFinish();
            }
        }

        @Override
        public void onSuccess(int errcode, String content) {
            LogUtil.debugD(TAG, "获取1.0.4新类目 >>>>>>>>>>>" + content);
            // The JSON body is parsed into LeiMuDatasBean and handed to the application together
            // with this activity for saving.
            final LeiMuDatasBean leimuDatasBean = JsonUtils.getData(content, LeiMuDatasBean.class);
            LogUtil.debugD("获取1.0.4新类目jsonhehehheh >>>>>>>>>>>" +leimuDatasBean);
            app.saveLeiMu(context,leimuDatasBean);
            super.onSuccess(errcode, content);
        }

        @Override
        public void onFailure(Throwable error, String content) {

            super.onFailure(error, content);
        }
    }
    /**
     * Callback for screens that need to know when a category or base-list request has ended.
     */
    public interface onGetBaseListCallBackListener{
        public void onFinish();
    }
    /**
     * Handles the base-list response started by refreshLeimu and owns resetting its loading flag.
     */
    class CallBack extends AsyncHttpResponseHandler{

        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtil.debugD(TAG, "拍布onSuccess = " + content);
            if (content != null) {
                // 去掉开头的BOM
                if (content!=null&&content.startsWith("\uFEFF")) {
                    while (content.startsWith("\uFEFF")) {
                        content = content.substring(1);
                    }
                }
                final BaseListBean baseListBean = JsonUtils.getData(content, BaseListBean.class);
                // The static maps are filled only when parsing yields a bean with data; otherwise
                // they are left as they were.
                if (baseListBean!=null && baseListBean.getDatas()!=null) {
                    // Component, fabric and accessory data go to three separate static maps, and
                    // the default picture is stored alongside them.
                    StaticHashKey.setPutChengfenMap(baseListBean.getDatas().getComponent());
                    StaticHashKey.setPutLeimuMap(baseListBean.getDatas().getFabric());
                    StaticHashKey.setPutFuliaoMap(baseListBean.getDatas().getAccessory());
                    StaticHashKey.setDefaultpic(baseListBean.getDatas().getDefaultPic());
                }
                if (getBseListListener!=null){
                }
            }
        }

        @Override
        public void onStart() {
            LogUtil.debugD(TAG,"onStart");
            if (getBseListListener!=null){
            }
        }
        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            LogUtil.debugD(TAG,"onFailure ==>"+error.getMessage());
            if (getBseListListener!=null){
            }
        }
        @Override
        public void onFinish() {
            LogUtil.debugD(TAG,"onFinish");
            // Runs after both success and failure, so the dialog is closed, the listener notified
            // and loadLeimu cleared, allowing a later refreshLeimu to request again.
            removeProgressDialog();
            if (getBseListListener!=null){
                getBseListListener.onFinish();
            }
            loadLeimu=false;
        }
    }}
