/*
 * Loads one existing product listing from the server by its id and fills an edit form with its
 * photos, attributes, pricing tiers, remark voice clip and visibility flags, then posts the edited
 * listing back. onCreate reads the id, binds views and listeners through initView and
 * initListener, and calls initData; SellerProductDetailCallBack then fills the widgets and the
 * shared lists allPic, oldPics, colors, stocks and checkitem. Photos live in two lists:
 * li_imageUrl holds local paths added in this session and oldPics holds server URLs. Both are
 * merged, in that order, into allPic with a trailing "add" placeholder that the grid adapter draws
 * as the upload tile. The commit button validates the price tiers, reads each photo's color and
 * stock text back from the grid cells, sends everything through MyPublishListApi.sellPublish, and
 * on success tells a static FleshProductDetail listener to refresh.
 */
package cn.cyvalor.jianye.ui.seller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.config.XBconfig;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Tools;
import cn.cyvalor.jianye.lib.view.MyRecordView;
import cn.cyvalor.jianye.lib.view.MySwitchoverWidget;
import cn.cyvalor.jianye.lib.view.MyWheelView;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.lib.view.PlayVoiceView;
import cn.cyvalor.jianye.model.PublishResultBean;
import cn.cyvalor.jianye.model.SellerProductDetailBean;
import cn.cyvalor.jianye.ui.pub.PublishSelectComponentActivity;
import cn.cyvalor.jianye.ui.pub.PublishSelectPictureAcivity;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds on BaseForCropActivity and uses its inherited members user, app, options, inflater,
 * context, mProgressDialog, showToast, the progress-dialog helpers, showChoiceDialog and the
 * OnCropSuccess/OnCropFail callbacks. It acts as the click listener for every registered view, and
 * onClick dispatches on the view id.
 */
public class SellerPublishReEditAcitivity extends BaseForCropActivity {

    /**
     * Header rows of the four collapsible sections. Clicking one in onClick flips its matching
     * is_*_open flag, shows or hides its content panel, and swaps the arrow image and background
     * color.
     */
    private RelativeLayout product_price, product_more, product_whosee,
            product_remark;
    private LinearLayout product_price_layout_view, product_whosee_layout,
            product_remark_layout, more_info_tv;
    private ImageView product_price_arrows, product_more_arrows,
            product_whosee_arrows, product_remark_arrows;

    /**
     * Photo grid, backed by moreImageAdapter over allPic. At commit, its child views are read back
     * one by one to collect the color and stock text typed under each photo.
     */
    private NoScrollGridView gv_moreImage;
    private DynamicSharingGridAdapter moreImageAdapter;
    private Button commit_publish_bt;
    /**
     * Request code compared against requestCode inside the RESULT_OK branch of onActivityResult
     * when a picture pick returns.
     */
    private static final int SELECTIMAGE = 1;
    /**
     * Passed to startActivityForResult when the image viewer opens. Deletions coming back are
     * matched in onActivityResult by a result code of 2, not by this request code.
     */
    private static final int CHECK_OR_DELETE_IMAGE = 2;
    /**
     * Message.what that Tools.zoomImage is given and that handler waits for once resized images
     * are ready.
     */
    private static final int SELECT_IMGAGE_FINISH = 31;
    private Context mContext;
    /**
     * Single list the grid shows: new local paths first, then server URLs, then the literal "add".
     * The adapter constructor receives this same object, so additions made here show up until
     * updateData hands the adapter a copy instead.
     */
    private ArrayList<String> allPic = new ArrayList<>();
    /**
     * Server URLs of the photos the listing already has, minus any deleted in the viewer. Sent at
     * commit as the photos to keep.
     */
    private ArrayList<String> oldPics = new ArrayList<>();
    /**
     * Per-photo color and stock texts, kept in step with allPic by position and excluding the
     * placeholder. The adapter reads them by the same position to prefill each cell.
     */
    private ArrayList<String> colors = new ArrayList<>();
    /**
     * Copies of the server's colors and stocks taken at load. Entries are removed alongside
     * oldPics when server photos are deleted.
     */
    private ArrayList<String> oldColors = new ArrayList<>();
    private ArrayList<String> stocks = new ArrayList<>();
    private ArrayList<String> oldStocks = new ArrayList<>();
    /**
     * Local file paths of photos added in this session, from crops or resized picks. Sent at
     * commit as the new uploads, and its size is sent as the new-photo count.
     */
    private ArrayList<String> li_imageUrl;

    private LinearLayout reEdit_info_ly;
    private RadioButton indexSoftA, indexSoftB, indexSoftC, indexSoftD,
            indexThickA, indexThickB, indexThickC, indexThickD, indexElasticA,
            indexElasticB, indexElasticC, indexElasticD, isPublishA,
            isPublishB, isPublishC;
    private ToggleButton s_commit_pro_tigongA, s_commit_pro_tigongB,
            s_commit_pro_tigongC;
    /**
     * Form inputs. kilogrammeter is rewritten by setKilogrammeter whenever fukuang or kezhong
     * changes. The min_order_* pairs hold the three bulk quantity/price tiers.
     */
    private EditText huohao, fukuang, kezhong, yarnJ, yarnW, densityJ, densityW,
            goodDesci, s_commit_pro_beizhu, reEdit_name_et, scattered_price,
            min_order_one_edit, min_order_one_price, min_order_two_edit,
            min_order_two_price, min_order_three_edit, min_order_three_price,
            customization_number, referencevalue, fixed_price, original_price,
            kilogrammeter, scatterednumber_edit, open_price, sale_price_number;
    private MySwitchoverWidget good_status_switbt, sale_price_switbt,
            is_homeoffice_show, is_tax_amount;
    /**
     * Category code as the server and the component picker use it. Loading and the picker result
     * map "1" to cate 1 and "11" to cate 2.
     */
    private String cate4Post, code;
    private LinearLayout min_order_one, min_order_two, min_order_three,
            sale_price_layout, is_homeoffice_show_layout;

    /**
     * Id of the product being edited, taken from the "id" intent extra. Used both to fetch the
     * details and to address the update.
     */
    private String goodId;

    private PlayVoiceView item_commit_playVoiceView;
    private MyRecordView item_commit_recordview;

    private View saleprice_layout, customization_layout, product_price_layout,
            more_layout;

    /**
     * Sub-category code from the server or the component picker. It is passed to getV2 and to the
     * picker so that attribute ids resolve to names.
     */
    private String subCate;
    /**
     * Attribute entries in the form "label:ids" that the detail callback builds. Each is also
     * added to checkitem.
     */
    private String element;
    private String classes;
    private String texture;
    private String weave;
    private String use;
    private String season;
    private String pattern;
    private String shape;

    /**
     * Label and value text views of the attribute row most recently inflated into reEdit_info_ly.
     * They are reassigned for every row added.
     */
    private TextView v1, v2;

    private String descSound;
    /**
     * Path of a remark clip recorded in this session, set by the recorder's finish listener. When
     * it is non-empty, commit sends an empty old-remark value instead of the server's clip.
     */
    private String beiZhuSound;

    /**
     * Numeric category passed to app.getContent by getV2. It must be set before getV2 runs, which
     * both the detail callback and the picker result do.
     */
    private int cate;
    /**
     * Unit pickers. The scattered and bulk pickers feed unitsCut and unitsBig. The tier 2 and 3
     * pickers only mirror the bulk unit.
     */
    private MyWheelView sale_price_spinner, customization_spinner,
            min_order_two_units, min_order_three_units, scattered_spinner,
            dahuo_spinner;
    /**
     * Price panels indexed by setSwitchSalePriceView: 0 is the tiered bulk panel, 1 the
     * custom-goods panel, 2 the sale-price panel used when bargain is "1". The order is fixed in
     * initView.
     */
    private View[] views;

    /**
     * Form state sent at commit. goodsStatus is "1" for normal goods and "2" for custom goods, as
     * the switch listener's comment marks. The three index values stay "0" until a radio button or
     * the server sets them to "1"–"4".
     */
    private String goodsStatus = "1";
    private String indexSoft = "0";
    private String indexThick = "0";
    private String indexElastic = "0";
    private String isPublic = "2";
    /**
     * Comma list of the checked options, rebuilt from needOne, needTow and needT each time commit
     * is pressed.
     */
    private String need = "";
    /**
     * Attribute selections in the form "label:id,id". They are shown in reEdit_info_ly, handed to
     * the component picker, and sent with the update.
     */
    private ArrayList<String> checkitem = new ArrayList<>();
    private boolean needOne = false;
    private boolean needTow = false;
    private boolean needT = false;
    /**
     * "1" when the sale-price switch is on, otherwise "". It stays null until the listing loads or
     * the switch moves, so comparisons put the literal first.
     */
    private String bargain;

    private ImageView order_two_del;
    private ImageView order_three_del;

    /**
     * Tier and custom-price values collected at commit. The branch taken fills only the set that
     * applies to the chosen mode and blanks the rest.
     */
    private String order_quantity1_low;
    private String order_quantity2_low;
    private String order_quantity3_low;
    private String order_quantity1_price;
    private String order_quantity2_price;
    private String order_quantity3_price;
    private String min_order_quantity;
    private String reference_price;
    private String sample_price;
    private String price;
    private String priceBig;
    /**
     * "1" or "0" from the homeoffice switch. It starts at "0", matching the right button checked
     * in initView.
     */
    private String price_open = "0";
    private String units = "";

