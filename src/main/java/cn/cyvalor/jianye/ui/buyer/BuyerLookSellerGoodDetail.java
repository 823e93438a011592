/*
 * Shows one seller's published good to a buyer. onResume reads goods_id and seller_id from the
 * Intent, builds the views and requests the detail. goodDetailCallBack parses the reply into data,
 * then fills the photo slider, title, price, parameter popup, voice row and favourite states. It
 * then requests a related-goods list, which LookAgainCallBack puts into the bottom grid. Apart
 * from the back button, onClick does nothing until data has arrived, and the favourite and follow
 * flags flip only after the server confirms.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FavourtApi;
import cn.cyvalor.jianye.api.MessageApi;
import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.config.ShareConfig;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.custom.MyGridView;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.lib.view.sliding.AbSlidingPlayView;
import cn.cyvalor.jianye.lib.yuyin.Player;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.GoodsDetailBean;
import cn.cyvalor.jianye.model.LookAgainBean;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.ui.buyer.adapter.SeeAgainGridViewAdapger;
import cn.cyvalor.jianye.ui.pub.AddFriendtransitPage;
import cn.cyvalor.jianye.ui.pub.IMChatViewActivity;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Player.OnCompletionCallListener so playOver runs when the voice description ends, and
 * CustomDialog.OnDialogBackKeyDown so onBackClick resets the voice controls in the same way.
 */
