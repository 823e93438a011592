/*
 * Shows a seller's own published product. onCreate reads the product id and an entry-mode extra
 * from the launching Intent, initView binds the views and picks which bottom bar to show, and
 * initData asks the server for the detail through MyPublishListApi. SellerProductDetailCallBack
 * parses the reply into the shared data field and the picUrls list, then fills the photo slider,
 * prices, counters and a rebuilt list of label/value attribute rows. It also hooks the scroll
 * container so the extra web page loads only once the user pulls past the top section. onClick
 * sends the toolbar and bar buttons to share, edit, model try-on, republish and delist; delisting
 * goes through a confirmation dialog and SellCancelCallBack, which records the removal in shared
 * preferences and closes the screen.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.config.ShareConfig;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.assist.FailReason;
import cn.cyvalor.jianye.lib.imageloader.core.listener.ImageLoadingListener;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.PlayVoiceView;
import cn.cyvalor.jianye.lib.view.ScrollViewContainer;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.lib.view.sliding.AbSlidingPlayView;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.SellerProductDetailBean;
import cn.cyvalor.jianye.ui.buyer.adapter.SellerQuoteAdapter;
import cn.cyvalor.jianye.ui.pub.PublishSelectPictureAcivity;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 我的商品详细
 *
 */
public class SellerPublishPreView extends BaseActivity {
    /**
     * Bound only in switchSellerView, together with detail_phone and detail_quote; their clicks
     * are handled by this activity's onClick.
     */
    private LinearLayout detail_convesion;
    private LinearLayout detail_phone;
    private LinearLayout detail_quote;
    private LinearLayout detail_shiyi_layout;
    /**
     * Photo slider whose pages are inflated from picUrls in the detail callback; tapping a page
     * opens the full-screen viewer and paging updates productColor.
     */
    private AbSlidingPlayView detail_photo;
    /**
     * Product id taken from the "id" extra; sent with both the detail request and the delist
     * request, and passed on to the edit and quote screens.
     */
    private String goodId;
    /**
     * Mid-size photo URLs from the last successful detail reply, in server order. initData
     * replaces it with a new empty list, so sharing and the image viewer find nothing until a
     * reply arrives. Index 0 is the share thumbnail.
     */
    private ArrayList<String> picUrls;
    private LinearLayout product_info_ly;
    /**
     * Lower section of the page; it loads the reply's moreUrl only when the scroll container
     * reports that the user has pulled into it.
     */
    private WebView detailWebView;
    /**
     * Two-part scroll container: the upper part holds the product details and the lower part holds
     * the WebView; the to-top button calls its scrollToTop.
     */
    private ScrollViewContainer myScrollViewContainer;
    /**
     * Scratch view reused for each inflated attribute row; after rendering it points only at the
     * last row that was added.
     */
    private View itemV;
    private TextView v1, v2;
    private LinearLayout buyer_detail_boom;
    /**
     * Category number used by getV2 lookups: the callback sets 1 when the reply's cate is "1" and
     * 2 when it is "11", and leaves it unchanged for any other value (0 on the first load).
     */
    private int cate;
    private int subCate;
    private String buyerId;
    private LinearLayout seller_remark_layouts;
    private TextView seller_remark;
    private TextView beizhuText;
    private TextView pro_detail_name;
    private TextView pro_detail_price;
    private TextView pro_detail_goodstutas;
    private TextView pro_detail_desci;
    private PlayVoiceView pro_detail_playVoiceView;
    /**
     * Edit and delist buttons of the seller bar (seller_myproduct_layout), which is shown when
     * Enter is "myshop".
     */
    private LinearLayout detail_edit;
    private LinearLayout detail_close;
    private LinearLayout seller_myproduct_layout;
    private LinearLayout seller_browse_layout;
    /**
     * quote_number shows the consult count (咨询) and win_he_bidding shows the view count (浏览), both
     * filled from the detail reply.
     */
    private TextView quote_number, win_he_bidding;

    private TextView title_text;
    private ImageView share_image;
    /**
     * The Intent that launched this screen; onClick declares its own local intent, which hides
     * this field there.
     */
    private Intent intent;
    /**
     * Last parsed detail reply. It is null until the first reply, and again if parsing fails. The
     * share, try-on, page-scroll and load-more handlers read it long after the callback returns.
     */
    private SellerProductDetailBean data;
    private TextView productColor;
    private PlayVoiceView beizhu_sound;
    /**
     * Set true when the detail page finishes loading and false when it reports an error, so a
     * later pull into the lower section does not load the page again once it has loaded.
     */
    private boolean webWiewHasDatas = false;
    private TextView seller_text;
    private LinearLayout lv_seller_quote;
    /**
     * Quote section container, shown by switchSellerView together with lv_seller_quote.
     */
    private View seller_quote_layouts;
    private SellerQuoteAdapter sellerQuoteAdapter;
    private TextView seller_browse;
    private PlayVoiceView remark_playVoiceView;
    /**
     * Floating button that returns to the top; the load-more listener shows it while the lower
     * section is active and hides it otherwise.
     */
    private ImageView to_top_image;
    private static final int CLOSEP_RODUCT = 3322;
    /**
     * Confirmation dialog view for delisting, inflated again on every showDeleDialog call.
     */
    private View mView_chexiao;
    /**
     * Entry mode from the "Enter" extra. "mynedd" hides both bottom bars, "myshop" shows the
     * seller bar, and any other non-null value shows the buyer bar. When it is null the layout's
     * own visibility is kept.
     */
    private String Enter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the extras must be read before initView, which branches on Enter,
        // and before initData, which needs goodId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sellerpublis_previewl);
        intent = getIntent();
        goodId = intent.getStringExtra("id");
        Enter = intent.getStringExtra("Enter");
        initView();
        // Only starts the request; the views are filled later, when
        // SellerProductDetailCallBack.onSuccess runs.
        initData();

