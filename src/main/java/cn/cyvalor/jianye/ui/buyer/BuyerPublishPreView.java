/*
 * Shows one of the user's purchase requests as a read-only detail page, loaded from the server by
 * the id passed in the launching intent. onCreate binds the views and wires the clicks, then
 * initData sends the detail request. The inner callback fills the photo slider, the voice player,
 * the summary texts and a list of label/value rows, each built from the same row layout. The cate
 * field is set inside that callback before any getV2 call, because getV2 reads it to translate
 * comma-separated codes. picUrls is created in initData, filled by the callback and read by the
 * photo click listener, which hands it to the image viewer.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.PlayVoiceView;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.lib.view.sliding.AbSlidingPlayView;
import cn.cyvalor.jianye.model.SellerProductDetailBean;
import cn.cyvalor.jianye.ui.pub.PublishSelectPictureAcivity;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class BuyerPublishPreView extends BaseActivity {

    private Context context;
    private Intent intent;

    /**
     * Photo slider whose children are rebuilt from picUrls whenever a successful response carries
     * at least one photo.
     */
    private AbSlidingPlayView detail_photo;

    /**
     * Holds the label/value rows; the callback empties it before adding rows, so a repeated
     * response replaces the rows instead of appending to them.
     */
    private LinearLayout product_info_ly;
    /**
     * Scratch references reused for every row the callback builds; after the callback they point
     * only at the last row added.
     */
    private View itemV;
    private TextView labelView;
    private TextView valueView;

    private TextView pro_detail_name;
    private TextView pro_detail_price;
    private TextView pro_detail_goodstutas;
    private TextView pro_detail_desci;

    private TextView seller_text;

    private PlayVoiceView pro_detail_playVoiceView;
    private AbRoundImageView buyer_head;

    private TextView buyer_name;

    private String buyerId;
    /**
     * Purchase request id taken from the "id" extra; it is sent with the detail request and
     * forwarded to the re-edit screen.
     */
    private String goodId;

    private TextView title_text;

    private LinearLayout buyer_layout;

    /**
     * Set only in the success callback ("1" gives 1, "11" gives 2); any other category string
     * leaves it unchanged, which is 0 on the first response.
     */
    private int cate;// 面料（1） 辅料（2）

    private String from;

    /**
     * Mid-size photo URLs from the last response that had photos; the photo click listener passes
     * this same list to the image viewer.
     */
    private ArrayList<String> picUrls;

    private int subCate;


    /**
     * Order matters: the layout must be set before any findViewById, goodId must be read before
     * initData sends it, and initData runs last because its callback writes into the views bound
     * by initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyerpublis_preview);
        // The activity is kept as a Context for the API call and for the lookup helpers called
        // from the inner callback.
        context = this;
        title_text = (TextView) findViewById(R.id.title_text);
        intent = getIntent();
        // If the extra is absent, goodId is null and is passed to the request and the edit screen
        // as is.
        goodId = intent.getStringExtra("id");
        initView();
        title_text.setText("采购详情");
        initData();
    }

    /**
     * Binds the views and registers this activity as the click listener for the close icon, the
     * buyer block and the two bottom buttons; onClick has no case for the buyer block, so a tap
     * there only reaches super.onClick.
     */
    private void initView() {
        detail_photo = (AbSlidingPlayView) findViewById(R.id.detail_photo);
        findViewById(R.id.toptitle_meunu_img).setOnClickListener(this);
        product_info_ly = (LinearLayout) findViewById(R.id.product_info_ly);

        pro_detail_name = (TextView) findViewById(R.id.pro_detail_name);
        pro_detail_price = (TextView) findViewById(R.id.pro_detail_price);
        pro_detail_goodstutas = (TextView) findViewById(R.id.pro_detail_goodstutas);
        pro_detail_desci = (TextView) findViewById(R.id.pro_detail_desci);

        pro_detail_playVoiceView = (PlayVoiceView) findViewById(R.id.pro_detail_playVoiceView);

        buyer_layout = (LinearLayout) findViewById(R.id.buyer_layout);
        buyer_layout.setOnClickListener(this);
        buyer_head = (AbRoundImageView) findViewById(R.id.buyer_head);
        buyer_name = (TextView) findViewById(R.id.buyer_name);
        findViewById(R.id.b_preview_gonoP).setOnClickListener(this);
        findViewById(R.id.b_preview_edit).setOnClickListener(this);

        // A tap on a slider page opens the full-screen viewer at that page.
        detail_photo.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Before a response with photos arrives the list is empty, so a tap does nothing
                // instead of opening an empty viewer.
                if (picUrls.size() > 0) {
                    Intent intent = new Intent(BuyerPublishPreView.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("images", picUrls);
                    // The viewer gets the whole list plus the tapped position; with three photos,
                    // tapping the second sends index 1.
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Creates a fresh photo list and then requests the detail for goodId as the current user; the
     * reply is handled by SellerProductDetailCallBack.
     */
    private void initData() {
        // The list must exist before the request, because the callback clears and fills it rather
        // than creating it.
        picUrls = new ArrayList<String>();
        MyPublishListApi.buyDetail(context, app.getHttpUtil(), new SellerProductDetailCallBack(), user.getMid(), "", goodId, "");
    }

    /**
     * Calls super first, then picks a target screen by view id; ids with no case leave intent
     * null, so nothing is started.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.toptitle_meunu_img:
                // The close icon ends this screen without starting anything.
                finish();
                break;
            case R.id.b_preview_gonoP:
                // The publish button opens picture selection with no extras, so the new
                // publication does not carry this request's id.
                intent = new Intent(this, PublishSelectPictureAcivity.class);
                break;
            case R.id.b_preview_edit:
                // Only the edit path forwards goodId, so the re-edit screen can load the same
                // request.
                intent = new Intent(this, BuyerPublishReeditActivity.class);
                intent.putExtra("id", goodId);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Only onSuccess touches the UI; onStart, onFinish and onFailure just delegate to the base
     * handler, so a failed request leaves the screen as the layout defines it.
     */
    class SellerProductDetailCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        /**
         * Parses the reply into a detail bean; a null bean does nothing, a retCode other than 0
         * shows the server message, and 0 fills every part of the page.
         */
        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD("SellerProductDetailCallBack", content);
            SellerProductDetailBean data = JsonUtils.getData(content, SellerProductDetailBean.class);
            if (data != null) {
                if (data.getRetCode() == 0) {

                    // The voice player is hidden when there is no sound path and shown with that
                    // path otherwise.
                    if (data.getDesc_sound() == null || data.getDesc_sound().equals("")) {
                        pro_detail_playVoiceView.setVisibility(View.GONE);
                    } else {
                        pro_detail_playVoiceView.setVisibility(View.VISIBLE);
                        pro_detail_playVoiceView.setdescSoundPath(data.getDesc_sound());
                    }
                    // Rows are cleared before any are added, so the final order is exactly the
                    // order of the checks below.
                    product_info_ly.removeAllViews();
                    // Photos are replaced only when the reply has at least one; otherwise picUrls
                    // and the slider keep what they held before, which is empty on the first
                    // reply.
                    if (data.getPhotos() != null && data.getPhotos().size() > 0) {
                        picUrls.clear();
                        for (int i = 0; i < data.getPhotos().size(); i++) {
                            picUrls.add(data.getPhotos().get(i).getMidpic());
                        }
                        detail_photo.removeAllViews();
                        for (int i = 0; i < picUrls.size(); i++) {
                            // Each photo gets its own inflated page, added to the slider in list
                            // order.
                            View mPlayView = inflater.inflate(R.layout.item_imageview, null);
                            ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
                            // Appending "" turns a null URL into the text "null" rather than
                            // passing null to the loader.
                            ImageLoaderInitial(picUrls.get(i) + "", mPlayImage);
                            detail_photo.addView(mPlayView);
                        }
                    }

                    pro_detail_name.setText(data.getTitle() + "");

                    // Maps the category string to the number getV2 uses: "1" gives 1, "11" gives
                    // 2.
                    if (data.getCate().equals("1")) {
                        cate = 1;
                    } else if (data.getCate().equals("11")) {
                        cate = 2;
                    }

                    // Status "1" or empty shows the still-searching text; any other value shows
                    // the found text.
                    if (data.getStatus().equals("1") || data.getStatus().equals("")) {
                        pro_detail_goodstutas.setText("寻找中");
                    } else {
                        pro_detail_goodstutas.setText("已找到");
                    }

                    // The goods-status row is always added first: "1" shows in stock, any other
                    // value shows made to order.
                    if (data.getGoodstatus().equals("1")) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("货物状态");
                        valueView.setText("现货");
                        product_info_ly.addView(itemV);
                    } else {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("货物状态");
                        valueView.setText("定制");
                        product_info_ly.addView(itemV);
                    }

                    String amountBig = "";
                    String amountCut = "";
                    // An empty amount or "0" shows the negotiable text; otherwise the amount is
                    // joined to its unit, e.g. amount "500" with unit "米" gives "500米".
                    if (StringUtils.isEmpty2(data.getAmount_big()) || data.getAmount_big().equals("0")) {
                        amountBig = "采购量面议";
                    } else {
                        amountBig = data.getAmount_big() + data.getUnits_big();
                    }
                    if (StringUtils.isEmpty2(data.getAmount_cut()) || data.getAmount_cut().equals("0")) {
                        amountCut = "采购量面议";
                    } else {
                        amountCut = data.getAmount_cut() + data.getUnits_cut();
                    }
                    // Both amounts share one line, separated by five spaces.
                    pro_detail_price.setText("大货：" + amountBig + "     散剪：" + amountCut);

                    // The description is set only when present; otherwise the view keeps its
                    // layout text.
                    if (!StringUtils.isEmpty2(data.getDesc_text())) {
                        pro_detail_desci.setText(data.getDesc_text() + "");
                    }

                    if (!StringUtils.isEmpty2(data.getCode())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("产品编号");
                        valueView.setText(data.getCode() + "");
                        product_info_ly.addView(itemV);
                    }

                    if (!StringUtils.isEmpty2(data.getSupplier_item())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("货号");
                        valueView.setText(data.getSupplier_item() + "");
                        product_info_ly.addView(itemV);
                    }

                    // The category row needs both category and sub-category; the sub-category text
                    // comes from app.getSideBarText with 1 for "1" and 2 for "11".
                    if (!StringUtils.isEmpty2(data.getCate()) && !StringUtils.isEmpty2(data.getSubCate())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("分类");
                        String cates = "";
                        String subCate = "";
                        // Any other category string leaves both parts empty, so the row shows just
                        // "/"; with "11" it shows the accessory label, a slash and the looked-up
                        // text.
                        if (data.getCate().equals("1")) {
                            cates = "面料";
                            subCate = app.getSideBarText(context, 1, data.getSubCate()) + "";
                        } else if (data.getCate().equals("11")) {
                            cates = "辅料";
                            subCate = app.getSideBarText(context, 2, data.getSubCate()) + "";
                        }
                        valueView.setText(cates + "/" + subCate);
                        product_info_ly.addView(itemV);
                    }


                    // This row uses the same label as the category row above, so both may appear
                    // with one heading.
                    if (!StringUtils.isEmpty2(data.getClasses())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("分类");
                        // The field holds comma-separated codes; getV2 turns each into text
                        // through app.getContent under the given keyword.
                        String[] split = data.getClasses().split(",");
                        String valueText = getV2(split, data.getSubCate(), "分类");
                        valueView.setText(valueText);
                        product_info_ly.addView(itemV);
                    }

                    if (!StringUtils.isEmpty2(data.getElement())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("成分");
                        String[] split = data.getElement().split(",");
                        String valueText = getV2(split, data.getSubCate(), "成分");
                        valueView.setText(valueText + "");
                        product_info_ly.addView(itemV);
                    }

                    if (!StringUtils.isEmpty2(data.getWeave())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("织法/工艺");
                        String[] split = data.getWeave().split(",");
                        // The keyword passed to the lookup uses a full-width slash, while the
                        // label shown uses an ASCII slash.
                        String valueText = getV2(split, data.getSubCate(), "织法／工艺");
                        valueView.setText(valueText);
                        product_info_ly.addView(itemV);
                    }

                    if (!StringUtils.isEmpty2(data.getUse())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("用途");
                        String[] split = data.getUse().split(",");
                        String valueText = getV2(split, data.getSubCate(), "用途");
                        valueView.setText(valueText);
                        product_info_ly.addView(itemV);
                    }

                    if (!StringUtils.isEmpty2(data.getPattern())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("图案");
                        String[] split = data.getPattern().split(",");
                        String valueText = getV2(split, data.getSubCate(), "图案");
                        valueView.setText(valueText);
                        product_info_ly.addView(itemV);
                    }

                    if (!StringUtils.isEmpty2(data.getTexture())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("材质");
                        String[] split = data.getTexture().split(",");
                        String valueText = getV2(split, data.getSubCate(), "材质");
                        valueView.setText(valueText);
                        product_info_ly.addView(itemV);
                    }

                    if (!StringUtils.isEmpty2(data.getSeason())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("季节");
                        String[] split = data.getSeason().split(",");
                        String valueText = getV2(split, data.getSubCate(), "季节");
                        valueView.setText(valueText);
                        product_info_ly.addView(itemV);
                    }

                    if (!StringUtils.isEmpty2(data.getShape())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("形状");
                        String[] split = data.getShape().split(",");
                        String valueText = getV2(split, data.getSubCate(), "形状");
                        valueView.setText(valueText);
                        product_info_ly.addView(itemV);
                    }

                    if (!StringUtils.isEmpty2(data.getWeight())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("克重");
                        // Weight is shown as stored, with grams per square metre appended.
                        valueView.setText(data.getWeight() + "g/㎡");
                        product_info_ly.addView(itemV);
                    }

                    if (!StringUtils.isEmpty2(data.getWidth())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("幅宽");
                        // Width is shown as stored, with "cm" appended.
                        valueView.setText(data.getWidth() + "cm");
                        product_info_ly.addView(itemV);
                    }

                    // Shown only when both warp and weft densities are present, as "warp×weft",
                    // e.g. "120×80".
                    if (!StringUtils.isEmpty2(data.getDensity_lng()) && !StringUtils.isEmpty2(data.getDensity_lat())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("经纬密度");
                        valueView.setText(data.getDensity_lng() + "×" + data.getDensity_lat());
                        product_info_ly.addView(itemV);
                    }

                    // Yarn counts follow the same rule: both values present, joined by "×".
                    if (!StringUtils.isEmpty2(data.getYarn_lng()) && !StringUtils.isEmpty2(data.getYarn_lat())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("经纬纱织");
                        valueView.setText(data.getYarn_lng() + "×" + data.getYarn_lat());
                        product_info_ly.addView(itemV);
                    }

                    // An empty value or "0" means no row; "1" to "4" map to softness words, and
                    // any other value adds a row with an empty value.
                    if (!StringUtils.isEmpty2(data.getIndex_soft()) && !(data.getIndex_soft().equals("0"))) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("柔软指数");
                        String valueText = "";
                        if (data.getIndex_soft().equals("1")) {
                            valueText = "超软";
                        }
                        if (data.getIndex_soft().equals("2")) {
                            valueText = "柔软";
                        }
                        if (data.getIndex_soft().equals("3")) {
                            valueText = "适中";
                        }
                        if (data.getIndex_soft().equals("4")) {
                            valueText = "挺括";
                        }

                        valueView.setText(valueText + "");
                        product_info_ly.addView(itemV);
                    }

                    // Same scheme as softness: "0" or empty is skipped, "1" to "4" map to
                    // thickness words, anything else shows an empty value.
                    if (!StringUtils.isEmpty2(data.getIndex_thick()) && !(data.getIndex_thick().equals("0"))) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("厚度指数");
                        String valueText = "";
                        if (data.getIndex_thick().equals("1")) {
                            valueText = "薄";
                        }
                        if (data.getIndex_thick().equals("2")) {
                            valueText = "适中";
                        }
                        if (data.getIndex_thick().equals("3")) {
                            valueText = "厚";
                        }
                        if (data.getIndex_thick().equals("4")) {
                            valueText = "很厚";
                        }

                        valueView.setText(valueText + "");
                        product_info_ly.addView(itemV);
                    }

                    // Same scheme again for elasticity: "0" or empty is skipped, "1" to "4" map to
                    // words.
                    if (!StringUtils.isEmpty2(data.getIndex_elastic()) && !(data.getIndex_elastic().equals("0"))) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("弹力指数");
                        String valueText = "";
                        if (data.getIndex_elastic().equals("1")) {
                            valueText = "无弹";
                        }
                        if (data.getIndex_elastic().equals("2")) {
                            valueText = "微弹";
                        }
                        if (data.getIndex_elastic().equals("3")) {
                            valueText = "良好";
                        }
                        if (data.getIndex_elastic().equals("4")) {
                            valueText = "超弹";
                        }
                        valueView.setText(valueText + "");
                        product_info_ly.addView(itemV);
                    }

                    if (!StringUtils.isEmpty2(data.getNeed())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("提供");
                        String valueText = "";
                        String need = data.getNeed();
                        // Only these exact code lists are matched, in ascending order; a value
                        // such as "3,1" still adds the row but leaves its value empty.
                        if (need.equals("1,2,3")) {
                            valueText = "A4样,吊牌,色卡样";
                        } else if (need.equals("1,3")) {
                            valueText = "A4样,色卡样";
                        } else if (need.equals("2,3")) {
                            valueText = "吊牌,色卡样";
                        } else if (need.equals("1,2")) {
                            valueText = "A4样,吊牌";
                        } else if (need.equals("1")) {
                            valueText = "A4样";
                        } else if (need.equals("2")) {
                            valueText = "吊牌";
                        } else if (need.equals("3")) {
                            valueText = "色卡样";
                        }
                        valueView.setText(valueText);
                        product_info_ly.addView(itemV);
                    }

                    // Needs both prices present and neither "0"; shown as "low-high元/unit", e.g.
                    // 20, 35 and "米" give "20-35元/米".
                    if (!StringUtils.isEmpty2(data.getPrice_low()) && !StringUtils.isEmpty2(data.getPrice_high()) && !(data.getPrice_low().equals("0")) && !(data.getPrice_high().equals("0"))) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("价格范围");
                        valueView.setText(data.getPrice_low() + "-" + data.getPrice_high() + "元/" + data.getUnits_low_high());
                        product_info_ly.addView(itemV);
                    }

                    if (!StringUtils.isEmpty2(data.getIs_public())) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("产品公开选择");
                        String valueText = "";
                        // "0", "1" and "2" map to the three visibility choices; any other
                        // non-empty value adds a row with an empty value.
                        if (data.getIs_public().equals("0")) {
                            valueText = "不公开";
                        } else if (data.getIs_public().equals("1")) {
                            valueText = "对所有人";
                        } else if (data.getIs_public().equals("2")) {
                            valueText = "对商友";
                        }
                        valueView.setText(valueText + "");
                        product_info_ly.addView(itemV);
                    }

                    // data was already checked non-null above, so this validity row is always
                    // added.
                    if (data != null) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
                        labelView = (TextView) itemV.findViewById(R.id.textv1);
                        valueView = (TextView) itemV.findViewById(R.id.textv2);
                        labelView.setText("采购有效期");
                        int expire = data.getExpire();
                        // 9999 shows long-term validity, 1 to 9998 show a day count (30 gives
                        // "30天"), and a negative value shows expired.
                        if (expire == 9999) {
                            valueView.setText("长期有效");
                        } else if (expire > 0 && expire < 9999) {
                            valueView.setText(expire + "天");
                        } else if (expire < 0) {
                            valueView.setText("已过期");
                        }
                        product_info_ly.addView(itemV);
                    }

                    // The buyer's avatar is loaded only when a face URL is present; the name is
                    // always set, and a null name shows as "null".
                    if (data.getBuyer_face() != null && !data.getBuyer_face().equals("")) {
                        ImageLoaderInitial(data.getBuyer_face(), buyer_head);
                    }
                    buyer_name.setText(data.getBuyer_name() + "");
                } else {
                    // Shown for any non-zero retCode; a null message shows as "null".
                    showToast(data.getMessage() + "");
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    }

    /**
     * Joins the looked-up text for each code with commas and no trailing comma, e.g. codes
     * ["3","7"] give the text for 3, a comma, then the text for 7. An empty array gives "". It
     * reads the cate field, so it must run after the callback has set cate.
     */
    private String getV2(String[] split, String subCate, String keyW) {
        String valueText = "";
        for (int j = 0; j < split.length; j++) {
            if (j != split.length - 1) {
                valueText += app.getContent(context, cate, subCate, keyW, split[j]) + ",";
            } else {
                valueText += app.getContent(context, cate, subCate, keyW, split[j]);
            }
        }
        return valueText;
    }
}