public class BuyerLookSellerGoodDetail extends BaseActivity
        implements Player.OnCompletionCallListener, CustomDialog.OnDialogBackKeyDown {

    private final String TAG = "BuyerGoodDetail";

    /**
     * Whether the current user has favourited this good. A tap on collectIv reads it to choose
     * between delGoodsCollect and collectGoods, and goodCollectCallBack changes it only on a
     * successful reply.
     */
    private boolean hasCollect;
    /**
     * The current user's id as a string. It is sent in two argument positions of the detail
     * request and again in the related-goods request.
     */
    private String mid;
    private String goods_id;
    private String sellerId;
    private EditText liuyanEt;
    private Player player ;
    private TextView liuyanTv;
    private LinearLayout buyergooddetail_yuyin_ly;
    /**
     * URL of the first photo, set by goodDetailCallBack and passed to SearchApi.pathUpload. It
     * keeps its earlier value, null at first, when a reply has no photos.
     */
    private String url;
    private AbSlidingPlayView detail_photo;
    private ImageView intoShopImag;
    // 收藏的ImageView
    private ImageView collectIv;
    // 描述语音的播放按钮
    private ImageView img_yuyin_liuyan;
    // 语音的时间
    private TextView tv_yuyin_time;
    // 商品描述
    private TextView tv_miaoshu_detail;
    // 语音的地址
    private String desc_sound = "";
    /**
     * The parsed detail reply. It is null until the first reply arrives, and onClick skips every
     * case but back while it is null.
     */
    GoodsDetailBean data;
    // 参数说明
    private PopupWindow mPopupWindow;
    /**
     * Content of the parameter popup, inflated in initView. goodDetailCallBack writes the item
     * number, category, component, weight, width, status, sample and cut rows into it, and
     * mPopupWindow displays it.
     */
    private View view;
    /**
     * Backing list shared with adpater_gr. LookAgainCallBack replaces its contents, and the grid
     * click listener reads entries by position.
     */
    private List<GoodBean> list;

    /**
     * Photo URLs in slider order, handed to ShowImageActivity together with the tapped index.
     */
    private ArrayList<String> urls = new ArrayList<String>();
    private SeeAgainGridViewAdapger adpater_gr = null;

    private ProgressBar loading;
    private TextView emptyView;
    private MyGridView goodDetailGv; // 商品详情中最下面的"最新发布 "布局中复写的GridView,展示的也是商品
    /**
     * Whether the user follows this shop. It decides whether the follow button calls delFavorShop
     * or collectShop, and it is passed to ShopActivity as "hasCollect".
     */
    private boolean hasCollectShop = false;
    private Button addConsert; //关注
    private Button gooddetail_chat_bt; // 聊天按钮
    private Button gooddetail_call_bt; // 电话联系
    private AbDisplayMetrics display;

    // 是否从店铺进入详情
	private boolean from = false;
    private View intoShopView;
    private View beFriendView;
    /**
     * Friend-request dialog, created on first need and reused for later grid taps.
     */
    private CustomDialog beFriends;
    /**
     * Grid position of the item that last opened beFriends. The apply button reads it at tap time
     * to send that item's seller id.
     */
    private int beFriendPosition;

    /**
     * 音乐播放完成
     */
    @Override
    public void playOver() {
        LogUtil.debugD("==playOver======>");
        // onStop may already have released and nulled the player before this callback runs, so the
        // null check guards the stop call.
        if (player != null) {
            player.stop();
        }
        tv_yuyin_time.setText("点击收听描述");
        img_yuyin_liuyan.setImageResource(R.drawable.yuyin_play_btn);
    }

    /**
     * 对话框返回事件
     */
    @Override
    public void onBackClick() {
        // Same reset as playOver, run when the dialog's back key is pressed.
        if (player != null) {
            player.stop();
        }
        tv_yuyin_time.setText("点击收听描述");
        img_yuyin_liuyan.setImageResource(R.drawable.yuyin_play_btn);
    }

    /**
     * activity停止时关掉音乐播放
     */
    @Override
    protected void onStop() {
        super.onStop();
        // 释放播放器空间资源
        if (player != null) {
            player.stop();
            player.setMediaPlayerNull();
            player = null;
        }
        // The label and icon are reset so that returning to the screen does not show a playing
        // state.
        tv_yuyin_time.setText("点击收听描述");
        img_yuyin_liuyan.setImageResource(R.drawable.yuyin_play_btn);
    }

    private void initPopuWindow() { // 参数说明的弹出窗口
        // 初始化PopuWindow
        AbDisplayMetrics display = app.getDisplayMetrics();
        // The popup height is capped at half of the screen height minus 48 px when that is less
        // than 360 dp; otherwise it wraps its content. Example: displayHeight 1280 gives h = (1280
        // - 48) / 2 = 616. At density 3, 360 dp is 1080 px, so the popup is fixed at 616 px.
        int h = (int) ((display.displayHeight - 48.0) / 2.0);
        int dip2px = AbViewUtil.dip2px(this, 360);
        if (h < dip2px) {
            mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, h);
        } else {
            mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        // A background drawable is set together with outside-touchable and focusable, so that a
        // touch outside the popup or the back key can close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // 设置管理器获得焦点
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popupWindowAnimation);
        mPopupWindow.update();
    }

    /**
     * Closes the parameter popup. It does nothing if the popup was never created or is already
     * hidden.
     */
    public void dismiss(View v) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private View dialogView = null;

    /**
     * Only the layout is set here. All reading of the Intent, view setup and loading happens in
     * onResume.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_good_detail);
        System.out.println("查看商家发布详情>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the detail, favourite and follow states are reloaded after
        // returning from chat or the shop. initData must run before loadData because the request
        // uses sellerId, goods_id and mid. initView must also run first because the callbacks
        // write into the views it finds.
        super.onResume();
        initData();
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("Destrory Destrory!!!!");
    }

    private void initData() {

        Intent intent = getIntent();
        goods_id = intent.getStringExtra("goods_id");
        // The numeric member id is turned into a string so it can be passed where the API takes
        // string ids.
        mid = user.getMid() + "";
        sellerId = intent.getStringExtra("seller_id");
        System.out.println("buyerlooksellerneeddetail  中得到的sellerID"+sellerId);
		from = intent.getBooleanExtra("shoptodetail", false);
        // A missing or empty id shows a toast and calls finish. finish only schedules the close,
        // so this method and the caller's initView and loadData still run.
        if (StringUtils.isEmpty2(goods_id) || StringUtils.isEmpty2(sellerId)) {
            showToast("缺少参数");
            finish();
        }
        // Every image uses the default drawable while loading, for an empty URI and on failure.
        // Images are cached in memory and on disk, and are decoded in RGB_565, which uses half the
        // memory per pixel of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_default)
                .showImageForEmptyUri(R.drawable.image_default)
                .showImageOnFail(R.drawable.image_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void loadData() {
        // The progress dialog is shown here only before the first detail arrives.
        // goodDetailCallBack.onStart shows it again for each request, and its onFinish removes it.
        if (data == null) {
            showProgressDialog();
        }
        MyPublishListApi.goodDetail(this, app.getHttpUtil(),
                new goodDetailCallBack(), sellerId,
                goods_id, mid, mid, "");
    }

    // 加载布局文件，设置监听
    private void initView() {
        loading = (ProgressBar) findViewById(R.id.progressBar1);
        // 商品参数说明的布局
        view = inflater.inflate(R.layout.item_product_parameter, null);
        // The popup's cancel button is routed to onClick, whose productparam_item_cansel case
        // dismisses the popup.
        view.findViewById(R.id.productparam_item_cansel).setOnClickListener(this);
        // The remarks row of the parameter layout is always hidden on this screen.
        view.findViewById(R.id.beizhu_ll).setVisibility(View.GONE);
        showOrHideRightBtn(true);
        display = app.getDisplayMetrics();
        // 商品收藏图标
        collectIv = (ImageView) findViewById(R.id.gooddetail_collect_iv);
        collectIv.setOnClickListener(this);
        // 描述文字
        tv_miaoshu_detail = (TextView) findViewById(R.id.tv_miaoshu_detail);
        // 进入店铺
        intoShopImag = (ImageView) findViewById(R.id.gooddetail_nexticon_iv);
        intoShopImag.setOnClickListener(this);

        intoShopView = findViewById(R.id.gooddetail_intoshop_view);
        intoShopView.setOnClickListener(this);
        // 弹出参数的布局
        initPopuWindow();
        // 参数说明详情
        findViewById(R.id.gooddetail_parameter_iv).setOnClickListener(this);
        // 二维码
        findViewById(R.id.buyergooddetail_erweima_ly).setOnClickListener(this);
        // 进入店铺
        findViewById(R.id.ll_jinrudianpu).setOnClickListener(this);
        // 联系卖家
        findViewById(R.id.ll_lianximaijia).setOnClickListener(this);
        // 描述录音控件
        buyergooddetail_yuyin_ly = (LinearLayout) findViewById(R.id.buyergooddetail_yuyin_ly);
        // 录音时间
        tv_yuyin_time = (TextView) findViewById(R.id.tv_yuyin_time);
        buyergooddetail_yuyin_ly.setOnClickListener(this);
        // 播放
        img_yuyin_liuyan = (ImageView) findViewById(R.id.img_yuyin_liuyan);
        // 留言
        findViewById(R.id.buygoodsdetail_liuyan_ly).setOnClickListener(this);
        // 留言
        liuyanTv = (TextView) findViewById(R.id.gooddetail_liuyan_tv);
        // 返回
        findViewById(R.id.img_search_title_back).setOnClickListener(this);
        // 分享
        findViewById(R.id.toptitle_right_btn).setOnClickListener(this);
        // 关注店铺
        addConsert = (Button) findViewById(R.id.gooddetail_guanzhu_bt);
        addConsert.setOnClickListener(this);
        // 图片广告控件
        detail_photo = (AbSlidingPlayView) findViewById(R.id.detail_photo);
        detail_photo.setNavHorizontalGravity(Gravity.RIGHT);
        // A tap on a slider page opens the full-screen viewer at that page, but only once photo
        // URLs have been loaded.
        detail_photo
                .setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
                    public void onClick(int position) {
                        if (urls != null && urls.size() > 0) {
                            Intent intent = new Intent(BuyerLookSellerGoodDetail.this,
                                    ShowImageActivity.class);
                            intent.putStringArrayListExtra("images", urls);
                            intent.putExtra("index", position);
                            startActivity(intent);
                        }
                    }
                });
        goodDetailGv = (MyGridView) findViewById(R.id.gooddetail_gv);
        // A new list and adapter are made on every initView, so the grid starts empty until
        // LookAgainCallBack fills it.
        list = new ArrayList<GoodBean>();
        adpater_gr = new SeeAgainGridViewAdapger(context, list, inflater, getImageLoader(),
                options, display);
        goodDetailGv.setAdapter(adpater_gr);
        emptyView = (TextView) findViewById(R.id.buyerlookgood_emptytv);

        goodDetailGv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, View view,
                                            final int position, long id) {

                        // Branch on the item's visibility. is_public "1" opens that item's detail
                        // and finishes this screen. is_public "2" (friends only) opens it without
                        // finishing when is_friend is "1"; shows a waiting toast when handle is
                        // "0"; and offers the friend dialog when is_friend is "0". Any other
                        // non-empty is_public shows the not-public toast, and an empty is_public
                        // or is_friend does nothing.
                        if (StringUtils.isEmpty(list.get(position).getIs_public())) {
                        } else if (list.get(position).getIs_public().equals("1")) {
                            Intent intent = new Intent(BuyerLookSellerGoodDetail.this,
                                    BuyerLookSellerGoodDetail.class);
                            intent.putExtra("goods_id", list.get(position).getGoods_id());
                            intent.putExtra("seller_id", list.get(position).getSeller_id());
                            startActivity(intent);
                            finish();
                        } else if (list.get(position).getIs_public().equals("2")) {
                            if (StringUtils.isEmpty(list.get(position).getIs_friend())) {
                            } else if (list.get(position).getIs_friend().equals("1")) {
                                Intent intent = new Intent(BuyerLookSellerGoodDetail.this,
                                        BuyerLookSellerGoodDetail.class);
                                intent.putExtra("goods_id", list.get(position).getGoods_id() + "");
                                intent.putExtra("seller_id", list.get(position).getSeller_id() + "");
                                startActivity(intent);
                            } else if (!StringUtils.isEmpty(list.get(position).getHandle()) && list.get(position).getHandle().equals("0")) {
                                showToast("商家确认申请后才能查看");
                            } else if (list.get(position).getIs_friend().equals("0")) {
                                // The dialog view and the dialog are built only once. The apply
                                // listener reads beFriendPosition when it is tapped, so it always
                                // uses the position stored just before show.
                                if (beFriendView == null) {
                                    beFriendView = inflater.inflate(R.layout.dialog_tobefriends, null);
                                }
                                if (beFriends == null) {
                                    beFriends = new CustomDialog(BuyerLookSellerGoodDetail.this,
                                            R.style.customDialog, beFriendView);
                                    beFriends.setCancelable(true);
                                    beFriendView.findViewById(R.id.tobefriend_shenqing_tv).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            beFriends.dismiss();
                                            Intent intent = new Intent(BuyerLookSellerGoodDetail.this, AddFriendtransitPage.class);
                                            // The seller id comes from the item at
                                            // beFriendPosition, which may differ from this
                                            // screen's seller.
                                            intent.putExtra("sellerId", list.get(beFriendPosition).getSeller_id());
                                            startActivity(intent);
                                        }
                                    });
                                    beFriendView.findViewById(R.id.tobefriend_quxiao_tv).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            beFriends.dismiss();
                                        }
                                    });
                                }
                                beFriendPosition = position;
                                beFriends.show();
                            }
                        } else {
                            showToast("商家设置了该产品对所有人不公开");
                        }
                    }
                });
        Intent intent = getIntent();
        if (intent != null) {
            // This is the starting favourite state from the caller. goodDetailCallBack overwrites
            // it when favor_goods is "1" or "0".
            hasCollect = intent.getBooleanExtra("hasCollect", false);
        } else
            collectIv.setBackgroundResource(R.drawable.gooddetail_collect_nicon);
        gooddetail_call_bt = (Button) findViewById(R.id.gooddetail_call_bt);
        gooddetail_call_bt.setOnClickListener(this);
        gooddetail_chat_bt = (Button) findViewById(R.id.gooddetail_chat_bt);
        gooddetail_chat_bt.setOnClickListener(this);
    }

    /**
     * Handles the related-goods reply that fills the bottom grid.
     */
    class LookAgainCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD(TAG, content);
            LookAgainBean data = JsonUtils.getData(content,
                    LookAgainBean.class);
            System.out.println(content.toString());
            System.out.println("message="+data.getMessage()+"result"+data.getResult()+data.toString());
            // Result 0 replaces the list with at most the first 20 goods. For example, 35 returned
            // goods show 20, and 7 show all 7. An empty result list still hides the empty view.
            if (data.getResult() == 0) {
                list.clear();
                List<GoodBean> newlist = data.getDatas().getGoodsList();
                if (newlist.size() >= 20) {
                    for (int i = 0; i < 20; i++) {
                        list.add(newlist.get(i));
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    list.addAll(newlist);
                    emptyView.setVisibility(View.GONE);
                }
                adpater_gr.notifyDataSetChanged();
            } else {
                // On a non-zero result the empty view is shown, but the list is not cleared, so
                // any earlier items stay in the grid.
                emptyView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onStart() {
            LogUtil.debugD(TAG, "onStart");
            // The inline progress bar is shown from start to finish of the request, whatever the
            // outcome.
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
            // A network failure shows the empty view and leaves the list unchanged.
            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            LogUtil.debugD(TAG, "onFinish");
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the goods detail reply. On success it fills every view and then chains the
     * related-goods request. Any non-zero retCode closes the screen.
     */
    class goodDetailCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int arg0, String content) {
            super.onSuccess(arg0, content);
            LogUtil.debugD(TAG, content);
            // Every leading U+FEFF byte order mark is stripped, so the text starts with the JSON
            // itself before it is parsed.
            if (content != null && content.startsWith("\uFEFF")) {
                while (content.startsWith("\uFEFF")) {
                    content = content.substring(1);
                }
            }

            // An empty-string photos value is rewritten to null so it can be parsed into the photo
            // list. For example, "photos":"" becomes "photos":null. The next step does the same
            // for the single-quoted form.
            if (content.contains("\"photos\":\"\"")) {
                content = content.replaceAll("\"photos\":\"\"",
                        "\"photos\":null");
            }

            String s = content;
            if (content.contains("\"photos\":''"))
                s = content.replaceAll("\"photos\":''", "\"photos\":null");

            // The parsed reply goes into the field data, which is what enables the onClick
            // actions.
            data = JsonUtils.getData(s, GoodsDetailBean.class);
            if (data.getRetCode() == 0) {
                // 广告页面
                // 循环添加图片
                if (data.getPhotos() != null && data.getPhotos().size() > 0) {
                    // urls and the slider pages are cleared before refilling. A reload on resume
                    // therefore replaces the pages instead of adding duplicates.
                    urls.clear();
                    detail_photo.removeAllViews();
                    for (int i = 0; i < data.getPhotos().size(); i++) {
                        urls.add(data.getPhotos().get(i).getUrl() + "");
                        View mPlayView = inflater.inflate(R.layout.item_imageview, null);
                        ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
                        System.out.println("图片地址》》》》》》》》"+data.getPhotos().get(i).getUrl());
                        getImageLoader().displayImage(
                                data.getPhotos().get(i).getUrl().toString() + "",
                                mPlayImage, options);
                        // url is set to the first photo on each pass, so after the loop it holds
                        // photo 0. This is the value later sent to pathUpload.
                        url = data.getPhotos().get(0).getUrl();
                        detail_photo.addView(mPlayView);
                    }
                } else {
                    showToast("暂无展示图片");
                }
                // 商品标题
                TextView biaoti = (TextView) findViewById(R.id.gooddetail_gooddescr_tv);
                biaoti.setText(data.getTitle());
                // 商品价格
                TextView jiage = (TextView) findViewById(R.id.gooddetail_price_tv);

                // An empty price, "0" or the unlimited label shows the negotiable-price text. Any
                // other value shows price plus the yuan-per-unit suffix. For example, price 12.5
                // with unit 米 shows 12.5元/米.
                String price = data.getPrice() + "";
                if (StringUtils.isEmpty(price) || price.equals("0") || price.equals("不限")) {
                    jiage.setText("价格面议");
                } else {
                    jiage.setText(price + "元/" + data.getUnits());
                }

                // 商品描述
                tv_miaoshu_detail.setText(data.getDesc_text());
                // 商家名称
                TextView sellername = (TextView) findViewById(R.id.gooddetail_shopname_tv);
                sellername.setText(data.getSeller_company() + "");

                AbRoundImageView sellerface = (AbRoundImageView) findViewById(R.id.gooddetail_shoplogo_iv);
                getImageLoader().displayImage(data.getSeller_face() + "",
                        sellerface, options);

                // 商品参数.货号
                TextView huohao = (TextView) view.findViewById(R.id.huohao);
                huohao.setText(data.getSupplier_item() + "");

                // 分类
                TextView fenlei = (TextView) view.findViewById(R.id.fenlei);
                // The category code is shown through the StaticHashKey category table.
                fenlei.setText(StaticHashKey.getFenleiForString(data.getCate())
                        + "");

                // 类目
                TextView leimu = (TextView) view.findViewById(R.id.leimu);
                String leimuForString = (StaticHashKey.getLeimuForString(data
                        .getSubCate())
                        + "");
                String fuliaoForString = (StaticHashKey.getFuliaoForString(data
                        .getSubCate())
                        + "");
                // The sub-category code is looked up in the category-item table first and then in
                // the accessory table. The first non-empty text is shown, and "不限" is shown when
                // both are empty.
                if (!StringUtils.isEmpty(leimuForString))
                    leimu.setText(leimuForString);
                else if (!StringUtils.isEmpty(fuliaoForString))
                    leimu.setText(fuliaoForString);
                else
                    leimu.setText("不限");

                // 成分
                TextView chengfen = (TextView) view.findViewById(R.id.chengfen);
                String component = data.getComponent() + "";
                // An empty component, "0", "0%" or the unlimited label all show "不限". Any other
                // text is shown as it is.
                if (StringUtils.isEmpty(component) || component.equals("0")
                        || component.equals("不限") || component.equals("0%")) {
                    chengfen.setText("不限");
                } else {
                    chengfen.setText(component);
                }

                // 克重
                TextView kezhong = (TextView) view.findViewById(R.id.kezhong);
                String weight = data.getWeight();
                // An empty weight, "0" or the unlimited label shows "不限". Otherwise the weight is
                // rendered as HTML with a superscript 2 on the unit.
                if (StringUtils.isEmpty(weight) || weight.equals("0")
                        || weight.equals("不限"))
                    kezhong.setText("不限");
                else {
                    // A value already ending in g/m2 has those four characters cut before the
                    // formatted unit is added. For example, "180g/m2" becomes "180" plus the unit,
                    // shown as 180g/m², and "200" also shows 200g/m². If the cut fails, the unit
                    // is appended to the whole text.
                    if (weight.endsWith("g/m2")) {
                        try {
                            kezhong.setText(Html.fromHtml(weight.substring(0, weight.length() - 4) + "g/m<sup><small>2</small></sup>"));
                        } catch (Exception e) {
                            kezhong.setText(Html.fromHtml(weight + "g/m<sup><small>2</small></sup>"));
                        }
                    } else
                        kezhong.setText(Html.fromHtml(weight + "g/m<sup><small>2</small></sup>"));
                }

                // 幅宽
                TextView fukuang = (TextView) view.findViewById(R.id.fukuang);
                String width = data.getWidth();
                // An empty width or "0" shows "不限". Otherwise "cm" is appended unless it is
                // already there, so "150" shows 150cm and "150cm" stays as it is.
                if (StringUtils.isEmpty(width) || width.equals("0"))
                    fukuang.setText("不限");
                else {
                    if (width.endsWith("cm"))
                        fukuang.setText(width);
                    else
                        fukuang.setText(width + "cm");
                }
                String goodsStatus = data.getGoodsStatus();
                TextView zhuangtai = (TextView) view
                        .findViewById(R.id.zhuangtai);
                // An empty status or "1" shows in stock (现货). Any other value shows pre-order
                // (预订).
                if (!StringUtils.isEmpty2(goodsStatus)
                        && !goodsStatus.equals("1"))
                    zhuangtai.setText("预订");
                else
                    zhuangtai.setText("现货");
                String sample = data.getSample();
                TextView jiyang = (TextView) view.findViewById(R.id.kejiyang);
                // The sample and cut flags are read the same way: any non-empty value other than
                // "1" shows 是, and an empty value or "1" shows 否. For example, sample "2" shows 是.
                if (!StringUtils.isEmpty2(sample) && !sample.equals("1"))
                    jiyang.setText("是");
                else
                    jiyang.setText("否");
                String cut = data.getCut();
                TextView jianyang = (TextView) view.findViewById(R.id.kejianyang);
                if (!StringUtils.isEmpty2(cut) && !cut.equals("1"))
                    jianyang.setText("是");
                else
                    jianyang.setText("否");

                // 语音
                desc_sound = data.getDesc_sound()
                        + "";
                // desc_sound is kept for the voice tap and the handler. The voice row is visible
                // only when it is non-empty.
                if (!StringUtils.isEmpty(desc_sound))
                    buyergooddetail_yuyin_ly.setVisibility(View.VISIBLE);
                else
                    buyergooddetail_yuyin_ly.setVisibility(View.GONE);
                // 收藏
                if (!StringUtils.isEmpty(data.getFavor_goods())) {
                    if (data.getFavor_goods().equals("1")) {
                        collectIv.setBackgroundResource(R.drawable.collectgoodsgreen);
                        hasCollect = true;
                    }else if(data.getFavor_goods().equals("0")){
                        collectIv.setBackgroundResource(R.drawable.collectgoodsgrad);
                        hasCollect = false;
                    }
                }
                // Either follow value raises the static BuyerMyCollection.ifRefresh_public_collect
                // flag. Only "1" and "0" set the button text and hasCollectShop.
                if (!StringUtils.isEmpty(data.getFavor_shop())) {
                    if (data.getFavor_shop().equals("1")) {
                        BuyerMyCollection.ifRefresh_public_collect = true;
                        addConsert.setText("已关注");
                        hasCollectShop = true;
                    }else if (data.getFavor_shop().equals("0")){
                        addConsert.setText("加关注");
                        BuyerMyCollection.ifRefresh_public_collect = true;
                        hasCollectShop = false;
                    }
                }
				/* 留言 */
                liuyanTv.setText(data.getMessage() + "");
                // The related-goods request is chained here so it starts only after a successful
                // detail reply and uses this reply's first photo URL.
                SearchApi
                        .pathUpload(
                                BuyerLookSellerGoodDetail.this,
                                app.getHttpUtil(),
                                new LookAgainCallBack(),
                                url,
                                mid, "");

            } else {
                showToast("数据出错！");
                finish();
            }
        }

        @Override
        public void onStart() {
            LogUtil.debugD(TAG, "onStart");
            // Shows the shared progress dialog for the detail request; onFinish removes it after
            // success or failure.
            showProgressDialog();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // A failure only logs. data keeps whatever it held before, so a first-load failure
            // leaves the screen without actions.
            LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
        }

        @Override
        public void onFinish() {
            LogUtil.debugD(TAG, "onFinish");
            removeProgressDialog();
        }
    }

    /**
     * Handles follow and unfollow replies for the shop. It reads hasCollectShop before flipping
     * it, to know which action was sent.
     */
    class collectShopCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int arg0, String content) {
            super.onSuccess(arg0, content);
            LogUtil.debugD(TAG, content);
            PostResultBean data = JsonUtils.getData(content,
                    PostResultBean.class);
            System.out.println("收藏结果返回信息》》》》》》》》》》"+data);
            // Result "0" flips the follow state and button text. In both directions it sets the
            // public refresh flag to true and the shop refresh flag to false. Any other result
            // shows the server's message.
            if (data.getResult().equals("0")) {
                if (!hasCollectShop) {
                    showToast("收藏成功");
                    addConsert.setText("已关注");
                    BuyerMyCollection.ifRefresh_public_collect = true;
                    BuyerMyCollection.ifRefresh_shop_collect = false;
                    hasCollectShop = true;
                } else {
                    addConsert.setText("加关注");
                    hasCollectShop = false;
                    showToast("已取消收藏");
                    BuyerMyCollection.ifRefresh_public_collect = true;
                    BuyerMyCollection.ifRefresh_shop_collect = false;
                }
            } else {
                showToast(data.getMessage() + "");
            }
        }

        @Override
        public void onStart() {
            LogUtil.debugD(TAG, "onStart");
            showProgressDialog();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
        }

        @Override
        public void onFinish() {
            LogUtil.debugD(TAG, "onFinish");
            removeProgressDialog();
        }
    }

    /**
     * Shared reply handler for the good's favourite add, favourite delete and message submit. The
     * type passed to the constructor picks the success action.
     */
    class goodCollectCallBack extends AsyncHttpResponseHandler {

        String type;

        public goodCollectCallBack(String type) {
            super();
            this.type = type;
        }

        @Override
        public void onSuccess(int arg0, String content) {
            super.onSuccess(arg0, content);
            LogUtil.debugD(TAG, content);
            PostResultBean data = JsonUtils.getData(content,
                    PostResultBean.class);
            System.out.println(content.toString());
            System.out.println("message="+data.getMessage()+"result"+data.getResult()+data.toString());
            if (data != null) {
                // On result "0": "add" sets hasCollect and the filled icon, "del" clears them, and
                // "message" only shows a toast. Add and delete also raise the public refresh flag.
                if (data.getResult().equals("0")) {
                    if (type.equals("add")) {
                        hasCollect = true;
                        showToast("收藏成功");
                        collectIv.setBackgroundResource(R.drawable.collectgoodsgreen);
                        BuyerMyCollection.ifRefresh_public_collect = true;
                    } else if (type.equals("del")) {
                        hasCollect = false;
                        BuyerMyCollection.ifRefresh_public_collect = true;
                        collectIv.setBackgroundResource(R.drawable.collectgoodsgrad);
                        showToast("删除收藏");
                    } else if (type.equals("message")) {
                        showToast("成功提交留言");
                    }
                } else {
                    showToast(data.getMessage() + "");
                }
            }
        }

        @Override
        public void onStart() {
            LogUtil.debugD(TAG, "onStart");
            showProgressDialog();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
        }

        @Override
        public void onFinish() {
            LogUtil.debugD(TAG, "onFinish");
            removeProgressDialog();
        }
    }

    /**
     * Message code that the handler treats as a request to start voice playback.
     */
    private final int play_sound = 1005;
    private final int pase_sound = 1006;

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The back button is handled before the data
        // check, so it works even before the detail loads.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_search_title_back:
                finish();
                break;
            default:
                break;
        }
        // Every other action reads data, so none of them runs until goodDetailCallBack has stored
        // a reply.
        if (data != null) {
            switch (v.getId()) {
                case R.id.toptitle_right_btn:
                    String des_text = data.getDesc_text();
                    // An empty description falls back to "<company> has released new goods". The
                    // share image is the first photo, or empty when there are no photos.
                    if (StringUtils.isEmpty2(des_text))
                        des_text = data.getSeller_company() + "发布新品了，快来采购吧！";
                    String shareImage = (data.getPhotos() != null && data.getPhotos().size() > 0)
                            ? data.getPhotos().get(0).getUrl() + "" : "";
                    // Shares the goods name, goods URL, first photo and description text.
                    ShareConfig.showShare(this, data.getGoods_name() + "", data.getGoods_url() + "", shareImage,
                            des_text);
                    break;
                case R.id.gooddetail_collect_iv:
                    // hasCollect and the icon change together in goodCollectCallBack on success.
                    // The starting value comes from the "hasCollect" intent extra and is then set
                    // from favor_goods in the loaded detail.
                    if (hasCollect) {
                        FavourtApi.delGoodsCollect(
                                app.getHttpUtil(),
                                new goodCollectCallBack("del"), user.getMid(),
                                goods_id);
                    } else {
                        FavourtApi.collectGoods(
                                app.getHttpUtil(),
                                new goodCollectCallBack("add"), user.getMid(),
                                goods_id, data.getTitle());
                    }
                    break;
                case R.id.gooddetail_parameter_iv:
                    // Shows the parameter popup at the bottom of the window, with no offset.
                    mPopupWindow.showAtLocation(v, Gravity.BOTTOM,
                            0, AbViewUtil.dip2px(this, 0));
                    break;
                case R.id.buyergooddetail_erweima_ly:
                    // The QR dialog is inflated on each tap. It shows the item number, the goods
                    // date, the current user's face and the goods QR code image.
                    View dialogview = inflater.inflate(R.layout.dialog_erweima, null);
                    AbRoundImageView lianxifangshi_photo_img = (AbRoundImageView) dialogview.findViewById(R.id.lianxifangshi_photo_img);
                    TextView huohao_tv = (TextView) dialogview.findViewById(R.id.huohao_tv);
                    TextView huofan_time = (TextView) dialogview.findViewById(R.id.huofan_time);
                    ImageView chanping_erweima_img = (ImageView) dialogview.findViewById(R.id.chanping_erweima_img);
                    huohao_tv.setText("货号" + data.getSupplier_item());
                    huofan_time.setText("时间：" + data.getGoods_date());
                    getImageLoader().displayImage(user.getFace() + "", lianxifangshi_photo_img, options);
                    getImageLoader().displayImage(data.getGoods_qrcode() + "", chanping_erweima_img);
                    AbDialogUtil.showDialog(dialogview, Gravity.CENTER);
                    break;
                case R.id.buyergooddetail_yuyin_ly:
                    if (!StringUtils.isEmpty(desc_sound)) {
                        // The Player is created on the first tap, with the time label, and
                        // registers this activity for completion. A tap while playing pauses and
                        // restores the play icon. Otherwise the play_sound message is posted to
                        // the handler.
                        if (player == null) {
                            player = new Player(tv_yuyin_time);
                            player.setOnPlayerOver(this);
                        }
                        if (player.isPlaying()) {
                            player.pause();
                            img_yuyin_liuyan
                                    .setImageResource(R.drawable.yuyin_play_btn);
                        } else {
                            handler.sendEmptyMessage(play_sound);
                        }

                    } else {
                        showToast("没有语音描述");
                    }
                    break;

                case R.id.buygoodsdetail_liuyan_ly:
                    // The message dialog is inflated on each tap and prefilled with the last
                    // message text. Its submit and cancel buttons come back to this method through
                    // the dialogliuyan cases.
                    dialogView = inflater.inflate(R.layout.dialog_liuyan, null);
                    dialogView.findViewById(R.id.dialogliuyan_tijiao_bt)
                            .setOnClickListener(this);
                    dialogView.findViewById(R.id.dialogliuyan_quxiao_bt)
                            .setOnClickListener(this);
                    AbDialogUtil.showDialog(dialogView, Gravity.CENTER);
                    liuyanEt = (EditText) dialogView
                            .findViewById(R.id.dialogliuyan_liuyan_et);
                    liuyanEt.setText(liuyanTv.getText().toString() + "");
                    break;
                case R.id.gooddetail_guanzhu_bt: //关注按钮
                    if (data == null) {
                    } else {
                        // The request sent depends on the current follow state. hasCollectShop
                        // itself changes only in collectShopCallBack after success.
                        if (hasCollectShop) {
                            FavourtApi.delFavorShop(
                                    app.getHttpUtil(),
                                    new collectShopCallBack(), user.getMid(),
                                    sellerId);
                        } else {
                            FavourtApi.collectShop(
                                    app.getHttpUtil(),
                                    new collectShopCallBack(), user.getMid(),
                                    sellerId, data.getSeller_name() + "", "");
                        }
                    }
                    break;
                case R.id.gooddetail_intoshop_view:
                case R.id.gooddetail_nexticon_iv:
                case R.id.ll_jinrudianpu:
					if(from) {
						finish();
					}else {
						// This local sellerId takes the detail's seller id and hides the field of
						// the same name.
						String sellerId = data.getSeller_id();
						Intent intent = new Intent(BuyerLookSellerGoodDetail.this,
                                ShopActivity.class);
						intent.putExtra("sellerId", sellerId);
						intent.putExtra("hasCollect", hasCollectShop);
						startActivity(intent);
					}
                    break;
                case R.id.ll_lianximaijia:
                    // A call is placed only when the phone text is non-empty and passes
                    // StringUtils.isNumber. Non-numeric text does nothing.
                    if (StringUtils.isEmpty(data.getSeller_mobile() + ""))
                        showToast("电话号码为空");
                    else if (StringUtils.isNumber(data.getSeller_mobile() + "")) {
                        OtherUtil.call(BuyerLookSellerGoodDetail.this,data.getSeller_mobile() + "");
                    }
                    break;
                case R.id.gooddetail_call_bt:
                    String seller_mobile = data.getSeller_mobile() + "";
                    if (StringUtils.isEmpty(seller_mobile))
                        showToast("电话号码为空");
                    else {
                        if (StringUtils.isNumber(seller_mobile)) {
                            OtherUtil.call(BuyerLookSellerGoodDetail.this,
                                    seller_mobile);
                        }
                    }
                    break;
                case R.id.gooddetail_chat_bt: 	//聊天窗口的界面
                    Intent intent = new Intent(
                            getApplicationContext(),
                            IMChatViewActivity.class);
                    // The chat target's IsFriend flag is true only when is_friend is "1". "0", any
                    // other value and null all give false.
                    intent.putExtra("CustomUserID", "xb" + data.getSeller_id());
                    intent.putExtra("UserName", "" + data.getSeller_company());
                    intent.putExtra("FriendId", data.getSeller_id() + "");
                    if ("0".equals(data.getIs_friend())) {
                        intent.putExtra("IsFriend", false);
                    } else if ("1".equals(data.getIs_friend())) {
                        intent.putExtra("IsFriend", true);
                    } else
                        intent.putExtra("IsFriend", false);
                    intent.putExtra("UserType", "2");
                    // The chat screen is started from the application context, which is not an
                    // activity, so FLAG_ACTIVITY_NEW_TASK is needed to launch it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case R.id.dialogliuyan_tijiao_bt:
                    liuyanEt = (EditText) dialogView
                            .findViewById(R.id.dialogliuyan_liuyan_et);
                    // The on-page message label is updated with the typed text even when it is
                    // empty. The request is sent only for non-empty text, and the dialog is
                    // removed in both cases.
                    liuyanTv.setText("" + liuyanEt.getText());
                    String a = "" + liuyanEt.getText();
                    if (!StringUtils.isEmpty(a)) {
                        MessageApi.buyMessage(
                                app.getHttpUtil(),
                                new goodCollectCallBack("message"),
                                user.getMid(),
                                data.getGoods_id(),
                                "" + liuyanEt.getText(),
                                data.getSeller_id() + "");
                    } else {
                        showToast("留言为空哦！");
                    }
                    AbDialogUtil.removeDialog(context);
                    break;
                case R.id.dialogliuyan_quxiao_bt:
                    AbDialogUtil.removeDialog(context);
                    break;
                case R.id.productparam_item_cansel:
                    // Cancel button inside the parameter popup.
                    mPopupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // playUrl is called on a new background thread, so the call does not run on the
                // main thread. The pause icon and the zero time label are set right away on the
                // main thread, before playback begins.
                case play_sound:
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            player.playUrl(desc_sound);
                        }
                    }).start();
                    img_yuyin_liuyan
                            .setImageResource(R.drawable.yuyin_pase_btn);
                    tv_yuyin_time.setText("00:00:00");
                    break;
                default:
                    break;
            }
        }
    };
}
