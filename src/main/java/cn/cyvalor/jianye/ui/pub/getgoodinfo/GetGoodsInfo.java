/*
 * Builds the views of a goods detail screen and holds static helpers for tiered pricing.
 * addGoodsInfoView inflates one row per attribute that is present: text rows, index bars and a QR
 * code row. It returns the rows in a fixed order. addPriceView inflates a single price panel and
 * picks which price layouts to reveal from the goods status, the price-visibility flag and the
 * logged-in user. The row builders pass state through fields: a create method inflates a row into
 * itemView and its child fields, and the caller then fills that row and adds it before creating
 * the next. getV2 and addBarView need app, and getV2 needs cate, both of which addGoodsInfoView
 * sets first.
 */
package cn.cyvalor.jianye.ui.pub.getgoodinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.imageloader.core.assist.FailReason;
import cn.cyvalor.jianye.lib.imageloader.core.listener.ImageLoadingListener;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.GoodsDetailBean;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.model.ShopCartInfo;
import cn.cyvalor.jianye.xbu.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

public class GetGoodsInfo {

    /**
     * Assigned at the start of addGoodsInfoView. getV2 and addBarView call through it, so they
     * only work once that method has begun.
     */
    private XBuApplication app = null;
    private String index = "";
    /**
     * The row most recently inflated by createTextView, createBarView or createCodeView. Each
     * create call replaces it, so a filled row must be added to viewList before the next create
     * call.
     */
    private View itemView;
    /**
     * Child views of the current text row, overwritten on each createTextView call.
     */
    private TextView textsKey, textsValue;
    /**
     * Child views of the current bar row, set by createBarView and highlighted by addBarView.
     */
    private TextView indexName, indexA, indexB, indexC, indexD;
    private ImageView indexImgA, indexImgB, indexImgC, indexImgD;
    /**
     * A new list is made on each addGoodsInfoView call. Both that method and addBarView append to
     * it.
     */
    private ArrayList<View> viewList;
    /**
     * The QR image of the code row. The click and image-load callbacks reach it through this field
     * rather than through their view arguments.
     */
    private ImageView image_erweima;
    /**
     * 1 for category "1" and 2 for category "11". It is passed as the category argument to
     * app.getContent in getV2. Any other category leaves the value it already had.
     */
    private int cate;
    /**
     * Obtained lazily from ImageLoader.getInstance and shared by the code row and the QR dialog.
     */
    private ImageLoader imageLoader;
    /**
     * Type codes passed to createBarView to choose the bar's name and its four valueText.
     */
    private int SOFT = 1, THICK = 2, ELASTIC = 3;

    /**
     * Read once when the object is created and used by addPriceView, which allows it to be null.
     * addBarView instead reads the user from app at the moment it runs.
     */
    private LoginBean user = XBuApplication.getXbuClientApplication().getUserBean();

