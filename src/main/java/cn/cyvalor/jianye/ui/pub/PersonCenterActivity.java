/*
 * Builds the personal center screen inside TabHostActivity, showing a buyer or a seller menu
 * according to the logged-in user's type and sending each menu tap to another activity. Badge
 * views for the cart, the three order states, open-shop and certification get their state from
 * CartAndOrderDisposeUtil, SharedPreferences flags and broadcasts. After each badge change,
 * parentRedPointDisPose tells the parent tab whether any badge is still showing. Tapping the
 * avatar or the banner starts the inherited crop flow; OnCropSuccess uploads the result and
 * changeImageCallBack shows the local file and saves it on the user. The role switch calls
 * changeAccount and, on success, rebuilds the tab host for the returned user, while the banner
 * stretches when pulled down at the top of the scroll view and springs back on release.
 */
package cn.cyvalor.jianye.ui.pub;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.CartAndOrderDisposeUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.PushMessgeDisposeUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.model.OpenShopBean;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.ui.buyer.BuyerAttestationActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerGerenziliaoActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerMyAccount;
import cn.cyvalor.jianye.ui.buyer.BuyerMyCollection;
import cn.cyvalor.jianye.ui.buyer.BuyerMyFootPrint;
import cn.cyvalor.jianye.ui.buyer.BuyerMyNeedsActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerMyOrderFragmentActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerOpenShopFillInDateAcitvity;
import cn.cyvalor.jianye.ui.buyer.BuyerShoppingCartActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerWalletActivity;
import cn.cyvalor.jianye.ui.seller.SeelerShopAccount;
import cn.cyvalor.jianye.ui.seller.SellerCalculateListActivity;
import cn.cyvalor.jianye.ui.seller.SellerGerenziliaoActivity;
import cn.cyvalor.jianye.ui.seller.SellerMasterDataActivity;
import cn.cyvalor.jianye.ui.seller.SellerMyCollection;
import cn.cyvalor.jianye.ui.seller.SellerMyOrderFragmentActivity;
import cn.cyvalor.jianye.ui.seller.SellerNewMyPriceList;
import cn.cyvalor.jianye.ui.seller.SellerRenzhengActivity;
import cn.cyvalor.jianye.xbu.R;

import java.io.File;

import org.apache.http.Header;

/**
 * Relies on inherited members used without declaration here: user, app, context, imageLoader,
 * activityStackUtil, showChoiceDialog, showToast and the progress dialog helpers, plus the
 * OnCropSuccess and OnCropFail callbacks that finish the crop flow.
 */
public class PersonCenterActivity extends BaseForCropActivity{

