/*
 * Shows the goods found by an earlier search and lets the user run a new search from this screen.
 * initData reads the goods passed in under "result" and finishes the activity when there are none.
 * initView then binds one shared goods list to the result adapter, and the history strip is loaded
 * after that. Re-searching from a history item, a cropped photo or a scan, and filtering through
 * the picker, all come back through response handlers. Those handlers clear and refill the shared
 * lists in place and then notify the adapters, so each adapter keeps the same list it was built
 * with.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.custom.HorizontalListView;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.GoodData;
import cn.cyvalor.jianye.model.PageInfo;
import cn.cyvalor.jianye.model.ScreenBean;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.model.UploadSearchHistoryBean;
import cn.cyvalor.jianye.ui.buyer.adapter.BuyerSearchResultListAdapter;
import cn.cyvalor.jianye.ui.buyer.adapter.HistorySearchHorizontalListView60Adapter;
import cn.cyvalor.jianye.ui.buyer.adapter.HistorySearchHorizontalListViewAdapter;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The goods list in list is shared by the result adapter, the item click handlers, screen() and
 * the response handlers. The popup and the friend dialog are each built once and then reused.
 */
public class PhotoSearchResultActivity extends BaseForCropActivity {

    /**
     * Request code for the filter picker; onActivityResult matches on it before running screen().
     */
    private static final int SHOP_SREA = 1232;
    /**
     * Request code passed to startActivityForResult when the scanner is launched.
     */
    private static final int PHOTO_EWM_WITH_DATA = 0x0BD0;
    Intent intent;
    /**
     * Starts as an empty GoodData and is replaced by the "result" extra; initView copies its goods
     * into list.
     */
    private GoodData data = null;
    private BuyerSearchResultListAdapter adpater_lv = null;
    private ListView lv_search_result;
    /**
     * Backing list of adpater_lv. Every update clears and refills it instead of assigning a new
     * list, because the adapter holds this same reference.
     */
    private ArrayList<GoodBean> list;
    /**
     * Set only to 1 in the shown code; LoadSearchHistoryCallBack uses it to choose between
     * replacing and appending history.
     */
    private int currentPage = 1;
    private HorizontalListView lishi_listview;
    /**
     * Backing list of the history strip adapter; it may end with a marker entry whose goods id is
     * "-1".
     */
    private List<UploadSearchHistoryBean.HistoryGoodBean> history_list;
    /**
     * Holds the goods of the page just received; it is cleared once they have been merged into
     * history_list.
     */
    private List<UploadSearchHistoryBean.HistoryGoodBean> history_newlist;
    /**
     * Built in loadHistory and applied to the strip only when the history response has a show
     * value other than 1.
     */
    private LinearLayout.LayoutParams params96;
    private HistorySearchHorizontalListView60Adapter hListViewAdapter;
    private ImageView add_image;
    private PopupWindow popupWindow_leixing;
    private AbDisplayMetrics display;