    /**
     * 获取商品信息
     *
     * @param data 商品数据
     */
    public ArrayList<View> addGoodsInfoView(GoodsDetailBean data, final Context context) {

        // Must be set before any getSideBarText, getV2 or addBarView call below.
        app = XBuApplication.getXbuClientApplication();
        // A fresh list on every call, so calling this twice does not mix rows from two goods.
        viewList = new ArrayList<>();

        // cate has to be settled here, before the attribute rows below call getV2, which reads it.
        if (!StringUtils.isEmpty2(data.getCate()) && !StringUtils.isEmpty2(data.getSubCate())) {
            if (data.getCate().equals("1")) {
                cate = 1;
            } else if (data.getCate().equals("11")) {
                cate = 2;
            }
        }

        //产品编号
        if (!StringUtils.isEmpty2(data.getCode())) {

            // Each block follows the same steps: inflate a new row, fill the key and value, then
            // add it. The order of the blocks is the order of the rows in the returned list.
            createTextView(context);
            textsKey.setText("产品编号：");
            textsValue.setText(data.getCode() + "");
            viewList.add(itemView);
        }

        //货号
        if (!StringUtils.isEmpty2(data.getSupplier_item())) {

            createTextView(context);
            textsKey.setText("货号：");
            textsValue.setText(data.getSupplier_item() + "");
            viewList.add(itemView);
        }

        //分类
        if (!StringUtils.isEmpty2(data.getCate()) && !StringUtils.isEmpty2(data.getSubCate())) {

            createTextView(context);
            textsKey.setText("分类：");

            // If the category is neither "1" nor "11", both parts stay empty and the row shows "/"
            // alone. For category "1", the row shows "面料/" followed by the sidebar label for the
            // sub category.
            String cates = "";
            String subCate = "";

            if (data.getCate().equals("1")) {
                cates = "面料";
                subCate += app.getSideBarText(context, 1, data.getSubCate());
            } else if (data.getCate().equals("11")) {
                cates = "辅料";
                subCate += app.getSideBarText(context, 2, data.getSubCate());
            }

            textsValue.setText(cates + "/" + subCate);
            viewList.add(itemView);
        }

        //成分
        if (!StringUtils.isEmpty2(data.getElement())) {

            createTextView(context);
            textsKey.setText("成分：");
            // Each comma-separated code is turned into its label by getV2 and the valueText are
            // joined back with commas.
            String[] split = data.getElement().split(",");
            String valueText = getV2(split, data.getSubCate(), "成分", context);

            textsValue.setText(valueText + "");
            viewList.add(itemView);
        }

        //织法
        if (!StringUtils.isEmpty2(data.getWeave())) {

            createTextView(context);
            textsKey.setText("织法/工艺：");
            // Same label lookup as the composition row, with "织法／工艺" as the key passed to getV2.
            String[] split = data.getWeave().split(",");
            String valueText = getV2(split, data.getSubCate(), "织法／工艺", context);

            textsValue.setText(valueText);
            viewList.add(itemView);
        }

        //用途
        if (!StringUtils.isEmpty2(data.getUse())) {

            createTextView(context);
            textsKey.setText("用途：");
            String[] split = data.getUse().split(",");
            String valueText = getV2(split, data.getSubCate(), "用途", context);

            textsValue.setText(valueText);
            viewList.add(itemView);
        }

        //图案
        if (!StringUtils.isEmpty2(data.getPattern())) {

            createTextView(context);
            textsKey.setText("图案：");
            String[] split = data.getPattern().split(",");
            String valueText = getV2(split, data.getSubCate(), "图案", context);

            textsValue.setText(valueText);
            viewList.add(itemView);
        }

        //颜色
        if (data.getPhotos() != null && data.getPhotos().size() > 0) {

            createTextView(context);
            textsKey.setText("颜色：");
            String color = "";
            // Joins the colour of every photo with "、" in photo order. Photos with colours A, B
            // and C give "A、B、C". The first colour is taken as it is, with nothing before it.
            for (int i = 0; i < data.getPhotos().size(); i++) {
                if (i == 0) {
                    color = data.getPhotos().get(i).getColor();
                } else {
                    color = color + "、" + data.getPhotos().get(i).getColor();
                }
            }
            textsValue.setText(color);
            viewList.add(itemView);
        }

        //材质
        if (!StringUtils.isEmpty2(data.getTexture())) {

            createTextView(context);
            textsKey.setText("材质：");
            String[] split = data.getTexture().split(",");
            String valueText = getV2(split, data.getSubCate(), "材质", context);

            textsValue.setText(valueText);
            viewList.add(itemView);
        }

        //季节
        if (!StringUtils.isEmpty2(data.getSeason())) {

            createTextView(context);
            textsKey.setText("季节：");
            String[] split = data.getSeason().split(",");
            String valueText = getV2(split, data.getSubCate(), "季节", context);

            textsValue.setText(valueText);
            viewList.add(itemView);
        }

        //形状
        if (!StringUtils.isEmpty2(data.getShape())) {

            createTextView(context);
            textsKey.setText("形状：");
            String[] split = data.getShape().split(",");
            String valueText = getV2(split, data.getSubCate(), "形状", context);

            textsValue.setText(valueText);
            viewList.add(itemView);
        }

        //克重
        if (!StringUtils.isEmpty2(data.getWeight())) {

            createTextView(context);
            textsKey.setText("克重：");

            // The stored weight gets a fixed tolerance suffix. "200" is shown as "200±10g/㎡".
            textsValue.setText(data.getWeight() + "±10g/㎡");
            viewList.add(itemView);
        }

        //幅宽
        if (!StringUtils.isEmpty2(data.getWidth())) {

            createTextView(context);
            textsKey.setText("幅宽：");

            // "150" is shown as "150±5cm".
            textsValue.setText(data.getWidth() + "±5cm");
            viewList.add(itemView);
        }

        //经纬密度
        if (!StringUtils.isEmpty2(data.getDensity_lng()) && !StringUtils.isEmpty2(data.getDensity_lat())) {
            // Both the warp and weft values must be present. "120" and "80" give "120×80".
            createTextView(context);
            textsKey.setText("经纬密度：");

            textsValue.setText(data.getDensity_lng() + "×" + data.getDensity_lat());
            viewList.add(itemView);
        }

        //经纬纱织
        if (!StringUtils.isEmpty2(data.getYarn_lng()) && !StringUtils.isEmpty2(data.getYarn_lat())) {
            createTextView(context);
            textsKey.setText("经纬纱织：");

            textsValue.setText(data.getYarn_lng() + "×" + data.getYarn_lat());
            viewList.add(itemView);
        }

        //柔软指数
        if (!StringUtils.isEmpty2(data.getIndex_soft()) && !data.getIndex_soft().equals("0")) {
            createBarView(context, SOFT);
            addBarView(data.getIndex_soft(), context);
        }

        //厚度指数
        if (!StringUtils.isEmpty2(data.getIndex_thick()) && !data.getIndex_thick().equals("0")) {
            createBarView(context, THICK);
            addBarView(data.getIndex_thick(), context);
        }

        //弹力指数
        if (!StringUtils.isEmpty2(data.getIndex_elastic()) && !data.getIndex_elastic().equals("0")) {
            createBarView(context, ELASTIC);
            addBarView(data.getIndex_elastic(), context);
        }

        //二维码
        if (!StringUtils.isEmpty2(data.getGoods_url())) {
            createCodeView(context);
            final String qrcodeUrl = data.getGoods_qrcode();
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            // Tapping the small code opens a dialog that loads the same URL again at full size.
            image_erweima.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(qrcodeUrl, context);
                }
            });
            // The image stays hidden if loading fails and is shown once loading completes. The
            // start and cancel callbacks leave it unchanged.
            imageLoader.displayImage(qrcodeUrl, image_erweima, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    image_erweima.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    image_erweima.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // Added right away. The image arrives asynchronously after the list has been returned.
            viewList.add(itemView);
        }
        return viewList;
    }

    /**
     * 获取价格信息
     */
    public View addPriceView(GoodsDetailBean data, final Context context) {
        // Each call inflates a separate panel. Only the parts chosen below are made visible, and
        // the rest keep the visibility the layout gives them.
        View priceView = LayoutInflater.from(context).inflate(R.layout.item_product_price_info, null);
        String units = data.getUnits();
        TextView no_price_tv = (TextView) priceView.findViewById(R.id.no_price_tv);
        //单位判断
        if (StringUtils.isEmpty2(units)) {
            // The default unit applies to the special-offer range and to the custom minimum order
            // text. Tier rows use getUnits_big and the cut row uses getUnits_cut instead.
            units = "米";
        }
        int tax = 0;
        if (!StringUtils.isEmpty2(data.getTaxRate())) {
            // The tax rate must be an integer string. Something like "6.5" makes parseInt throw
            // NumberFormatException.
            tax = Integer.parseInt(data.getTaxRate());
        }
        TextView tax_tv = (TextView) priceView.findViewById(R.id.tax_tv);
        // The tax label is shown in both branches. Only when the rate is zero or less is its
        // layout text replaced with "不含税".
        if (tax > 0) {
            tax_tv.setVisibility(View.VISIBLE);
        } else {
            tax_tv.setText("不含税");
            tax_tv.setVisibility(View.VISIBLE);
        }
        // The price is open when price_open is empty or "1". Any other value hides it unless the
        // user qualifies in the branch below.
        if (StringUtils.isEmpty(data.getPrice_open()) || data.getPrice_open().equals("1")) {//不隐藏价格

            ShowPriceView(data, priceView, units, no_price_tv);
        } else {//隐藏价格
            // With a hidden price, user type "1" always gets the no-price label. Other users see
            // prices only when the goods' company id equals their own.
            if (null != user && StringUtils.isNoEmpty(user.getUserType()) && user.getUserType().equals("1")) {
                no_price_tv.setVisibility(View.VISIBLE);

            } else if (StringUtils.isNoEmpty(data.getCompId()) && null != user && StringUtils.isNoEmpty(user.getCompId())
                    && data.getCompId().equals(user.getCompId())) {
                ShowPriceView(data, priceView, units, no_price_tv);
            } else {
                no_price_tv.setVisibility(View.VISIBLE);
            }
        }
        /** 免费提供 **/
        if (!StringUtils.isEmpty2(data.getNeed())) {
            TextView need_tv = (TextView) priceView.findViewById(R.id.need_tv);

            String need = data.getNeed();
            String needs = "";
            // The codes are matched with contains, so input order does not matter. Input "3,1"
            // gives "A4样,色卡样". The valueText always appear in 1, 2, 3 order.
            if (need.contains("1")) {
                needs = "A4样";
            }
            if (need.contains("2")) {
                if (!StringUtils.isEmpty2(needs)) {
                    needs = needs + ",吊牌";
                } else {
                    needs = "吊牌";
                }
            }
            if (need.contains("3")) {
                if (!StringUtils.isEmpty2(needs)) {
                    needs = needs + ",色卡样";
                } else {
                    needs = "色卡样";
                }
            }

            need_tv.setText("免费提供：" + needs);
            need_tv.setVisibility(View.VISIBLE);
        }

        /* 公斤米价格 */
        if (StringUtils.isNoEmpty(data.getMetersLong())
                && Float.parseFloat(data.getMetersLong()) > 0) {
            LinearLayout kilogrammeter_layout = (LinearLayout) priceView
                    .findViewById(R.id.kilogrammeter_layout);
            TextView kilogrammeter_tv = (TextView) priceView
                    .findViewById(R.id.kilogrammeter_tv);
            kilogrammeter_tv.setText(data.getMetersLong() + "米/公斤");
            kilogrammeter_layout.setVisibility(View.VISIBLE);
        }
        return priceView;
    }

    private void ShowPriceView(GoodsDetailBean data, View priceView, String units, TextView no_price_tv) {
        //价格显示
        if (data.getGoodsStatus().equals("1")) {//现货

            //特价
            if (data.getBargain().equals("1")) {
                TextView tejia_range_tv = (TextView) priceView.findViewById(R.id.tejia_range_tv);
                TextView tejia_price_tv = (TextView) priceView.findViewById(R.id.tejia_price_tv);
                TextView tejia_oldPrice_tv = (TextView) priceView.findViewById(R.id.tejia_oldPrice_tv);
                //必须要有3个属性值都是亮的才会显示
                if (!StringUtils.isEmpty2(data.getOrder_quantity1_low())
                        && !StringUtils.isEmpty2(data.getPrice_big())
                        && !StringUtils.isEmpty2(data.getPrice())
                        ) {
                    // setFlags replaces the paint's whole flag set with just the strike-through
                    // flag.
                    tejia_oldPrice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    // With a low of "100", unit 米, a special price of "12.5" and a price of "15",
                    // this shows "≥100米", "￥12.5" and a struck-through "15".
                    tejia_range_tv.setText("≥" + data.getOrder_quantity1_low() + units);
                    tejia_price_tv.setText("￥" + data.getPrice_big());
                    tejia_oldPrice_tv.setText(data.getPrice());
                    priceView.findViewById(R.id.tejia_ly).setVisibility(View.VISIBLE);
                }
            } else {//不是特价
                //散板价格显示
                if (StringUtils.isNoEmpty(data.getPrice_cut())
                        && StringUtils.isNoEmpty(data.getCut_quantity_low())
                        && !data.getPrice_cut().equals("0")) {
                    LinearLayout scattered_layout = (LinearLayout) priceView.findViewById(R.id.scattered_layout);
                    TextView scattered_text = (TextView) priceView.findViewById(R.id.scattered_text);
                    TextView scattered_price = (TextView) priceView.findViewById(R.id.scattered_price);
                    scattered_text.setText(data.getCut_quantity_low() + data.getUnits_cut());
                    scattered_price.setText(data.getPrice_cut() + "元/" + data.getUnits_cut());
                    scattered_layout.setVisibility(View.VISIBLE);
                }

                // Appending "" turns a null price into "null", and parseFloat then throws
                // NumberFormatException. Each tier price must therefore be a numeric string.
                float price1 = Float.parseFloat(data.getOrder_quantity1_price() + "");
                float price2 = Float.parseFloat(data.getOrder_quantity2_price() + "");
                float price3 = Float.parseFloat(data.getOrder_quantity3_price() + "");

                //判断价格是否为空
                if (price1 == 0 &&
                        price2 == 0 &&
                        price3 == 0 &&
                        StringUtils.isEmpty(data.getPrice_cut())) {//全为空时
                    no_price_tv.setVisibility(View.VISIBLE);
                } else {

                    TextView price_range1_tv = (TextView) priceView.findViewById(R.id.price_range1_tv);
                    TextView price_range2_tv = (TextView) priceView.findViewById(R.id.price_range2_tv);
                    TextView price_range3_tv = (TextView) priceView.findViewById(R.id.price_range3_tv);
                    TextView price1_tv = (TextView) priceView.findViewById(R.id.price1_tv);
                    TextView price2_tv = (TextView) priceView.findViewById(R.id.price2_tv);
                    TextView price3_tv = (TextView) priceView.findViewById(R.id.price3_tv);

                    //必须要3个数值都亮的情况下才会全部显示
                    if (!StringUtils.isEmpty2(data.getOrder_quantity1_low())
                            && !StringUtils.isEmpty2(data.getOrder_quantity1_price())
                            && price1 != 0
                            ) {
                        price_range1_tv.setText("≥" + data.getOrder_quantity1_low() + data.getUnits_big());
                        price1_tv.setText("￥" + data.getOrder_quantity1_price());
                        priceView.findViewById(R.id.price1_ly).setVisibility(View.VISIBLE);
                        price_range1_tv.setVisibility(View.VISIBLE);
                        price1_tv.setVisibility(View.VISIBLE);
                    }
                    if (!StringUtils.isEmpty2(data.getOrder_quantity2_low())
                            && !StringUtils.isEmpty2(data.getOrder_quantity2_price())
                            && price2 != 0
                            ) {
                        price_range2_tv.setText("≥" + data.getOrder_quantity2_low() + data.getUnits_big());
                        price2_tv.setText("￥" + data.getOrder_quantity2_price());
                        priceView.findViewById(R.id.price2_ly).setVisibility(View.VISIBLE);
                        price_range2_tv.setVisibility(View.VISIBLE);
                        price2_tv.setVisibility(View.VISIBLE);
                    }
                    if (!StringUtils.isEmpty2(data.getOrder_quantity3_low())
                            && !StringUtils.isEmpty2(data.getOrder_quantity3_price())
                            && price3 != 0
                            ) {
                        price_range3_tv.setText("≥" + data.getOrder_quantity3_low() + data.getUnits_big());
                        price3_tv.setText("￥" + data.getOrder_quantity3_price());
                        priceView.findViewById(R.id.price3_ly).setVisibility(View.VISIBLE);
                        price_range3_tv.setVisibility(View.VISIBLE);
                        price3_tv.setVisibility(View.VISIBLE);
                    }
                }

            }

        } else if (data.getGoodsStatus().equals("2")) {//定制
            // With a minimum of "500" and unit 米, this reads "定制  500米起批". A null minimum would be
            // shown as "null".
            TextView dingZhi = (TextView) priceView.findViewById(R.id.dingZhi_tv);
            dingZhi.setText("定制  " + data.getMin_order_quantity() + units + "起批");

            dingZhi.setVisibility(View.VISIBLE);
            TextView kaiBan_price_tv = (TextView) priceView.findViewById(R.id.kaiBan_price_tv);
            TextView canKao_price_tv = (TextView) priceView.findViewById(R.id.canKao_price_tv);
            if (!StringUtils.isEmpty2(data.getSample_price())) {
                kaiBan_price_tv.setText("开版价  ￥ " + data.getSample_price());
                kaiBan_price_tv.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty2(data.getReference_price())) {
                canKao_price_tv.setText("参考价  ￥ " + data.getReference_price());
                canKao_price_tv.setVisibility(View.VISIBLE);
            }
            // samplePrice and referencePrice each stay 0 when their own price is absent.
            Float samplePrice = 0f;
            Float referencePrice = 0f;
            //判断开版价与参考价2个值都为空 或者都为0时
            if (!StringUtils.isEmpty2(data.getSample_price())) {
                samplePrice = Float.parseFloat(data.getSample_price());
            }
            if (!StringUtils.isEmpty2(data.getReference_price())) {
                referencePrice = Float.parseFloat(data.getReference_price());
            }
            // The second test also covers values such as "0.00". When only one price is zero, both
            // labels stay, and the zero one reads "￥ 0".
            if ((StringUtils.isEmpty2(data.getSample_price()) &&
                    StringUtils.isEmpty2(data.getReference_price())) ||
                    (samplePrice == 0f && referencePrice == 0f)) {
                no_price_tv.setVisibility(View.VISIBLE);
                kaiBan_price_tv.setVisibility(View.GONE);
                canKao_price_tv.setVisibility(View.GONE);
            }
        }
    }

    //文字
    private void createTextView(Context context) {
        // Replaces itemView and both text fields. The previous row can then only be reached
        // through viewList.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_good_info_texts, null);
        textsKey = (TextView) itemView.findViewById(R.id.textsKey);
        textsValue = (TextView) itemView.findViewById(R.id.textsValue);
    }

    //状态bar
    private void createBarView(Context context, int type) {
        // The image fields stored here are the ones addBarView later makes visible.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_good_info_bars, null);
        indexName = (TextView) itemView.findViewById(R.id.indexName);
        indexA = (TextView) itemView.findViewById(R.id.indexA);
        indexB = (TextView) itemView.findViewById(R.id.indexB);
        indexC = (TextView) itemView.findViewById(R.id.indexC);
        indexD = (TextView) itemView.findViewById(R.id.indexD);
        indexImgA = (ImageView) itemView.findViewById(R.id.indexImgA);
        indexImgB = (ImageView) itemView.findViewById(R.id.indexImgB);
        indexImgC = (ImageView) itemView.findViewById(R.id.indexImgC);
        indexImgD = (ImageView) itemView.findViewById(R.id.indexImgD);

        // The four valueText map, in order, to index values "1" to "4" in addBarView.
        if (type == SOFT) {
            indexName.setText("柔软指数：");
            indexA.setText("超软");
            indexB.setText("柔软");
            indexC.setText("适中");
            indexD.setText("挺括");
        } else if (type == THICK) {
            indexName.setText("厚度指数：");
            indexA.setText("薄");
            indexB.setText("适中");
            indexC.setText("厚");
            indexD.setText("很厚");
        } else if (type == ELASTIC) {
            indexName.setText("弹力指数：");
            indexA.setText("无弹");
            indexB.setText("微弹");
            indexC.setText("良好");
            indexD.setText("超弹");
        }
    }

    //二维码显示
    private void createCodeView(Context context) {
        // Sets image_erweima, which addGoodsInfoView then wires to its click handler and the image
        // load.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_pro_detail_erweima, null);
        image_erweima = (ImageView) itemView.findViewById(R.id.image_erweima);
    }

    /**
     * Highlights the label and marker for the index value, then adds the bar row to viewList.
     * Matching uses exact strings, so a value such as "01" or "5" highlights nothing, yet the row
     * is still added.
     */
    private void addBarView(String index, Context context) {
        // The colour scheme follows the user held by app at call time: green for user type "1",
        // orange for everyone else. The user bean and its type must not be null.
        if (app.getUserBean().getUserType().equals("1")) {
            if (index.equals("1")) {
                indexA.setTextColor(context.getResources().getColor(R.color.buyer_login_bg));
                indexImgA.setBackground(context.getResources().getDrawable(R.drawable.shape_goodinfo_index_bar_bg_green));
                indexImgA.setVisibility(View.VISIBLE);
            }
            if (index.equals("2")) {
                indexB.setTextColor(context.getResources().getColor(R.color.buyer_login_bg));
                indexImgB.setBackground(context.getResources().getDrawable(R.drawable.shape_goodinfo_index_bar_bg_green));
                indexImgB.setVisibility(View.VISIBLE);
            }
            if (index.equals("3")) {
                indexC.setTextColor(context.getResources().getColor(R.color.buyer_login_bg));
                indexImgC.setBackground(context.getResources().getDrawable(R.drawable.shape_goodinfo_index_bar_bg_green));
                indexImgC.setVisibility(View.VISIBLE);
            }
            if (index.equals("4")) {
                indexD.setTextColor(context.getResources().getColor(R.color.buyer_login_bg));
                indexImgD.setBackground(context.getResources().getDrawable(R.drawable.shape_goodinfo_index_bar_bg_green));
                indexImgD.setVisibility(View.VISIBLE);
            }
        } else {
            if (index.equals("1")) {
                indexA.setTextColor(context.getResources().getColor(R.color.seller_background));
                indexImgA.setBackground(context.getResources().getDrawable(R.drawable.shape_goodinfo_index_bar_bg_orange));
                indexImgA.setVisibility(View.VISIBLE);
            }
            if (index.equals("2")) {
                indexB.setTextColor(context.getResources().getColor(R.color.seller_background));
                indexImgB.setBackground(context.getResources().getDrawable(R.drawable.shape_goodinfo_index_bar_bg_orange));
                indexImgB.setVisibility(View.VISIBLE);
            }
            if (index.equals("3")) {
                indexC.setTextColor(context.getResources().getColor(R.color.seller_background));
                indexImgC.setBackground(context.getResources().getDrawable(R.drawable.shape_goodinfo_index_bar_bg_orange));
                indexImgC.setVisibility(View.VISIBLE);
            }
            if (index.equals("4")) {
                indexD.setTextColor(context.getResources().getColor(R.color.seller_background));
                indexImgD.setBackground(context.getResources().getDrawable(R.drawable.shape_goodinfo_index_bar_bg_orange));
                indexImgD.setVisibility(View.VISIBLE);
            }
        }

        // The bar row is added here, not by the caller, unlike the text rows.
        viewList.add(itemView);
    }

    /**
     * Only the large QR image is filled before the dialog is shown. Appending "" turns a null URL
     * into the string "null".
     */
    private void showDialog(String erweimaString, final Context context) {
        View dialogview = LayoutInflater.from(context).inflate(R.layout.dialog_erweima, null);

        AbRoundImageView view = (AbRoundImageView) dialogview.findViewById(R.id.lianxifangshi_photo_img);
        TextView huohao_tv = (TextView) dialogview.findViewById(R.id.huohao_tv);
        TextView huofan_time = (TextView) dialogview.findViewById(R.id.huofan_time);
        ImageView chanping_erweima_img = (ImageView) dialogview.findViewById(R.id.chanping_erweima_img);
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        imageLoader.displayImage("" + erweimaString, chanping_erweima_img);
        // AbDialogUtil shows the inflated view centred on screen.
        AbDialogUtil.showDialog(dialogview, Gravity.CENTER);
    }

    /* 添加分类信息 */
    private String getV2(String[] split, String subCate, String keyW, Context context) {
        String valueText = "";
        // Adding the comma after every code except the last avoids a trailing separator. A single
        // code gives just its label.
        for (int j = 0; j < split.length; j++) {
            if (j != split.length - 1) {
                valueText += app.getContent(context, cate, subCate, keyW, split[j]) + ",";
            } else {
                valueText += app.getContent(context, cate, subCate, keyW, split[j]);
            }
        }
        return valueText;
    }

    /*判断存在价格类型
    1代表存在一区；2代表存在二区；3代表存在三区；
    4代表存在一、二区；5代表存在一、三区；6代表存在二、三区；7代表存在1，2，3区；
    -1代表没有价格
    */
    public static int getPriceType(ShopCartInfo data) {
        // Each tier price must be a numeric string, because a null becomes "null" and parseFloat
        // throws. Since & binds tighter than &&, each test reads as price1 test && (price2 test &
        // price3 test).
        int priceType = -1;
        Float price1 = Float.parseFloat(data.getOrder_quantity1_price() + "");
        Float price2 = Float.parseFloat(data.getOrder_quantity2_price() + "");
        Float price3 = Float.parseFloat(data.getOrder_quantity3_price() + "");

        // Prices 10, 0 and 8 fall through to the fifth test and give 5. All three at zero match no
        // test and leave -1.
        if (price1 != 0 && price2 == 0 & price3 == 0) {
            priceType = 1;
        } else if (price1 == 0 && price2 != 0 & price3 == 0) {
            priceType = 2;
        } else if (price1 == 0 && price2 == 0 & price3 != 0) {
            priceType = 3;
        } else if (price1 != 0 && price2 != 0 & price3 == 0) {
            priceType = 4;
        } else if (price1 != 0 && price2 == 0 & price3 != 0) {
            priceType = 5;
        } else if (price1 == 0 && price2 != 0 & price3 != 0) {
            priceType = 6;
        } else if (price1 != 0 && price2 != 0 & price3 != 0) {
            priceType = 7;
        }
        return priceType;
    }

    //根据类型和数量获取价格
    public static String getPriceByNumber(ShopCartInfo data, int number) {
        // goods_price is the fallback for a price type of -1 or any unlisted code. It is also kept
        // when no case 7 branch matches.
        String price = data.getGoods_price();
        switch (data.getPriceType()) {
            case 1:
                price = data.getOrder_quantity1_price();
                break;
            case 2:
                price = data.getOrder_quantity2_price();
                break;
            case 3:
                price = data.getOrder_quantity3_price();
                break;
            case 4:
                // Only the tier 2 threshold is checked here, so any number below it gets the tier
                // 1 price, even one below tier 1's own minimum.
                if (number >= Integer.parseInt(data.getOrder_quantity2_low())) {
                    price = data.getOrder_quantity2_price();
                } else {
                    price = data.getOrder_quantity1_price();
                }
                break;
            case 5:
                if (number >= Integer.parseInt(data.getOrder_quantity3_low())) {
                    price = data.getOrder_quantity3_price();
                } else {
                    price = data.getOrder_quantity1_price();
                }
                break;
            case 6:
                if (number >= Integer.parseInt(data.getOrder_quantity3_low())) {
                    price = data.getOrder_quantity3_price();
                } else {
                    price = data.getOrder_quantity2_price();
                }
                break;
            case 7:
                // With lows of 100, 500 and 1000: 600 gives the tier 2 price, 1200 gives tier 3,
                // and 50 matches nothing and keeps goods_price. Every low used here must be an
                // integer string.
                if (number >= Integer.parseInt(data.getOrder_quantity1_low())
                        && number < Integer.parseInt(data.getOrder_quantity2_low())) {
                    price = data.getOrder_quantity1_price();
                } else if (number >= Integer.parseInt(data.getOrder_quantity2_low())
                        && number < Integer.parseInt(data.getOrder_quantity3_low())) {
                    price = data.getOrder_quantity2_price();
                } else if (number >= Integer.parseInt(data.getOrder_quantity3_low())) {
                    price = data.getOrder_quantity3_price();
                }
                break;
            default:
                break;
        }
        return price;
    }

    /*根据价格类型获取起始数量
    1代表存在一区；2代表存在二区；3代表存在三区；
    4代表存在一、二区；5代表存在一、三区；6代表存在二、三区；7代表存在1，2，3区；
    -1代表没有价格
    */
    public static int getlowNumberByNumber(ShopCartInfo data) {
        // Returns the minimum quantity of the lowest tier present. Types that include tier 1 use
        // quantity1_low, types 2 and 6 use quantity2_low, and type 3 uses quantity3_low. -1 and
        // unknown types give 0.
        int number = 0;
        switch (data.getPriceType()) {
            case 1:
            case 4:
            case 5:
            case 7:
                number = Integer.parseInt(data.getOrder_quantity1_low());
                break;
            case 2:
            case 6:
                number = Integer.parseInt(data.getOrder_quantity2_low());
                break;
            case 3:
                number = Integer.parseInt(data.getOrder_quantity3_low());
                break;
            default:
                break;
        }
        return number;
    }

    /**
     * The same mapping as the ShopCartInfo overload, applied to detail data. The chosen low must
     * be an integer string.
     */
    public static int getlowNumberByNumber(GoodsDetailBean data) {
        int number = 0;
        switch (data.getPriceType()) {
            case 1:
            case 4:
            case 5:
            case 7:
                number = Integer.parseInt(data.getOrder_quantity1_low());
                break;
            case 2:
            case 6:
                number = Integer.parseInt(data.getOrder_quantity2_low());
                break;
            case 3:
                number = Integer.parseInt(data.getOrder_quantity3_low());
                break;
            default:
                break;
        }
        return number;
    }

    /**
     * 价格是否可见
     *
     * @return true公开；false隐藏
     */
    public static boolean priceIsOpen(int is_friend, String is_public, String price_open, String CompId, LoginBean user) {
        // The checks run in a fixed order. The goods' own member sees the price first. Then a
        // closed price_open (neither empty nor "1", as the detail page reads it) is judged by user
        // type and company. Only then do is_public and is_friend count. user must not be null.
        boolean isOpen = true;
        // This match compares CompId with the user's mid, not with the user's company id.
        if (StringUtils.isNoEmpty(CompId) && CompId.equals(user.getMid())) {
            isOpen = true;
        } else if (!StringUtils.isEmpty(price_open) && !price_open.equals("1")) {
            if (StringUtils.isNoEmpty(user.getUserType()) && user.getUserType().equals("1")) {
                isOpen = false;
            } else if (StringUtils.isNoEmpty(CompId) && StringUtils.isNoEmpty(user.getCompId())
                    && CompId.equals(user.getCompId())) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        } else if ("0".equals(is_public)) {
            isOpen = false;
        } else if ("1".equals(is_public)) {
            isOpen = true;
        } else if (is_friend == 0) {
            isOpen = false;
        }

        return isOpen;
    }

    /*计算产品最值
    * */
    public static ArrayList<BigDecimal> calculateMaxAndMin(GoodsDetailBean data) {
        ArrayList<BigDecimal> beans = null;
        // Entered when either the cut price or the tier 1 price is non-null. Otherwise the method
        // returns null.
        if (data.getPrice_cut() != null || data.getOrder_quantity1_price() != null) {
            if (data != null) {
                // A null cut price counts as zero. The three tier prices must be numeric strings.
                Float cutFloat = data.getPrice_cut() != null ? Float.parseFloat(data.getPrice_cut()) : 0f;
                Float price1 = Float.parseFloat(data.getOrder_quantity1_price() + "");
                Float price2 = Float.parseFloat(data.getOrder_quantity2_price() + "");
                Float price3 = Float.parseFloat(data.getOrder_quantity3_price() + "");
                ArrayList<Float> list = new ArrayList<>();
                list.add(cutFloat);
                list.add(price1);
                list.add(price2);
                list.add(price3);
                // Sorting puts zeros first. The i-- after each removal re-checks the same index,
                // so runs of zeros are all removed. Each removed index is printed to standard
                // output.
                Collections.sort(list);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) == 0) {
                        System.out.println(i + "");
                        list.remove(i);
                        i--;
                    }
                }
                // With a null cut price and tiers 12, 0 and 9, the list [0, 12, 0, 9] becomes [9,
                // 12] and gives 9.00 and 12.00. If every value is zero, the list ends up empty and
                // null is returned.
                if (list.size() > 0) {
                    Float max = Collections.max(list);
                    Float min = Collections.min(list);
                    // Going through the float's string form keeps short values exact. 12.5f
                    // becomes 12.50, and half-up rounding turns 9.999 into 10.00.
                    BigDecimal maxPrice = new BigDecimal(max + "").setScale(2, BigDecimal.ROUND_HALF_UP);
                    BigDecimal minPrice = new BigDecimal(min + "").setScale(2, BigDecimal.ROUND_HALF_UP);
                    beans = new ArrayList<>();
                    // The result always holds the minimum first and the maximum second.
                    beans.add(minPrice);
                    beans.add(maxPrice);
                    return beans;
                }
            }
        }
        return beans;
    }
}