    private String TAG = "PersonCenterActivity";
    private TextView tv_person_center_username;
    private ImageView img_person_center_back;
    private AbRoundImageView img_personcenter_photo;
    private CartAndOrderDisposeUtil andOrderDisposeUtil;
    /**
     * Which image the next crop result replaces: 0 means none pending, 1 the avatar and 2 the
     * banner background. onClick sets it when the chooser opens, and OnCropSuccess and OnCropFail
     * reset it to 0.
     */
    private int flag = 0;
    private String url = "";
    private LinearLayout my_order_layout, order_pay, order_shipments, order_delivery, change_usertype_layout;
    private LinearLayout ll_person_center_grzl,center_collect,center_search_history,center_sys,center_xszy,person_center_xiaobuking,center_xiaobujin;
    private LinearLayout  center_myzuji,ll_person_center_myaccount,ll_person_center_mywallet,ll_person_center_seller_account
    ,ll_person_center_myshop,ll_person_center_mybaojia,center_wdrz,ll_person_center_huasuan;
    /**
     * Static, so one listener is shared by every instance and outlives this activity. It receives
     * the new background URI after a successful upload and is skipped while null.
     */
    public static PersonBgChangeListner bgchangelistener;
    /**
     * Static like the background listener; it receives the new avatar URI after a successful
     * upload and is skipped while null.
     */
    public static PersonFaceChangeListner faceChangelistener;
    private TextView stay_pay_red, stay_shipments_red, stay_takeover_red, chang_type_text;
    private LinearLayout ll_person_center_wdxq, ll_person_center_gwc;
    private TextView car_red_point;
    /**
     * Preference keys for the order badges, index-aligned with red_view_list: index 0 is awaiting
     * payment, 1 awaiting shipment and 2 shipped.
     */
    private String[] orderKeys;
    /**
     * Order badge views in the same order as orderKeys; SetOrderNumber and parentRedPointDisPose
     * walk both arrays by the same index.
     */
    private TextView[] red_view_list;
    /**
     * Filled lazily from getParent on the first parentRedPointDisPose call and reused afterwards.
     */
    private TabHostActivity parentActivity;
    private MyBroadcastReceiver myReceiver;
    private View ll_person_center_wddd_layout, layout_seller_view, layout_buyer_view;
    /**
     * Cached from user in setUserTypeView. The value "1" means buyer and any other non-empty value
     * gets the seller layout; it is also sent to changeAccount and checked by several onClick
     * branches.
     */
    private String userType;
    private ImageView backImage;
    private LinearLayout buyer_center_sqkd;
    private TextView sqkd_red_point, wdrz_red_point;
    private LinearLayout ll_person_center_master_data;
    /**
     * Content view of the open-shop dialog, replaced on every showDialog call.
     */
    private View mView;
    private View view_lines, view_weight;
    private ScrollView scrollview;
    /**
     * Screen metrics read once in initScrollview; widthPixels fixes the banner's resting size for
     * both the stretch and the rebound.
     */
    private DisplayMetrics metric;
    private DisplayImageOptions backgroundOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center);
        // The helper must exist before initView, because initOrderView calls SetOrderNumber(-1),
        // which returns without doing anything while andOrderDisposeUtil is null.
        andOrderDisposeUtil = new CartAndOrderDisposeUtil(context, user);
        initView();
        // car_red_point is found only in the buyer layout, so sellers skip the cart badge refresh.
        if (car_red_point != null) {
            andOrderDisposeUtil.RedPointDispose(car_red_point, "cart_red_point_key");
        }
        // Reports the starting badge state to the tab host once every badge has been set from
        // stored values.
        parentRedPointDisPose();
    }

    /**
     * Finds the shared header and order views first, because setUserTypeView writes to
     * chang_type_text and change_usertype_layout. It then builds the role-specific menu, asks the
     * server for the open-shop status and loads the avatar.
     */
    private void initView(){
        view_lines = findViewById(R.id.view_lines);
        view_weight = findViewById(R.id.view_weight);
    	tv_person_center_username = (TextView)findViewById(R.id.tv_person_center_username);
        img_personcenter_photo = (AbRoundImageView)findViewById(R.id.img_personcenter_photo);
        img_person_center_back = (ImageView)findViewById(R.id.img_person_center_back);
        initOrderView();
        change_usertype_layout = (LinearLayout) findViewById(R.id.change_usertype_layout);
        chang_type_text= (TextView) findViewById(R.id.chang_type_text);
        backImage = (ImageView) findViewById(R.id.item_kehu_img);
        img_personcenter_photo.setOnClickListener(this);
        img_person_center_back.setOnClickListener(this);
        my_order_layout.setOnClickListener(this);
        change_usertype_layout.setOnClickListener(this);
        backImage.setOnClickListener(this);

        //注册带有动态标识的广播

        registerMyReceiver();

        // Must run before the cart badge refresh in onCreate, which needs the car_red_point this
        // call finds for buyers.
        setUserTypeView();
        // Asynchronous; its result only updates the ApplyForOpenShop preference, which is read on
        // the next open-shop tap.
        getSellerApplyResult();

        getImageLoader();
        // Without a stored face URL, a default avatar is chosen by type: "1" gets the buyer
        // default and every other type the seller default.
        if (!StringUtils.isEmpty(user.getFace())) {
            ImageLoaderInitial(user.getFace(), img_personcenter_photo);
        } else {
            if (user.getUserType().equals("1")) {
                ImageLoaderInitial(StaticHashKey.getDefaultBuyerFace()+"", img_personcenter_photo);
            } else {
                ImageLoaderInitial(StaticHashKey.getDefaultSellerFace()+"", img_personcenter_photo);
            }
        }
        // backgroundOptions is built only when the user has a background URL. The background
        // upload path passes it to displayImage either way.
        if(!StringUtils.isEmpty(user.getBackground())){
            backgroundOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.personal_center_top_bg)
                    .showImageForEmptyUri(R.drawable.personal_center_top_bg) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.personal_center_top_bg)
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        // Sizes the banner and installs the pull-to-stretch touch handling, so it needs backImage,
        // found above.
        initScrollview();
    }

    /**
     * Finds the order row inside its included layout, pairs each badge view with its preference
     * key, then fills all three badges through SetOrderNumber(-1).
     */
    private void initOrderView(){
        ll_person_center_wddd_layout =findViewById(R.id.ll_person_center_wddd_layout);
        my_order_layout =(LinearLayout)ll_person_center_wddd_layout.findViewById(R.id.my_order_layout);
        order_pay =(LinearLayout)ll_person_center_wddd_layout.findViewById(R.id.order_pay);
        stay_pay_red =(TextView)ll_person_center_wddd_layout.findViewById(R.id.order_pay_point);
        order_shipments =(LinearLayout)ll_person_center_wddd_layout.findViewById(R.id.order_shipments);
        stay_shipments_red =(TextView)ll_person_center_wddd_layout.findViewById(R.id.order_shipments_point);
        order_delivery =(LinearLayout)ll_person_center_wddd_layout.findViewById(R.id.order_delivery);
        stay_takeover_red =(TextView)ll_person_center_wddd_layout.findViewById(R.id.order_delivery_point);
        red_view_list = new TextView[3];
        red_view_list[0] = stay_pay_red;
        red_view_list[1] = stay_shipments_red;
        red_view_list[2] = stay_takeover_red;
        orderKeys = new String[3];
        orderKeys[0] = "cart_red_await_pay_key";
        orderKeys[1] = "cart_red_await_ship_key";
        orderKeys[2] = "cart_red_shipped_key";
        // -1 refreshes every order badge rather than a single index.
        SetOrderNumber(-1);

        order_pay.setOnClickListener(this);
        order_shipments.setOnClickListener(this);
        order_delivery.setOnClickListener(this);
    }

    @Override
    public void onResume() {
    	// Refreshes the name, and the avatar when a face is stored, every time the screen comes
    	// back, so changes saved to user while away are shown. An empty face keeps the default
    	// chosen in initView.
    	super.onResume();
    	tv_person_center_username.setText(user.getUserName() + "");
    	if (!StringUtils.isEmpty(user.getFace())) {
    	    ImageLoaderInitial("" + user.getFace(), img_personcenter_photo);
    	}
    }

    /**
     * Shows one of the two menu layouts and wires its rows to onClick. A null user or an empty
     * type leaves both layouts hidden and every role-specific field null.
     */
    private void setUserTypeView(){
        if(user != null){
            userType = user.getUserType();
            if(!StringUtils.isEmpty(userType)){
                if(userType.equals("1")){
                    //买家
                    layout_buyer_view = findViewById(R.id.layout_buyer_view);
                    layout_buyer_view.setVisibility(View.VISIBLE);
                    chang_type_text.setText("切换为卖家");
                    ll_person_center_myaccount =(LinearLayout)layout_buyer_view.findViewById(R.id.ll_person_center_myaccount);
                    ll_person_center_mywallet =(LinearLayout)layout_buyer_view.findViewById(R.id.ll_person_center_mywallet);
                    ll_person_center_gwc = (LinearLayout) layout_buyer_view.findViewById(R.id.ll_person_center_gwc);
                    car_red_point = (TextView) layout_buyer_view.findViewById(R.id.car_red_point);
                    ll_person_center_wdxq = (LinearLayout) layout_buyer_view.findViewById(R.id.ll_person_center_wdxq);
                    center_collect = (LinearLayout) layout_buyer_view.findViewById(R.id.center_collect);
                    center_myzuji = (LinearLayout) layout_buyer_view.findViewById(R.id.center_myzuji);
                    center_search_history = (LinearLayout) layout_buyer_view.findViewById(R.id.center_search_history);
                    center_xszy = (LinearLayout) layout_buyer_view.findViewById(R.id.center_xszy);
                    buyer_center_sqkd = (LinearLayout) layout_buyer_view.findViewById(R.id.buyer_center_sqkd);
                    person_center_xiaobuking = (LinearLayout) layout_buyer_view.findViewById(R.id.person_center_xiaobuking);
                    sqkd_red_point = (TextView) layout_buyer_view.findViewById(R.id.sqkd_red_point);

                    // The open-shop badge flag is stored per user under SQKD_RED_POINT plus the
                    // user id, and onClick clears it to false when the row is tapped.
                    boolean sqkd_tag = SharedPreferencesUtil.getBoolean(context, "SQKD_RED_POINT" + user.getUserId(), false);
                    if (sqkd_tag) {
                        sqkd_red_point.setVisibility(View.VISIBLE);
                    }

                    center_wdrz = (LinearLayout) layout_buyer_view.findViewById(R.id.center_wdrz);
                    wdrz_red_point = (TextView) layout_buyer_view.findViewById(R.id.wdrz_red_point);

                    // The certification badge flag follows the same per-user pattern under
                    // WDRZ_RED_POINT plus the user id.
                    boolean wdrz_tag = SharedPreferencesUtil.getBoolean(context, "WDRZ_RED_POINT" + user.getUserId(), false);
                    if (wdrz_tag) {
                        wdrz_red_point.setVisibility(View.VISIBLE);
                    }

                    ll_person_center_grzl = (LinearLayout) layout_buyer_view.findViewById(R.id.ll_person_center_grzl);
                    center_sys = (LinearLayout) layout_buyer_view.findViewById(R.id.center_sys);


                    ll_person_center_myaccount.setOnClickListener(this);
                    ll_person_center_mywallet.setOnClickListener(this);
                    ll_person_center_gwc.setOnClickListener(this);
                    ll_person_center_wdxq.setOnClickListener(this);
                    center_collect.setOnClickListener(this);
                    center_myzuji.setOnClickListener(this);
                    center_search_history.setOnClickListener(this);
                    center_xszy.setOnClickListener(this);
                    buyer_center_sqkd.setOnClickListener(this);
                    center_wdrz.setOnClickListener(this);
                    ll_person_center_grzl.setOnClickListener(this);
                    center_sys.setOnClickListener(this);
                    person_center_xiaobuking.setOnClickListener(this);
                    // Buyer-only rows and dividers are made visible here; the seller branch leaves
                    // them as the layout declares them.
                    view_lines.setVisibility(View.VISIBLE);
                    view_weight.setVisibility(View.VISIBLE);
                    ll_person_center_wdxq.setVisibility(View.VISIBLE);
                    ll_person_center_gwc.setVisibility(View.VISIBLE);
                }else{
                    //卖家
                    layout_seller_view = findViewById(R.id.layout_seller_view);
                    layout_seller_view.setVisibility(View.VISIBLE);
                    chang_type_text.setText("切换为买家");
                    // The seller switch button gets its own background drawable, while the buyer
                    // branch keeps the layout's default.
                    change_usertype_layout.setBackground(getResources().getDrawable(R.drawable.bg_seller_switch));
                    ll_person_center_seller_account =(LinearLayout)layout_seller_view.findViewById(R.id.ll_person_center_seller_account);
                    ll_person_center_myshop =(LinearLayout)layout_seller_view.findViewById(R.id.ll_person_center_myshop);
                    ll_person_center_mybaojia =(LinearLayout)layout_seller_view.findViewById(R.id.ll_person_center_mybaojia);
                    center_collect = (LinearLayout) layout_seller_view.findViewById(R.id.center_collect);
                    center_search_history = (LinearLayout) layout_seller_view.findViewById(R.id.center_search_history);
                    center_xszy = (LinearLayout) layout_seller_view.findViewById(R.id.center_xszy);
                    ll_person_center_huasuan = (LinearLayout) layout_seller_view.findViewById(R.id.ll_person_center_huasuan);
                    center_xiaobujin = (LinearLayout) layout_seller_view.findViewById(R.id.center_xiaobujin);
                    center_wdrz = (LinearLayout) layout_seller_view.findViewById(R.id.center_wdrz);
                    wdrz_red_point = (TextView) layout_seller_view.findViewById(R.id. wdrz_red_point);
                    ll_person_center_master_data = (LinearLayout) layout_seller_view.findViewById(R.id.ll_person_center_master_data);
                    // Uses the same per-user key format as the buyer branch, so the certification
                    // badge state is kept across role switches for the same user id.
                    boolean wdrz_tag = SharedPreferencesUtil.getBoolean(context, "WDRZ_RED_POINT" + user.getUserId(), false);
                    if (wdrz_tag) {
                        wdrz_red_point.setVisibility(View.VISIBLE);
                    }

                    ll_person_center_grzl = (LinearLayout) layout_seller_view.findViewById(R.id.ll_person_center_grzl);
                    center_sys = (LinearLayout) layout_seller_view.findViewById(R.id.center_sys);

                    ll_person_center_myshop.setOnClickListener(this);
                    ll_person_center_seller_account.setOnClickListener(this);
                    ll_person_center_mybaojia.setOnClickListener(this);
                    center_wdrz.setOnClickListener(this);
                    center_collect.setOnClickListener(this);
                    center_xszy.setOnClickListener(this);
                    center_search_history.setOnClickListener(this);
                    ll_person_center_grzl.setOnClickListener(this);
                    center_xiaobujin.setOnClickListener(this);
                    center_sys.setOnClickListener(this);
                    ll_person_center_huasuan.setOnClickListener(this);
                    ll_person_center_master_data.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch either acts directly and leaves intent null (role switch, crop chooser,
        // back, guide message), or builds an intent that is started once after the switch.
        Intent intent = null;
        super.onClick(v);
        switch (v.getId()) {
            case R.id.change_usertype_layout:
                // Sends the current type along with mid; changeAccountCallBack handles the reply
                // and, on success, restarts the tab host.
                RegUserApi.changeAccount(new changeAccountCallBack(),user.getMid(),userType);
                break;
            case R.id.img_personcenter_photo:
                // The chooser opens first and flag is set right after. The crop result arrives
                // later in OnCropSuccess, which reads flag to choose between face and background
                // upload.
                showChoiceDialog(CropType.need_crop_use_cropimage);
                flag = 1;
            	break;
            case R.id.item_kehu_img:
                showChoiceDialog(CropType.need_crop_use_cropimage);
                flag = 2;
                break;
            case R.id.img_person_center_back:
            	onBackImgClick();
                break;
            case R.id.ll_person_center_myaccount:
                intent = new Intent(PersonCenterActivity.this, BuyerMyAccount.class);
                break;
            case R.id.ll_person_center_mywallet:
                intent = new Intent(PersonCenterActivity.this,BuyerWalletActivity.class);
                break;
            case R.id.ll_person_center_gwc:
                intent = new Intent(PersonCenterActivity.this, BuyerShoppingCartActivity.class);
                break;
            case R.id.ll_person_center_wdxq:
                intent = new Intent(PersonCenterActivity.this, BuyerMyNeedsActivity.class);
                break;
            case R.id.center_collect:
                if(user.getUserType().equals("1")){
                    intent = new Intent(PersonCenterActivity.this, BuyerMyCollection.class);
                }else{
                    intent = new Intent(PersonCenterActivity.this, SellerMyCollection.class);
                }
                break;
            case R.id.center_myzuji:
                intent = new Intent(PersonCenterActivity.this, BuyerMyFootPrint.class);
                break;
            case R.id.center_search_history:
                intent = new Intent(PersonCenterActivity.this, NewSearchHistoryActivity.class);
                break;
            case R.id.center_xszy:
                // Handled by PushMessgeDisposeUtil with the second stored user rather than by an
                // intent, so nothing is started below.
                PushMessgeDisposeUtil.XbMessgeDispose("11", "", context, XBuApplication.getXbuClientApplication().getUser_2());
                break;
            case R.id.buyer_center_sqkd:
                // getSellerApplyResultCallBack writes ApplyForOpenShop as true when the server
                // reports status 0, 1 or -1. With the flag set, the tap opens the application form
                // activity; otherwise it opens the web page with is_OpenShop and a title.
                boolean ApplyForOpenShopApi = SharedPreferencesUtil.getBoolean(context,"ApplyForOpenShop", false);
                //申请开店
                if (ApplyForOpenShopApi){
                    intent = new Intent(PersonCenterActivity.this, BuyerOpenShopFillInDateAcitvity.class);
                }
                else {
                     intent = new Intent(PersonCenterActivity.this, WebViewActivity.class);
                    intent.putExtra("is_OpenShop", true);
                    intent.putExtra("title_name", "申请开店");
                }
                // The tap clears the badge in this order: hide it, tell the parent, then persist
                // false. The parent then sees the new state, and the badge stays hidden on the
                // next visit.
                if (sqkd_red_point.getVisibility() == View.VISIBLE) {
                    sqkd_red_point.setVisibility(View.GONE);
                    parentRedPointDisPose();
                    SharedPreferencesUtil.saveBoolean(context, "SQKD_RED_POINT" + user.getUserId(), false);
                }
                break;
            case R.id.center_wdrz:
                // userType, cached in setUserTypeView, picks the buyer or seller certification
                // screen. The badge is then cleared in the same order as the open-shop one.
                if(userType.equals("1")){
                    intent = new Intent(PersonCenterActivity.this, BuyerAttestationActivity.class);
                }else{
                    intent = new Intent(PersonCenterActivity.this, SellerRenzhengActivity.class);
                }
                if (wdrz_red_point.getVisibility() == View.VISIBLE) {
                    wdrz_red_point.setVisibility(View.GONE);
                    parentRedPointDisPose();
                    SharedPreferencesUtil.saveBoolean(context, "WDRZ_RED_POINT" + user.getUserId(), false);
                }
                break;
            case R.id.ll_person_center_grzl:
                if(userType.equals("1")){
                    intent = new Intent(PersonCenterActivity.this, BuyerGerenziliaoActivity.class);
                }else{
                    intent = new Intent(PersonCenterActivity.this, SellerGerenziliaoActivity.class);
                }

                break;
            case R.id.person_center_xiaobuking:
            // Both ids open the same screen: the buyer layout uses one id and the seller layout
            // the other.
            case R.id.center_xiaobujin:
                //小布金
                intent = new Intent(PersonCenterActivity.this, XiaoBuKingActivity.class);
                break;
            case R.id.center_sys:
                //系统设置
                intent = new Intent(PersonCenterActivity.this, SystemActivity.class);
                break;
            case R.id.my_order_layout:
                if(userType.equals("1")){
                intent = new Intent(PersonCenterActivity.this, BuyerMyOrderFragmentActivity.class);
                }else{
                    intent = new Intent(PersonCenterActivity.this, SellerMyOrderFragmentActivity.class);
                }
                break;
            // order_tag values 1, 2 and 3 go with the pay, shipment and delivery rows. These rows
            // line up with badge indexes 0, 1 and 2 in red_view_list.
            case R.id.order_pay:
                if(user.getUserType().equals("1")){
                     intent = new Intent(PersonCenterActivity.this, BuyerMyOrderFragmentActivity.class);
                }else{
                    intent = new Intent(PersonCenterActivity.this, SellerMyOrderFragmentActivity.class);
                }
                intent.putExtra("order_tag", 1);
                break;
            case R.id.order_shipments:
                if(user.getUserType().equals("1")){
                    intent = new Intent(PersonCenterActivity.this, BuyerMyOrderFragmentActivity.class);
                }else{
                    intent = new Intent(PersonCenterActivity.this, SellerMyOrderFragmentActivity.class);
                }
                intent.putExtra("order_tag", 2);
                break;
            case R.id.order_delivery:
                if(user.getUserType().equals("1")){
                    intent = new Intent(PersonCenterActivity.this, BuyerMyOrderFragmentActivity.class);
                }else{
                    intent = new Intent(PersonCenterActivity.this, SellerMyOrderFragmentActivity.class);
                }
                intent.putExtra("order_tag", 3);
                break;
            case R.id.ll_person_center_seller_account:
                intent = new Intent(PersonCenterActivity.this,SeelerShopAccount.class);
                break;
            case R.id.ll_person_center_myshop:
                // Opens the user's own shop page, passing their mid as friendId, only for types 2
                // and 3; for any other type intent stays null and the tap does nothing.
                if(userType.equals("2")||user.getUserType().equals("3")){
                    intent = new Intent(PersonCenterActivity.this, ShopDetailsFragmentActivity.class);
                    intent.putExtra("friendId", user.getMid());
                }

                break;
            case R.id.ll_person_center_mybaojia:
                intent = new Intent(PersonCenterActivity.this, SellerNewMyPriceList.class);
                break;
            case R.id.ll_person_center_huasuan:
                intent = new Intent(PersonCenterActivity.this, SellerCalculateListActivity.class);
                break;
            case R.id.ll_person_center_master_data:
                intent = new Intent(PersonCenterActivity.this, SellerMasterDataActivity.class);
                break;
        }
        // Branches that acted directly, or matched no case, leave intent null, so nothing is
        // started for them.
        if (intent != null){
            startActivity(intent);
        }
    }

    @Override
    public void OnCropSuccess(String photo_path) {
    	// Kept because changeImageCallBack shows and stores this local file once the server
    	// accepts it. The switch then uploads the path as the new face when flag is 1 or as the
    	// background when flag is 2; any other value leaves it unused.
    	url = photo_path;
    	switch (flag) {
		case 1:
            RegUserApi.changeFace(app.getHttpUtil(), new changeImageCallBack("tx"), user.getMid(), photo_path);
			break;
		case 2:
            RegUserApi.changeBackground(app.getHttpUtil(), new changeImageCallBack("bg"), user.getMid(), photo_path);
			break;
		}
    	// Reset so a later crop without a fresh tap on the avatar or the banner uploads nothing.
    	flag = 0;
    }
    
    /**
     * Told the avatar's file URI after the server accepts a new face.
     */
    public interface PersonFaceChangeListner{
    	public void change(String url);
    }
    
    /**
     * Told the banner's file URI after the server accepts a new background.
     */
    public interface PersonBgChangeListner{
    	public void changeBg(String url);
    }
    
    /**
     * Replaces any earlier listener; passing null stops notifications, because changeImageCallBack
     * checks for null before calling.
     */
    public static void setonPersonFaceChangeListener(PersonFaceChangeListner faceChangelistener) {
    	PersonCenterActivity.faceChangelistener = faceChangelistener;
    }
    
    public static void setOnPersonBgChangeListner(PersonBgChangeListner bgchangelistener) {
    	PersonCenterActivity.bgchangelistener = bgchangelistener;
    }

    @Override
    public void OnCropFail(String error_tx) {
    	// Clearing flag here stops an old target from being applied to the next crop.
    	flag = 0;
    	showToast(error_tx);
    }

    /**
     * One handler serves both uploads. type "tx" marks the avatar and "bg" the background, and it
     * decides which view, user field, cache entry and listener are updated.
     */
    class changeImageCallBack extends AsyncHttpResponseHandler {
        private String type;

        public changeImageCallBack(String type) {
            this.type = type;
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD(TAG, "forgetPswCallBack onSuccess = " + content);
            if (content != null) {
                // Strips every leading U+FEFF byte-order mark so the JSON parser gets text
                // starting at its first real character; a body with two marks loses both.
                if (content != null && content.startsWith("\ufeff")) {
                    while (content.startsWith("\ufeff")) {
                        content = content.substring(1);
                    }
                }
                PostResultBean _data = JsonUtils.getData(content, PostResultBean.class);
                // retCode 0 means the server accepted the image; any other value shows the
                // server's message instead.
                int retCode = _data.getRetCode();
                if (retCode == 0) {
                    showToast("修改成功");
                    if (type.equals("tx")) {
                        getImageLoader();
                        File file;
                        try {
                            // The cache file for the old URL is deleted so a later load of that
                            // URL fetches fresh data instead of the cached copy. Any exception is
                            // only printed, and the update goes on, since the local file is shown
                            // next anyway.
                            file = imageLoader.getDiskCache().get(user.getFace() + "")
                                    .getAbsoluteFile();
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ImageLoaderInitial("file:///" + url, img_personcenter_photo);
                        user.setFace("file:///" + url);
                        app.saveUser(user);
                        if (faceChangelistener != null) {
                            faceChangelistener.change("file:///" + url);
                        }
                    }else if(type.equals("bg")){
                        getImageLoader();
                        File file;
                        try {
                            file = imageLoader.getDiskCache().get(user.getBackground() + "")
                                    .getAbsoluteFile();
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The banner gets the same treatment: it shows the local file, saves it on
                        // the user and notifies the background listener.
                        imageLoader.displayImage("file:///" + url, backImage, backgroundOptions);
                        user.setBackground("file:///" + url);
                        app.saveUser(user);
                        if (bgchangelistener != null) {
                            bgchangelistener.changeBg("file:///" + url);
                        }
                    }

                } else {
                    String message = _data.getMessage() + "";
                    showToast(message);
                }

            }
        }

        @Override
        public void onStart() {
            LogUtil.debugD(TAG, "onStart");
            // The progress dialog opens when the request starts and is removed in onFinish, after
            // success or failure.
            showProgressDialog();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
            showToast("请求失败,请稍后重试..");
        }

        @Override
        public void onFinish() {
            LogUtil.debugD(TAG, "onFinish");
            removeProgressDialog();

        }
    }

    /*************切换买卖家start***************/
    class changeAccountCallBack extends AsyncHttpResponseHandler {

        /**
         * Shows progress while the switch request runs; onFinish removes it whatever the outcome.
         */
        @Override
        public  void onStart() {
            super.onStart();
            showProgressDialog();
        }

        @Override
        public  void onSuccess(int statusCode, Header[] headers, String content) {
            super.onSuccess(statusCode, headers, content);
            LogUtil.debugD(content);
            // A null body is treated as a failed login, and the user is told to leave the app and
            // log in again.
            if (content == null) {
                showToast("登录失败，登录失败，请退出应用重新登录");
            } else {
                if (content != null && content.startsWith("\ufeff")) {
                    while (content.startsWith("\ufeff")) {
                        content = content.substring(1);
                    }
                }
                // Unlike PostResultBean, LoginBean's retCode is compared as the string "0".
                LoginBean data = JsonUtils.getData(content, LoginBean.class);
                if (data != null) {
                    if (data.getRetCode().equals("0")) {
                        // 保存user
                        app.saveUser(data);
                        getLeimu();
                        if(data.getRegSuccessDialog()!= null && data.getRegSuccessDialog().size() > 0){
                            XBuApplication.setRegSuccessDialog(data.getRegSuccessDialog());
                        }
                        // On success, every other activity in the stack is closed, and the IM
                        // handler gets the logout code and then the login code. TabHostActivity is
                        // then started with hadCustomer and index_view set to 0, and this screen
                        // finishes.
                        activityStackUtil.popAllWithOutMeActivity(PersonCenterActivity.this);
                        app.imHandler.sendEmptyMessage(XBuApplication.loginOutCode);
                        Intent intent = new Intent(PersonCenterActivity.this, TabHostActivity.class);
                        intent.putExtra("hadCustomer", "" + data.getHadCustomer());
                        TabHostActivity.index_view = 0;
                        app.imHandler.sendEmptyMessage(XBuApplication.loginCode);
                        startActivity(intent);
                        finish();
                    } else {
                        // When the server rejects the switch, a buyer is offered the open-shop
                        // dialog and any other type sees the server's message.
                        if(user.getUserType().equals("1")) {
                            showDialog();
                        }
                        else
                         if (data != null) {
                            String message = data.getMessage() + "";
                            showToast(message);
                        }
                    }
                } else {
                    showToast("数据异常");
                }
            }
        }

        @Override
        public  void onFinish() {
            super.onFinish();
            removeProgressDialog();
        }

        @Override
        public  void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }

    }
    /*************切换买卖家end***************/



    private void getSellerApplyResult() {
        // The result only writes a SharedPreferences flag and never touches the views.
        RegUserApi.getSellerApplyResult(user.getMid(), new getSellerApplyResultCallBack());
    }

    class getSellerApplyResultCallBack extends AsyncHttpResponseHandler {

        @Override
        public  void onStart() {
            super.onStart();
        }

        @Override
        public  void onSuccess(int statusCode, Header[] headers, String content) {
            super.onSuccess(statusCode, headers, content);
            LogUtil.debugD(content);
            // Status 0, 1 and -1 all store ApplyForOpenShop as true. A null or empty status, any
            // other status, a non-zero retCode or a body that does not parse leaves the stored
            // value as it is, so this handler never sets it back to false.
            OpenShopBean bean = JsonUtils.getData(content, OpenShopBean.class);
            if (bean != null && bean.getRetCode() == 0) {
                bean.getDatas().getStatus();
                if (bean.getDatas().getStatus() != null&&!(bean.getDatas().getStatus()).equals("")){
                    if (bean.getDatas().getStatus().equals("0")){
                        SharedPreferencesUtil.saveBoolean(context,"ApplyForOpenShop",true);
                       }
                    else if (bean.getDatas().getStatus().equals("1")){
                        SharedPreferencesUtil.saveBoolean(context,"ApplyForOpenShop",true);
                      }
                    else if(bean.getDatas().getStatus().equals("-1")){
                        SharedPreferencesUtil.saveBoolean(context,"ApplyForOpenShop",true);
                           }
                           }
            }
        }

        @Override
        public  void onFinish() {
            super.onFinish();
        }

        @Override
        public  void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }

    }


    // 申请开店弹框
    private void showDialog() {
        // Inflates a fresh content view on each call and hands it to AbDialogUtil with enter and
        // exit animators; the buttons are then wired on that same view.
        mView = View.inflate(context, R.layout.dialog_text_button,
                null);
        AbDialogUtil.showDialog(mView,
                R.animator.fragment_top_enter, R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView leftBtn1 = (TextView) mView
                .findViewById(R.id.left_btn);
        TextView rightBtn1 = (TextView) mView
                .findViewById(R.id.right_btn);
        TextView title_choices = (TextView) mView
                .findViewById(R.id.title_choices);
        TextView choice_one_text = (TextView) mView
                .findViewById(R.id.choice_one_text);
        title_choices.setText("申请开店");
        choice_one_text.setText("您还未在小布开店，是否立即申请开店？");
        rightBtn1.setText("申请开通");
        leftBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left button only dismisses the dialog.
                AbDialogUtil.removeDialog(context);
            }
        });
        rightBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The right button opens the open-shop web page with is_OpenShop set, then
                // dismisses the dialog.
                Intent intent = new Intent(PersonCenterActivity.this,
                        WebViewActivity.class);
                intent.putExtra("is_OpenShop", true);
                startActivity(intent);
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    /**
     * 注册购物车和订单带有动态标识的广播接收器
     */
    public void registerMyReceiver() {
        // The four actions drive the cart badge, the order badges, the open-shop badge and the
        // certification badge. onDestroy unregisters the receiver.
        myReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("RECEIVER_CRAT_RED_POINT");
        filter.addAction("RECEIVER_ORDERNUMBER");
        filter.addAction("SQKD_RED_POINT");
        filter.addAction("WDRZ_RED_POINT");
        registerReceiver(myReceiver, filter);
    }


    /**
     * 广播接收动态显示购物车和订单对应的红标数字
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action ends with parentRedPointDisPose so the tab host's badge follows the
            // change. Badge views missing from the current role's layout are null, and their
            // updates are skipped.
            String action = intent.getAction();
            if (action.equals("RECEIVER_CRAT_RED_POINT")) {
                // parms carries the cart badge text: null or empty hides the badge, and any other
                // value, such as "3", shows it as the badge text.
                String Extra = intent.getStringExtra("parms");
                if (car_red_point != null) {
                    if (Extra == null || Extra.equals("")) {
                        car_red_point.setVisibility(View.GONE);
                    } else {
                        car_red_point.setVisibility(View.VISIBLE);
                        car_red_point.setText(Extra + "");
                    }
                }

            }else if (action.equals("SQKD_RED_POINT")) {
                if (sqkd_red_point != null) {
                    sqkd_red_point.setVisibility(View.VISIBLE);
                }
            }else if (action.equals("WDRZ_RED_POINT")) {
                if (wdrz_red_point != null) {
                    wdrz_red_point.setVisibility(View.VISIBLE);
                }
            }else if (action.equals("RECEIVER_ORDERNUMBER")) {
                // Order broadcasts carry no index, so all three order badges are re-read from
                // their keys.
                SetOrderNumber(-1);
            }
            parentRedPointDisPose();
        }
    }

    public void SetOrderNumber(int number) {
        // number picks one badge by index 0 to 2, while -1 refreshes all three; the method returns
        // early until the helper and both arrays exist. For example, SetOrderNumber(1) refreshes
        // only stay_shipments_red with orderKeys[1].
        if (andOrderDisposeUtil == null || red_view_list == null || red_view_list.length <= 0 || orderKeys == null || orderKeys.length <= 0) {
            return;
        }
        if (number != -1) {
            andOrderDisposeUtil.RedPointDispose(red_view_list[number], orderKeys[number]);
        } else {
            for (int i = 0; i < red_view_list.length; i++) {
                andOrderDisposeUtil.RedPointDispose(red_view_list[i], orderKeys[i]);
            }
        }
    }

    /**
     * 当前页面的所有消息处理完后，发送标识给父界面
     */
    private void parentRedPointDisPose() {
        if (parentActivity == null) {
            // Taken from getParent the first time and cached for later calls.
            parentActivity = (TabHostActivity) this.getParent();
        }
        // The order badges count as showing if any one of the three is visible; the loop stops at
        // the first visible one.
        boolean order_isShow = false;
        if (red_view_list != null) {
            for (int i = 0; i < red_view_list.length; i++) {
                if (red_view_list[i].getVisibility() == View.VISIBLE) {
                    order_isShow = true;
                    break;
                }
            }
        }
        // The parent gets AddRedPoint3 when any cart, open-shop, certification or order badge is visible,
        // and RemoveRedPoint3 when none are. Change a badge's visibility before calling this, or the parent
        // gets a stale state.
        if ((car_red_point != null && car_red_point.getVisibility() == View.VISIBLE)||(sqkd_red_point != null && sqkd_red_point.getVisibility() == View.VISIBLE)||(wdrz_red_point != null && wdrz_red_point.getVisibility() == View.VISIBLE)||order_isShow) {
            parentActivity.handler.sendEmptyMessage(TabHostActivity.AddRedPoint3);
        } else {
            parentActivity.handler.sendEmptyMessage(TabHostActivity.RemoveRedPoint3);
        }
    }

    private void initScrollview(){
        // The banner keeps a 16:7 shape at full screen width. On a 1080 px wide screen it is 1080
        // by 472, since 7560 / 16 = 472.5 and integer division truncates it.
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        ViewGroup.LayoutParams lp = backImage.getLayoutParams();
        lp.width = metric.widthPixels;
        lp.height = metric.widthPixels*7/16;
        backImage.setLayoutParams(lp);
        // Pull-to-stretch: while the scroll view sits at its top, a downward drag enlarges the
        // banner and consumes the event, and releasing the finger animates it back.
        scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroup.LayoutParams layoutParams = backImage.getLayoutParams();
                switch (event.getAction()){
                    case MotionEvent.ACTION_MOVE:
                        System.out.println(event.getY());
                        // Until a stretch starts, each move at scroll position 0 resets the
                        // baseline to the current finger position. Moves while scrolled down fall
                        // through to return false, so the scroll view handles them.
                        if(!mScaling){
                            if(scrollview.getScrollY() == 0){
                                mFirstPosition = event.getY(); // 滚动到顶部时记录位置，否则正常返回
                            }else{
                                break;
                            }
                        }
                        // Only 90% of the drag is applied. A finger 100 px below the baseline
                        // gives distance 90, so on a 1080 px screen the banner becomes 1170 wide
                        // and 1170 * 7 / 16 = 511 high.
                        int distance = (int) ((event.getY() - mFirstPosition) * 0.9); // 滚动距离乘以一个系数
                        if(distance >= 0){ // 当手指向下滑动时，控件的宽高随之加大
                            mScaling = true;
                            layoutParams.width = metric.widthPixels + distance;
                            layoutParams.height=(metric.widthPixels + distance)*7/16;
                            backImage.setLayoutParams(layoutParams);
                            // Returning true stops the scroll view from scrolling while the banner
                            // stretches; a negative distance returns false, so normal scrolling
                            // goes on.
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release ends the stretch and starts the rebound from whatever size the
                        // banner reached.
                        mScaling = false;
                        replyImage();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Kept between move events by the touch listener: the finger Y where the stretch began, and
     * whether a stretch is in progress.
     */
    private float mFirstPosition = 0;
    private Boolean mScaling = false;

    // 回弹动画
    @SuppressWarnings({ "unused", "deprecation" })
    @SuppressLint("NewApi")
    @TargetApi(11)
    public void replyImage() {
        // The animator captures the banner's current size as the start and the width-based size
        // from initScrollview as the target, then interpolates between them for 200 ms.
        final ViewGroup.LayoutParams lp = backImage.getLayoutParams();
        final float w = backImage.getLayoutParams().width;// 图片当前宽度
        final float h = backImage.getLayoutParams().height;// 图片当前高度
        final float newW = metric.widthPixels;// 图片原宽度
        // widthPixels * 7 / 16 is computed in integer math before widening to float, so the target
        // height matches the height set in initScrollview exactly.
        final float newH = metric.widthPixels*7/16;// 图片原高度

        ValueAnimator anim = ObjectAnimator.ofFloat(0.0F, 1.0F).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            @SuppressLint("NewApi")
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                // Linear blend from the start size to the resting size. Going from width 1170 to
                // 1080, at cVal 0.5 the width is 1170 - 90 * 0.5 = 1125.
                lp.width = (int) (w - (w - newW) * cVal);
                lp.height = (int) (h - (h - newH) * cVal);
                backImage.setLayoutParams(lp);
            }
        });
        anim.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initView; the null check covers an activity
        // destroyed before registration ran.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }
}