    /**
     * Open state of the collapsible sections. Only the price section starts open, matching the
     * visibility and background set in initView.
     */
    private boolean is_price_open = true;
    private boolean is_more_open = false;
    private boolean is_whosee_open = false;
    private boolean is_remark_open = false;
    /**
     * "1" or "0" from the tax switch, loaded from the server's tax rate.
     */
    private String taxRate = "0";
    /**
     * Result code, not request code, that onActivityResult expects from the component picker. The
     * picker must finish with this value for its selection to be applied.
     */
    private static final int REEDIT_FINISH = 900;
    private TextView add_view_text;
    /**
     * Scattered-cut and bulk units. They are updated by the unit pickers and the detail callback
     * and sent with every commit.
     */
    private String unitsCut = "米";
    private String unitsBig = "米";
    /**
     * Last attribute row inflated from item_pro_detail_ly before being added to reEdit_info_ly.
     */
    private View itemV;

    /**
     * Static listener told to refresh after a successful save. Being static, it is shared by every
     * instance and persists until onEditFinishLitener replaces it.
     */
    public static FleshProductDetail fleshProductDetail;

    /**
     * Callback that lets whoever opened the editor reload the product after an edit. It is invoked
     * with true on success.
     */
    public interface FleshProductDetail {
        void flesh(boolean isRefresh);
    }

    /**
     * Order matters: mContext must be set before initView because the grid adapter's constructor
     * measures the screen through it. initView must run before initData because the detail
     * callback writes into the views.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setXBContentView(R.layout.activity_sellerpublish_reedit);
        goodId = getIntent().getStringExtra("id");
        setTopTiltle("编辑产品");
        mContext = this;
        initView();
        initData();
    }

    /**
     * Binds every view, registers this activity as click listener for headers, radio and toggle
     * buttons, the add-tier text and the commit button, builds the photo grid adapter, and finally
     * wires the change listeners in initListener.
     */
    private void initView() {
        reEdit_info_ly = (LinearLayout) findViewById(R.id.reEdit_info_ly);
        reEdit_info_ly.setOnClickListener(this);
        good_status_switbt = (MySwitchoverWidget) findViewById(R.id.good_status_switbt);
        sale_price_layout = (LinearLayout) findViewById(R.id.sale_price_layout);
        sale_price_switbt = (MySwitchoverWidget) findViewById(R.id.sale_price_switbt);
        is_homeoffice_show_layout = (LinearLayout) findViewById(R.id.is_homeoffice_show_layout);
        is_homeoffice_show = (MySwitchoverWidget) findViewById(R.id.is_homeoffice_show);
        // Right button checked by default, in step with price_open starting at "0".
        is_homeoffice_show.setRigthButtonCheck();
        goodDesci = (EditText) findViewById(R.id.goodDesci);
        good_status_switbt = (MySwitchoverWidget) findViewById(R.id.good_status_switbt);
        sale_price_layout = (LinearLayout) findViewById(R.id.sale_price_layout);
        sale_price_switbt = (MySwitchoverWidget) findViewById(R.id.sale_price_switbt);
        is_tax_amount = (MySwitchoverWidget) findViewById(R.id.is_tax_amount);
        product_price = (RelativeLayout) findViewById(R.id.product_price);
        product_price_layout_view = (LinearLayout) findViewById(R.id.product_price_layout_view);
        product_price_arrows = (ImageView) findViewById(R.id.product_price_arrows);
        product_price_layout = findViewById(R.id.product_price_layout);
        // The price section starts expanded with the highlighted background, matching
        // is_price_open = true.
        product_price_layout.setVisibility(View.VISIBLE);
        product_price.setBackgroundColor(getResources().getColor(R.color.creamcoloured));
        product_more = (RelativeLayout) findViewById(R.id.product_more);
        product_more_arrows = (ImageView) findViewById(R.id.product_more_arrows);
        more_layout = findViewById(R.id.more_layout);
        product_whosee = (RelativeLayout) findViewById(R.id.product_whosee);
        product_whosee_arrows = (ImageView) findViewById(R.id.product_whosee_arrows);
        product_whosee_layout = (LinearLayout) findViewById(R.id.product_whosee_layout);
        product_remark = (RelativeLayout) findViewById(R.id.product_remark);
        product_remark_arrows = (ImageView) findViewById(R.id.product_remark_arrows);
        product_remark_layout = (LinearLayout) findViewById(R.id.product_remark_layout);
        product_price.setOnClickListener(this);
        product_more.setOnClickListener(this);
        product_whosee.setOnClickListener(this);
        product_remark.setOnClickListener(this);
        kilogrammeter = (EditText) findViewById(R.id.kilogrammeter);

        scatterednumber_edit = (EditText) findViewById(R.id.scatterednumber_edit);
        scattered_price = (EditText) findViewById(R.id.scattered_price);
        scattered_spinner = (MyWheelView) findViewById(R.id.scattered_spinner);
        dahuo_spinner = (MyWheelView) findViewById(R.id.dahuo_spinner);
        min_order_two_units = (MyWheelView) findViewById(R.id.min_order_two_units);
        min_order_three_units = (MyWheelView) findViewById(R.id.min_order_three_units);
        // Tier 2 and 3 units cannot be picked on their own. The bulk unit picker's listener copies
        // its choice into them so that all bulk tiers share one unit.
        min_order_two_units.setEditable(false);
        min_order_three_units.setEditable(false);
        customization_spinner = (MyWheelView) findViewById(R.id.customization_spinner);
        sale_price_spinner = (MyWheelView) findViewById(R.id.sale_price_spinner);
        is_homeoffice_show_layout = (LinearLayout) findViewById(R.id.is_homeoffice_show_layout);
        is_homeoffice_show = (MySwitchoverWidget) findViewById(R.id.is_homeoffice_show);

        product_price_layout = findViewById(R.id.product_price_layout);

        min_order_one = (LinearLayout) findViewById(R.id.min_order_one);
        min_order_two = (LinearLayout) findViewById(R.id.min_order_two);
        min_order_three = (LinearLayout) findViewById(R.id.min_order_three);
        add_view_text = (TextView) findViewById(R.id.add_view_text);
        add_view_text.setOnClickListener(this);
        saleprice_layout = findViewById(R.id.saleprice_layouts);
        sale_price_number = (EditText) findViewById(R.id.sale_price_number);
        referencevalue = (EditText) findViewById(R.id.referencevalue);
        fixed_price = (EditText) findViewById(R.id.fixed_price);
        original_price = (EditText) findViewById(R.id.original_price);
        customization_layout = findViewById(R.id.customization_layouts);
        customization_number = (EditText) findViewById(R.id.customization_number);
        referencevalue = (EditText) findViewById(R.id.referencevalue);
        open_price = (EditText) findViewById(R.id.open_price);
        // Index order here defines the mode numbers used by setSwitchSalePriceView and both switch
        // listeners.
        views = new View[3];
        views[0] = product_price_layout;
        views[1] = customization_layout;
        views[2] = saleprice_layout;
        // Starts with the sale-price (bargain) option off.
        sale_price_switbt.setRigthButtonCheck();
        min_order_one_edit = (EditText) findViewById(R.id.min_order_one_edit);// 大货起订量1
        min_order_one_price = (EditText) findViewById(R.id.min_order_one_price);// 大货价格1
        min_order_two_edit = (EditText) findViewById(R.id.min_order_two_edit);// 大货起订量2
        min_order_two_price = (EditText) findViewById(R.id.min_order_two_price);// 大货价格2
        min_order_three_edit = (EditText) findViewById(R.id.min_order_three_edit);// 大货起订量3
        min_order_three_price = (EditText) findViewById(R.id.min_order_three_price);// 大货价格3
        order_two_del = (ImageView) findViewById(R.id.order_two_del);
        order_three_del = (ImageView) findViewById(R.id.order_three_del);
        // 照片
        li_imageUrl = new ArrayList<>();
        // The constructor appends "add" to allPic, so even before the listing loads the grid shows
        // one upload tile. allPic must already exist, which its field initializer guarantees.
        moreImageAdapter = new DynamicSharingGridAdapter(allPic,
                getImageLoader(), options, mContext);
        gv_moreImage = (NoScrollGridView) findViewById(R.id.gv_moreImage);
        gv_moreImage.setSelector(new ColorDrawable(0)); // 设置透明色
        gv_moreImage.setAdapter(moreImageAdapter);
        // Item clicks go to gridImageItemClick. Taps on the picture itself are also handled by the
        // click listener each cell sets on its ImageView in getView.
        gv_moreImage.setOnItemClickListener(gridImageItemClick);
        reEdit_name_et = (EditText) findViewById(R.id.reEdit_name_et);
        commit_publish_bt = (Button) findViewById(R.id.commit_publish_bt);
        commit_publish_bt.setOnClickListener(this);
        huohao = (EditText) findViewById(R.id.s_commit_pro_huohao);
        fukuang = (EditText) findViewById(R.id.s_commit_pro_fukuan);
        kezhong = (EditText) findViewById(R.id.s_commit_pro_kezhong);
        densityJ = (EditText) findViewById(R.id.s_commit_pro_densityJ);
        densityW = (EditText) findViewById(R.id.s_commit_pro_densityW);
        yarnJ = (EditText) findViewById(R.id.s_commit_pro_yarnJ);
        yarnW = (EditText) findViewById(R.id.s_commit_pro_yarnW);
        s_commit_pro_beizhu = (EditText) findViewById(R.id.s_commit_pro_beizhu);

        indexSoftA = (RadioButton) findViewById(R.id.s_commit_pro_indexSoftA);
        indexSoftA.setOnClickListener(this);
        indexSoftB = (RadioButton) findViewById(R.id.s_commit_pro_indexSoftB);
        indexSoftB.setOnClickListener(this);
        indexSoftC = (RadioButton) findViewById(R.id.s_commit_pro_indexSoftC);
        indexSoftC.setOnClickListener(this);
        indexSoftD = (RadioButton) findViewById(R.id.s_commit_pro_indexSoftD);
        indexSoftD.setOnClickListener(this);

        indexThickA = (RadioButton) findViewById(R.id.s_commit_pro_indexThickA);
        indexThickA.setOnClickListener(this);
        indexThickB = (RadioButton) findViewById(R.id.s_commit_pro_indexThickB);
        indexThickB.setOnClickListener(this);
        indexThickC = (RadioButton) findViewById(R.id.s_commit_pro_indexThickC);
        indexThickC.setOnClickListener(this);
        indexThickD = (RadioButton) findViewById(R.id.s_commit_pro_indexThickD);
        indexThickD.setOnClickListener(this);

        indexElasticA = (RadioButton) findViewById(R.id.s_commit_pro_indexElasticA);
        indexElasticA.setOnClickListener(this);
        indexElasticB = (RadioButton) findViewById(R.id.s_commit_pro_indexElasticB);
        indexElasticB.setOnClickListener(this);
        indexElasticC = (RadioButton) findViewById(R.id.s_commit_pro_indexElasticC);
        indexElasticC.setOnClickListener(this);
        indexElasticD = (RadioButton) findViewById(R.id.s_commit_pro_indexElasticD);
        indexElasticD.setOnClickListener(this);

        isPublishA = (RadioButton) findViewById(R.id.s_commit_pro_isPublicA);
        isPublishA.setOnClickListener(this);
        isPublishB = (RadioButton) findViewById(R.id.s_commit_pro_isPublicB);
        isPublishB.setOnClickListener(this);
        isPublishC = (RadioButton) findViewById(R.id.s_commit_pro_isPublicC);
        isPublishC.setOnClickListener(this);

        s_commit_pro_tigongA = (ToggleButton) findViewById(R.id.s_commit_pro_tigongA);
        s_commit_pro_tigongA.setOnClickListener(this);
        s_commit_pro_tigongB = (ToggleButton) findViewById(R.id.s_commit_pro_tigongB);
        s_commit_pro_tigongB.setOnClickListener(this);
        s_commit_pro_tigongC = (ToggleButton) findViewById(R.id.s_commit_pro_tigongC);
        s_commit_pro_tigongC.setOnClickListener(this);
        item_commit_recordview = (MyRecordView) findViewById(R.id.item_commit_recordview);
        item_commit_playVoiceView = (PlayVoiceView) findViewById(R.id.item_commit_playVoiceView);
        initListener();
    }

