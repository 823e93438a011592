/*
 * Collects a fabric product listing from one form and sends it through
 * MyPublishListApi.sellPublish. onCreate takes the category, tags and picture paths from the
 * launching Intent. Switch, wheel and button listeners keep string fields such as goodsStatus,
 * bargain, taxRate, price_open, the units and the need flags in step with the widgets.
 * setSwitchSalePriceView shows one of three pricing layouts, chosen from goodsStatus and bargain,
 * and on submit onClick reads only that layout's inputs and blanks the other pricing fields.
 * SellerPublishCallBack handles the response, and two static listeners are notified once the
 * request has been started.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.config.XBconfig;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Tools;
import cn.cyvalor.jianye.lib.view.MyRecordView;
import cn.cyvalor.jianye.lib.view.MySwitchoverWidget;
import cn.cyvalor.jianye.lib.view.MyWheelView;
import cn.cyvalor.jianye.lib.view.PlayVoiceView;
import cn.cyvalor.jianye.model.PublishResultBean;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.PublishSelectPictureAcivity;
import cn.cyvalor.jianye.xbu.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SellerPublishCommitActivity extends BaseActivity {

    /** 是否尺布 */
    private String                          goodsStatus              = "1";
    /**
     * Its listener writes goodsStatus, "1" when switched on and "2" when off, and picks the
     * pricing layout that goes with it.
     */
    private MySwitchoverWidget              good_status_switbt;

    /** 卖尺布显示布局 */
    private LinearLayout                    sale_price_layout;

    /** 是否起订 */
    private MySwitchoverWidget              sale_price_switbt;

    /** 含税价 */
    private MySwitchoverWidget              is_tax_amount;

    /** 价格公开 */
    private MySwitchoverWidget              is_homeoffice_show;

    /** 默认坯布材料 */
    private EditText                        goodName, huohao, fukuang, kezhong,
            densityJ, densityW, yarnJ, yarnW, s_commit_pro_beizhu;
    /** 坯布质地 */
    private String                          indexSoft                = "0";
    /**
     * Like indexSoft, stays "0" until one of the four matching choice buttons is tapped, which
     * sets it to "1" to "4".
     */
    private String                          indexThick               = "0";
    /**
     * Same scheme as indexThick: "0" by default, "1" to "4" once one of the elastic buttons has
     * been tapped.
     */
    private String                          indexElastic             = "0";
    /**布样*/
    private EditText                        open_price;
    /**
     * Set to "1" or "0" by the is_homeoffice_show switch and sent as is.
     */
    private String                          price_open               = "0";
    /**含税 --- 切换开关 */
    private String                          taxRate                  = "0";
    /**是否起订价格 */
    private String                          bargain                  = "";
    /**整卷价格 --- 整卷起订量 */
    private String                          min_order_quantity;
    /**散剪单位*/
    private MyWheelView scattered_spinner;
    /** 散剪价格*/
    private EditText                        scattered_price;

    /**大货单位*/
    private MyWheelView dahuo_spinner;
    /**大货---整卷---起订量2---单位 */
    private MyWheelView min_order_two_units;
    /**
     * Sent as the units argument. The sample branch of the submit fills it from
     * sale_price_spinner, the customization branch from customization_spinner, and the tier branch
     * blanks it.
     */
    private String                          units                    = "米";
    /**大货---整卷--起订量1 */
    private EditText                        min_order_one_edit;

    /** 大货---整卷-----起订量1----价格 */
    private EditText                        min_order_one_price;

    /**大货--整卷---起订量2 */
    private EditText                        min_order_two_edit;
    /** 大货--整卷---起订量2 价格*/
    private EditText                        min_order_two_price;

    /**大货--整卷--- 起订量3 */
    private EditText                        min_order_three_edit;
    /** 大货--整卷---起订量3 价格*/
    private EditText                        min_order_three_price;

    /**大货--整卷--起订量3------单位 */
    private MyWheelView min_order_three_units;
    /**
     * Updated from scattered_spinner's selection; the field default is used until the wheel
     * reports a choice.
     */
    private String unitsCut = "米";
    /**
     * Updated from dahuo_spinner, which also copies the same value into the tier 2 and tier 3 unit
     * wheels, so all tiers share one unit.
     */
    private String unitsBig = "米";
    /** 散剪起订量*/
    private EditText                        scatterednumber_edit;
    /** 是否可定制设计---切换开关 */
    private String                          need                     = "";
    /**
     * These three flags mirror the tigongA, tigongB and tigongC toggles and are joined into need
     * only when the form is submitted.
     */
    private boolean                         needOne                  = false;
    private boolean                         needTow                  = false;
    private boolean                         needT                    = false;
    /**定制---起订数量*/
    private EditText                        customization_number;
    /** 定制---单位 */
    private MyWheelView customization_spinner;

    /**定制---参考价格*/
    private EditText                        referencevalue;
    /**
     * Filled only in the customization branch of the submit (goodsStatus "2"); the other branches
     * set it to "".
     */
    private String                          reference_price;
    /** 定制---布样价格 */
    private String                          sample_price;

    /**
     * Each toggle's click updates one of needOne, needTow or needT from its checked state.
     */
    private ToggleButton                    s_commit_pro_tigongA,
            s_commit_pro_tigongB, s_commit_pro_tigongC;
    /**
     * Replaced in onCreate by the list passed in the Intent, then sent unchanged in the request.
     */
    private ArrayList<String>               checkedDatas             = new ArrayList<String>();                                         //记录选中的标签

    /** 三级标签 */
    private String                          cate, subCate;

    /** 提交按钮 */
    private Button                          commit_publish_bt;

    /**
     * picCount is set once in onCreate. price and priceBig are set at submit time, and only the
     * sample branch gives them non-empty values.
     */
    private String                          picCount, price, priceBig;

    /** 可见范围 1全部可见2白名单可见0自己可见 */
    private String                          isPublic                 = "1";

    /**
     * beiZhuSound holds the path reported by the recorder once a recording ends with a non-empty
     * path.
     */
    private String beiZhuSound, descSound;

    /**批量定价--1**/
    private String order_quantity1_low,order_quantity1_price;
    /**批量定价--2**/
    private String order_quantity2_low,order_quantity2_price;
    /**批量定价--3**/
    private String order_quantity3_low,order_quantity3_price;

    /**
     * customization_layout is one of the three pricing layouts in views; more_layout is the
     * collapsible body toggled by product_more.
     */
    private View customization_layout,more_layout;
    /**
     * The three tier rows work as a stack: tier 2 can be shown only after tier 1 is filled, and
     * tier 3 only after tier 2.
     */
    private LinearLayout min_order_one;
    private LinearLayout min_order_two;
    private LinearLayout min_order_three;
    /**
     * Gets its click listener only when setAddMinOrderView reveals tier 2; the same holds for
     * order_three_del and tier 3.
     */
    private ImageView order_two_del;

    private ImageView order_three_del;

    /** 多件起点---控件 */
    private RelativeLayout product_more;
    /**
     * The is_*_open flags record whether each collapsible section is expanded and decide which way
     * the next header tap toggles it.
     */
    private ImageView product_more_arrows;
    /**
     * More section starts collapsed.
     */
    private boolean is_more_open = false;
    /** 售价---控件 */
    private RelativeLayout product_price;
    /**
     * Body of the price section, hidden and shown by taps on the product_price header.
     */
    private LinearLayout product_price_layout_view;
    private ImageView product_price_arrows;
    private View product_price_layout;
    /**
     * Starts true because initView shows the price section expanded with the highlighted
     * background.
     */
    private boolean is_price_open = true;
    /** 可见范围 ---控件 */
    private RelativeLayout product_whosee;
    private ImageView product_whosee_arrows;
    private LinearLayout product_whosee_layout;
    /**
     * Visibility section starts collapsed.
     */
    private boolean is_whosee_open = false;
    /** 商品备注 ---控件 */
    private RelativeLayout product_remark;
    private ImageView product_remark_arrows;
    private LinearLayout product_remark_layout;
    /**
     * Remark section starts collapsed.
     */
    private boolean is_remark_open = false;

    /** 产品描述*/
    private EditText  goodDesci;
    /** 是否等于卖布样 */
    private LinearLayout is_homeoffice_show_layout;
    /** 卖布样 --- 价格*/
    private EditText  sale_price_number;
    /** 卖布样 --- 一口价*/
    private MyWheelView sale_price_spinner;
    /**
     * In the sample branch of the submit, fixed_price is sent as priceBig and original_price as
     * price.
     */
    private EditText  fixed_price,original_price;
    /** 卖布样      视图 */
    private View saleprice_layout;
    /** 所有布局视图的集合 */
    private View[] views;

    /**再添加布料*/
    private TextView add_view_text;

    /**商品描述录音---按住录音*/
    private MyRecordView  item_commit_recordview;
    /**播放声音*/
    private PlayVoiceView item_commit_playVoiceView;
