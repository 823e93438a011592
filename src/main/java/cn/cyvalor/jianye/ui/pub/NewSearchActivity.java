/*
 * A search screen with three modes (product, demand and shop), chosen from a drop-down, that shows
 * tappable labels built from server hot keywords and from search history saved on the device.
 * Every label and the keyboard search action go through startActivity(key, type, keyword), which
 * picks the product result screen or the shop list screen from the mode flags and the label type,
 * then saves a history entry. The scan and photo buttons lead to the overridden OnErwmCallBack and
 * OnCropSuccess callbacks, which upload the code or image and open a result screen when goods come
 * back. A city returned by the shop list screen is kept and changes later facilitator searches.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.BGAFlowLayout;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodData;
import cn.cyvalor.jianye.model.HotTextBean;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewSearchActivity extends BaseForCropActivity {
    private LinearLayout switch_layout, keyword_search;
    private LinearLayout history_layout;
    private BGAFlowLayout product_flowlayout;
    private BGAFlowLayout shop_flowlayout;
    private BGAFlowLayout history_flowlayout;
    /**
     * Hot product keywords filled in by HotTextCallBack, each shown as a "proct" label by
     * initHotData; stays null when the server sends none.
     */
    private ArrayList<String> proct_src;
    /**
     * Groups of facilitator keywords from the hot response, each group rendered by keyWordLayout
     * as a title plus its own flow layout.
     */
    private List<HotTextBean.searchKeyBean> searchKeyInfo;
    /**
     * History entries read by getHistoryData, or null when not logged in, when no history exists
     * or after clearing; startActivity also uses it to skip duplicate saves.
     */
    private String[] history_src;
    private TextView find_tv, product_hot_tv;
    private TextView search_cansel, hot_shop_tv;
    private TextView switch_tv;
    private MyEditText new_search_et;
    private ImageView dele_image, saoma_image, paizhao_image;
    private PopupWindow popupWindow_leixing;
    /**
     * Request code for every launch from startActivity, so onActivityResult can pick up the city
     * chosen on the shop list screen.
     */
    private final int SELECITY_CODE = 11003;
    /**
     * City returned by the shop list screen; once set, a facilitator label searches by this city
     * as an area instead of by its own key.
     */
    private String seleCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be in place before initView looks up its views, and initView must run
        // before initListener attaches listeners to them.
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_newseacher);
        initView();
        initListener();
    }

    private void initView() {
        hideTitle();
        switch_layout = (LinearLayout) findViewById(R.id.switch_layout);
        history_layout = (LinearLayout) findViewById(R.id.history_layout);
        keyword_search = (LinearLayout) findViewById(R.id.keyword_search);

        product_flowlayout = (BGAFlowLayout) findViewById(R.id.product_flowlayout);
        shop_flowlayout = (BGAFlowLayout) findViewById(R.id.shop_flowlayout);
        history_flowlayout = (BGAFlowLayout) findViewById(R.id.history_flowlayout);

        product_hot_tv = (TextView) findViewById(R.id.product_hot_tv);
        find_tv = (TextView) findViewById(R.id.find_tv);
        search_cansel = (TextView) findViewById(R.id.search_cansel);
        hot_shop_tv = (TextView) findViewById(R.id.hot_shop_tv);
        switch_tv = (TextView) findViewById(R.id.switch_tv);
        new_search_et = (MyEditText) findViewById(R.id.new_search_et);

        dele_image = (ImageView) findViewById(R.id.dele_image);
        saoma_image = (ImageView) findViewById(R.id.saoma_image);
        paizhao_image = (ImageView) findViewById(R.id.paizhao_image);
        // The hot keyword request is asynchronous, so its labels are added after the screen is
        // shown, while history is read at once and the screen starts in product mode.
        getHotData();
        initData();
        swichView(1);
    }

    private void initListener() {
        switch_layout.setOnClickListener(this);
        search_cansel.setOnClickListener(this);
        dele_image.setOnClickListener(this);
        saoma_image.setOnClickListener(this);
        paizhao_image.setOnClickListener(this);
        new_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//修改回车键功能
                    String string = new_search_et.getText().toString();
                    // Only non-empty text starts a search; the empty type and keyword mean that
                    // the mode flags alone choose the target screen.
                    if (StringUtils.isNoEmpty(string)) {
                        startActivity(string, "", "");
                    }
                }
                // Returning false leaves the default editor action handling in place.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; this switch adds the screen's buttons and
        // the popup items.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.switch_layout:
                // The popup is built on first use and reused afterwards, then shown under the mode
                // switch.
                iniPopuwindow();
                popupWindow_leixing.showAsDropDown(switch_layout, 0, 0);
                break;
            case R.id.saoma_image:
                Intent intent = new Intent(NewSearchActivity.this, CaptureActivity.class);
                intent.putExtra("goOn", false);
                startActivityForResult(intent, 3024);
                break;
            case R.id.paizhao_image:
                showChoiceDialog(CropType.need_crop_no_cropimage_erweima);
                break;
            case R.id.search_cansel:
                finish();
                break;
            case R.id.dele_image:
                // History is stored per user, so it is cleared only when logged in; clearing
                // history_src also stops later duplicate checks against the old entries.
                if (XBuApplication.getXbuClientApplication().isLogin()) {//如果已经登录
                    SharedPreferencesUtil.delHistory(context, user);
                    history_src = null;
                    history_flowlayout.removeAllViews();
                    history_layout.setVisibility(View.GONE);
                }
                break;
            // These three ids belong to the popup items, which iniPopuwindow registers with this
            // activity as click listener; each one closes the popup and switches mode.
            case R.id.product_layout_popup:
                popupWindow_leixing.dismiss();
                swichView(1);
                break;
            case R.id.product_layout_desired:
                popupWindow_leixing.dismiss();
                swichView(2);
                break;
            case R.id.shop_layout_popup:
                popupWindow_leixing.dismiss();
                swichView(-1);
                break;
        }
    }

    private void initData() {
        getHistoryData();
    }

    private void getHistoryData() {
        // History is read only when logged in; otherwise history_src stays null and the history
        // section is hidden below.
        if (XBuApplication.getXbuClientApplication().isLogin()) {//如果已经登录
            history_src = SharedPreferencesUtil.initAutoComplete(context, user);
        }
        // An array whose first entry is empty is treated as no history, and both the flow layout
        // and its section are hidden.
        if (history_src != null && history_src.length > 0
                && StringUtils.isNoEmpty(history_src[0])) {
            for (String string : history_src) {
                // Each history entry is stored as "key-type-keyword". The type is "" (a typed
                // search), "proct", "facilitator" or "area" and holds no "-", while key and keyword
                // may, so the entry is cut at the first "-" followed by such a type and a "-".
                // Entries of another form are skipped. For example, "cotton-proct-null" gives
                // label text "cotton", type "proct" and keyword "null", and "T-恤--T-恤" gives
                // "T-恤", "" and "T-恤".
                final Matcher split = Pattern.compile("(.*?)-(proct|facilitator|area|)-(.*)").matcher(string);
                if (split.matches()) {
                    // Labels are appended at the end, so they appear in the order the entries were
                    // stored.
                    history_flowlayout.addView(getLabel(split.group(1), split.group(2), split.group(3)), history_flowlayout.getChildCount(),
                            new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } else {
            history_flowlayout.setVisibility(View.GONE);
            history_layout.setVisibility(View.GONE);
        }

    }

    /**
     * isType is true in product and demand mode and false in shop mode; together with isDesired it
     * tells startActivity which screen to open and whether to add the demand flag.
     */
    private boolean isType = true;
    private boolean isDesired = false;//true 为需求

    private void iniPopuwindow() {
        // Built only once; the items are wired to this activity's onClick, where their ids switch
        // the mode.
        if (popupWindow_leixing == null) {
            View view = LayoutInflater.from(NewSearchActivity.this).inflate(R.layout.seach_popuwindow_search, null);
            popupWindow_leixing = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable together with the background drawable set below, so
            // a tap outside closes the popup.
            popupWindow_leixing.setFocusable(true);
            popupWindow_leixing.setOutsideTouchable(true);
            popupWindow_leixing.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
            LinearLayout product_layout_popup = (LinearLayout) view
                    .findViewById(R.id.product_layout_popup);
            LinearLayout shop_layout_popup = (LinearLayout) view.findViewById(R.id.shop_layout_popup);
            LinearLayout product_layout_desired = (LinearLayout) view.findViewById(R.id.product_layout_desired);
            ImageView popuwindow_one_image = (ImageView) view
                    .findViewById(R.id.popuwindow_one_image);
            ImageView pupopwindow_two_image = (ImageView) view.findViewById(R.id.pupopwindow_two_image);
            ImageView pupopwindow_three_image = (ImageView) view.findViewById(R.id.pupopwindow_three_image);
            popuwindow_one_image.setImageResource(R.drawable.search_product);
            pupopwindow_two_image.setImageResource(R.drawable.search_require);
            pupopwindow_three_image.setImageResource(R.drawable.search_shop);

            popupWindow_leixing.setBackgroundDrawable(new BitmapDrawable());
            product_layout_popup.setOnClickListener(this);
            shop_layout_popup.setOnClickListener(this);
            // The demand item gets a click listener and is made visible only for users whose type
            // is not "1"; otherwise it keeps the visibility given by the layout.
            if (!user.getUserType().equals("1")) {
                product_layout_desired.setOnClickListener(this);
                product_layout_desired.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 切换界面
     *
     * @param type 1 代表产品 2代表需求，-1 代表店铺
     */
    private void swichView(int type) {
        // Any value other than 1 or 2 selects shop mode, as -1 does; shop mode hides the product
        // labels and shows the shop labels, the facilitator keyword groups and their headings.
        if (type == 1) {
            isType = true;
            isDesired = false;
            product_flowlayout.setVisibility(View.VISIBLE);
            product_hot_tv.setVisibility(View.VISIBLE);

            shop_flowlayout.setVisibility(View.GONE);
            keyword_search.setVisibility(View.GONE);
            find_tv.setVisibility(View.GONE);
            hot_shop_tv.setVisibility(View.GONE);

            switch_tv.setText("产品");
        } else if (type == 2) {
            isType = true;
            isDesired = true;
            product_flowlayout.setVisibility(View.VISIBLE);
            product_hot_tv.setVisibility(View.VISIBLE);

            shop_flowlayout.setVisibility(View.GONE);
            keyword_search.setVisibility(View.GONE);
            find_tv.setVisibility(View.GONE);
            hot_shop_tv.setVisibility(View.GONE);

            switch_tv.setText("需求");
        } else {
            isType = false;
            isDesired = false;
            product_flowlayout.setVisibility(View.GONE);
            product_hot_tv.setVisibility(View.GONE);

            shop_flowlayout.setVisibility(View.VISIBLE);
            keyword_search.setVisibility(View.VISIBLE);
            find_tv.setVisibility(View.VISIBLE);
            hot_shop_tv.setVisibility(View.VISIBLE);
            switch_tv.setText("店铺");

        }
    }

    /**
     * Builds a single-line label, ellipsized at the end, with 5 dp padding on every side; its
     * click passes the text, type and keyword captured here to startActivity.
     */
    private TextView getLabel(final String string, final String type, final String keyword) {

        final TextView label = new TextView(NewSearchActivity.this);
        label.setTextColor(getResources().getColor(R.color.text_corol));
        label.setBackgroundResource(R.drawable.btn_sel_corners_nostroke_grap);
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        int dp2px = BGAFlowLayout.dp2px(this, 5);
        label.setPadding(dp2px, dp2px, dp2px, dp2px);
        label.setText(string);
        label.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(string, type, keyword);
            }
        });
        return label;
    }

    private void startActivity(String key, String type, String keyword) {
        Intent intent;
        // The product result screen is used in product or demand mode, or for a "proct" label in
        // any mode, but never for a facilitator or area label. For example, a "proct" history
        // label tapped in shop mode still opens product results, while a facilitator label tapped
        // in product mode opens the shop list.
        if ((isType || type.equals("proct")) && !type.equals("facilitator")
                && !type.equals("area")) {
            intent = new Intent(context, NewTextSearchActivity.class);
            // In demand mode the product search is marked as a demand search.
            if (isDesired) {
                intent.putExtra("searchNeed", true);
            }
            intent.putExtra("keyWord", key);
        } else {
            intent = new Intent(context, SearchShopListActivity.class);
            // A label search passes the typed text as keyword when there is any, else the label's
            // own keyword, so text in the search box takes precedence over the stored keyword.
            if (StringUtils.isNoEmpty(type)) {
                if (StringUtils.isEmpty(new_search_et.getText().toString())) {
                    intent.putExtra("keyWord", keyword);
                } else {
                    intent.putExtra("keyWord", new_search_et.getText().toString());
                }
                // Facilitator label: with a city chosen earlier, the city is sent as type with the
                // area marker; without one, the label text is sent as type with the facilitator
                // marker. Area labels always send their text as type with the area marker.
                if (type.equals("facilitator")) {
                    if (StringUtils.isNoEmpty(seleCity)) {
                        intent.putExtra("type", seleCity);
                        intent.putExtra("area", "area");
                    } else {
                        intent.putExtra("type", key);
                        intent.putExtra("facilitator", "facilitator");
                    }
                } else {
                    intent.putExtra("type", key);
                    intent.putExtra("area", "area");
                }
            } else if (StringUtils.isNoEmpty(new_search_et.getText().toString())) {
                intent.putExtra("keyWord", new_search_et.getText().toString());
            }
        }

        // Started for a result so that a city chosen on the shop list screen comes back to
        // onActivityResult.
        startActivityForResult(intent, SELECITY_CODE);
        // A history entry is saved only for a non-empty key, after the next screen has been
        // started.
        if (StringUtils.isNoEmpty(key)) {//保存历史记录
            String saveHistory;
            // Product entries store the literal "null" as keyword; other entries store the typed
            // text if any, else the label keyword. For example, typing "cotton" in shop mode gives
            // key "cotton", type "" and saves "cotton--cotton".
            if (type.equals("proct")) {
                saveHistory = key + "-" + type + "-" + "null";
            } else {
                String keyWord;
                if (StringUtils.isEmpty(new_search_et.getText().toString())) {
                    keyWord = keyword;
                } else {
                    keyWord = new_search_et.getText().toString();
                }
                saveHistory = key + "-" + type + "-" + keyWord;
            }

            // An exact duplicate of an entry in history_src is not saved again. history_src holds
            // what getHistoryData read when this screen was created, until history is cleared.
            if (history_src != null && history_src.length > 0) {
                for (int i = 0; i < history_src.length; i++) {
                    if (saveHistory.equals(history_src[i])) {
                        return;
                    }
                }
            }
            // history_src and the labels on screen are left unchanged here.
            SharedPreferencesUtil.saveHistory(context, saveHistory, user);
        }
    }

    @Override
    public void OnCropSuccess(String photo_path) {
        // The app's current coordinates are used unless its longitude is "0"; then the coordinates
        // stored under shareLatitude and shareLongitude are used, or the fixed defaults when those
        // are absent.
        if (!app.mLongitude.equals("0")) {
            SearchApi.upload(app.getHttpUtil(), user.getMid(),
                    photo_path, app.mLatitude, app.mLongitude, "1",
                    new SearchCallBack(photo_path));
        } else {
            String mLatitude = SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");
            String mLongitude = SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");
            SearchApi.upload(app.getHttpUtil(), user.getMid(),
                    photo_path, mLatitude, mLongitude, "1",
                    new SearchCallBack(photo_path));
        }

    }

    @Override
    public void OnCropFail(String error_tx) {
    }

    @Override
    public void OnErwmCallBack(String result) {
        // When the scanned text contains "aid=", everything after its first occurrence is sent as
        // a goods id, e.g. "shop?aid=42" sends "42"; any other text is sent whole as a supplier
        // item code.
        if (result.contains("aid=")) {
            String newString = result.substring(result.indexOf("aid=") + 4, result.length());
            SearchApi.goodsIdUpload(app.getHttpUtil(),
                    user.getMid(), "1", newString, new SeachIdCallback(false, result));
        } else {
            SearchApi.supplierItemUpload(app.getHttpUtil(), user.getMid(), "1", result, "1",
                    new SeachIdCallback(true, result));
        }
    }

    /**
     * Handles the photo upload reply: a progress dialog covers the request from start to finish,
     * and goods found open the photo result screen.
     */
    class SearchCallBack extends AsyncHttpResponseHandler {
        private String up_load_file = "";

        public SearchCallBack(String photo_path) {
            up_load_file = photo_path;
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            if (content != null) {
                if (content != null && content.startsWith("\ufeff")) {

                    // Removes every leading U+FEFF byte order mark so that the text handed to the
                    // JSON parser begins with the JSON itself.
                    while (content.startsWith("\ufeff")) {
                        content = content.substring(1);
                    }
                }

                SellerMyPublicBean data = JsonUtils.getData(content,
                        SellerMyPublicBean.class);
                // Only return code 0 with a non-empty goods list opens PhotoSearchResultActivity
                // with the goods data serialized in the extras; a failed parse, another code or an
                // empty list shows the nothing-found toast, and null content shows nothing.
                if (data != null && data.getRetCode() == 0) {
                    GoodData datas = data.getDatas();
                    if (datas != null && datas.getGoodsList() != null
                            && datas.getGoodsList().size() > 0) {

                        Intent intent = new Intent(
                                NewSearchActivity.this,
                                PhotoSearchResultActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("result", datas);
                        intent.putExtra("if_photo_search", true);
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {
                        showToast("额，什么都没找到..");
                    }
                } else {
                    showToast("额，什么都没找到..");
                }

            }
        }

        @Override
        public void onStart() {
            showProgressDialog();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            showToast("系统繁忙，请稍后再试！");
        }

        @Override
        public void onFinish() {
            removeProgressDialog();
        }
    }

    /**
     * Handles the goods-id and supplier-item replies; the flag records which upload was made (true
     * for the supplier item) and the raw scanned text is passed on to the result screen.
     */
    class SeachIdCallback extends AsyncHttpResponseHandler {
        boolean flay_type = false;
        String tiaoxingma = "";

        public SeachIdCallback(boolean type, String result) {
            flay_type = type;
            tiaoxingma = result;
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            if (content != null) {
                if (content != null && content.startsWith("\ufeff")) {

                    while (content.startsWith("\ufeff")) {
                        content = content.substring(1);
                    }
                }
                BuyerSearchBean data = JsonUtils.getData(content,
                        BuyerSearchBean.class);
                // Return code 0 with a non-empty goods list opens IdSearchResultActivity with the
                // whole reply bean serialized; any other parsed result shows the nothing-found
                // toast.
                if (data != null && data.getRetCode() == 0) {
                    BuyerSearchBean.Data datas = data.getDatas();
                    if (datas != null && datas.getGoodsList() != null
                            && datas.getGoodsList().size() > 0) {

                        Bundle b = new Bundle();
                        b.putSerializable("result", data);
                        if (flay_type) {
                            b.putString("tiaoxingma", tiaoxingma);
                        } else {
                            b.putString("tiaoxingma", tiaoxingma);
                        }

                        Intent intent = new Intent(
                                NewSearchActivity.this,
                                IdSearchResultActivity.class);
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {
                        showToast("额，什么都没找到..");
                    }
                } else {
                    showToast("额，什么都没找到..");
                }
            }
        }

        @Override
        public void onStart() {
            showProgressDialog();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            showToast("系统繁忙，请稍后再试！");
        }

        @Override
        public void onFinish() {
            removeProgressDialog();
        }
    }

    private void getHotData() {
        // Called once from initView; the reply fills the product, area and facilitator labels
        // through HotTextCallBack and initHotData.
        SearchApi.hot(app.getHttpUtil(), user.getMid(), new HotTextCallBack());
    }

    class HotTextCallBack extends AsyncHttpResponseHandler {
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
            HotTextBean bean = JsonUtils.getData(content, HotTextBean.class);
            if (bean != null) {
                int retCode = bean.getRetCode();
                if (retCode == 0) {
                    List<HotTextBean.Data> datas = bean.getDatas();
                    List<HotTextBean.areaHotBean> areaHot = bean.getAreaHot();
                    // proct_src is replaced only when the reply has at least one keyword, and each
                    // keyword is turned into a string with "" + so a null keyword becomes the text
                    // "null".
                    if (datas != null && datas.size() > 0) {
                        proct_src = new ArrayList<String>();
                        for (int i = 0; i < datas.size(); i++) {
                            proct_src.add("" + datas.get(i).getKeyword());
                        }
                    }
                    if (bean.getSearchKeyInfo() != null && bean.getSearchKeyInfo().size() > 0) {
                        searchKeyInfo = new ArrayList<HotTextBean.searchKeyBean>();
                        searchKeyInfo = bean.getSearchKeyInfo();
                    }
                    // initHotData runs for every reply with return code 0, even when all its lists
                    // are empty; a failed parse or another code leaves the screen without hot
                    // labels.
                    initHotData(bean.getAreaHotTitle(), areaHot, searchKeyInfo);
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    }

    /**
     * Labels are appended to the flow layouts and never cleared, so each call adds to what is
     * already shown. Product labels get type "proct" and an empty keyword, area labels show the
     * area name with its keyword, and the area heading changes only when areas exist and the title
     * is non-empty.
     */
    private void initHotData(String areaHotTitle, List<HotTextBean.areaHotBean> areaHot, List<HotTextBean.searchKeyBean> searchKeyInfo) {
        int i;
        if (searchKeyInfo != null) {
            keyWordLayout(searchKeyInfo);
        }
        if (proct_src != null && proct_src.size() > 0) {
            for (i = 0; i < proct_src.size(); i++) {
                product_flowlayout.addView(getLabel(proct_src.get(i), "proct", ""), product_flowlayout.getChildCount(),
                        new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        if (areaHot != null && areaHot.size() > 0) {
            for (i = 0; i < areaHot.size(); i++) {
                shop_flowlayout.addView(getLabel(areaHot.get(i).getArea(), "area", areaHot.get(i).getKeyword()),
                        shop_flowlayout.getChildCount(),
                        new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }
            if (StringUtils.isNoEmpty(areaHotTitle)) {
                hot_shop_tv.setText(areaHotTitle);
            }
        }
    }

    private void keyWordLayout(List<HotTextBean.searchKeyBean> searchKeyInfo) {
        // Each group adds a gray 14 sp title and a flow layout, both with a 5 dp top margin, to
        // keyword_search; each group's keyword list must not be null.
        for (int i = 0; i < searchKeyInfo.size(); i++) {
            TextView textView = new TextView(NewSearchActivity.this);
            LinearLayout.LayoutParams layoutParams_tv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams_tv.topMargin = AbViewUtil.dip2px(context, 5f);
            textView.setText(searchKeyInfo.get(i).getTitle());
            textView.setTextSize(14f);
            textView.setTextColor(getResources().getColor(R.color.gray));
            textView.setLayoutParams(layoutParams_tv);
            BGAFlowLayout bgaFlowLayout = new BGAFlowLayout(NewSearchActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = AbViewUtil.dip2px(context, 5f);
            bgaFlowLayout.setLayoutParams(layoutParams);
            for (int j = 0; j < searchKeyInfo.get(i).getKeywordLists().size(); j++) {
                HotTextBean.keyWordBean keyWordBean1 = searchKeyInfo.get(i).getKeywordLists().get(j);
                // Each keyword becomes a facilitator label showing its name and carrying its
                // keyword for the shop list search.
                bgaFlowLayout.addView(getLabel(keyWordBean1.getName(), "facilitator", keyWordBean1.getKeyword()),
                        bgaFlowLayout.getChildCount(),
                        new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            keyword_search.addView(textView);
            keyword_search.addView(bgaFlowLayout);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of launches from startActivity are read; a result without the extra sets
        // seleCity to null, so facilitator labels go back to searching by their own text.
        if (SELECITY_CODE == requestCode) {
            if (data != null) {
                seleCity = data.getStringExtra("seleCity");
            }
        }
    }
}