    /**
     * Registers the remaining listeners. Each switch or picker writes straight into the form state
     * fields, so commit reads those fields instead of querying the widgets.
     */
    private void initListener() {

        // Width and weight watchers both call setKilogrammeter with the current pair. They also
        // fire when the detail callback fills these fields, after which a non-empty server
        // metersLong overwrites the computed value.
        fukuang.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                String fukuangs = s.toString();
                String kezhongs = kezhong.getText().toString();
                setKilogrammeter(fukuangs, kezhongs);
            }
        });
        kezhong.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                String kezhongs = s.toString();
                String lenths = fukuang.getText().toString();
                setKilogrammeter(lenths, kezhongs);
            }
        });

        // Deleting the clip in the player hides the player and brings the recorder back.
        item_commit_playVoiceView
                .setOnDelePlayListener(new PlayVoiceView.OnDelePlayListener() {
                    @Override
                    public void delePlay() {
                        item_commit_recordview.setVisibility(View.VISIBLE);
                        item_commit_playVoiceView.setVisibility(View.GONE);
                    }
                });
        item_commit_recordview
                .setOnRecordOverListener(new MyRecordView.OnRecordOverListener() {
                    @Override
                    public void setdescSoundPath(String descSoundPath) {
                        // An empty path from the recorder is ignored. Otherwise the recorder is
                        // swapped for a player with a delete button, and the path is kept as
                        // beiZhuSound for upload.
                        if (!StringUtils.isEmpty(descSoundPath)) {
                            item_commit_recordview.setVisibility(View.GONE);
                            item_commit_playVoiceView
                                    .setVisibility(View.VISIBLE);
                            item_commit_playVoiceView.showDeleButton();
                            item_commit_playVoiceView
                                    .setdescSoundPath(descSoundPath);
                            beiZhuSound = descSoundPath;
                        }
                    }

                });

        // 正常商品 / 定制商品
        good_status_switbt
                .setOnSwitchListener(new MySwitchoverWidget.OnSwitchListener() {

                    @Override
                    public void setTag(boolean tag) {
                        // On is normal goods: it shows panel 2 if bargain is "1", otherwise the
                        // tier panel 0, and shows the sale-price switch row. Off is custom goods:
                        // it shows panel 1 and hides that row.
                        if (tag) {
                            if ("1".equals(bargain)) {
                                setSwitchSalePriceView(2);
                            } else {
                                setSwitchSalePriceView(0);
                            }
                            goodsStatus = "1";
                            sale_price_layout.setVisibility(View.VISIBLE);
                        } else {
                            goodsStatus = "2";
                            setSwitchSalePriceView(1);
                            sale_price_layout.setVisibility(View.GONE);

                        }
                    }
                });

        sale_price_switbt
                .setOnSwitchListener(new MySwitchoverWidget.OnSwitchListener() {

                    @Override
                    public void setTag(boolean tag) {
                        // On means bargain "1" with panel 2. Off falls back to panel 0 for normal
                        // goods, or to panel 1 with the homeoffice row hidden for custom goods.
                        if (tag) {
                            setSwitchSalePriceView(2);
                            is_homeoffice_show_layout.setVisibility(View.VISIBLE);
                            bargain = "1";
                        } else {
                            if (goodsStatus.equals("1")) {
                                setSwitchSalePriceView(0);
                                is_homeoffice_show_layout.setVisibility(View.VISIBLE);
                            } else {
                                setSwitchSalePriceView(1);
                                is_homeoffice_show_layout.setVisibility(View.GONE);
                            }
                            bargain = "";
                        }
                    }
                });

        is_tax_amount
                .setOnSwitchListener(new MySwitchoverWidget.OnSwitchListener() {
                    @Override
                    public void setTag(boolean tag) {
                        // Maps the tax switch to "1" for the left button and "0" for the right.
                        if (tag) {
                            taxRate = "1";
                        } else {
                            taxRate = "0";
                        }
                    }
                });

        is_homeoffice_show
                .setOnSwitchListener(new MySwitchoverWidget.OnSwitchListener() {
                    @Override
                    public void setTag(boolean tag) {
                        // Maps the homeoffice switch to price_open "1" or "0", which commit sends
                        // as is.
                        if (tag) {
                            price_open = "1";
                        } else {
                            price_open = "0";
                        }
                    }
                });

        // Only the scattered unit changes. No other picker depends on it.
        scattered_spinner
                .setOnSpinnerSelectItemListener(new MyWheelView.OnSpinnerSelectItemListener() {

                    @Override
                    public void setSelectItem(String seleItem) {
                        unitsCut = seleItem;
                    }
                });
        // Keeps tiers 2 and 3 showing the bulk unit. Only unitsBig is sent, so the mirrors are
        // display only.
        dahuo_spinner
                .setOnSpinnerSelectItemListener(new MyWheelView.OnSpinnerSelectItemListener() {

                    @Override
                    public void setSelectItem(String seleItem) {
                        unitsBig = seleItem;
                        min_order_two_units.setContent(seleItem);
                        min_order_three_units.setContent(seleItem);
                    }
                });
        order_two_del.setOnClickListener(this);
        order_three_del.setOnClickListener(this);

    }

    /**
     * 幅宽 和 克重 计算 米每公斤
     *
     * @param lenths
     * @param kezhongs
     */
    private void setKilogrammeter(String lenths, String kezhongs) {

        // Length per kilogram from width and weight: 1000 / width / weight, rounded to two
        // decimals. For width 1.5 and weight 200: 1000/1.5 = 666.67, /200 = 3.333, shown as
        // "3.33". Either field empty clears the result. Unparseable text or a zero leaves the
        // previous result untouched.
        if (StringUtils.isNoEmpty(lenths) && StringUtils.isNoEmpty(kezhongs)) {
            float fukuangNumber;
            float kezhong;
            try {
                fukuangNumber = Float.parseFloat(lenths);
                kezhong = Float.parseFloat(kezhongs);
            } catch (NumberFormatException e) {
                return;
            }

            if (fukuangNumber != 0 && kezhong != 0) {
                float value = (1000 / fukuangNumber);
                float value1 = (value / kezhong);
                // Builds the BigDecimal from the float's decimal string, so rounding applies to
                // the printed digits rather than to the float's binary expansion.
                BigDecimal number = new BigDecimal("" + value1);
                // Rounds half up, so 3.335 rounds to 3.34.
                BigDecimal numbers = number.setScale(2, BigDecimal.ROUND_HALF_UP);
                kilogrammeter.setText(numbers.toString());
            }
        } else {
            kilogrammeter.setText("");
        }

    }

    /**
     * change SalePriceView
     *
     * @param i (0 正常 ，1：定制,2:样品价)
     */
    private void setSwitchSalePriceView(int i) {
        // Shows only views[i] and hides the other two. An i outside 0–2 hides all three.
        for (int j = 0; j < views.length; j++) {
            if (i == j) {
                views[j].setVisibility(View.VISIBLE);
            } else {
                views[j].setVisibility(View.GONE);

            }
        }
    }

    /**
     * Grid adapter over the photo list. It inflates a fresh cell on every call, ignoring
     * convertView, and reads the outer activity's user, colors and stocks to lay out and prefill
     * each cell.
     */
    class DynamicSharingGridAdapter extends BaseAdapter {
        /**
         * List shown by the grid. At first it is the activity's allPic object; updateData swaps in
         * a copy and setListDate swaps in a given list.
         */
        private ArrayList<String> li_fileUrl;
        private ImageLoader imageloader;
        private DisplayImageOptions options;
        private Context mContext;

        private LinearLayout.LayoutParams params;
        private LinearLayout.LayoutParams params2;
        private LinearLayout.LayoutParams params3;

        public DynamicSharingGridAdapter(ArrayList<String> li_fileUrl,
                                         ImageLoader imageLoader,
                                         DisplayImageOptions options, Context mContext) {
            this.li_fileUrl = li_fileUrl;
            // Mutates the caller's list, so the activity's allPic ends with "add" right after the
            // adapter is built.
            li_fileUrl.add("add");
            this.imageloader = imageLoader;
            this.options = options;

            this.mContext = mContext;
            // 计算高宽
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            // Cell side for three columns after 40dp of padding. On a 1080px-wide screen at
            // density 3, 40dp is 120px, giving (1080 − 120) / 3 = 320px.
            int width = (wm.getDefaultDisplay().getWidth() - AbViewUtil.dip2px(
                    mContext, 40)) / 3;

            params = new LinearLayout.LayoutParams(width, width);

            // params2 sizes the color and stock inputs at 20dp tall. params3 makes the whole cell
            // the image side plus 60dp, with 10dp top and bottom margins, to fit the image and
            // both inputs.
            params2 = new LinearLayout.LayoutParams(width,
                    AbViewUtil.dip2px(mContext, 20));

            params3 = new LinearLayout.LayoutParams(width,
                    AbViewUtil.dip2px(mContext, 60) + width);
            params3.setMargins(0, AbViewUtil.dip2px(mContext, 10), 0,
                    AbViewUtil.dip2px(mContext, 10));
        }

        public int getCount() {
            // A list of 10 entries means 9 photos plus "add", and only 9 cells are reported, so
            // the upload tile disappears at the limit. A list of 4 shows all 4, tile included.
            return li_fileUrl.size() == 10 ? 9 : li_fileUrl.size();
        }

        public String getItem(int position) {
            return li_fileUrl.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // Because each call inflates a new cell, typed color and stock text lives only in the
            // view currently in the grid. Commit reads it back through gv_moreImage.getChildAt.
            final View view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_imageview, null);
            ImageView imageView = ((ImageView) view
                    .findViewById(R.id.mPlayImage));

            LinearLayout lin_ly = (LinearLayout) view.findViewById(R.id.lin_ly);
            final EditText text_color = (EditText) view
                    .findViewById(R.id.text_color);
            final EditText text_repertory = (EditText) view
                    .findViewById(R.id.text_repertory);
            // User type "1" gets an image-only square cell. All other users get the taller cell
            // with color and stock inputs under the image.
            if (user.getUserType().equals("1")) {
                lin_ly.setLayoutParams(params);

            } else {
                // 布局高度根节点
                lin_ly.setLayoutParams(params3);
                // 图片
                imageView.setLayoutParams(params);
                // 颜色
                text_color.setLayoutParams(params2);
                // 库存
                text_repertory.setLayoutParams(params2);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The placeholder opens the photo chooser. A real photo opens the viewer on a
                    // copy of the list with "add" removed, starting at this position, with
                    // deletion enabled.
                    if (li_fileUrl.get(position).equals("add")) {
                        showSelectPhonePopuoWindow(view);
                    } else {
                        Intent intent = new Intent(SellerPublishReEditAcitivity.this,
                                ShowImageActivity.class);
                        ArrayList<String> images = new ArrayList<>(li_fileUrl);
                        for (int i = 0; i < images.size(); i++) {
                            if (images.get(i).equals("add")) {
                                images.remove(i);
                            }
                        }
                        intent.putStringArrayListExtra("images", images);
                        intent.putExtra("index", position);
                        intent.putExtra("hasDel", true);
                        startActivityForResult(intent, CHECK_OR_DELETE_IMAGE);
                    }
                }
            });

            // Content is bound only when the grid already holds exactly `position` children. In
            // any other case the bare inflated cell is returned with its click listener but no
            // image or text.
            if (parent.getChildCount() == position) {
                if (li_fileUrl.get(position).equals("add")) {
                    imageView.setBackgroundResource(R.drawable.upload_img);
                    text_color.setVisibility(View.GONE);
                    text_repertory.setVisibility(View.GONE);
                } else {

                    // Only users other than type "1" see color and stock fields, so only they are
                    // prefilled from the parallel lists at this position.
                    if (!user.getUserType().equals("1")) {

                        text_color.setVisibility(View.VISIBLE);
                        text_repertory.setVisibility(View.VISIBLE);

                        // Assumes colors and stocks have an entry at every photo position. Blank
                        // or empty entries leave the input's hint showing.
                        if (!StringUtils.isEmpty2(colors.get(position))) {
                            text_color.setText(colors.get(position));
                        }
                        if (!StringUtils.isEmpty2(stocks.get(position))) {
                            text_repertory.setText(stocks.get(position));
                        }

                    }

                    if (li_fileUrl.get(position).contains("http://") || li_fileUrl.get(position).contains("https://")) {
                        XBuApplication.getXbuClientApplication().ImageLoaderInitial(
                                li_fileUrl.get(position), imageView);
                    } else {
                        XBuApplication.getXbuClientApplication().ImageLoaderInitial(
                                "file://" + li_fileUrl.get(position), imageView);
                    }

                }
            }

            return view;
        }

        /**
         * Replaces the adapter's list with a copy of Data, so later changes to allPic no longer
         * reach the grid until the next update. A null Data keeps the current list but still
         * refreshes.
         */
        public void updateData(List<String> Data) {
            if (Data != null) {
                li_fileUrl = new ArrayList<>();
                for (String item : Data) {
                    li_fileUrl.add(item);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Shares the given list by reference. The caller must call notifyDataSetChanged itself.
         */
        public void setListDate(ArrayList<String> Data) {
            li_fileUrl = Data;
        }
    }

    /**
     * Grid-level click handler. A placeholder click opens the chooser. Otherwise "add" is removed
     * from allPic itself before allPic is sent to the viewer, so allPic lacks the tile until a
     * result rebuilds it.
     */
    AdapterView.OnItemClickListener gridImageItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (allPic.get(position).equals("add")) {
                showSelectPhonePopuoWindow(view);
            } else {
                Intent intent = new Intent(SellerPublishReEditAcitivity.this,
                        ShowImageActivity.class);
                for (int i = 0; i < allPic.size(); i++) {
                    if (allPic.get(i).equals("add")) {
                        allPic.remove(i);
                    }
                }
                intent.putStringArrayListExtra("images", allPic);
                intent.putExtra("index", position);
                intent.putExtra("hasDel", true);
                startActivityForResult(intent, CHECK_OR_DELETE_IMAGE);
            }
        }
    };

    /**
     * Requests the listing's details for the current member and goodId. The reply is handled by
     * SellerProductDetailCallBack.
     */
    private void initData() {
        MyPublishListApi.getSellDetail(app.getHttpUtil(),
                new SellerProductDetailCallBack(), user.getMid(), goodId);
    }

    /**
     * Last loaded listing. Commit reads its remark and description sound paths when no new clip
     * was recorded, so it must have loaded before commit.
     */
    SellerProductDetailBean data;

    /**
     * 重新编辑提交
     */
    class SellerReeditCallBack extends AsyncHttpResponseHandler {

        /**
         * Handles the update reply. A progress dialog covers the request from start to finish.
         */
        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            PublishResultBean data = JsonUtils.getData(content,
                    PublishResultBean.class);
            LogUtil.debugD("发布产品", " onSuccess s= " + content);
            // A retCode of 0 means saved: a toast, a refresh request to the registered listener if
            // there is one, and the editor closes. Any other code shows the server's message and
            // keeps the form open.
            if (data.getRetCode() == 0) {
                showToast("编辑成功");
                if (fleshProductDetail != null) {
                    fleshProductDetail.flesh(true);
                }
                finish();
            } else {
                showToast("" + data.getMessage());
            }
        }

        /**
         * Any transport failure shows the same timeout toast and keeps the form open for another
         * try.
         */
        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            showToast("抱歉，请求超时..");
        }
    }

    /**
     * Single dispatcher for every registered view. Commit, section toggles, tier add/remove, radio
     * choices and toggles are all switched on the view id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit_publish_bt:

                // Joins the checked options in fixed order 1, 2, 3. For example A and C checked
                // gives "1,3", and none gives "". The eight branches cover every combination.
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

                // These locals hide the oldColors and oldStocks fields. They hold the comma-joined
                // text sent for kept and new photos.
                String oldColors = "";
                String newColors = "";
                String oldStocks = "";
                String newStocks = "";
                // Walks every photo cell except the trailing placeholder and reads its color and
                // stock inputs. URLs starting with "http" count as kept server photos and anything
                // else as new. For allPic [local, http, add] with colors "red" and "blue",
                // newColors is "red" and oldColors is "blue".
                for (int i = 0; i < allPic.size() - 1; i++) {
                    LinearLayout ly = (LinearLayout) gv_moreImage.getChildAt(i)
                            .findViewById(R.id.lin_ly);
                    EditText textColor = (EditText) ly
                            .findViewById(R.id.text_color);
                    EditText text_repertory = (EditText) ly
                            .findViewById(R.id.text_repertory);

                    System.out.println(allPic.get(i));
                    if (allPic.get(i).startsWith("http")) {
                        oldColors += (textColor.getText() + ",");
                        oldStocks += (text_repertory.getText() + ",");
                    } else {
                        newColors += (textColor.getText() + ",");
                        newStocks += (text_repertory.getText() + ",");
                    }

                }

                // Drops the trailing comma the loop leaves, so "red,blue," becomes "red,blue".
                // Empty strings stay empty.
                if (oldColors.length() > 0) {
                    oldColors = oldColors.substring(0, oldColors.length() - 1);
                }
                if (newColors.length() > 0) {
                    newColors = newColors.substring(0, newColors.length() - 1);
                }
                if (oldStocks.length() > 0) {
                    oldStocks = oldStocks.substring(0, oldStocks.length() - 1);
                }
                if (newStocks.length() > 0) {
                    newStocks = newStocks.substring(0, newStocks.length() - 1);
                }
                System.out.println(oldColors + "RUURRURURU" + newColors);
                System.out.println(oldColors + "RUURRURURU" + newStocks);
                String oldRemarkSound = "";
                String oldSound = "";
                // A new remark clip replaces the old one, so the old value is sent empty. Without
                // a new clip, the server's remark sound is sent back to keep it.
                if (!StringUtils.isEmpty2(beiZhuSound)) {
                    oldRemarkSound = "";
                } else {
                    oldRemarkSound = data.getRemark_sound();
                }

                // Same rule for the description sound: the server's desc_sound is sent back
                // whenever descSound is empty.
                if (!StringUtils.isEmpty2(descSound)) {
                    oldSound = "";

                } else {
                    oldSound = data.getDesc_sound();
                }

                if (goodsStatus.equals("1")) {
                    // Bargain mode sends only the quantity from sale_price_number, the original
                    // and fixed prices, and the sale-price unit. All tier and custom fields are
                    // blanked.
                    if ("1".equals(bargain)) {
                        order_quantity1_low = sale_price_number.getText()
                                .toString();
                        price = original_price.getText().toString();
                        priceBig = fixed_price.getText().toString();
                        order_quantity1_price = "";
                        order_quantity2_low = "";
                        order_quantity2_price = "";
                        order_quantity3_low = "";
                        order_quantity3_price = "";
                        min_order_quantity = "";
                        reference_price = "";
                        sample_price = "";
                        units = sale_price_spinner.getContent();
                    } else {
                        // Tier mode: each quantity/price pair, including the scattered-cut pair,
                        // must be filled both or neither. The first mismatch shows a toast and
                        // returns without sending anything.
                        order_quantity1_low = min_order_one_edit.getText()
                                .toString();
                        order_quantity1_price = min_order_one_price.getText()
                                .toString();
                        order_quantity2_low = min_order_two_edit.getText()
                                .toString();
                        order_quantity2_price = min_order_two_price.getText()
                                .toString();
                        order_quantity3_low = min_order_three_edit.getText()
                                .toString();
                        order_quantity3_price = min_order_three_price.getText()
                                .toString();
                        if (scatterednumber_edit.getText().toString().equals("")
                                && !scattered_price.getText().toString().equals("")) {
                            showToast("请输入散剪起订数量");
                            return;
                        }
                        if (!scatterednumber_edit.getText().toString().equals("")
                                && scattered_price.getText().toString().equals("")) {
                            showToast("请输入散剪价格");
                            return;
                        }

                        if (order_quantity1_low.equals("")
                                && !order_quantity1_price.equals("")) {
                            showToast("请输入大货起订数量");
                            return;
                        }
                        if (!order_quantity1_low.equals("")
                                && order_quantity1_price.equals("")) {
                            showToast("请输入大货起价格");
                            return;
                        }
                        if (order_quantity2_low.equals("")
                                && !order_quantity2_price.equals("")) {
                            showToast("请输入大货2起订数量");
                            return;
                        }
                        if (!order_quantity2_low.equals("")
                                && order_quantity2_price.equals("")) {
                            showToast("请输入大货2价格");
                            return;
                        }
                        if (order_quantity3_low.equals("")
                                && !order_quantity3_price.equals("")) {
                            showToast("请输入大货3起订数量");
                            return;
                        }
                        if (!order_quantity3_low.equals("")
                                && order_quantity3_price.equals("")) {
                            showToast("请输入大货3价格");
                            return;
                        }


                        // 大货3起订量不能小于大货2、大货1起订量
                        if (StringUtils.isNoEmpty(order_quantity3_low)) {
                            // Tier quantities must not decrease: tier 3 at least tiers 2 and 1,
                            // tier 2 at least tier 1. For example tier 1 = 100 and tier 2 = 50 is
                            // rejected. The texts go through Integer.parseInt, which throws
                            // NumberFormatException on input such as "1.5".
                            if (StringUtils.isNoEmpty(order_quantity2_low)) {

                                if (Integer.parseInt(order_quantity3_low) < Integer
                                        .parseInt(order_quantity2_low)) {
                                    showToast("大货3起订量不能小于大货2起订量");
                                    return;
                                }
                            }
                            if (StringUtils
                                    .isNoEmpty(order_quantity1_low)) {

                                if (Integer.parseInt(order_quantity3_low) < Integer
                                        .parseInt(order_quantity1_low)) {
                                    showToast("大货3起订量不能小于大货1起订量");
                                    return;
                                }
                            }
                        }

                        // 大货2起订量不能小于大货1起订量
                        if (StringUtils.isNoEmpty(order_quantity2_low)
                                && StringUtils.isNoEmpty(order_quantity1_low)) {
                            if (Integer.parseInt(order_quantity2_low) < Integer
                                    .parseInt(order_quantity1_low)) {
                                showToast("大货2起订量不能小于大货1起订量");
                                return;
                            }
                        }
                        // Tier mode leaves units, the custom fields and both bargain prices blank.
                        units = "";
                        min_order_quantity = "";
                        reference_price = "";
                        sample_price = "";
                        price = "";
                        priceBig = "";
                    }

                } else {
                    // Custom goods: bargain is cleared, and only the minimum order, reference
                    // price, sample price and custom unit are sent.
                    bargain = "";
                    min_order_quantity = customization_number.getText()
                            .toString();
                    reference_price = referencevalue.getText().toString();
                    sample_price = open_price.getText().toString();
                    price = "";
                    priceBig = "";
                    order_quantity1_price = "";
                    order_quantity1_low = "";
                    order_quantity2_low = "";
                    order_quantity2_price = "";
                    order_quantity3_low = "";
                    order_quantity3_price = "";

                    units = customization_spinner.getContent();
                }

                // Sends the whole form as positional arguments: new local photos, goodId, kept
                // photo URLs, the new-photo count, the new and old color and stock strings, sound
                // paths, attributes and all price fields. Argument order must match sellPublish
                // exactly.
                MyPublishListApi.sellPublish(app.getHttpUtil(),
                        new SellerReeditCallBack(), user.getMid(),
                        li_imageUrl, goodId, oldPics, li_imageUrl.size()
                                + "", newColors, oldColors, oldSound, cate4Post,
                        subCate, "", checkitem, densityJ.getText() + "",
                        densityW.getText() + "", yarnJ.getText() + "",
                        yarnW.getText() + "", indexSoft, indexThick,
                        indexElastic, priceBig, scattered_price.getText()
                                .toString(), unitsBig, unitsCut, need, "",
                        "", "", "", "", "", bargain, kezhong.getText() + "",
                        fukuang.getText() + "", reEdit_name_et.getText() + "",
                        units, price, "", goodsStatus, "", "", huohao.getText()
                                + "", goodDesci.getText() + "", descSound,
                        isPublic, beiZhuSound, oldRemarkSound,
                        s_commit_pro_beizhu.getText() + "", price_open,
                        order_quantity1_low, order_quantity1_price,
                        order_quantity2_low, order_quantity2_price,
                        order_quantity3_low, order_quantity3_price,
                        min_order_quantity, reference_price, sample_price,
                        taxRate, kilogrammeter.getText().toString(),
                        scatterednumber_edit.getText().toString(),
                        newStocks, oldStocks, true);

                break;
            case R.id.reEdit_info_ly:
                // Opens the attribute picker preset with the current selections, category and
                // sub-category. The reply is matched in onActivityResult by result code
                // REEDIT_FINISH.
                Intent checkedIntent = new Intent(SellerPublishReEditAcitivity.this,
                        PublishSelectComponentActivity.class);
                checkedIntent.putExtra("from", "reEdit");
                checkedIntent.putStringArrayListExtra("checkitem", checkitem);
                checkedIntent.putExtra("cate", cate4Post);

                checkedIntent.putExtra("subCate", subCate);
                startActivityForResult(checkedIntent, REEDIT_FINISH);
                break;
            case R.id.product_price:
                // Collapses or expands the price section. The other section headers below follow
                // the same pattern.
                if (is_price_open) {
                    product_price_layout_view.setVisibility(View.GONE);
                    product_price.setBackgroundColor(getResources().getColor(
                            R.color.white));
                    product_price_arrows
                            .setImageResource(R.drawable.arrow_down);
                    is_price_open = false;
                } else {
                    product_price_layout_view.setVisibility(View.VISIBLE);
                    product_price.setBackgroundColor(getResources().getColor(
                            R.color.creamcoloured));
                    product_price_arrows.setImageResource(R.drawable.arrow_up);
                    is_price_open = true;
                }
                break;
            // Each toggle's checked state is copied into its flag, and commit turns the flags into
            // need.
            case R.id.s_commit_pro_tigongA:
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
            case R.id.product_more:
                if (is_more_open) {
                    more_layout.setVisibility(View.GONE);
                    product_more.setBackgroundColor(getResources().getColor(
                            R.color.white));
                    product_more_arrows
                            .setImageResource(R.drawable.arrow_down);
                    is_more_open = false;
                } else {
                    more_layout.setVisibility(View.VISIBLE);
                    product_more.setBackgroundColor(getResources().getColor(
                            R.color.creamcoloured));
                    product_more_arrows.setImageResource(R.drawable.arrow_up);
                    is_more_open = true;
                }
                break;
            case R.id.product_whosee:
                if (is_whosee_open) {
                    product_whosee_layout.setVisibility(View.GONE);
                    product_whosee.setBackgroundColor(getResources().getColor(
                            R.color.white));
                    product_whosee_arrows
                            .setImageResource(R.drawable.arrow_down);
                    is_whosee_open = false;
                } else {
                    product_whosee_layout.setVisibility(View.VISIBLE);
                    product_whosee.setBackgroundColor(getResources().getColor(
                            R.color.creamcoloured));
                    product_whosee_arrows.setImageResource(R.drawable.arrow_up);
                    is_whosee_open = true;
                }
                break;

            // Visibility radios: A maps to "1", B to "2", C to "0", the same codes the detail
            // callback reads back.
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
                    product_remark.setBackgroundColor(getResources().getColor(
                            R.color.white));
                    product_remark_arrows
                            .setImageResource(R.drawable.arrow_down);
                    is_remark_open = false;
                } else {
                    product_remark_layout.setVisibility(View.VISIBLE);
                    product_remark.setBackgroundColor(getResources().getColor(
                            R.color.creamcoloured));
                    product_remark_arrows.setImageResource(R.drawable.arrow_up);
                    is_remark_open = true;
                }
                break;

            // Softness, thickness and elasticity radios map A–D to "1"–"4".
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
                setAddMinOrderView();
                break;

            case R.id.order_two_del:
                // Removing tier 2 while tier 3 is visible moves tier 3's values into tier 2 and
                // hides tier 3, so the visible tiers stay contiguous and the add text returns.
                // Otherwise tier 2 is cleared and hidden.
                if (min_order_three.getVisibility() == View.VISIBLE) {
                    min_order_two_edit.setText(min_order_three_edit.getText()
                            .toString());
                    min_order_two_price.setText(min_order_three_price.getText()
                            .toString());
                    min_order_three.setVisibility(View.GONE);
                    min_order_three_edit.setText("");
                    min_order_three_price.setText("");
                    add_view_text.setVisibility(View.VISIBLE);
                } else {
                    min_order_two.setVisibility(View.GONE);
                    min_order_two_edit.setText("");
                    min_order_two_price.setText("");
                }
                break;
            // Clears and hides tier 3 and brings back the add text so it can be added again.
            case R.id.order_three_del:
                min_order_three.setVisibility(View.GONE);
                add_view_text.setVisibility(View.VISIBLE);
                min_order_three_edit.setText("");
                min_order_three_price.setText("");
                break;
        }
    }

    /**
     * 大货起订量1 2 是否输入，设置添加view 是否显示
     */
    private void setAddMinOrderView() {
        // Reveals tiers one at a time. Tier 2 appears only once tier 1 has both quantity and
        // price, and tier 3 only once tier 2 does, after which the add text hides. isShown also
        // needs every ancestor visible.
        if (!min_order_two.isShown()) {
            if (min_order_one_edit.getText().toString().equals("")) {
                showToast("请输入大货起订数量");
                return;
            } else {
                if (min_order_one_price.getText().toString().equals("")) {
                    showToast("请输入大货价格");
                    return;
                } else {
                    min_order_two.setVisibility(View.VISIBLE);
                }
            }
        } else if (min_order_two.isShown() && !min_order_three.isShown()) {
            if (min_order_two_edit.getText().toString().equals("")) {
                showToast("请输入大货2起订数量");
                return;
            } else {
                if (min_order_two_price.getText().toString().equals("")) {
                    showToast("请输入大货2价格");
                    return;
                } else {
                    min_order_three.setVisibility(View.VISIBLE);
                    add_view_text.setVisibility(View.GONE);
                }
            }
        }
    }

    public void showSelectPhonePopuoWindow(View view) {
        // allPic includes the placeholder, so 10 − size leaves 9 − photos slots. With 3 photos,
        // allPic has 4 entries and the picker allows 6 more.
        PublishSelectPictureAcivity.currentCunt = 10 - allPic.size();
        showChoiceDialog(CropType.need_corp_use_cropimage_other_album);
    }

    /**
     * Handles the detail reply, fills the form and shared state, and closes the editor if the
     * request fails.
     */
    class SellerProductDetailCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD("SellerProductDetailCallBack", content);
            data = JsonUtils
                    .getData(content, SellerProductDetailBean.class);
            // Only retCode 0 fills the form. Other codes show the server message, and an
            // unparseable reply shows a generic error toast.
            if (data != null && data.getRetCode() == 0) {
                // Clearing drops the "add" the adapter constructor put in, then rebuilds allPic as
                // server URLs plus a fresh placeholder. With no photos, allPic keeps its single
                // "add".
                if (data.getPhotos() != null && data.getPhotos().size() > 0) {
                    allPic.clear();
                    for (int i = 0; i < data.getPhotos().size(); i++) {
                        oldPics.add(data.getPhotos().get(i).getUrl());
                    }
                    allPic.addAll(oldPics);
                    allPic.add("add");
                    moreImageAdapter.notifyDataSetChanged();
                }
                // Colors and stocks are filled in the same order as oldPics, so position i in each
                // list refers to the same photo.
                if (data.getPhotos() != null) {
                    for (int i = 0; i < data.getPhotos().size(); i++) {
                        colors.add(data.getPhotos().get(i).getColor());
                        stocks.add(data.getPhotos().get(i).getStock());
                    }
                }
                // Keeps separate copies of the server values so that deletions can remove them by
                // index.
                oldColors.addAll(colors);
                oldStocks.addAll(stocks);
                cate4Post = data.getCate();
                subCate = data.getSubCate();
                code = data.getCode();

                // Maps category "1" to 1 and "11" to 2 for getV2. Any other code leaves cate
                // unchanged.
                if (data.getCate().equals("1")) {
                    cate = 1;
                } else if (data.getCate().equals("11")) {
                    cate = 2;
                }

                // An existing remark clip is shown in the player with a delete button instead of
                // the recorder.
                if (!StringUtils.isEmpty2(data.getRemark_sound())) {
                    item_commit_recordview.setVisibility(View.GONE);
                    item_commit_playVoiceView.setVisibility(View.VISIBLE);
                    item_commit_playVoiceView
                            .setdescSoundPath(data.getRemark_sound());
                    item_commit_playVoiceView.showDeleButton();

                }
                if (data.getGoodstatus().equals("2")) {
                    good_status_switbt.setRigthButtonCheck();
                    goodsStatus = "2";
                }

                // The "" concatenations turn null item number, weight, width and remark into the
                // text "null" instead of passing null.
                reEdit_name_et.setText(data.getGoods_name());
                goodDesci.setText(data.getDesc_text());
                huohao.setText(data.getSupplier_item() + "");
                kezhong.setText(data.getWeight() + "");
                fukuang.setText(data.getWidth() + "");
                densityJ.setText(data.getDensity_lng());
                densityW.setText(data.getDensity_lat());
                yarnJ.setText(data.getYarn_lng());
                yarnW.setText(data.getYarn_lat());
                //柔软度
                if (data.getIndex_soft().equals("1")) {
                    indexSoftA.setChecked(true);
                    indexSoft = "1";
                } else if (data.getIndex_soft().equals("2")) {
                    indexSoftB.setChecked(true);
                    indexSoft = "2";
                } else if (data.getIndex_soft().equals("3")) {
                    indexSoftC.setChecked(true);
                    indexSoft = "3";
                } else if (data.getIndex_soft().equals("4")) {
                    indexSoft = "4";
                    indexSoftD.setChecked(true);
                }
                //弹力指数
                if (data.getIndex_elastic().equals("1")) {
                    indexElasticA.setChecked(true);
                    indexElastic = "1";
                } else if (data.getIndex_elastic().equals("2")) {
                    indexElasticB.setChecked(true);
                    indexElastic = "2";
                } else if (data.getIndex_elastic().equals("3")) {
                    indexElasticC.setChecked(true);
                    indexElastic = "3";
                } else if (data.getIndex_elastic().equals("4")) {
                    indexElasticD.setChecked(true);
                    indexElastic = "4";
                }
                //厚薄
                if (data.getIndex_thick().equals("1")) {
                    indexThickA.setChecked(true);
                    indexThick = "1";
                } else if (data.getIndex_thick().equals("2")) {
                    indexThickB.setChecked(true);
                    indexThick = "2";
                } else if (data.getIndex_thick().equals("3")) {
                    indexThickC.setChecked(true);
                    indexThick = "3";
                } else if (data.getIndex_thick().equals("4")) {
                    indexThickD.setChecked(true);
                    indexThick = "4";
                }
                // 需求 ；
                String[] needs = data.getNeed().split(",");
                // Checks the toggle for each listed code. "1,3" checks A and C, and unknown codes
                // are ignored.
                for (int i = 0; i < needs.length; i++) {
                    if (needs[i].equals("1")) {
                        s_commit_pro_tigongA.setChecked(true);
                        needOne = true;
                    } else if (needs[i].equals("2")) {
                        s_commit_pro_tigongB.setChecked(true);
                        needTow = true;
                    } else if (needs[i].equals("3")) {
                        s_commit_pro_tigongC.setChecked(true);
                        needT = true;
                    }
                }

                s_commit_pro_beizhu.setText(data.getRemark() + "");
                // The server's flag sets both the switch position and price_open, so an unchanged
                // switch sends the same value back.
                if (data.getPrice_open().equals("1")) {
                    is_homeoffice_show.setLeftButtonCheck();
                    price_open = "1";
                } else {
                    is_homeoffice_show.setRigthButtonCheck();
                    price_open = "0";
                }

                // 米/千克
                if (StringUtils.isNoEmpty(data.getMetersLong())) {

                    // A stored metersLong replaces the value the width and weight watchers just
                    // computed.
                    kilogrammeter.setText(data.getMetersLong());
                }

                if (data.getGoodstatus() != null
                        && !data.getGoodstatus().equals("")) {
                    // Normal goods choose between the bargain panel and the tier panel from the
                    // server's bargain flag. Anything else is treated as custom goods with panel
                    // 1.
                    if (data.getGoodstatus().equals("1")) {
                        // 是否议价商品
                        if (data.getBargain().equals("1")) {
                            // Bargain listings keep their quantity in order_quantity1_low, the
                            // field commit later reads from sale_price_number.
                            sale_price_switbt.setLeftButtonCheck();
                            setSwitchSalePriceView(2);
                            sale_price_number
                                    .setText(data.getOrder_quantity1_low());

                            original_price.setText(data.getPrice() + "");
                            fixed_price.setText(data.getPrice_big());
                            bargain = "1";
                            if (StringUtils.isNoEmpty(data.getUnits())) {
                                sale_price_spinner
                                        .setContent(data.getUnits());
                            }
                        } else {
                            bargain = "";
                            setSwitchSalePriceView(0);

                            // The scattered-cut quantity, unit and price are filled only when
                            // non-empty, so the defaults, such as unitsCut "米", otherwise remain.
                            if (StringUtils.isNoEmpty(data.getCut_quantity_low())) {
                                scatterednumber_edit
                                        .setText(data.getCut_quantity_low());

                            }
                            if (StringUtils.isNoEmpty(data.getUnits_cut())) {
                                scattered_spinner.setContent(data.getUnits_cut());
                                unitsCut = data.getUnits_cut();
                            }
                            if (StringUtils.isNoEmpty(data.getPrice_cut())) {
                                scattered_price.setText(data.getPrice_cut());
                            }

                            if (data.getOrder_quantity1_low() != null
                                    && data.getOrder_quantity1_price() != null) {
                                min_order_one_edit.setText(data
                                        .getOrder_quantity1_low());
                                min_order_one_price.setText(data
                                        .getOrder_quantity1_price());
                                dahuo_spinner
                                        .setContent(data.getUnits_big());
                            }
                            unitsBig = data.getUnits_big();
                            // Tier 2 is shown only with a non-empty quantity and a price other
                            // than the string "0.00". Tier 3 below follows the same rule and also
                            // hides the add text.
                            if (data.getOrder_quantity2_low() != null
                                    && !data.getOrder_quantity2_low().equals("")
                                    && !data.getOrder_quantity2_price().equals(
                                    "0.00")) {
                                min_order_two.setVisibility(View.VISIBLE);
                                min_order_two_edit.setText(data
                                        .getOrder_quantity2_low());
                                min_order_two_price.setText(data
                                        .getOrder_quantity2_price());
                                min_order_two_units.setContent(data.getUnits_big());
                            }
                            if (data.getOrder_quantity3_low() != null
                                    && !data.getOrder_quantity3_low().equals("")
                                    && !data.getOrder_quantity3_price().equals(
                                    "0.00")) {
                                min_order_three.setVisibility(View.VISIBLE);
                                min_order_three_edit.setText(data
                                        .getOrder_quantity3_low());
                                min_order_three_price.setText(data
                                        .getOrder_quantity3_price());
                                min_order_three_units.setContent(data.getUnits_big());
                                add_view_text.setVisibility(View.GONE);
                            }

                        }
                        // 正常商品
                        goodsStatus = "1";
                    } else {
                        // 定制商品
                        good_status_switbt.setRigthButtonCheck();
                        // Custom goods show panel 1 and fill the minimum order, reference and
                        // sample prices. The unit is set only when present.
                        setSwitchSalePriceView(1);

                        customization_number
                                .setText(data.getMin_order_quantity());
                        referencevalue.setText(data.getReference_price());
                        open_price.setText(data.getSample_price());
                        goodsStatus = "2";
                        if (StringUtils.isNoEmpty(data.getUnits())) {
                            customization_spinner
                                    .setContent(data.getUnits());
                        }
                    }
                }

                // Only a tax rate of exactly "1" selects the left button. Empty or any other value
                // becomes "0".
                if (StringUtils.isNoEmpty(data.getTaxRate())
                        && data.getTaxRate().equals("1")) {

                    is_tax_amount.setLeftButtonCheck();
                    taxRate = "1";
                } else {
                    is_tax_amount.setRigthButtonCheck();
                    taxRate = "0";

                }

                // Checks the matching visibility radio. A value other than "0", "1" or "2" leaves
                // the default isPublic of "2".
                if (data.getIs_public().equals("1")) {
                    isPublishA.setChecked(true);
                    isPublic = "1";
                } else if (data.getIs_public().equals("2")) {
                    isPublishB.setChecked(true);
                    isPublic = "2";
                } else if (data.getIs_public().equals("0")) {
                    isPublishC.setChecked(true);
                    isPublic = "0";
                }

                // Adds a category row only when both category and sub-category exist, resolving
                // the sub-category's name through app.getSideBarText.
                if (!StringUtils.isEmpty2(data.getCate())
                        && !StringUtils.isEmpty2(data.getSubCate())) {
                    itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                            null);
                    v1 = (TextView) itemV.findViewById(R.id.textv1);
                    v2 = (TextView) itemV.findViewById(R.id.textv2);
                    v1.setText("类别");
                    String cates = "";
                    // This local hides the subCate field, so only the row's text uses it.
                    String subCate = "";
                    if (data.getCate().equals("1")) {
                        cates = "面料";
                        subCate = ""
                                + app.getSideBarText(context, 1, data.getSubCate());
                    } else if (data.getCate().equals("11")) {
                        cates = "辅料";
                        subCate = ""
                                + app.getSideBarText(context, 2, data.getSubCate());
                    }
                    v2.setText(cates + "/" + subCate);
                    reEdit_info_ly.addView(itemV);
                }
                // Each present attribute is stored in checkitem as "label:ids", for example
                // "成分:a,b", and shown as a row whose ids getV2 resolves to names. The blocks below
                // repeat this for each attribute.
                if (!StringUtils.isEmpty2(data.getElement())) {
                    element = "成分:" + data.getElement();
                    checkitem.add(element);
                    itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                            null);
                    v1 = (TextView) itemV.findViewById(R.id.textv1);
                    v2 = (TextView) itemV.findViewById(R.id.textv2);
                    v1.setText("成分");
                    String[] split = data.getElement().split(",");
                    String valueText = getV2(split, data.getSubCate(), "成分");
                    v2.setText("" + valueText);
                    reEdit_info_ly.addView(itemV);
                }
                if (!StringUtils.isEmpty2(data.getClasses())) {
                    classes = "分类:" + data.getClasses();
                    checkitem.add(classes);
                    itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                            null);
                    v1 = (TextView) itemV.findViewById(R.id.textv1);
                    v2 = (TextView) itemV.findViewById(R.id.textv2);
                    v1.setText("分类");
                    String[] split = data.getClasses().split(",");
                    String valueText = getV2(split, data.getSubCate(), "分类");
                    v2.setText(valueText);
                    reEdit_info_ly.addView(itemV);
                }
                if (!StringUtils.isEmpty2(data.getTexture())) {
                    texture = "材质:" + data.getTexture();
                    checkitem.add(texture);
                    itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                            null);
                    v1 = (TextView) itemV.findViewById(R.id.textv1);
                    v2 = (TextView) itemV.findViewById(R.id.textv2);
                    v1.setText("材质");
                    String[] split = data.getTexture().split(",");
                    String valueText = getV2(split, data.getSubCate(), "材质");
                    v2.setText(valueText);
                    reEdit_info_ly.addView(itemV);
                }
                if (!StringUtils.isEmpty2(data.getWeave())) {
                    weave = "织法／工艺:" + data.getWeave();
                    checkitem.add(weave);
                    itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                            null);
                    v1 = (TextView) itemV.findViewById(R.id.textv1);
                    v2 = (TextView) itemV.findViewById(R.id.textv2);
                    v1.setText("织法/工艺");
                    String[] split = data.getWeave().split(",");
                    String valueText = getV2(split, data.getSubCate(), "织法／工艺");
                    v2.setText(valueText);
                    reEdit_info_ly.addView(itemV);
                }
                if (!StringUtils.isEmpty2(data.getUse())) {
                    use = "用途:" + data.getUse();
                    checkitem.add(use);
                    itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                            null);
                    v1 = (TextView) itemV.findViewById(R.id.textv1);
                    v2 = (TextView) itemV.findViewById(R.id.textv2);
                    v1.setText("用途");
                    String[] split = data.getUse().split(",");
                    String valueText = getV2(split, data.getSubCate(), "用途");
                    v2.setText(valueText);
                    reEdit_info_ly.addView(itemV);
                }
                if (!StringUtils.isEmpty2(data.getSeason())) {
                    season = "季节:" + data.getSeason();
                    checkitem.add(season);
                    itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                            null);
                    v1 = (TextView) itemV.findViewById(R.id.textv1);
                    v2 = (TextView) itemV.findViewById(R.id.textv2);
                    v1.setText("季节");
                    String[] split = data.getSeason().split(",");
                    String valueText = getV2(split, data.getSubCate(), "季节");
                    v2.setText(valueText);
                    reEdit_info_ly.addView(itemV);
                }
                if (!StringUtils.isEmpty2(data.getPattern())) {
                    pattern = "图案:" + data.getPattern();
                    checkitem.add(pattern);
                    itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                            null);
                    v1 = (TextView) itemV.findViewById(R.id.textv1);
                    v2 = (TextView) itemV.findViewById(R.id.textv2);
                    v1.setText("图案");
                    String[] split = data.getPattern().split(",");
                    String valueText = getV2(split, data.getSubCate(), "图案");
                    v2.setText(valueText);
                    reEdit_info_ly.addView(itemV);
                }
                if (!StringUtils.isEmpty2(data.getShape())) {
                    shape = "形状:" + data.getShape();
                    checkitem.add(shape);
                    itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                            null);
                    v1 = (TextView) itemV.findViewById(R.id.textv1);
                    v2 = (TextView) itemV.findViewById(R.id.textv2);
                    v1.setText("形状");
                    String[] split = data.getShape().split(",");
                    String valueText = getV2(split, data.getSubCate(), "形状");
                    v2.setText(valueText);
                    reEdit_info_ly.addView(itemV);
                }

            } else if (data != null) {
                showToast("" + data.getMessage());

            } else {
                showToast("数据异常，请稍后重试");
            }

        }

        /**
         * Without the listing there is nothing to edit, so a failure closes the screen after the
         * toast.
         */
        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            showToast("抱歉，请求超时..");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode first. RESULT_OK is then split by request code, while 2 (viewer
        // deletions) and REEDIT_FINISH (picker) are recognised by result code alone.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case SELECTIMAGE:
                        // Picked files come back in the "fileUrls" extra, and an empty or missing
                        // list does nothing.
                        List<String> li_myImageUrl = data
                                .getStringArrayListExtra("fileUrls");
                        if (li_myImageUrl != null && li_myImageUrl.size() > 0) {
                            urls.clear();
                            for (int i = 0; i < li_myImageUrl.size(); i++) {
                                // Maps each picked file to a resize target under the zoom folder,
                                // named with a timestamp plus index. imageMap keeps entries from
                                // earlier picks, so the stop at 10 counts them too.
                                if (imageMap.size() >= 10) {
                                    showToast("最多选择9张图片");
                                    break;
                                } else {
                                    urls.add(li_myImageUrl.get(i));
                                    imageMap.put(
                                            li_myImageUrl.get(i),
                                            XBconfig.FILEPATH_ZOOM_IMAGE
                                                    + "/"
                                                    + StringUtils.getDate("yyyyMMddHHmmssss")
                                                    + i + ".png");
                                }
                            }
                            // Resizing runs through Tools.zoomImage, which reports back to handler
                            // with SELECT_IMGAGE_FINISH. The dialog shown here is dismissed there.
                            if (urls != null && !urls.isEmpty()
                                    && urls.size() != 0) {
                                Tools.zoomImage(urls, imageMap, handler,
                                        SELECT_IMGAGE_FINISH);
                                mProgressDialog = ProgressDialog.show(this,
                                        null, "请稍后...");
                            }
                        }
                        break;
                }
                break;
            case 2:
                // Indices refer to the viewer's list: new local photos first, then server photos.
                // With 2 new and 3 server photos, index 3 removes oldPics[1] and its old color and
                // stock. With no new photos, the index applies to oldPics directly.
                ArrayList<Integer> delList = data
                        .getIntegerArrayListExtra("afterDel");
                for (int i = 0; i < delList.size(); i++) {
                    int index = delList.get(i);

                    if (li_imageUrl.size() > 0) {
                        if (index > li_imageUrl.size() - 1) {
                            oldPics.remove(index - li_imageUrl.size());
                            oldColors.remove(index - li_imageUrl.size());
                            oldStocks.remove(index - li_imageUrl.size());
                        } else {
                            li_imageUrl.remove(index);
                        }

                    } else {
                        oldPics.remove(index);
                    }
                    // colors and stocks use the combined index, so each removal is skipped only
                    // when the index is past their end.
                    if (index < colors.size()) {
                        colors.remove(index);
                    }
                    if (index < stocks.size()) {
                        stocks.remove(index);
                    }

                    System.out.println("delList>>>>>>>>>>>>>>>>>>>"
                            + String.valueOf(delList.get(i)));
                }
                // Rebuilds allPic as new + kept + "add" and points the adapter at it by reference.
                allPic.clear();
                allPic.addAll(li_imageUrl);
                allPic.addAll(oldPics);
                allPic.add("add");
                if (moreImageAdapter != null) {
                    moreImageAdapter.setListDate(allPic);
                    moreImageAdapter.notifyDataSetChanged();
                }
                break;
            case REEDIT_FINISH:
                // Selections arrive as "label:id,id" strings together with the chosen category and
                // sub-category, and replace checkitem only when non-empty.
                ArrayList<String> checkList = data
                        .getStringArrayListExtra("checkedDatas");
                if (checkList != null && checkList.size() > 0) {
                    checkitem.clear();
                    checkitem.addAll(checkList);
                    String cate = data.getStringExtra("cate");
                    cate4Post = cate;
                    if (cate4Post.equals("1")) {
                        this.cate = 1;
                    } else if (cate4Post.equals("11")) {
                        this.cate = 2;
                    }

                    subCate = data.getStringExtra("subCate");
                    String headsString = "";
                    ArrayList<String[]> listCheckIDs = new ArrayList<>();
                    // Splits each entry at its first colon. "成分:a,b" gives label "成分" and ids [a,
                    // b]. Labels are joined with commas and split again below, so labels must not
                    // contain commas for rows to line up with listCheckIDs.
                    for (int i = 0; i < checkList.size(); i++) {
                        String line = checkList.get(i);
                        String head = line.substring(0, line.indexOf(":"));
                        String item = line.substring(line.indexOf(":") + 1,
                                line.length());
                        String[] itemIds = item.split(",");
                        listCheckIDs.add(itemIds);
                        if (i != checkList.size() - 1) {
                            headsString += head + ",";
                        } else {
                            headsString += head;
                        }
                    }
                    // Existing attribute rows are removed and one row per selection is rebuilt,
                    // with names resolved by getV2 under the newly set cate and subCate.
                    reEdit_info_ly.removeAllViews();
                    String[] heads = headsString.split(",");
                    for (int i = 0; i < heads.length; i++) {
                        itemV = inflater.inflate(R.layout.item_pro_detail_ly,
                                null);
                        v1 = (TextView) itemV.findViewById(R.id.textv1);
                        v2 = (TextView) itemV.findViewById(R.id.textv2);
                        v1.setText(heads[i]);
                        String valueText = getV2(listCheckIDs.get(i), data
                                .getStringExtra("subCate"), heads[i]);
                        v2.setText(valueText + "");
                        reEdit_info_ly.addView(itemV);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the resized copies made for this session's uploads from the zoom folder.
        Tools.delAllFile(XBconfig.FILEPATH_ZOOM_IMAGE);
    }

    /**
     * Receives the resize result on the main thread. msg.obj is the list of resized paths, and an
     * empty list is treated as failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SELECT_IMGAGE_FINISH:
                    mProgressDialog.dismiss();
                    if (((List<String>) msg.obj).size() == 0) {
                        showToast("很抱歉,图片处理出错,请重试.");
                    } else {
                        li_zoomImage = (List<String>) msg.obj;
                        for (int i = 0; i < allPic.size(); i++) {
                            if (allPic.get(i).equals("add")) {
                                allPic.remove(i);
                            }
                        }
                        // Resized paths are appended to li_imageUrl. A blank color and stock for
                        // each are placed in front of the existing entries, so ["red"] with 2 new
                        // images becomes ["", "", "red"].
                        li_imageUrl.addAll(li_zoomImage);
                        ArrayList<String> oldColors = new ArrayList<>();
                        ArrayList<String> oldStocks = new ArrayList<>();
                        oldColors.addAll(colors);
                        oldStocks.addAll(stocks);
                        colors.clear();
                        stocks.clear();
                        for (int i = 0; i < li_zoomImage.size(); i++) {
                            colors.add("");
                            stocks.add("");
                        }
                        colors.addAll(oldColors);
                        stocks.addAll(oldStocks);
                        // allPic is rebuilt as new + kept + "add", and updateData gives the
                        // adapter its own copy.
                        allPic.clear();
                        allPic.addAll(li_imageUrl);
                        allPic.addAll(oldPics);
                        allPic.add("add");
                        if (moreImageAdapter != null) {
                            moreImageAdapter.updateData(allPic);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * urls lists the files queued for one resize run. imageMap maps each source file to its output
     * path. li_zoomImage holds the last resized paths.
     */
    List<String> urls = new ArrayList<>();
    private Map<String, String> imageMap = new HashMap<>();
    List<String> li_zoomImage = new ArrayList<>();

    @Override
    public void OnCropSuccess(String photo_path) {
        // A cropped photo is appended to li_imageUrl, and allPic is rebuilt as new + kept + "add".
        for (int i = 0; i < allPic.size(); i++) {
            if (allPic.get(i).equals("add")) {
                allPic.remove(i);
            }
        }
        li_imageUrl.add(photo_path);
        allPic.clear();
        allPic.addAll(li_imageUrl);
        allPic.addAll(oldPics);
        // Blank color and stock entries are inserted at index 0 of the parallel lists, shifting
        // the existing entries back by one.
        colors.add(0, "");
        stocks.add(0, "");
        allPic.add("add");
        if (moreImageAdapter != null) {
            moreImageAdapter.updateData(allPic);
        }
    }

    /**
     * A failed crop leaves the photos and form unchanged.
     */
    @Override
    public void OnCropFail(String error_tx) {

    }

    /**
     * Resolves each id through app.getContent with the current cate, the given sub-category and
     * the label, then joins the names with commas. Ids [a, b] give "nameA,nameB", and an empty
     * array gives "".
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

    /**
     * Lets the screen that opens this editor register its refresh callback before starting it. The
     * callback is invoked with true after a successful save.
     */
    public static void onEditFinishLitener(FleshProductDetail fleshProductDetail) {
        SellerPublishReEditAcitivity.fleshProductDetail = fleshProductDetail;
    }

}