// 声明接口
    /**创建接口函数---1.图片是否选择完成的接口*/
    public static FinishPic finishPic;
    /**回调函数*/
    public interface FinishPic {
        /**
         * Called with true right after the publish request is started.
         */
        public void finishPic(boolean resume);
    }
    /**创建接口函数---2.产品信息是否填写完毕的接口*/
    public static FinishCom finishCom;

    /**回调函数*/
    public  interface  FinishCom {
        /**完成*/
        public void finishCom(boolean a);
    }
    /**存放图片的数组*/
    private ArrayList<String>              picUrls   = new ArrayList<String>();

    /**
     * The Intent must carry "picUrls". The list is read after initView so the views exist before
     * any extras are applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_sellerpublis_commit);
        initView();
        Intent intent = getIntent();
        // These extras replace the field defaults. The picker's "add" cell is dropped, so picCount
        // is the number of picture paths as a string, for example 3 paths give "3".
        checkedDatas = intent.getStringArrayListExtra("checkedDatas");
        cate = intent.getStringExtra("cate");
        subCate = intent.getStringExtra("subCate");
         picUrls = intent.getStringArrayListExtra("picUrls");
         // ArrayList.remove(Object) drops only the first entry equal to "add".
         picUrls.remove("add");
         picCount = picUrls.size() + "";
    }

    /**
     * Finds every input, registers this activity as click handler for headers, choice buttons and
     * toggles, fills the views array, and hands off to initListener.
     */
    private void initView() {
        setTopTiltle("发布产品");
        commit_publish_bt = (Button) findViewById(R.id.commit_publish_bt);
        commit_publish_bt.setOnClickListener(this);
        goodDesci = (EditText) findViewById(R.id.goodDesci);
        good_status_switbt = (MySwitchoverWidget) findViewById(R.id.good_status_switbt);
        sale_price_layout = (LinearLayout) findViewById(R.id.sale_price_layout);
        sale_price_switbt = (MySwitchoverWidget) findViewById(R.id.sale_price_switbt);
        is_tax_amount = (MySwitchoverWidget) findViewById(R.id.is_tax_amount);
        /**价格*/
        product_price = (RelativeLayout) findViewById(R.id.product_price);
        product_price_layout_view = (LinearLayout) findViewById(R.id.product_price_layout_view);
        product_price_arrows = (ImageView) findViewById(R.id.product_price_arrows);
        product_price_layout = findViewById(R.id.product_price_layout);
        // The price section is the only one opened at start, which matches is_price_open being
        // true.
        product_price_layout.setVisibility(View.VISIBLE);
        product_price.setBackgroundColor(getResources().getColor(R.color.creamcoloured));

        /**产品描述*/
        product_more = (RelativeLayout) findViewById(R.id.product_more);
        product_more_arrows = (ImageView) findViewById(R.id.product_more_arrows);
        more_layout = findViewById(R.id.more_layout);

        /**可见范围*/
        product_whosee = (RelativeLayout) findViewById(R.id.product_whosee);
        product_whosee_arrows = (ImageView) findViewById(R.id.product_whosee_arrows);
        product_whosee_layout = (LinearLayout) findViewById(R.id.product_whosee_layout);

        /**商品备注*/
        product_remark = (RelativeLayout) findViewById(R.id.product_remark);
        product_remark_arrows = (ImageView) findViewById(R.id.product_remark_arrows);
        product_remark_layout = (LinearLayout) findViewById(R.id.product_remark_layout);

        // All four section headers route to onClick, which toggles body visibility, background
        // colour and arrow icon.
        product_price.setOnClickListener(this);
        product_more.setOnClickListener(this);
        product_whosee.setOnClickListener(this);
        product_remark.setOnClickListener(this);
        goodName = (EditText) findViewById(R.id.s_commit_pro_name);
        huohao = (EditText) findViewById(R.id.s_commit_pro_huohao);
        fukuang = (EditText) findViewById(R.id.s_commit_pro_fukuan);
        kezhong = (EditText) findViewById(R.id.s_commit_pro_kezhong);
        densityJ = (EditText) findViewById(R.id.s_commit_pro_densityJ);
        densityW = (EditText) findViewById(R.id.s_commit_pro_densityW);
        yarnJ = (EditText) findViewById(R.id.s_commit_pro_yarnJ);
        yarnW = (EditText) findViewById(R.id.s_commit_pro_yarnW);
        s_commit_pro_beizhu = (EditText) findViewById(R.id.s_commit_pro_beizhu);

        // The choice buttons only set indexSoft, indexThick and indexElastic in onClick; nothing
        // here reads their visual state.
        findViewById(R.id.s_commit_pro_indexSoftA).setOnClickListener(this);
        findViewById(R.id.s_commit_pro_indexSoftB).setOnClickListener(this);
        findViewById(R.id.s_commit_pro_indexSoftC).setOnClickListener(this);
        findViewById(R.id.s_commit_pro_indexSoftD).setOnClickListener(this);
        findViewById(R.id.s_commit_pro_indexThickA).setOnClickListener(this);
        findViewById(R.id.s_commit_pro_indexThickB).setOnClickListener(this);
        findViewById(R.id.s_commit_pro_indexThickC).setOnClickListener(this);
        findViewById(R.id.s_commit_pro_indexThickD).setOnClickListener(this);
        findViewById(R.id.s_commit_pro_indexElasticA)
                .setOnClickListener(this);
        findViewById(R.id.s_commit_pro_indexElasticB)
                .setOnClickListener(this);
        findViewById(R.id.s_commit_pro_indexElasticC)
                .setOnClickListener(this);
        findViewById(R.id.s_commit_pro_indexElasticD)
                .setOnClickListener(this);
        findViewById(R.id.s_commit_pro_isPublicA).setOnClickListener(this);
        findViewById(R.id.s_commit_pro_isPublicB).setOnClickListener(this);
        findViewById(R.id.s_commit_pro_isPublicC).setOnClickListener(this);
        s_commit_pro_tigongA = (ToggleButton) findViewById(R.id.s_commit_pro_tigongA);
        s_commit_pro_tigongA.setOnClickListener(this);
        s_commit_pro_tigongB = (ToggleButton) findViewById(R.id.s_commit_pro_tigongB);
        s_commit_pro_tigongB.setOnClickListener(this);
        s_commit_pro_tigongC = (ToggleButton) findViewById(R.id.s_commit_pro_tigongC);
        s_commit_pro_tigongC.setOnClickListener(this);

        // Holds the value that setKilogrammeter computes from fukuang and kezhong, and is sent in
        // the request as typed or computed.
        kilogrammeter =  (EditText) findViewById(R.id.kilogrammeter);
        /** 散剪起订量*/
        scatterednumber_edit =   (EditText) findViewById(R.id.scatterednumber_edit);
        /**散剪---价格*/
        scattered_price = (EditText) findViewById(R.id.scattered_price);
        /**散剪价格---单位 */
        scattered_spinner = (MyWheelView) findViewById(R.id.scattered_spinner);
        /**大货--单位*/
        dahuo_spinner = (MyWheelView) findViewById(R.id.dahuo_spinner);
        /**大货-----起订量--单位*/
        min_order_two_units = (MyWheelView) findViewById(R.id.min_order_two_units);
        /**大货-----起订量--单位*/
        min_order_three_units = (MyWheelView) findViewById(R.id.min_order_three_units);
        //不可编辑
        min_order_two_units.setEditable(false);
        min_order_three_units.setEditable(false);
        /**定制 --- 单位 */
        customization_spinner = (MyWheelView) findViewById(R.id.customization_spinner);
        /**卖布样 --- 价格---单位 */
        sale_price_spinner = (MyWheelView) findViewById(R.id.sale_price_spinner);

        is_homeoffice_show_layout = (LinearLayout) findViewById(R.id.is_homeoffice_show_layout);
        is_homeoffice_show = (MySwitchoverWidget) findViewById(R.id.is_homeoffice_show);
        is_homeoffice_show.setRigthButtonCheck();

        product_price_layout = findViewById(R.id.product_price_layout);

        /**多件起点模块*/
        min_order_one = (LinearLayout) findViewById(R.id.min_order_one);
        min_order_two = (LinearLayout) findViewById(R.id.min_order_two);
        min_order_three = (LinearLayout) findViewById(R.id.min_order_three);
        /**再添加一种布料*/
        add_view_text =(TextView) findViewById(R.id.add_view_text);
        add_view_text.setOnClickListener(this);

        saleprice_layout = findViewById(R.id.saleprice_layouts);
        sale_price_number =  (EditText) findViewById(R.id.sale_price_number);
        referencevalue =  (EditText) findViewById(R.id.referencevalue);
        fixed_price =  (EditText) findViewById(R.id.fixed_price);
        original_price =  (EditText) findViewById(R.id.original_price);

        customization_layout = findViewById(R.id.customization_layouts);
        customization_number  = (EditText) findViewById(R.id.customization_number);
        referencevalue = (EditText) findViewById(R.id.referencevalue);
        open_price = (EditText) findViewById(R.id.open_price);
        /** 售价模块里面的布局集合*/
        views = new View[3];
        // Array order fixes the indexes that setSwitchSalePriceView uses: 0 is the tier pricing
        // layout, 1 the customization layout, 2 the sample pricing layout.
        views[0] = product_price_layout;
        views[1] = customization_layout;
        views[2] = saleprice_layout;
        // Preset toggle position for the sale price and tax switches, set before initListener
        // attaches their listeners.
        sale_price_switbt.setRigthButtonCheck();
        is_tax_amount.setRigthButtonCheck();

        /** 起订量1*/
        min_order_one_edit = (EditText) findViewById(R.id.min_order_one_edit);
        min_order_one_price = (EditText) findViewById(R.id.min_order_one_price);
        min_order_two_edit = (EditText) findViewById(R.id.min_order_two_edit);
        min_order_two_price = (EditText) findViewById(R.id.min_order_two_price);
        min_order_three_edit = (EditText) findViewById(R.id.min_order_three_edit);
        min_order_three_price = (EditText) findViewById(R.id.min_order_three_price);
        order_two_del = (ImageView) findViewById(R.id.order_two_del);
        order_three_del = (ImageView) findViewById(R.id.order_three_del);
        /**布料录音对象*/
        item_commit_recordview = (MyRecordView) findViewById(R.id.item_commit_recordview);
        item_commit_playVoiceView = (PlayVoiceView) findViewById(R.id.item_commit_playVoiceView);
        // Runs last because the listeners use views found above, such as kilogrammeter and the
        // unit wheels.
        initListener();
    }

    /**
     * 为公斤米数计算添加的 公斤 米 布重
     */
    private EditText kilogrammeter;

    /**
     * Wires the two weight inputs to the derived field, the voice recorder and player to each
     * other, the three pricing switches to the layout choice, and the unit wheels to their string
     * fields.
     */
    private void initListener() {
        //设置布料重量
        fukuang.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Pairs the new fukuang text with the current kezhong text, so editing either
                // input recomputes from both values.
                setKilogrammeter(s.toString(),kezhong.getText().toString());

            }
        });
        //设置布料重量
        kezhong.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the fukuang watcher, with the new kezhong text and the current fukuang
                // text.
                setKilogrammeter(fukuang.getText().toString(),s.toString());
            }
        });
        /**删除播放声音*/
        item_commit_playVoiceView.setOnDelePlayListener(
                new PlayVoiceView.OnDelePlayListener() {
                    @Override
                    public void delePlay() {
                        // Deleting a recording swaps back to the recorder so a new one can be
                        // made; beiZhuSound is left as it is.
                        item_commit_recordview.setVisibility(View.VISIBLE);
                        item_commit_playVoiceView.setVisibility(View.GONE);
                    }
                }
        );
        /**按住录音，返回声音的路径*/
        item_commit_recordview.setOnRecordOverListener(new MyRecordView.OnRecordOverListener() {
            @Override
            public void setdescSoundPath(String filePaths) {
                // An empty path leaves the recorder visible and beiZhuSound unchanged.
                if(!StringUtils.isEmpty(filePaths)){
                    item_commit_recordview.setVisibility(View.GONE);
                    item_commit_playVoiceView.setVisibility(View.VISIBLE);
                    item_commit_playVoiceView.showDeleButton();
                    item_commit_playVoiceView.setdescSoundPath(filePaths);
                    beiZhuSound = filePaths;
                }
            }
        });
        /**是否卖布样*/
        good_status_switbt.setOnSwitchListener(new MySwitchoverWidget.OnSwitchListener() {
            @Override
            public void setTag(boolean tag) {
                // On "yes" the layout depends on bargain: "1" shows the sample pricing layout
                // (index 2), anything else the tier layout (index 0). On "no" the customization
                // layout (index 1) is shown.
                if(tag){
                    //是
                    if(bargain.equals("1")){
                        //采购布样 --- 起订价
                        setSwitchSalePriceView(2);
                    }else{
                        //自产现货
                        setSwitchSalePriceView(0);
                    }
                    goodsStatus = "1";
                    sale_price_layout.setVisibility(View.VISIBLE);
                }else{
                    //否
                    goodsStatus = "2";
                    setSwitchSalePriceView(1);
                    sale_price_layout.setVisibility(View.GONE);
                }
            }
        });

        /**是否起订*/
        sale_price_switbt.setOnSwitchListener(new MySwitchoverWidget.OnSwitchListener() {
            @Override
            public void setTag(boolean tag) {
                // Switching on shows the sample layout whatever goodsStatus is. Switching off
                // falls back to the tier layout for goodsStatus "1" or the customization layout
                // otherwise, so both switches must agree on the view.
                if(tag){
                    //是 --- 采购布样（起订价格）
                    setSwitchSalePriceView(2);
                    is_homeoffice_show_layout.setVisibility(View.VISIBLE);
                    bargain = "1";
                }else{
                    //否 --- 显示卖布样 ,自产现货，卖尺布
                    if(goodsStatus.equals("1")){
                        setSwitchSalePriceView(0);
                        is_homeoffice_show_layout.setVisibility(View.VISIBLE);
                    }else{
                        setSwitchSalePriceView(1);
                        is_homeoffice_show_layout.setVisibility(View.GONE);
                    }
                    bargain = "";
                }
            }
        });

        /**是否含税*/
        is_tax_amount.setOnSwitchListener(new MySwitchoverWidget.OnSwitchListener() {
            @Override
            public void setTag(boolean tag) {
                // taxRate is sent as "1" or "0" and changes only through this switch.
                if(tag){
                    taxRate = "1";
                }else{
                    taxRate = "0";
                }
            }
        });
        /**价格公开*/
        is_homeoffice_show.setOnSwitchListener(new MySwitchoverWidget.OnSwitchListener() {
            @Override
            public void setTag(boolean tag) {
                if(tag){
                    price_open = "1";
                }else{
                    price_open = "0";
                }
            }
        });
        /** 散剪单位*/
        scattered_spinner.setOnSpinnerSelectItemListener(new MyWheelView.OnSpinnerSelectItemListener() {
            @Override
            public void setSelectItem(String seleItem) {
                // The wheel's selected text is stored as is and sent as unitsCut.
                unitsCut = seleItem;
            }
        });

        /**
         * 大货单位（起订量）
         */
        dahuo_spinner.setOnSpinnerSelectItemListener(new MyWheelView.OnSpinnerSelectItemListener() {
            @Override
            public void setSelectItem(String seleItem) {
                // One choice sets unitsBig and both tier unit wheels, keeping tiers 2 and 3 on the
                // same unit as the main one.
                unitsBig = seleItem;
                min_order_two_units.setContent(seleItem);
                min_order_three_units.setContent(seleItem);
            }
        });

    }
    /** 公斤米数计算*/
    private void setKilogrammeter(String fukuangs, String kezhongs) {
        // Computes 1000 / fukuang / kezhong, rounded half-up to two places. For example fukuang
        // 150 and kezhong 200 give 1000/150/200 ≈ 0.0333, shown as "0.03". If either text is empty
        // the result field is cleared.
        if (StringUtils.isNoEmpty(fukuangs) && StringUtils.isNoEmpty(kezhongs)) {
            float fukuangNumber;
            float kezhong;
            try {
                fukuangNumber = Float.parseFloat(fukuangs);
                kezhong = Float.parseFloat(kezhongs);
            } catch (NumberFormatException e) {
                // Text that can't be parsed as a float leaves the current result untouched instead
                // of clearing it.
                return;
            }
            // A zero in either input would divide by zero, so the result is left as it was.
            if (fukuangNumber != 0 && kezhong != 0) {
                // The float quotient goes through its string form into BigDecimal, so the rounding
                // below works on that printed value.
                BigDecimal number = new BigDecimal(""+ 1000 / fukuangNumber / kezhong);
                BigDecimal b2 = number.setScale(2, BigDecimal.ROUND_HALF_UP);
                kilogrammeter.setText(b2.toString());
            }
        } else {
            kilogrammeter.setText("");
        }
    }
    /**
     * 设置不同视图显示
     * @param number 要显示的视图下标
     */
    private void setSwitchSalePriceView(int number){
        // Makes index number VISIBLE and every other layout GONE. A number outside 0 to 2 hides
        // all three.
        for(int i = 0; i < views.length ;i++){
            if(number == i){
                views[i].setVisibility(View.VISIBLE);
            }else{
                views[i].setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit_publish_bt:
                // Joins the selected toggle flags in the order 1, 2, 3 with commas. For example A
                // and C checked give "1,3", and no toggle gives "".
                if (needOne && needTow && needT) {
                    need = "1,2,3";
                } else if (needOne && !needTow && needT) {
                    need = "1,3";
                } else if (needOne && needTow && !needT) {
                    need = "1,2";
                } else if (!needOne && needTow && needT) {
                    need = "2,3";
                } else if (needOne && !needTow && !needT) {
                    need = "1";
                } else if (!needOne && needTow && !needT) {
                    need = "2";
                } else if (!needOne && !needTow && needT) {
                    need = "3";
                } else if (!needOne && !needTow && !needT) {
                    need = "";
                }
                // Submitting needs a product name; otherwise a toast is shown and this break
                // leaves the switch, so no request is sent and neither callback fires.
                if (StringUtils.isEmpty2(goodName.getText() + "")) {
                    showToast("亲，请输入产品名称！");
                    break;
                } else {

                    String stocks = "";
                    String colors = "";
                    // The colour and stock lists are static lists on PublishSelectPictureAcivity
                    // and are read as they stand when this runs.
                    ArrayList<String> strColor = PublishSelectPictureAcivity.picColor;
                    ArrayList<String> strStocks = PublishSelectPictureAcivity.picStocks;
                    // Each colour entry keeps only the text after its first full-width colon, so
                    // "a：b" becomes "b". An entry without one is kept whole, because indexOf gives
                    // -1 and the cut starts at 0. The results are joined with commas.
                    for (int i = 0; i < strColor.size(); i++) {
                        String strColorde = strColor.get(i);
                        String StrGuige = strColorde.substring(strColorde
                                .indexOf("：") + 1, strColorde.length());
                        if (i != strColor.size() - 1) {
                            colors = colors + StrGuige + ",";
                        } else {
                            colors = colors + StrGuige;
                        }
                    }
                    // Each stock entry is cut after its first full-width colon in the same way.
                    for (int i = 0; i < strStocks.size(); i++) {
                        String strStocksde = strStocks.get(i);
                        String StrKucun = strStocksde.substring(strStocksde
                                .indexOf("：") + 1, strStocksde.length());
                        if (i != strColor.size() - 1) {
                            stocks = stocks + StrKucun + ",";
                        } else {
                            stocks = stocks + StrKucun;
                        }
                    }
                    // Three pricing cases, matching the layout on screen: goodsStatus "1" with
                    // bargain "1" uses the sample inputs, goodsStatus "1" otherwise uses the
                    // quantity tiers, and goodsStatus "2" uses the customization inputs. Each case
                    // blanks the fields of the others, so values left from an earlier switch are
                    // not sent.
                    if(goodsStatus.equals("1")){
                        if(bargain.equals("1")){
                            //采购布样---是---仅限卖布样
                            order_quantity1_low = sale_price_number.getText().toString();
                            price = original_price.getText().toString();
                            priceBig = fixed_price.getText().toString();
                            order_quantity1_price = "";
                            order_quantity2_low = "";
                            order_quantity2_price = "";
                            order_quantity3_low = "";
                            order_quantity3_price= "";
                            min_order_quantity = "";
                            reference_price = "";
                            sample_price = "";
                            units = sale_price_spinner.getContent();
                        }else{
                            //采购布样---否---仅限卖布、尺布
                            order_quantity1_low = min_order_one_edit.getText().toString();
                            order_quantity1_price = min_order_one_price.getText().toString();
                            order_quantity2_low = min_order_two_edit.getText().toString();
                            order_quantity2_price = min_order_two_price.getText().toString();
                            order_quantity3_low = min_order_three_edit.getText().toString();
                            order_quantity3_price = min_order_three_price.getText().toString();
                            // Every quantity and price pair must be filled on both sides or left
                            // empty on both; the first half-filled pair shows its toast, and the
                            // break skips the request.
                            if (scatterednumber_edit.getText().toString().equals("")
                                    && !scattered_price.getText().toString().equals("")) {
                                showToast("请输入散剪起订数量");
                                break;
                            } else if (!scatterednumber_edit.getText().toString().equals("")
                                    && scattered_price.getText().toString().equals("")) {
                                showToast("请输入散剪价格");
                                break;
                            } else if (order_quantity1_low.equals("")
                                    && !order_quantity1_price.equals("")) {
                                showToast("请输入大货起订数量");
                                break;
                            } else if (!order_quantity1_low.equals("")
                                    && order_quantity1_price.equals("")) {
                                showToast("请输入大货起价格");
                                break;
                            } else if (order_quantity2_low.equals("")
                                    && !order_quantity2_price.equals("")) {
                                showToast("请输入大货2起订数量");
                                break;
                            } else if (!order_quantity2_low.equals("")
                                    && order_quantity2_price.equals("")) {
                                showToast("请输入大货2价格");
                                break;
                            } else if (order_quantity3_low.equals("")
                                    && !order_quantity3_price.equals("")) {
                                showToast("请输入大货3起订数量");
                                break;
                            } else if (!order_quantity3_low.equals("")
                                    && order_quantity3_price.equals("")) {
                                showToast("请输入大货3价格");
                                break;
                            } else if (StringUtils.isNoEmpty(order_quantity3_low)
                                    && StringUtils
                                    .isNoEmpty(order_quantity2_low)
                                    && (Integer.parseInt(order_quantity3_low) < Integer
                                    .parseInt(order_quantity2_low))) {
                                // Reached only when both quantities are filled and tier 3 is below
                                // tier 2, for example 100 against 200. The next two checks hold
                                // tier 3 to at least tier 1 and tier 2 to at least tier 1, so
                                // filled tiers never go down.
                                showToast("大货3起订量不能小于大货2起订量");
                                break;
                            } else if (StringUtils.isNoEmpty(order_quantity3_low)
                                    && StringUtils
                                    .isNoEmpty(order_quantity1_low)
                                    && (Integer.parseInt(order_quantity3_low) < Integer
                                    .parseInt(order_quantity1_low))) {
                                showToast("大货3起订量不能小于大货1起订量");
                                break;
                            } else if (StringUtils.isNoEmpty(order_quantity2_low)
                                    && StringUtils
                                    .isNoEmpty(order_quantity1_low)
                                    && (Integer.parseInt(order_quantity2_low) < Integer
                                    .parseInt(order_quantity1_low))) {
                                showToast("大货2起订量不能小于大货1起订量");
                                break;
                            }
                            // With tiers in use, the single units and the plain and customization
                            // prices are blanked; units for the tiers go out as unitsBig and
                            // unitsCut instead.
                            units = "";
                            min_order_quantity = "";
                            reference_price = "";
                            sample_price = "";
                            price = "";
                            priceBig = "";
                        }
                    }else{
                        // bargain is forced to "" so a sample switch left on can't be sent along
                        // with a customization listing.
                        bargain = "";
                        min_order_quantity = customization_number.getText().toString();
                        reference_price = referencevalue.getText().toString();
                        sample_price = open_price.getText().toString();
                        price = "";
                        priceBig = "";
                        order_quantity1_price = "";
                        order_quantity1_low = "";
                        order_quantity2_low = "";
                        order_quantity2_price = "";
                        order_quantity3_low = "";
                        order_quantity3_price= "";
                        units = customization_spinner.getContent();
                    }

                    // Arguments are positional, so the order here must match sellPublish's
                    // parameters. The empty strings fill slots this form does not use, and picUrls
                    // is passed in two slots.
                    MyPublishListApi.sellPublish(
                            app.getHttpUtil(),
                            new SellerPublishCallBack(commit_publish_bt),
                            user.getMid(),
                            picUrls,
                            "",
                            picUrls,
                            picCount,
                            colors,
                            "",
                            "",
                            cate,
                            subCate,
                            "",
                            checkedDatas,
                            "" + densityJ.getText(),
                            "" + densityW.getText(),
                            "" + yarnJ.getText(),
                            "" + yarnW.getText(),
                            indexSoft,
                            indexThick,
                            indexElastic,
                            priceBig,
                            scattered_price.getText().toString(),
                            unitsBig,
                            unitsCut,
                            need,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            bargain,
                            kezhong.getText() + "",
                            fukuang.getText() + "",
                            goodName.getText() + "",
                            units,
                            price,
                            "",
                            goodsStatus,
                            "",
                            "",
                            huohao.getText() + "",
                            goodDesci.getText()+"",
                            descSound, isPublic, beiZhuSound, "",
                            s_commit_pro_beizhu.getText() + "",
                            price_open, order_quantity1_low,
                            order_quantity1_price, order_quantity2_low,
                            order_quantity2_price, order_quantity3_low,
                            order_quantity3_price, min_order_quantity,
                            reference_price, sample_price,taxRate,
                            kilogrammeter.getText().toString(),scatterednumber_edit.getText().toString(),stocks,"",false);
                }
                /**回调图片接口*/
                finishPic.finishPic(true);
                /**回调产品信息接口*/
                finishCom.finishCom(true);
                // Reached after the request has been started (or the name check failed); finishPic
                // and finishCom above are called at once, without waiting for the response.
                break;
            case R.id.product_price:
                // Tapping the header flips between collapsed (body GONE, white, down arrow) and
                // expanded (body VISIBLE, cream, up arrow); the other three sections follow the
                // same pattern.
                if (is_price_open) {
                    product_price_layout_view.setVisibility(View.GONE);
                    product_price.setBackgroundColor(getResources().getColor(R.color.white));
                    product_price_arrows.setImageResource(R.drawable.arrow_down);
                    is_price_open = false;
                } else {
                    product_price_layout_view.setVisibility(View.VISIBLE);
                    product_price.setBackgroundColor(getResources().getColor(R.color.creamcoloured));
                    product_price_arrows.setImageResource(R.drawable.arrow_up);
                    is_price_open = true;
                }
                break;
            case R.id.product_more:
                if (is_more_open) {
                    more_layout.setVisibility(View.GONE);
                    product_more.setBackgroundColor(getResources().getColor(R.color.white));
                    product_more_arrows.setImageResource(R.drawable.arrow_down);
                    is_more_open = false;
                } else {
                    more_layout.setVisibility(View.VISIBLE);
                    product_more.setBackgroundColor(getResources().getColor(R.color.creamcoloured));
                    product_more_arrows.setImageResource(R.drawable.arrow_up);
                    is_more_open = true;

                }
                break;
            case R.id.s_commit_pro_tigongA:
                // The flag copies the toggle's checked state after the tap, so it always matches
                // what is shown.
                if (s_commit_pro_tigongA.isChecked()) {
                    needOne = true;
                } else {
                    needOne = false;
                }
                break;
            case R.id.s_commit_pro_tigongB:
                if (s_commit_pro_tigongB.isChecked()) {
                    needTow = true;
                } else {
                    needTow = false;
                }
                break;
            case R.id.s_commit_pro_tigongC:
                if (s_commit_pro_tigongC.isChecked()) {
                    needT = true;
                } else {
                    needT = false;
                }
                break;
            case R.id.product_whosee:
                if (is_whosee_open) {
                    product_whosee_layout.setVisibility(View.GONE);
                    product_whosee.setBackgroundColor(getResources().getColor(R.color.white));
                    product_whosee_arrows.setImageResource(R.drawable.arrow_down);
                    is_whosee_open = false;
                } else {
                    product_whosee_layout.setVisibility(View.VISIBLE);
                    product_whosee.setBackgroundColor(getResources().getColor(R.color.creamcoloured));
                    product_whosee_arrows.setImageResource(R.drawable.arrow_up);
                    is_whosee_open = true;

                }
                break;
            // Visibility codes, following the field's comment: "1" for everyone, "2" for the
            // whitelist, "0" for the seller only.
            case R.id.s_commit_pro_isPublicA:
                isPublic = "1";
                break;
            case R.id.s_commit_pro_isPublicB:
                isPublic = "2";
                break;
            case R.id.s_commit_pro_isPublicC:
                isPublic = "0";
                break;
            case R.id.product_remark:
                if (is_remark_open) {
                    product_remark_layout.setVisibility(View.GONE);
                    product_remark.setBackgroundColor(getResources().getColor(R.color.white));
                    product_remark_arrows.setImageResource(R.drawable.arrow_down);
                    is_remark_open = false;
                } else {
                    product_remark_layout.setVisibility(View.VISIBLE);
                    product_remark.setBackgroundColor(getResources().getColor(R.color.creamcoloured));
                    product_remark_arrows.setImageResource(R.drawable.arrow_up);
                    is_remark_open = true;

                }
                break;
            // Each group of four buttons maps A to D onto "1" to "4"; tapping another button in a
            // group overwrites the earlier value.
            case R.id.s_commit_pro_indexSoftA:
                indexSoft = "1";
                break;
            case R.id.s_commit_pro_indexSoftB:
                indexSoft = "2";
                break;
            case R.id.s_commit_pro_indexSoftC:
                indexSoft = "3";
                break;
            case R.id.s_commit_pro_indexSoftD:
                indexSoft = "4";
                break;
            case R.id.s_commit_pro_indexThickA:
                indexThick = "1";
                break;
            case R.id.s_commit_pro_indexThickB:
                indexThick = "2";
                break;
            case R.id.s_commit_pro_indexThickC:
                indexThick = "3";
                break;
            case R.id.s_commit_pro_indexThickD:
                indexThick = "4";
                break;
            case R.id.s_commit_pro_indexElasticA:
                indexElastic = "1";
                break;
            case R.id.s_commit_pro_indexElasticB:
                indexElastic = "2";
                break;
            case R.id.s_commit_pro_indexElasticC:
                indexElastic = "3";
                break;
            case R.id.s_commit_pro_indexElasticD:
                indexElastic = "4";
                break;
            case R.id.add_view_text:
                //其他布料
                setAddMinOrderView();
                break;
            case R.id.order_two_del:
                //删除再添一批
                if (min_order_three.getVisibility() == View.VISIBLE) {
                    // With tier 3 shown, deleting tier 2 moves tier 3's values up into tier 2 and
                    // hides tier 3, so the visible tiers stay contiguous and the add button
                    // returns.
                    min_order_two_edit.setText(min_order_three_edit.getText().toString());
                    min_order_two_price.setText(min_order_three_price.getText().toString());
                    min_order_three.setVisibility(View.GONE);
                    min_order_three_edit.setText("");
                    min_order_three_price.setText("");
                    add_view_text.setVisibility(View.VISIBLE);
                } else {
                    // With only tier 2 shown, it is hidden and cleared so the submit reads it as
                    // empty.
                    min_order_two.setVisibility(View.GONE);
                    min_order_two_edit.setText("");
                    min_order_two_price.setText("");
                }
                break;
            case R.id.order_three_del:
                // 删除再添一批--3
                min_order_three.setVisibility(View.GONE);
                // Clears tier 3 as well as hiding it, so the submit does not validate or send
                // stale values.
                add_view_text.setVisibility(View.VISIBLE);
                min_order_three_edit.setText("");
                min_order_three_price.setText("");
                break;
            default:
                break;
        }

    }

    /**
     * Adds one tier per call: tier 2 once tier 1 has both quantity and price, then tier 3 once
     * tier 2 does. Once tier 3 is shown, further calls do nothing.
     */
    private void setAddMinOrderView() {
        // isShown is false whenever the view or any ancestor is not VISIBLE.
        if (!min_order_two.isShown()) {
            if (min_order_one_edit.getText().toString().equals("")) {
                showToast("请输入大货起订数量");
            } else if (min_order_one_price.getText().toString().equals("")) {
                showToast("请输入大货价格");
            } else {
                min_order_two.setVisibility(View.VISIBLE);
                // The delete button for a tier gets its listener only when that tier appears.
                order_two_del.setOnClickListener(this);
            }
        } else if (min_order_two.isShown() && !min_order_three.isShown()) {
            if (min_order_two_edit.getText().toString().equals("")) {
                showToast("请输入大货2起订数量");
            } else if (min_order_two_price.getText().toString().equals("")) {
                showToast("请输入大货2价格");
            } else {
                min_order_three.setVisibility(View.VISIBLE);
                order_three_del.setOnClickListener(this);
                // Three tiers is the maximum, so the add button is hidden until a tier is deleted.
                add_view_text.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 暂停播放
     */
    @Override
    protected void onStop() {
        // Stops recording and playback when the activity leaves the screen.
        super.onStop();
        if(item_commit_recordview!=null){
            item_commit_recordview.onStop();
        }
        if(item_commit_playVoiceView!=null){
            item_commit_playVoiceView.playStop();
        }
    }

    /**
     * 创建接口监听函数
     * 监听---1.图片是否选择完成的接口
     */
    public static void onFinishPicListener(FinishPic finishPic) {
        // Stores the listener in a static field shared by every instance; the submit path calls it
        // without a null check, so it has to be registered before the user submits.
        SellerPublishCommitActivity.finishPic = finishPic;
    }
    /**
     * 创建接口监听函数
     * 监听---2.产品信息是否填写完毕的接口
     */
    public static void onFinishComListener(FinishCom finishCom){
        // Same static scheme as onFinishPicListener, for the product information callback.
        SellerPublishCommitActivity.finishCom = finishCom;
    }

    /**
     * Inner class, so it can use the activity's toast, progress dialog, user and startActivity.
     */
    class SellerPublishCallBack extends AsyncHttpResponseHandler {
        private Button commit_publish_bt;

        /**
         * The button passed in is the submit button, which this handler disables and re-enables
         * around the request.
         */
        public SellerPublishCallBack(Button commit_publish_bt) {
            this.commit_publish_bt = commit_publish_bt;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The button stays disabled from onStart until onFinish, so repeated taps can't start
            // a second request.
            commit_publish_bt.setEnabled(false);
            showProgressDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
            // onFinish re-enables the button and removes the dialog whether the request succeeded
            // or failed.
            commit_publish_bt.setEnabled(true);
        }

        @Override
        public void onSuccess(int statusCode, String s) {
            super.onSuccess(statusCode, s);
            // JsonUtils.getData returns null for a body it can't map, and that case shows the
            // generic failure toast below.
            PublishResultBean  data = JsonUtils.getData(s,
                    PublishResultBean.class);

            LogUtil.debugD("发布产品", " onSuccess s= " + s);
            if (data != null ) {
                // Only retCode 0 counts as published. The new goods id from the response, the
                // seller id and lookBy "finishPublish" are passed to the detail screen.
                if (data.getRetCode() == 0) {
                    showToast("发布成功");
                    Intent intent = new Intent(SellerPublishCommitActivity.this,ProductDetailsActivityForPub.class);
                    intent.putExtra("goodsId", "" + data.getId());
                    intent.putExtra("sellerId", user.getMid());
                    intent.putExtra("lookBy","finishPublish");

                    startActivity(intent);
                    // The form is closed and the compressed images under
                    // XBconfig.FILEPATH_ZOOM_IMAGE are deleted only on success, so a failed
                    // attempt can be retried with the same pictures.
                    SellerPublishCommitActivity.this.finish();
                    /**清除压缩的图片*/
                    Tools.delAllFile(XBconfig.FILEPATH_ZOOM_IMAGE);
                } else {
                    // Any non-zero retCode shows the message from the server.
                    showToast("" + data.getMessage());
                }
            } else {
                showToast("发布失败，请稍后重试");
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // Every transport failure shows the same timeout toast, whatever error is passed in.
            showToast("抱歉，请求超时..");
        }
    }
}