    /**
     * Filled from the filter picker's result and sent, together with cate and subCate, in the
     * filter request.
     */
    private ArrayList<String> checkedDatas = new ArrayList<String>();
    private String cate, subCate;
    /**
     * The friend-request dialog and its view are created lazily on the first tap that needs them.
     */
    private View beFriendView;
    private CustomDialog beFriends;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_photo_search_result);
        intent = getIntent();
        // initData may call finish() when no goods were passed, so the check below stops setup
        // before views are bound to empty data.
        initData();
        // 数据为空时已关闭页面，不再初始化列表
        if (isFinishing()) {
            return;
        }
        initView();
        // Runs after initView because its response handler writes to history_list,
        // hListViewAdapter and lishi_listview, which initView creates.
        loadHistory();
    }

    private void initData() {
        // A default object is set first, so data is not null even before the extra is read.
        data = new GoodData();
        list = new ArrayList<GoodBean>();
        display = app.getDisplayMetrics();
        /**
         * 从传递过来的数据中得到数据
         */
        Serializable object = intent.getSerializableExtra("result");
        if (object != null) {
            // A non-null extra that is not a GoodData would throw ClassCastException here.
            data = (GoodData) object;
            LogUtil.debugD(data.toString());
            // A missing or empty goods list shows a toast and finishes; onCreate then returns
            // because isFinishing() is true.
            if (data == null || data.getGoodsList() == null
                    || data.getGoodsList().size() <= 0) {
                showToast("数据为空！");
                finish();
            }
        } else {
            showToast("数据为空！");
            finish();

        }
    }

    private void initView() {
        this.findViewById(R.id.toptitle_meunu_img).setOnClickListener(this);
        add_image = (ImageView) this.findViewById(R.id.add_image);
        TextView title_text = (TextView) findViewById(R.id.title_text);
        // A "title" extra equal to "search" gives the history title; a missing or different value
        // gives the photo-search title.
        if (intent.getStringExtra("title") != null
                && intent.getStringExtra("title").equals("search")) {
            title_text.setText("搜索历史");
        } else {
            title_text.setText("拍照搜索");
        }
        add_image.setOnClickListener(this);
        // The passed goods are copied in before the adapter is built, so the first draw already
        // shows them.
        list.addAll(data.getGoodsList());

        lv_search_result = (ListView) this.findViewById(R.id.search_result_lv);
        // The adapter gets the list reference itself, so later in-place changes to list show up
        // after notifyDataSetChanged.
        adpater_lv = new BuyerSearchResultListAdapter(context, list, inflater,
                getImageLoader(), options, display);
        lv_search_result.setAdapter(adpater_lv);
        adpater_lv.notifyDataSetChanged();
        lishi_listview = (HorizontalListView) this
                .findViewById(R.id.lishi_listview);
        history_list = new ArrayList<UploadSearchHistoryBean.HistoryGoodBean>();
        history_newlist = new ArrayList<UploadSearchHistoryBean.HistoryGoodBean>();
        hListViewAdapter = new HistorySearchHorizontalListView60Adapter(
                context, getImageLoader(), options
                , history_list, inflater);
        lishi_listview.setAdapter(hListViewAdapter);

        // A tap on a history item searches again. The "-1" marker is ignored; good == 1 looks up
        // by goods id, and any other value uploads the item's image url. Both requests use
        // UpLoadListCallBack, which replaces the main result list.
        hListViewAdapter
                .setOnItemViewClickLister(new HistorySearchHorizontalListViewAdapter.onCheckedChangeClickListener() {

                    public void imageClick(
                            UploadSearchHistoryBean.HistoryGoodBean bean) {
                        System.out.println("setOnItemViewClickLister");
                        // The id is turned into text by concatenation, so the check against the
                        // marker value "-1" compares strings.
                        String goods_id = bean.getGoods_id()+"";
                        int good = bean.getGood();
                        if (!goods_id.equals("-1")) {
                            if (good == 1) {
                                //如果是在商品接口中的数据点击
                                SearchApi.resultList(app.getHttpUtil(), goods_id, user.getMid(), new UpLoadListCallBack());
                            } else {
                                SearchApi.pathUpload(context, app.getHttpUtil(), new UpLoadListCallBack(), bean.getUrl() + "", user.getMid() + "", goods_id);
                            }
                        }
                    }

                    public void CheckChange(UploadSearchHistoryBean.HistoryGoodBean bean, ToggleButton view) {

                    }
                });
        // The fitting screen gets the whole result list plus the tapped index, so it can page
        // through the same goods.
        adpater_lv.setOnshiyiClick(new BuyerSearchResultListAdapter.onShiyiClick() {
            @Override
            public void Shiyi(int position) {
                Intent intent = new Intent(PhotoSearchResultActivity.this, ModelShiyiActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("data", list);
                b.putInt("index", position);
                intent.putExtras(b);

                // showType is a static field on the target activity, so it is set before
                // startActivity for that screen to read the mode.
                ModelShiyiActivity.showType = ModelShiyiActivity.ShiyiShowType.buyer_sou_photo_haslist;
                PhotoSearchResultActivity.this.startActivity(intent);
            }
        });
        lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodBean good = list.get(position);
                // Items whose no_saw value is -100 ignore taps.
                if (good.getNo_saw() != -100) {
                    String seller_id = good.getSeller_id();
                    // The user's own goods open the detail screen with lookBy "self", whatever
                    // their visibility.
                    if (seller_id.equals(user.getMid())) {//自己的商品
                        Intent intent = new Intent(PhotoSearchResultActivity.this, ProductDetailsActivityForPub.class);
                        intent.putExtra("goodsId", good.getGoods_id());
                        intent.putExtra("lookBy", "self");
                        intent.putExtra("sellerId", seller_id);
                        PhotoSearchResultActivity.this.startActivity(intent);

                    } else {
                        // is_public "1": anyone may open the detail. lookBy is "buyer" when the
                        // user type is "1" and "seller" otherwise.
                        if (good.getIs_public().equals("1")) {
                            Intent intent;
                            if (user.getMid().equals(seller_id)) {
                                intent = new Intent(PhotoSearchResultActivity.this, ProductDetailsActivityForPub.class);
                                intent.putExtra("goodsId", good.getGoods_id());
                                intent.putExtra("lookBy", "self");
                                intent.putExtra("sellerId", seller_id);
                            } else {
                                intent = new Intent(PhotoSearchResultActivity.this, ProductDetailsActivityForPub.class);
                                intent.putExtra("sellerId", good.getSeller_id());
                                intent.putExtra("goodsId", good.getGoods_id());
                                if (user.getUserType().equals("1")) {
                                    intent.putExtra("lookBy", "buyer");
                                } else {
                                    intent.putExtra("lookBy", "seller");
                                }
                            }
                            PhotoSearchResultActivity.this.startActivity(intent);

                        } else if (good.getIs_public().equals("2")) {
                            //加好友的
                            if (StringUtils.isEmpty(good.getIs_friend())) {//好友状态未知时不处理
                            } else {
                                if (seller_id.equals(user.getMid())) {
                                    Intent intent = new Intent(PhotoSearchResultActivity.this, ProductDetailsActivityForPub.class);
                                    intent.putExtra("sellerId", good.getSeller_id());
                                    intent.putExtra("goodsId", good.getGoods_id());
                                    intent.putExtra("lookBy", "self");
                                    PhotoSearchResultActivity.this.startActivity(intent);
                                } else {
                                    // is_friend "1" opens the detail, with lookBy chosen by user
                                    // type as in the public case.
                                    if (good.getIs_friend().equals("1")) {//判断，,是好友
                                        Intent intent = new Intent(PhotoSearchResultActivity.this, ProductDetailsActivityForPub.class);
                                        intent.putExtra("sellerId", good.getSeller_id());
                                        intent.putExtra("goodsId", good.getGoods_id());
                                        if (user.getUserType().equals("1")) {
                                            intent.putExtra("lookBy", "buyer");
                                        } else {
                                            intent.putExtra("lookBy", "seller");
                                        }
                                        PhotoSearchResultActivity.this.startActivity(intent);
                                    } else {
                                        // handle "0" means an application is waiting, so only a
                                        // toast appears. is_friend "0", or an empty handle, opens
                                        // the apply dialog. Any other mix, for example is_friend
                                        // "2" with handle "1", does nothing.
                                        if (!StringUtils.isEmpty(good.getHandle()) && good.getHandle().equals("0")) {
                                            showToast("商家确认申请后才能查看");
                                        } else if (good.getIs_friend().equals("0") || StringUtils.isEmpty(good.getHandle())) {
                                            // The dialog view and the dialog are created on the
                                            // first tap and reused for later taps. Their button
                                            // listeners are set on each tap, for the tapped goods.
                                            if (beFriendView == null) {
                                                beFriendView = inflater.inflate(R.layout.dialog_tobefriends, null);
                                            }
                                            if (beFriends == null) {
                                                beFriends = new CustomDialog(PhotoSearchResultActivity.this, R.style.customDialog,
                                                        beFriendView);
                                                beFriends.setCancelable(true);
                                            }
                                                // Listeners are set again on each tap so the apply
                                                // button captures the goods tapped this time, not
                                                // the first goods the dialog was built for.
                                                beFriendView.findViewById(R.id.tobefriend_shenqing_tv).setOnClickListener(new View.OnClickListener() {

                                                    public void onClick(View v) {
                                                        beFriends.dismiss();
                                                        Intent intent = new Intent(context,
                                                                ApplyShopFriendActivity.class);
                                                        // The seller id is sent as text; the apply screen
                                                        // also gets the goods id, name, image and the
                                                        // current user's mid.
                                                        intent.putExtra("friendId", "" + good.getSeller_id());
                                                        intent.putExtra("goodid", good.getGoods_id());
                                                        intent.putExtra("goodname", good.getGoods_name());
                                                        intent.putExtra("imageurl", good.getLitpic());
                                                        intent.putExtra("mid", app.getUserBean().getMid());
                                                        startActivity(intent);
                                                    }

                                                });
                                                beFriendView.findViewById(R.id.tobefriend_quxiao_tv)
                                                        .setOnClickListener(
                                                                new View.OnClickListener() {

                                                                    public void onClick(View v) {
                                                                        beFriends.dismiss();
                                                                    }
                                                                });
                                            beFriends.show();
                                        }
                                    }
                                }
                            }
                        } else {
                            // Any is_public value other than "1" or "2" only shows a toast.
                            showToast("该产品对所有人不公开！");
                        }
                    }
                }

            }
        });

    }

    public void onClick(View v) {
        // The base class handles its own clicks first; the cases below handle this screen's views
        // and the popup entries.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_image:
                // Builds the popup on first use, then shows it anchored under the add button.
                iniPopuwindow();
                popupWindow_leixing.showAsDropDown(add_image, 0, 0);
                break;
            case R.id.toptitle_meunu_img:
                this.finish();
                break;
            // This case and the next two come from views inside the popup, which exists by then
            // because they can only be tapped after iniPopuwindow ran. Each one closes the popup
            // after starting its action.
            case R.id.sear_screen:
                Intent intent3 = new Intent(this, PublishSelectComponentActivity.class);
                intent3.putExtra("shopsear", "shopsear");
                startActivityForResult(intent3, SHOP_SREA);
                popupWindow_leixing.dismiss();
                break;
            case R.id.search_paibu:
                showChoiceDialog(CropType.need_crop_no_cropimage_erweima);
                popupWindow_leixing.dismiss();
                break;
            case R.id.sear_saoma:
                Intent intent2 = new Intent(this, CaptureActivity.class);
                // "goOn" is set to false in the intent extras when the scanner is started.
                intent2.putExtra("goOn", false);
                startActivityForResult(intent2, PHOTO_EWM_WITH_DATA);
                popupWindow_leixing.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Only the filter request is handled here, and only when an intent came back; the result code
     * is not examined.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHOP_SREA && data != null) {
            //商家筛选的数据
            checkedDatas = data.getStringArrayListExtra("checkedDatas");
            cate = data.getStringExtra("cate");
            subCate = data.getStringExtra("subCate");
            // The picker's choices are stored in fields first, because screen() reads them from
            // there.
            screen();
        }
    }

    /**
     * Joins the current goods ids with commas and asks the server which of them match the filter.
     * For example, ids 12, 34 and 56 become "12,34,56", and an empty list sends "".
     */
    private void screen() {//筛选
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                ids = ids + list.get(i).getGoods_id() + ",";
            } else {
                ids = ids + list.get(i).getGoods_id();
            }
        }
        SearchApi.filterSearchResult(user.getMid(), ids, "2", cate, subCate, "", "", "", "",
                checkedDatas, new ScreenCallBack());
    }

    private void iniPopuwindow() {
        // The popup and its click wiring are built once and reused for later taps.
        if (popupWindow_leixing == null) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.popuwindow_search, null);
            popupWindow_leixing = new PopupWindow(view,
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow_leixing.setFocusable(true);
            popupWindow_leixing.setOutsideTouchable(true);
            popupWindow_leixing
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {

                        public void onDismiss() {

                        }
                    });
            // On older Android versions a popup needs a background for outside touches and the
            // back key to dismiss it; an empty BitmapDrawable provides one.
            popupWindow_leixing.setBackgroundDrawable(new BitmapDrawable());
            // All three popup entries send their clicks to this activity's onClick.
            view.findViewById(R.id.search_paibu).setOnClickListener(this);
            view.findViewById(R.id.sear_saoma).setOnClickListener(this);
            view.findViewById(R.id.sear_screen).setOnClickListener(this);

        }
    }

    @SuppressWarnings("deprecation")
    private void loadHistory() {
        // Strip layout: full width and 70 dp tall, with 3 dp side margins and a 5 dp top margin.
        params96 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                AbViewUtil
                        .dip2px(this, 70));
        params96.setMargins(AbViewUtil.dip2px(this, 3), AbViewUtil
                .dip2px(this, 5), AbViewUtil.dip2px(this, 3), 0);
        // Resets to page 1 so the history callback replaces the strip instead of appending to it.
        currentPage = 1;
        SearchApi.uploadHistory(app.getHttpUtil(), user.getMid(), "" + currentPage, "1", new LoadSearchHistoryCallBack());
    }

    /**
     * Uploads the cropped photo with coordinates. A longitude of "0" on the app object counts as
     * no location, so coordinates saved in preferences are used instead, with built-in defaults
     * when none are stored.
     */
    public void OnCropSuccess(String photo_path) {
        LogUtil.debugD("photo_path=" + photo_path);
        if (!app.mLongitude.equals("0")) {
            SearchApi.upload(app.getHttpUtil(), user.getMid(), photo_path, app.mLatitude, app.mLongitude, "1",
                    new UpLoadListCallBack());
        } else {
            String mLatitude = SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");
            String mLongitude = SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");
            SearchApi.upload(app.getHttpUtil(), user.getMid(), photo_path, mLatitude, mLongitude, "1",
                    new UpLoadListCallBack());
        }
    }

    public void OnCropFail(String error_tx) {
    }

    // 扫码回调
    public void OnErwmCallBack(String result) {
        //判断是条形码还是二维码
        if (result.contains("aid=")) {
            //是二维码
            String newString = result.substring(result.indexOf("aid=") + 4, result.length());
            SearchApi.goodsIdUpload(app.getHttpUtil(), user.getMid(), "2", newString,
                    new PhotoSearchResultActivity.SeachIdCallback(
                            false, result));
        } else {
            //是条形码
            SearchApi.supplierItemUpload(app.getHttpUtil(), user.getMid(), "2", result, "1",
                    new PhotoSearchResultActivity.SeachIdCallback(true, result));

        }
    }

    /**
     * Handles the scan lookups. It keeps the raw scanned text and, when goods are found, opens
     * IdSearchResultActivity with the parsed response and that text.
     */
    public class SeachIdCallback extends AsyncHttpResponseHandler {

        boolean flay_type = false;
        String tiaoxingma = "";

        public SeachIdCallback(boolean b, String result) {
            flay_type = b;
            tiaoxingma = result;
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtil.debugD("PhotoSearchResultActivity", "拍布SeachIdCallback onSuccess = " + content);
            if (content != null) {
                if (content != null) {
                    // Leading U+FEFF byte-order marks are removed one by one before JSON parsing.
                    if (content != null && content.startsWith("\uFEFF")) {
                        while (content.startsWith("\uFEFF")) {
                            content = content.substring(1);
                            System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>" + content);
                        }
                    }
                    BuyerSearchBean data = JsonUtils.getData(content,
                            BuyerSearchBean.class);
                    // retCode 0 with no goods shows nothing. Any other retCode shows the
                    // nothing-found toast.
                    if (data.getRetCode() == 0) {//获得到数据
                        BuyerSearchBean.Data datas = data.getDatas();
                        if (datas != null && datas.getGoodsList() != null && datas.getGoodsList().size() > 0) {
                            Bundle b = new Bundle();
                            b.putSerializable("result", data);
                            if (flay_type) {
                                b.putString("tiaoxingma", tiaoxingma);
                            } else {
                                b.putString("tiaoxingma", tiaoxingma);
                            }
                            Intent intent = new Intent(PhotoSearchResultActivity.this, IdSearchResultActivity.class);
                            intent.putExtras(b);
                            startActivity(intent);


                        }
                    } else {
                        showToast("额，什么都没找到..");
                    }
                }
            }
        }

        @Override
        public void onStart() {
            LogUtil.debugD("PhotoSearchResultActivity", "onStart");
            // The progress dialog shown here is removed in onFinish.
            showProgressDialog();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            LogUtil.debugD("PhotoSearchResultActivity", "onFailure ==>" + error.getMessage());
            showToast("系统繁忙，请稍后再试！");
            System.out.println("查询失败");
        }

        @Override
        public void onFinish() {
            LogUtil.debugD("PhotoSearchResultActivity", "onFinish");
            removeProgressDialog();
        }
    }

    /**
     * listview网络请求
     */
    class UpLoadListCallBack extends AsyncHttpResponseHandler {

        public void onSuccess(int statusCode, String content) {
            if (content != null) {
                SellerMyPublicBean data = JsonUtils.getData(content,
                        SellerMyPublicBean.class);
                // The server message is forced to text. It is shown unless StringUtils.isEmpty3
                // rejects it, in which case the no-results toast is shown instead.
                String message = data.getMessage() + "";
                if (data.getRetCode() == 0) {
                    GoodData datas = data.getDatas();
                    if (datas != null && datas.getGoodsList() != null
                            && datas.getGoodsList().size() > 0) {
                        // The list is cleared and refilled in place only when the new goods list
                        // is non-empty, so an empty answer leaves the old results showing.
                        list.clear();
                        list.addAll(data.getDatas().getGoodsList());
                        adpater_lv.notifyDataSetChanged();
                    } else {
                        if (StringUtils.isEmpty3(message)) {
                            showToast("搜索无结果");
                        } else {
                            showToast(message);
                        }
                    }
                } else {
                    if (StringUtils.isEmpty3(message)) {
                        showToast("搜索无结果");
                    } else {
                        showToast(message);
                    }
                }
            }
        }

        public void onStart() {
            showProgressDialog();
        }

        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }

        public void onFinish() {
            removeProgressDialog();
        }
    }

    /**
     * 筛选
     */
    class ScreenCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            // The parsed bean is null-checked below before use; a result of 0 with a non-empty ids
            // string is the only case that can change the list.
            ScreenBean data = JsonUtils.getData(content,
                    ScreenBean.class);
            System.out.println("筛选id结果>>>>>>>>>/n" + content);
            if (data != null) {
                if (data.getResult() == 0) {
                    ArrayList<GoodBean> result = new ArrayList<GoodBean>();
                    if (!StringUtils.isEmpty2(data.getIds())) {
                        // The kept goods follow the order of the returned ids. For example, list
                        // [A:1, B:2, C:3] with ids "3,1" becomes [C, A]. Repeated ids, or repeated
                        // goods ids in the list, add an item more than once.
                        String[] ids = data.getIds().split(",");
                        for (int i = 0; i < ids.length; i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getGoods_id().equals(ids[i])) {
                                    result.add(list.get(j));
                                }
                            }
                        }
                        // If no returned id matches, the list is left as it was, though the
                        // adapter is still notified.
                        if (result.size() > 0) {
                            list.clear();
                            list.addAll(result);
                        }
                        adpater_lv.notifyDataSetChanged();
                        for (int i = 0; i < list.size(); i++) {
                            System.out.println(list.get(i).getGoods_id());
                        }
                    } else {
                        showToast("没有筛选结果");
                    }
                } else {
                    showToast("没有筛选结果");
                }
            } else {
                showToast("没有筛选结果");
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    }

    /**
     * Fills the history strip one page at a time. When more pages exist, it appends a marker item
     * with goods id "-1".
     */
    class LoadSearchHistoryCallBack extends AsyncHttpResponseHandler {

        public void onSuccess(int statusCode, String content) {
            if (content != null) {
                UploadSearchHistoryBean data = JsonUtils.getData(content,
                        UploadSearchHistoryBean.class);
                if (data != null && data.getRetCode() == 0) {
                    if (data.getDatas() != null
                            && data.getDatas().getGoodsList() != null
                            && data.getDatas().getGoodsList().size() > 0) {
                        PageInfo pageinfo = data
                                .getPageinfo();
                        int totalpage = pageinfo.getTotalpage();
                        int show = data.getShow();
                        // Page 1 replaces the strip's contents with the received goods.
                        if (currentPage == 1) {// 第一页
                            history_list.clear();
                            history_newlist = data.getDatas().getGoodsList();
                            history_list.addAll(history_newlist);
                        } else {
                            // For later pages, a trailing "-1" marker is removed before the new
                            // goods are appended, so the marker stays only at the end.
                            if (history_list != null
                                    && history_list.size() > 0) {
                                UploadSearchHistoryBean.HistoryGoodBean lastBean = history_list
                                        .get(history_list.size() - 1);
                                if (lastBean.getGoods_id().equals("-1")) {
                                    history_list.remove(lastBean);
                                }
                                history_newlist = data.getDatas().getGoodsList();
                                history_list.addAll(history_newlist);
                            }
                        }
                        if (show != 1) {
                            // The fixed 70 dp layout is used whenever the response's show flag is
                            // not 1.
                            lishi_listview.setLayoutParams(params96);
                        }
                        hListViewAdapter.notifyDataSetChanged();

                        // With totalpage 3 and currentPage 1 a marker is added; on the last page
                        // none is added.
                        if (totalpage > currentPage) {
                            UploadSearchHistoryBean.HistoryGoodBean lastBean = data.new HistoryGoodBean();
                            lastBean.setGoods_id("-1");
                            history_list.add(lastBean);
                        }
                        // addAll has already copied the references into history_list, so clearing
                        // the page list leaves the strip's items in place.
                        history_newlist.clear();

                    } else {
                        // An empty first page hides the strip; an empty later page leaves it
                        // visible and only shows the toast.
                        if (currentPage == 1) {
                            lishi_listview.setVisibility(View.GONE);
                        }
                        showToast("没有更多数据");
                    }
                } else {
                    // A failed or unparsable response on page 1 also hides the strip; a message is
                    // shown only when parsing returned a bean.
                    if (currentPage == 1) {
                        lishi_listview.setVisibility(View.GONE);
                    }
                    if (data != null) {
                        showToast(data.getMessage() + "");
                    }
                }
            }
        }

        /**
         * Unlike the other handlers, this one shows no progress dialog while history loads.
         */
        public void onStart() {

        }

        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }

        public void onFinish() {

        }
    }

}