        // Hands a callback to the re-edit screen's static hook. When it is called with true,
        // initData runs again and the whole page is re-rendered from a fresh reply; a false value
        // leaves the page as it is.
        SellerPublishReEditAcitivity.onEditFinishLitener(new SellerPublishReEditAcitivity.FleshProductDetail() {

            @Override
            public void flesh(boolean refresh) {
                if(refresh){
                    initData();
                }
            }
        });

    }

    /**
     * Binds the views, sends the clicks of the share, edit, close, try-on, back, republish,
     * re-edit and to-top buttons to onClick, and configures the WebView. It runs before initData
     * because the reply handler writes into these views.
     */
    private void initView() {
        beizhuText = (TextView) findViewById(R.id.pro_preView_beizhu_text);
        beizhu_sound = (PlayVoiceView) findViewById(R.id.pro_preView_beizhu_sound);
        title_text = (TextView) this.findViewById(R.id.title_text);
        title_text.setText("产品详情");
        detail_photo = (AbSlidingPlayView) findViewById(R.id.detail_photo);
        buyer_detail_boom = (LinearLayout) findViewById(R.id.buyer_detail_boom);
        seller_myproduct_layout = (LinearLayout) findViewById(R.id.seller_myproduct_layout);
        share_image = (ImageView) findViewById(R.id.share_image);
        productColor = (TextView) findViewById(R.id.productColor);
        // Forced visible here; its text follows the color of the photo currently shown in the
        // slider.
        productColor.setVisibility(View.VISIBLE);
        share_image.setOnClickListener(this);
        // Picks the bottom bar from the entry mode. A null Enter skips the whole block, so each
        // bar keeps the visibility set in the layout.
        if (Enter != null) {
            if (Enter.equals("mynedd")) {
                buyer_detail_boom.setVisibility(View.GONE);
                seller_myproduct_layout.setVisibility(View.GONE);
            }else if (Enter.equals("myshop")) {
                seller_myproduct_layout.setVisibility(View.VISIBLE);
                buyer_detail_boom.setVisibility(View.GONE);
            } else {
                buyer_detail_boom.setVisibility(View.VISIBLE);
                seller_myproduct_layout.setVisibility(View.GONE);
            }
        }

        seller_remark_layouts = (LinearLayout) findViewById(R.id.seller_remark_layouts);
        seller_remark = (TextView) findViewById(R.id.seller_remark);
        remark_playVoiceView = (PlayVoiceView) findViewById(R.id.remark_playVoiceView);
        detail_edit = (LinearLayout) findViewById(R.id.detail_edit);
        detail_close = (LinearLayout) findViewById(R.id.detail_close);

        detail_shiyi_layout = (LinearLayout) findViewById(R.id.detail_shiyi_layout);
        seller_browse_layout = (LinearLayout) findViewById(R.id.seller_browse_layout);
        // The favourites counter row is shown in every entry mode.
        seller_browse_layout.setVisibility(View.VISIBLE);
        quote_number = (TextView) findViewById(R.id.quote_number);
        win_he_bidding = (TextView) findViewById(R.id.win_he_bidding);

        detail_edit.setOnClickListener(this);
        detail_close.setOnClickListener(this);
        detail_shiyi_layout.setOnClickListener(this);
        // Buttons with no field are still routed to onClick by their view id: back, republish and
        // re-edit.
        this.findViewById(R.id.toptitle_meunu_img).setOnClickListener(this);
        this.findViewById(R.id.detail_conti_publis).setOnClickListener(this);
        this.findViewById(R.id.detail_re_edit).setOnClickListener(this);
        product_info_ly = (LinearLayout) this
                .findViewById(R.id.product_info_ly);

        pro_detail_name = (TextView) this.findViewById(R.id.pro_detail_name);
        pro_detail_price = (TextView) this.findViewById(R.id.pro_detail_price);
        pro_detail_goodstutas = (TextView) this
                .findViewById(R.id.pro_detail_goodstutas);
        pro_detail_desci = (TextView) this.findViewById(R.id.pro_detail_desci);
        pro_detail_playVoiceView = (PlayVoiceView) findViewById(R.id.pro_detail_playVoiceView);
        seller_browse = (TextView) findViewById(R.id.seller_browse);
        to_top_image = (ImageView) this.findViewById(R.id.to_top_image);
        to_top_image.setOnClickListener(this);

        // A tap on slider page N opens ShowImageActivity with the whole URL list and index N. The
        // size check stops the viewer from opening with an empty list before the detail reply has
        // filled picUrls.
        detail_photo.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (picUrls.size() > 0) {
                    Intent intent = new Intent(SellerPublishPreView.this,
                            ShowImageActivity.class);
                    intent.putStringArrayListExtra("images", picUrls);
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            }
        });

        detailWebView = (WebView) findViewById(R.id.webView);
        myScrollViewContainer = (ScrollViewContainer) findViewById(R.id.myScrollViewContainer);

        // JavaScript and file access are on for the detail page. Wide viewport, medium default
        // zoom with built-in zoom controls, and a default font size of 20 let the page fit and
        // scale on the phone.
        WebSettings webSettings = detailWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 打开页面时， 自适应屏幕：
        webSettings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultFontSize(20);
    }

    private void initData() {
        // A new empty list is made before each request, so a refresh does not mix old and new
        // photo URLs.
        picUrls = new ArrayList<String>();
        // Uses the base activity's app and user fields; the member id and goodId identify the
        // product, and the reply goes to a new SellerProductDetailCallBack each time.
        MyPublishListApi.getSellDetail(app.getHttpUtil(),
                new SellerProductDetailCallBack(), user.getMid(), goodId);
    }

    public void onClick(View v) {
        // The base class handles the click first. Then cases that set the local intent have it
        // started after the switch, while cases that act directly leave it null.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.toptitle_meunu_img:
                finish();
                break;
            case R.id.share_image:// 分享
                // Sharing needs the parsed reply; before the first reply arrives the click does
                // nothing.
                if (data == null) {
                    break;
                }
                String des_text = data.getDesc_text();
                // When the product has no text description, the shared text falls back to the
                // seller company followed by a "has published a new product, come and buy" phrase.
                if (StringUtils.isEmpty2(des_text)) {
                    des_text = data.getSeller_company() + "发布新品了，快来采购吧！";
                }
                // Sharing also needs at least one photo, because the first photo URL is the
                // thumbnail. The link is the goods URL with "&user_id=" and the member id
                // appended.
                if (data != null && picUrls != null && picUrls.size() > 0) {
                    ShareConfig.showShare(context, data.getGoods_name(),
                            data.getGoods_url()+"&user_id="+user.getMid(), picUrls.get(0), des_text, true);
                }
                break;
            case R.id.to_top_image:
                myScrollViewContainer.scrollToTop();
                break;
            case R.id.detail_quote:// 报价
                // Opens the quote screen with the product id and buyerId; detail_quote gets its
                // click listener only in switchSellerView.
                intent = new Intent(this, SellerNewQuotedPriceActivity.class);
                intent.putExtra("goodId", goodId);
                intent.putExtra("buyerId", buyerId);
                break;
            case R.id.detail_edit:// 编辑
                // Same target as detail_re_edit: both buttons open the re-edit screen for this
                // product id.
                intent = EditProduct();
                break;
            case R.id.detail_close:// 下架

                // Delisting is not sent right away; the request goes out only from the dialog's
                // confirm button.
                showDeleDialog();
                break;
            case R.id.detail_shiyi_layout:
                // 模特试衣
                Intent intent5 = new Intent(this, ModelShiyiActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("data", data);
                intent5.putExtras(b);
                ModelShiyiActivity.showType = ModelShiyiActivity.ShiyiShowType.detail_for_id_nolist_seller;
                startActivity(intent5);
                break;
            case R.id.detail_re_edit:// 再次编辑
                 intent = EditProduct();
                break;
            case R.id.detail_conti_publis:// 持续发布
                // Starts a new publish flow at photo selection; no product data is passed.
                intent = new Intent(this, PublishSelectPictureAcivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void showDeleDialog() {
        // Builds the delist confirmation dialog: a title, a prompt and two buttons, all colored
        // with the seller background color, shown with top enter/exit animations.
        mView_chexiao = inflater.inflate(R.layout.dialog_text_button, null);
        AbDialogUtil.showDialog(mView_chexiao,
                R.animator.fragment_top_enter, R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);
        TextView title_choices = (TextView) mView_chexiao
                .findViewById(R.id.title_choices);
        title_choices.setText("下架产品");
        title_choices.setTextColor(getResources().getColor(
                R.color.seller_background));
        TextView choice_one_text = (TextView) mView_chexiao
                .findViewById(R.id.choice_one_text);
        choice_one_text.setText("确认下架产品？");
        TextView leftBtn1 = (TextView) mView_chexiao
                .findViewById(R.id.left_btn);
        leftBtn1.setTextColor(getResources().getColor(
                R.color.seller_background));
        TextView rightBtn1 = (TextView) mView_chexiao
                .findViewById(R.id.right_btn);
        rightBtn1.setTextColor(getResources().getColor(
                R.color.seller_background));

        // The left button only closes the dialog.
        leftBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AbDialogUtil.removeDialog(SellerPublishPreView.this);
            }
        });
        // The right button sends the delist request and closes the dialog at once. The outcome
        // (toast, preference flag, finish) is handled later in SellCancelCallBack.
        rightBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Takes the HTTP helper from the application singleton, where initData uses the
                // base activity's app field.
                MyPublishListApi.sellCancel(
                        XBuApplication.getXbuClientApplication().getHttpUtil(),
                        new SellCancelCallBack(), user.getMid(), goodId);
                AbDialogUtil.removeDialog(SellerPublishPreView.this);
            }
        });
    }

    /**
     * Shared by both edit buttons. Only the product id is passed; the re-edit screen must load the
     * rest itself.
     */
    private Intent EditProduct() {
        Intent intent = new Intent(SellerPublishPreView.this,
                SellerPublishReEditAcitivity.class);
        intent.putExtra("id", goodId);
        return intent;
    }

    // 获得value2
    private String getV2(String[] split, String subCate2, String keyW) {
        // Maps each code in split to its display text with app.getContent, using the cate field,
        // the given subcategory and keyW as the attribute group, and joins the results with
        // commas. For example, split ["3","7"] gives content("3") + "," + content("7"). An empty
        // array gives "". Because cate is read from the field, the callback must set it before
        // calling this.
        String valueText = "";
        for (int j = 0; j < split.length; j++) {
            if (j != split.length - 1) {
                valueText += app.getContent(context, cate,
                        subCate2, keyW, split[j]) + ",";
            } else {
                valueText += app.getContent(context, cate,
                        subCate2, keyW, split[j]);
            }
        }
        return valueText;

    }

    /**
     * Handles the reply to the detail request and renders the whole page from it. Parsing or
     * rendering runs only when retCode is 0; any other code shows the server message as a toast.
     */
    class SellerProductDetailCallBack extends AsyncHttpResponseHandler {

        public void onStart() {
            super.onStart();
        }

        public void onFinish() {
            super.onFinish();
        }

        /**
         * Runs once per request, including each refresh from the re-edit screen. So every
         * container it fills is cleared or overwritten first.
         */
        public void onSuccess(final int statusCode, final String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD("SellerProductDetailCallBack", content);
            // Stored in the field because the share, try-on and scroll handlers read it later. If
            // the body cannot be parsed, data becomes null and the page is left unchanged with no
            // message.
            data = JsonUtils.getData(content,
                    SellerProductDetailBean.class);
            if (data != null) {
                if (data.getRetCode() == 0) {
                    // With a description voice path the player gets that path; without one the
                    // player is hidden.
                    if (!StringUtils.isEmpty2(data.getDesc_sound()))
                        pro_detail_playVoiceView.setdescSoundPath(data
                                .getDesc_sound());
                    else {
                        pro_detail_playVoiceView.setVisibility(View.GONE);
                    }
                    // Only a non-empty photo list replaces picUrls and the slider pages. Each
                    // photo gives its mid-size URL, and one item_imageview page is inflated per
                    // URL, in the same order.
                    if (data.getPhotos() != null && data.getPhotos().size() > 0) {
                        picUrls.clear();
                        for (int i = 0; i < data.getPhotos().size(); i++) {
                            picUrls.add(data.getPhotos().get(i).getMidpic());

                        }
                        detail_photo.removeAllViews();
                        for (int i = 0; i < picUrls.size(); i++) {
                            View mPlayView = inflater.inflate(
                                    R.layout.item_imageview, null);
                            ImageView mPlayImage = (ImageView) mPlayView
                                    .findViewById(R.id.mPlayImage);
                            getImageLoader()
                                    .displayImage(picUrls.get(i) + "", mPlayImage,
                                            options);
                            detail_photo.addView(mPlayView);
                        }
                    }

                    // The remark voice follows the same rule as the description voice: a path sets
                    // it, no path hides the player.
                    if (!StringUtils.isEmpty2(data.getRemark_sound())) {
                        beizhu_sound.setdescSoundPath(data.getRemark_sound());
                    } else {
                        beizhu_sound.setVisibility(View.GONE);
                    }

                    // The remark text is set only when present; otherwise the layout's text stays.
                    if (!StringUtils.isEmpty2(data.getRemark())) {
                        beizhuText.setText(data.getRemark() + "");
                    }
                    pro_detail_name.setText(data.getTitle() + "");
                    // The color label starts with the first photo's color, matching the slider's
                    // first page; the page listener below updates it when paging.
                    if (data.getPhotos() != null && data.getPhotos().size() > 0) {
                        productColor.setText(data.getPhotos().get(0)
                                .getColor() + "");
                    }

                    // Sets the category number before any getV2 call below, since getV2 reads the
                    // cate field. Values other than "1" and "11" keep the previous number.
                    if (data.getCate().equals("1")) {
                        cate = 1;
                    } else if (data.getCate().equals("11")) {
                        cate = 2;
                    }
                    // Goods status "1" shows "in stock" (现货); any other value shows "custom made"
                    // (定制).
                    if (data.getGoodstatus().equals("1")) {
                        pro_detail_goodstutas.setText("现货");
                    } else {
                        pro_detail_goodstutas.setText("定制");
                    }


                    String priceBig, priceCut;

                    // An empty or "0" bulk price shows "price negotiable" (价格面议). Otherwise the
                    // text is the price, "元/" and the unit; for example price_big "12" with
                    // units_big "米" gives "12元/米".
                    if (StringUtils.isEmpty2(data.getPrice_big()) || data.getPrice_big().equals("0")) {
                        priceBig = "价格面议";
                    } else {
                        priceBig = data.getPrice_big()
                                + "元/"
                                + data.getUnits_big();
                    }

                    // The cut-length price follows the same rule, but its negotiable text ends
                    // with a space.
                    if (StringUtils.isEmpty2(data.getPrice_cut()) || data.getPrice_cut().equals("0")) {
                        priceCut = "价格面议 ";
                    } else {
                        priceCut = data.getPrice_cut()
                                + "元/"
                                + data.getUnits_cut();
                    }

                    // Both prices go on one line, for example "大货：12元/米     散剪：价格面议 ".
                    pro_detail_price.setText("大货：" + priceBig + "     散剪：" + priceCut);

                    if (!StringUtils.isEmpty2(data.getDesc_text()))
                        pro_detail_desci.setText(data.getDesc_text() + "");
                    // An empty click count is shown as 0 views.
                    if (!StringUtils.isEmpty2(data.getClick())) {
                        win_he_bidding.setText("浏览" + data.getClick() + "次");
                    } else {
                        win_he_bidding.setText("浏览" + "0" + "次");
                    }
                    // Favourite and consult counts are put into the text as returned, with no
                    // empty check.
                    seller_browse.setText("收藏" + data.getFavor_count() + "次");
                    quote_number.setText("咨询" + data.getBuyer_count() + "次");

                    // The attribute list is cleared and then rebuilt. The rows are added in the
                    // fixed order below, and most of them only when their field is non-empty.
                    product_info_ly.removeAllViews();

                    if (!StringUtils.isEmpty2(data.getCode())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("产品编号");
                        v2.setText(data.getCode() + "");
                        product_info_ly.addView(itemV);
                    }



                    if (!StringUtils.isEmpty2(data.getSupplier_item())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("货号");
                        v2.setText(data.getSupplier_item() + "");
                        product_info_ly.addView(itemV);
                    }
                    // The category row needs both cate and subCate. "1" gives "面料" with sidebar
                    // group 1, "11" gives "辅料" with group 2, and any other cate leaves both parts
                    // empty, so the row reads just "/".
                    if (!StringUtils.isEmpty2(data.getCate())
                            && !StringUtils.isEmpty2(data.getSubCate())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("分类");
                        String cates = "";
                        String subCate = "";
                        if (data.getCate().equals("1")) {
                            cates = "面料";
                            subCate = ""
                                    + app.getSideBarText(context,
                                    1,
                                    data.getSubCate());
                        } else if (data.getCate().equals("11")) {
                            cates = "辅料";
                            subCate = ""
                                    + app.getSideBarText(context,
                                    2,
                                    data.getSubCate());
                        }
                        v2.setText(cates + "/" + subCate);
                        product_info_ly.addView(itemV);
                    }
                    // This row also uses the label "分类", so a product with both category fields
                    // shows two rows with the same label.
                    if (!StringUtils.isEmpty2(data.getClasses())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("分类");
                        String[] split = data.getClasses().split(",");
                        // The comma-separated codes are turned into display text by getV2 under
                        // the "分类" group of this subcategory.
                        String valueText = getV2(split, data.getSubCate(), "分类");
                        v2.setText(valueText);
                        product_info_ly.addView(itemV);
                    }
                    if (!StringUtils.isEmpty2(data.getElement())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("成分");
                        // Composition codes are resolved the same way, under the "成分" group.
                        String[] split = data.getElement().split(",");
                        String valueText = getV2(split, data.getSubCate(), "成分");
                        v2.setText(valueText + "");
                        product_info_ly.addView(itemV);
                    }
                    if (!StringUtils.isEmpty2(data.getWeave())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("织法/工艺");
                        String[] split = data.getWeave().split(",");
                        // The lookup key uses a full-width slash ("织法／工艺"), while the row label
                        // above uses an ASCII slash.
                        String valueText = getV2(split, data.getSubCate(), "织法／工艺");
                        v2.setText(valueText);
                        product_info_ly.addView(itemV);
                    }
                    if (!StringUtils.isEmpty2(data.getUse())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("用途");
                        String[] split = data.getUse().split(",");
                        // Use codes are resolved under the "用途" group; the pattern, texture,
                        // season and shape rows below follow the same steps with their own labels.
                        String valueText = getV2(split, data.getSubCate(), "用途");
                        v2.setText(valueText);
                        product_info_ly.addView(itemV);
                    }

                    if (!StringUtils.isEmpty2(data.getPattern())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("图案");
                        String[] split = data.getPattern().split(",");
                        String valueText = getV2(split, data.getSubCate(), "图案");
                        v2.setText(valueText);
                        product_info_ly.addView(itemV);
                    }
                    if (!StringUtils.isEmpty2(data.getTexture())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("材质");
                        String[] split = data.getTexture().split(",");
                        String valueText = getV2(split, data.getSubCate(), "材质");
                        v2.setText(valueText);
                        product_info_ly.addView(itemV);
                    }
                    if (!StringUtils.isEmpty2(data.getSeason())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("季节");
                        String[] split = data.getSeason().split(",");
                        String valueText = getV2(split, data.getSubCate(), "季节");
                        v2.setText(valueText);
                        product_info_ly.addView(itemV);
                    }
                    if (!StringUtils.isEmpty2(data.getShape())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("形状");
                        String[] split = data.getShape().split(",");
                        String valueText = getV2(split, data.getSubCate(), "形状");
                        v2.setText(valueText);
                        product_info_ly.addView(itemV);
                    }

                    if (!StringUtils.isEmpty2(data.getWeight())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("克重");
                        // Weight is shown as returned with the unit g/㎡ appended.
                        v2.setText(data.getWeight() + "g/㎡"); // 克重
                        product_info_ly.addView(itemV);
                    }
                    if (!StringUtils.isEmpty2(data.getWidth())) {// 幅宽
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("幅宽");

                        // Width is shown as returned with "cm" appended.
                        v2.setText(data.getWidth() + "cm");
                        product_info_ly.addView(itemV);
                    }
                    // The row appears only when both densities are present; warp and weft are
                    // joined with "×", for example "133" and "72" give "133×72".
                    if (!StringUtils.isEmpty2(data.getDensity_lng()) && !StringUtils.isEmpty2(data.getDensity_lat())) {// 经纬密度
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("经纬密度");

                        v2.setText(data.getDensity_lng() + "×"
                                + data.getDensity_lat());
                        product_info_ly.addView(itemV);
                    }
                    // The yarn count row follows the same rule and format as the density row.
                    if (!StringUtils.isEmpty2(data.getYarn_lng()) && !StringUtils.isEmpty2(data.getYarn_lat())) {// 经纬纱织
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("经纬纱织");

                        v2.setText(data.getYarn_lng() + "×"
                                + data.getYarn_lat());
                        product_info_ly.addView(itemV);
                    }
                    // Softness "0" or empty adds no row. "1" to "4" map to 超软, 柔软, 适中 and 挺括; any
                    // other value still adds the row, with empty text.
                    if (!StringUtils.isEmpty2(data.getIndex_soft()) && !data.getIndex_soft().equals("0")) {// 柔软指数
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("柔软指数");
                        String valueText = "";
                        if (data.getIndex_soft().equals("1"))
                            valueText = "超软";
                        if (data.getIndex_soft().equals("2"))
                            valueText = "柔软";
                        if (data.getIndex_soft().equals("3"))
                            valueText = "适中";
                        if (data.getIndex_soft().equals("4"))
                            valueText = "挺括";
                        v2.setText(valueText + "");
                        product_info_ly.addView(itemV);
                    }

                    // Thickness uses the same scheme: "1" to "4" map to 薄, 适中, 厚 and 很厚, "0" or
                    // empty skips the row, and other values give an empty value.
                    if (!StringUtils.isEmpty2(data.getIndex_thick()) && !data.getIndex_thick().equals("0")) {// 厚度指数
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("厚度指数");
                        String valueText = "";
                        if (data.getIndex_thick().equals("1"))
                            valueText = "薄";
                        if (data.getIndex_thick().equals("2"))
                            valueText = "适中";
                        if (data.getIndex_thick().equals("3"))
                            valueText = "厚";
                        if (data.getIndex_thick().equals("4"))
                            valueText = "很厚";
                        v2.setText(valueText + "");
                        product_info_ly.addView(itemV);
                    }

                    // Elasticity uses the same scheme: "1" to "4" map to 无弹, 微弹, 良好 and 超弹.
                    if (!StringUtils.isEmpty2(data.getIndex_elastic()) && !data.getIndex_elastic().equals("0")) {// 弹力指数
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("弹力指数");
                        String valueText = "";
                        if (data.getIndex_elastic().equals("1"))
                            valueText = "无弹";
                        if (data.getIndex_elastic().equals("2"))
                            valueText = "微弹";
                        if (data.getIndex_elastic().equals("3"))
                            valueText = "良好";
                        if (data.getIndex_elastic().equals("4"))
                            valueText = "超弹";
                        v2.setText(valueText + "");
                        product_info_ly.addView(itemV);
                    }

                    // Only the exact strings listed are mapped: "1" is A4样, "2" is 吊牌 and "3" is
                    // 色卡样, combined in ascending order. For example "1,3" gives "A4样,色卡样". Any
                    // other string, such as "3,1", gives an empty value.
                    if (!StringUtils.isEmpty2(data.getNeed()) && !data.getNeed().equals("0")) {// 是否需要小样
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("提供");
                        String valueText = "";
                        String need = data.getNeed();

                        if (need.equals("1,2,3")) {
                            valueText = "A4样,吊牌,色卡样";
                        } else if (need.equals("1,3")) {
                            valueText = "A4样,色卡样";
                        } else if (need.equals("2,3")) {
                            valueText = "吊牌,色卡样";
                        } else if (need.equals("1,2")) {
                            valueText = "A4样,吊牌";
                        } else if (need.equals("1")) {
                            valueText = ("A4样");
                        } else if (need.equals("2")) {
                            valueText = ("吊牌");
                        } else if (need.equals("3")) {
                            valueText = ("色卡样");
                        }
                        v2.setText(valueText + "");
                        product_info_ly.addView(itemV);
                    }
                    // Visibility "0" gives 不公开, "1" gives 对所有人 and "2" gives 对商友; any other
                    // non-empty value leaves the text empty.
                    if (!StringUtils.isEmpty2(data.getIs_public())) {// 是否公开
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("产品公开选择");
                        String valueText = "";
                        if (data.getIs_public().equals("0"))
                            valueText = "不公开";
                        else if (data.getIs_public().equals("1"))
                            valueText = "对所有人";
                        else if (data.getIs_public().equals("2"))
                            valueText = "对商友";
                        v2.setText(valueText + "");
                        product_info_ly.addView(itemV);
                    }
                    // data is not null inside this branch, so the expiry row is added on every
                    // successful reply.
                    if (data != null) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText("上架有效期");
                        // 9999 shows "long-term" (长期有效); 1 to 9998 shows the number of days, for
                        // example 30 gives "30天"; a negative value shows "expired" (已过期). Exactly
                        // 0 matches no branch, so the row keeps the layout's text.
                        int valueText = data.getExpire();
                        if (valueText == 9999) {
                            v2.setText("长期有效");
                        } else if (valueText > 0 && valueText < 9999) {
                            v2.setText((valueText) + "天");
                        } else if (valueText < 0) {
                            v2.setText("已过期");
                        }
                        product_info_ly.addView(itemV);
                    }
                    // The row is gated on goods_url, but the image shown is goods_qrcode. It
                    // starts from the layout's visibility, is hidden if loading fails and shown
                    // once it loads; a tap opens the larger QR dialog with the same URL.
                    if (!StringUtils.isEmpty2(data.getGoods_url())) {
                        itemV = inflater.inflate(
                                R.layout.item_pro_detail_erweima, null);

                        final ImageView image_erweima = (ImageView) itemV
                                .findViewById(R.id.image_erweima);
                        final String valueText = data.getGoods_qrcode();
                        image_erweima.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                showDialog(valueText);
                            }
                        });
                        getImageLoader().displayImage(valueText, image_erweima,
                                new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        image_erweima.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        image_erweima.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                        product_info_ly.addView(itemV);
                    }

                    // Paging the slider to position pos shows that photo's color. The bounds check
                    // skips positions outside the current photo list, for example while the list
                    // is rebuilt or when no photos were returned.
                    detail_photo
                            .setOnPageScrolledListener(new AbSlidingPlayView.AbOnScrollListener() {

                                @Override
                                public void onScrollToRight() {

                                }

                                @Override
                                public void onScrollToLeft() {

                                }

                                @Override
                                public void onScrollStoped() {

                                }

                                @Override
                                public void onScroll(int pos) {
                                    if (data == null || data.getPhotos() == null
                                            || pos < 0 || pos >= data.getPhotos().size()) {
                                        return;
                                    }
                                    productColor.setText(data.getPhotos()
                                            .get(pos).getColor()
                                            + "");
                                }
                            });

                    // Listener for the lower section. When the container reports true, the to-top
                    // button appears and the detail page loads once; when it reports false, the
                    // button is hidden.
                    myScrollViewContainer
                            .setLoadMoreListner(new ScrollViewContainer.LoadMore() {

                                @Override
                                public void isLoading(boolean isLoading) {
                                    if (isLoading) {
                                        to_top_image.setVisibility(View.VISIBLE);
                                        // The page loads only when moreUrl is present and no
                                        // earlier load has finished, so pulling up again after a
                                        // successful load does nothing.
                                        if (!StringUtils
                                                .isEmpty2(data.getMoreUrl())
                                                && !webWiewHasDatas) {
                                            // The WebViewClient installed next keeps link
                                            // navigation inside this WebView by loading each URL
                                            // itself and returning true.
                                            detailWebView.loadUrl(data
                                                    .getMoreUrl());
                                            detailWebView
                                                    .setWebViewClient(new WebViewClient() {
                                                        @Override
                                                        public boolean shouldOverrideUrlLoading(
                                                                WebView view,
                                                                String url) {
                                                            view.loadUrl(url);
                                                            return true;
                                                        }

                                                        @Override
                                                        public void onPageStarted(
                                                                WebView view,
                                                                String url,
                                                                Bitmap favicon) {
                                                            super.onPageStarted(
                                                                    view, url,
                                                                    favicon);
                                                        }

                                                        @Override
                                                        public void onPageFinished(
                                                                WebView view,
                                                                String url) {
                                                            // Marks the page as loaded, which stops any further
                                                            // load when the user pulls into the lower section
                                                            // again.
                                                            webWiewHasDatas = true;
                                                            super.onPageFinished(
                                                                    view, url);
                                                        }

                                                        @Override
                                                        public void onLoadResource(
                                                                WebView view,
                                                                String url) {

                                                            super.onLoadResource(
                                                                    view, url);
                                                        }

                                                        @Override
                                                        public void onReceivedError(
                                                                WebView view,
                                                                int errorCode,
                                                                String description,
                                                                String failingUrl) {
                                                            // Clears the flag after an error, so the next pull
                                                            // into the lower section tries the load again.
                                                            webWiewHasDatas = false;
                                                            super.onReceivedError(
                                                                    view,
                                                                    errorCode,
                                                                    description,
                                                                    failingUrl);
                                                        }
                                                    });

                                        } else if (!webWiewHasDatas) {
                                            // With no moreUrl and nothing loaded, the empty-state
                                            // text is shown in place of the WebView.
                                            findViewById(
                                                    R.id.scroll_empty_tv)
                                                    .setVisibility(
                                                            View.VISIBLE);
                                            detailWebView
                                                    .setVisibility(View.GONE);
                                        }

                                    } else {
                                        to_top_image.setVisibility(View.GONE);
                                    }
                                }
                            });

                } else {
                    // A reply with a non-zero retCode leaves the page unchanged and shows the
                    // server message; the "" prefix turns a null message into the text "null".
                    showToast("" + data.getMessage());
                }
            }
        }

        /**
         * Network failures get only the base handling: no toast, and the page stays as it was.
         */
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);

        }
    }

    /**
     * Binds the quote section and the buyer bar buttons, hides the buyer bar, shows the quote list
     * and routes phone, conversation and quote clicks to onClick. The seller_text title is set and
     * then hidden.
     */
    private void switchSellerView() {
        seller_text = (TextView) findViewById(R.id.seller_text);
        buyer_detail_boom = (LinearLayout) findViewById(R.id.buyer_detail_boom);
        seller_text.setText("我的报价");
        seller_text.setVisibility(View.GONE);
        detail_phone = (LinearLayout) findViewById(R.id.detail_phone);
        detail_convesion = (LinearLayout) findViewById(R.id.detail_convesion);
        detail_quote = (LinearLayout) findViewById(R.id.detail_quote);
        lv_seller_quote = (LinearLayout) findViewById(R.id.lv_seller_quote);
        seller_quote_layouts = findViewById(R.id.seller_quote_layouts);
        buyer_detail_boom.setVisibility(View.GONE);
        lv_seller_quote.setVisibility(View.VISIBLE);
        seller_quote_layouts.setVisibility(View.VISIBLE);
        detail_phone.setOnClickListener(this);
        detail_convesion.setOnClickListener(this);
        detail_quote.setOnClickListener(this);
        initSellerQuoteAdapter(lv_seller_quote);
    }

    private void initSellerQuoteAdapter(final LinearLayout lv_seller_quote) {
    }

    // 显示二维码的DiaLog
    private void showDialog(String erweimaString) {
        // Inflates the QR dialog, loads the QR image URL into its image view and shows the dialog
        // centred. The photo and text views are looked up but get no content here.
        View dialogview = View.inflate(this, R.layout.dialog_erweima, null);
        AbRoundImageView view = (AbRoundImageView) dialogview
                .findViewById(R.id.lianxifangshi_photo_img);
        TextView view1 = (TextView) dialogview.findViewById(R.id.huohao_tv);
        TextView view2 = (TextView) dialogview.findViewById(R.id.huofan_time);
        ImageView chanping_erweima_img = (ImageView) dialogview
                .findViewById(R.id.chanping_erweima_img);
        getImageLoader()
                .displayImage("" + erweimaString,
                        chanping_erweima_img);
        AbDialogUtil.showDialog(dialogview, Gravity.CENTER);
    }

    // 卖家下架产品
    class SellCancelCallBack extends AsyncHttpResponseHandler {

        /**
         * Handles the delist reply. An unparseable body shows a failure toast. retCode 0 shows
         * success, saves the "is_deleProduct" flag as true in shared preferences and closes this
         * screen. Any other code shows the server message, or a failure toast when the message is
         * empty.
         */
        public void onSuccess(final int statusCode, final String content) {
            super.onSuccess(statusCode, content);
            PostResultBean data = JsonUtils.getData(content,
                    PostResultBean.class);
            if (data == null) {
                showToast("下架失败");
                return;
            }
            String message = data.getMessage();
            if (data.getRetCode() == 0) {
                showToast("下架成功");
                // The flag is written before finish so that it is already stored when this screen
                // closes.
                SharedPreferencesUtil.saveBoolean(SellerPublishPreView.this, "is_deleProduct", true);
                finish();
            } else {
                if (StringUtils.isEmpty(message)) {
                    showToast("下架失败");
                } else {
                    showToast(message);
                }

            }
        }

        /**
         * Shows the progress dialog without calling the base onStart; onFinish removes it again.
         */
        public void onStart() {
            showProgressDialog();
        }

        /**
         * A transport failure shows a "network error, try again later" toast, and the product
         * stays listed on this screen.
         */
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            showToast("网络异常，请稍后重试");
        }

        /**
         * Removes the progress dialog that onStart showed.
         */
        public void onFinish() {
            removeProgressDialog();
        }
    }

}
