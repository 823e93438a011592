/*
 * Shows one seller's shop: a grid of the seller's published goods, the seller's avatar, name,
 * background and follower count, and a follow toggle. onCreate reads the seller id from the
 * intent, wires the views, then requests page 1 of the full listing. Pulling down resets to page 1
 * of that listing, pulling up fetches the next page of either the listing or the current keyword
 * search, and the search box or zoom icon starts a keyword search. Both kinds of response go
 * through TextSellerSearchCallBack, which replaces the grid on page 1 and appends otherwise. The
 * shared page counter and keyWord decide which request the next page comes from.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FavourtApi;
import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.ui.buyer.adapter.ShopGoodListGirdViewAdapter;
import cn.cyvalor.jianye.ui.pub.AddFriendtransitPage;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 商店页
 */
public class ShopActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {
    /*店铺中真实发布的商品*/
    private GridView shopdetail_gv;
    /**
     * The adapter is built around the `list` instance itself, so the grid is updated by mutating
     * `list` and calling notifyDataSetChanged, never by replacing the list.
     */
    private ShopGoodListGirdViewAdapter myAdapter;
    private ArrayList<GoodBean> list;
    /**
     * Holds the goods of the most recently appended page (page 2 and later).
     */
    private ArrayList<GoodBean> newlist;
    /*卖家头像*/
    private AbRoundImageView sellertoux;
    private EditText et_shop_search_data;
    private View beFriendView;
    private CustomDialog beFriends;
    private DisplayImageOptions options2;
    /**
     * Whether the current user follows this shop. It is set from the favor flag of a full-listing
     * response and flipped on tap before the follow request returns.
     */
    boolean hasCollect = false;
    /**
     * Starts empty so iniData always fills it from the intent; a missing extra becomes the string
     * "null" through the "" + concatenation.
     */
    private String sellerId = "";
    private String sellerName;
    /**
     * Local follower count, parsed from seller_total_favor and then adjusted by one after each
     * successful follow or unfollow.
     */
    private int collectNum;
    private ImageView collection;
    /**
     * Original background of the follow icon, captured before any change, so unfollowing can
     * restore it.
     */
    private Drawable collectBackground;
    /**
     * 1-based page number shared by listing and search requests. Footer loads raise it before
     * sending and lower it again when the request is skipped or returns no goods.
     */
    private int page = 1;
    Intent intent;
    /**
     * Last parsed response of either kind. Follow taps do nothing while it is null, and its seller
     * name is sent with a follow request.
     */
    private SellerMyPublicBean data;
    private TextView collectCount;
    private String mid;
    private ImageView img_shop_background;
    private AbDisplayMetrics display;
    private AbHttpUtils httpUtil;
    private final String TAG = "ShopActivity";
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Empty means footer loads continue the full listing; non-empty means they continue the
     * keyword search.
     */
    private String keyWord = "";
    /**
     * True while a search request is in flight: set right after sending, cleared in
     * TextSellerSearchCallBack.onFinish, and used to refuse a second search.
     */
    private boolean ifTextSearching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // Runs first so sellerId and httpUtil are set before any request is sent.
        iniData();
        // Keeps the keyboard hidden on open even though the screen has a search field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        System.out.println("sellerId=??????????????????" + sellerId);
        initView();
        initDatas();
    }

    private void iniData() {
        intent = getIntent();
        if (StringUtils.isEmpty2(sellerId)) {
            sellerId = "" + intent.getStringExtra("sellerId");
        }

        // Any non-empty isSelller extra marks the seller viewing their own shop, so the follower
        // label and follow icon are hidden.
        if (!StringUtils.isEmpty2(intent.getStringExtra("isSelller"))) {
            collectCount = (TextView) findViewById(R.id.shopactivity_collectc);
            collectCount.setVisibility(View.GONE);// 设置界面是店家查看自己店铺时隐藏收藏功能
            collection = (ImageView) findViewById(R.id.shop_collect_iv);
            collection.setVisibility(View.GONE);
        }
        httpUtil = app.getHttpUtil();
        mid = "" + user.getMid();
    }

    private void initView() {
        // For user types "2" and "3" the title bar and search bar switch to the seller colour
        // scheme.
        if (user.getUserType().equals("2") || user.getUserType().equals("3")) {
            findViewById(R.id.title).setBackgroundColor(getResources().getColor(R.color.seller_background));
            findViewById(R.id.seacherbar).setBackgroundResource(R.drawable.corners_nostroke_dark_orange);
        }

        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        collectCount = (TextView) findViewById(R.id.shopactivity_collectc);
        // 设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));

        shopdetail_gv = (GridView) findViewById(R.id.shopdetail_gv);
        list = new ArrayList<GoodBean>();
        display = app.getDisplayMetrics();
        myAdapter = new ShopGoodListGirdViewAdapter(context, list, inflater,
                getImageLoader(), options, display);
        shopdetail_gv.setAdapter(myAdapter);
        sellertoux = (AbRoundImageView) findViewById(R.id.lianxifangshi_photo_img);
        img_shop_background = (ImageView) findViewById(R.id.img_shop_background);
        sellertoux.setOnClickListener(this);
        findViewById(R.id.shop_titleback_iv).setOnClickListener(this);
        collection = (ImageView) findViewById(R.id.shop_collect_iv);
        // Captured here, before any click can change the icon.
        collectBackground = collection.getBackground();
        collection.setOnClickListener(this);
        shopdetail_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only goods with a non-empty is_public other than "1" are handled. "2" goes
                // through the friendship check, any other such value shows the not-public toast,
                // and "1" or empty does nothing on tap.
                if (!StringUtils.isEmpty(list.get(position).getIs_public())
                        && !list.get(position).getIs_public().equals("1"))// 可见性
                {
                    if (list.get(position).getIs_public().equals("2")) {
                        if (!StringUtils.isEmpty(list.get(position)
                                .getIs_friend()))// 如果卖家对这个商品设置为仅对朋友公开而你不是他的朋友，则弹出需要加为朋友的对话框
                        {
                            // is_friend "1" opens the goods detail with the goods id and this
                            // shop's seller id.
                            if (list.get(position).getIs_friend().equals("1")) {
                                Intent intent = new Intent(ShopActivity.this,
                                        BuyerLookSellerGoodDetail.class);
                                intent.putExtra("goods_id", ""
                                        + list.get(position).getGoods_id());
                                intent.putExtra("seller_id", sellerId);
                                startActivity(intent);
                            } else if (!StringUtils.isEmpty(list.get(position)
                                    .getHandle())
                                    && list.get(position).getHandle()
                                    .equals("0")) {
                                showToast("商家确认申请后才能查看");
                            } else {
                                // Only is_friend "0" offers the friend dialog; any other value
                                // does nothing.
                                if (list.get(position).getIs_friend()
                                        .equals("0")) {
                                    // The dialog view and dialog are created on first use and then
                                    // reused, so their button listeners are attached only once.
                                    if (beFriendView == null) {
                                        beFriendView = inflater
                                                .inflate(
                                                        R.layout.dialog_tobefriends,
                                                        null);
                                    }
                                    if (beFriends == null) {
                                        beFriends = new CustomDialog(
                                                ShopActivity.this,
                                                R.style.customDialog,
                                                beFriendView);
                                        beFriends.setCancelable(true);
                                        beFriendView
                                                .findViewById(
                                                        R.id.tobefriend_shenqing_tv)
                                                .setOnClickListener(
                                                        new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(
                                                                    View v) {
                                                                beFriends
                                                                        .dismiss();
                                                                // The apply button closes the dialog and opens
                                                                // AddFriendtransitPage for this seller.
                                                                Intent intent = new Intent(
                                                                        ShopActivity.this,
                                                                        AddFriendtransitPage.class);
                                                                intent.putExtra(
                                                                        "sellerId",
                                                                        sellerId);
                                                                startActivity(intent);
                                                            }
                                                        });
                                        beFriendView.findViewById(
                                                R.id.tobefriend_quxiao_tv)
                                                .setOnClickListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    View v) {
                                                                beFriends
                                                                        .dismiss();
                                                            }
                                                        });
                                    }
                                    beFriends.show();
                                }
                            }
                        }
                    } else {
                        showToast("商家设置了该产品对所有人不公开");
                    }
                }

            }
        });

        findViewById(R.id.img_shop_zoom).setOnClickListener(this);
        et_shop_search_data = (EditText) findViewById(R.id.et_shop_search_data);
        // Every editor action on the search field, whatever its action id, runs the search.
        et_shop_search_data.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return textSearch();
            }
        });
    }

    /**
     * Sends a keyword search starting from the first page. Returns false once a request is started,
     * so default editor handling still runs.
     */
    private boolean textSearch() {
        // The "" concatenation turns the field's text into a String; an empty keyword is still
        // sent, and later footer loads then page the full listing.
        keyWord = et_shop_search_data.getText() + "";
        if (StringUtils.isEmpty(keyWord)) {
            keyWord = "";
        }
        // Consumes the editor action without sending anything while an earlier search is still
        // running.
        if (ifTextSearching) {
            return true;
        }
        // Resetting to page 1 makes the callback replace the grid instead of appending.
        page = 1;
        // A longitude of "0" is treated as having no current location; coordinates are then read
        // from shared preferences, with built-in defaults when nothing is saved.
        if (!app.mLongitude.equals("0")) {
            SearchApi.cloths(httpUtil, sellerId, keyWord,
                    app.mLatitude, app.mLongitude, page + "", "2", new TextSellerSearchCallBack("search"));
        } else {
            // 赋默认值
            String mLatitude = SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");
            String mLongitude = SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");
            SearchApi.cloths(httpUtil, sellerId, keyWord, mLatitude, mLongitude,
                    page + "", "2", new TextSellerSearchCallBack("search"));
        }
        // Set only after the request is sent; onFinish clears it whether the request succeeds or
        // fails.
        ifTextSearching = true;
        return false;
    }

    private void initDatas() {
        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.eg_cloths)
                // 加载图片时的图片
                .showImageForEmptyUri(R.drawable.eg_cloths)
                // 没有图片资源时的默认图片
                .showImageOnFail(R.drawable.eg_cloths)
                // 加载失败时的图片
                .cacheInMemory(true)
                // 启用内存缓存
                .cacheOnDisk(true)
                // 启用外存缓存
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Flag "all" tells the callback to also fill the seller header and follow state from this
        // response.
        MyPublishListApi.getSellList(app.getHttpUtil(),
                new TextSellerSearchCallBack("all"), sellerId, user.getMid(), page + "", "15");
    }

    @Override
    public void onClick(View v) {
        // The base activity handles its own shared clicks before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lianxifangshi_photo_img:
                Intent intent = new Intent(this, ShopMainActivity.class);
                intent.putExtra("sellerId", sellerId);
                startActivity(intent);
                break;
            case R.id.shop_titleback_iv:
                finish();
                break;
            case R.id.img_shop_zoom:
                // Runs the same search as the keyboard action; the returned value is ignored here.
                textSearch();
                break;
            case R.id.shop_collect_iv:

                // data stays null until the first response arrives, so taps before then are
                // ignored.
                if (data != null) {
                    // hasCollect is flipped before the request, and collectShopCallBack reads it
                    // to choose between the follow and unfollow outcome. Following repaints the
                    // icon at once, while unfollowing keeps the filled icon until the server
                    // confirms.
                    if (hasCollect) {
                        FavourtApi.delFavorShop(app.getHttpUtil(), new collectShopCallBack(), user.getMid(), sellerId);
                        hasCollect = false;
                    } else {
                        collection.setBackgroundResource(R.drawable.hascollectshop);
                        FavourtApi.collectShop(app.getHttpUtil(), new collectShopCallBack(), user.getMid(),
                                sellerId, data.getSeller_name() + "", "");
                        hasCollect = true;
                    }
                }
                break;
        }

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Raised before sending. For example, pulling up from page 1 requests page 2, and if page
        // 2 has no goods the callback lowers it back to 1.
        page += 1;
        if (!StringUtils.isEmpty(keyWord)) {
            if (!ifTextSearching) {// 不是搜索正在进行时
                if (!app.mLongitude.equals("0")) {
                    SearchApi.cloths(httpUtil, sellerId, keyWord,
                            app.mLatitude, app.mLongitude, page + "", "2", new TextSellerSearchCallBack("search"));
                } else {
                    // 赋默认值
                    String mLatitude = SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");
                    String mLongitude = SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");
                    SearchApi.cloths(httpUtil, sellerId, keyWord, mLatitude, mLongitude,
                            page + "", "2", new TextSellerSearchCallBack("search"));
                }
                ifTextSearching = true;
            } else {
                // Because no request is sent while a search is running, the increment is undone
                // and the footer spinner stopped here; no callback will arrive to stop it.
                page -= 1;
                mAbPullToRefreshView.onFooterLoadFinish();
            }
        } else {
            MyPublishListApi.getSellList(app.getHttpUtil(),
                    new TextSellerSearchCallBack("all"), sellerId, user.getMid(), page + "", "15");
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Clearing the keyword and emptying the field makes later footer loads page the full
        // listing rather than the previous search.
        list.clear();
        page = 1;
        keyWord = "";
        et_shop_search_data.setText("");
        MyPublishListApi.getSellList(app.getHttpUtil(),
                new TextSellerSearchCallBack("all"), sellerId, user.getMid(), page + "", "15");
    }

    /**
     * 收藏店铺
     */
    class collectShopCallBack extends AsyncHttpResponseHandler {
        /**
         * hasCollect already holds the state the user asked for, so on result "0" it picks the
         * toast and whether the count goes up or down. For example, 5 followers after a follow
         * becomes "关注：6人". Both outcomes raise the shared static flag on BuyerMyCollection.
         */
        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD(TAG, content);
            PostResultBean data = JsonUtils.getData(content, PostResultBean.class);
            System.out.println("收藏结果返回信息》》》》》》》》》" + data);
            if (data.getResult().equals("0")) {
                if (hasCollect) {
                    showToast("收藏成功");
                    collectNum = collectNum + 1;
                    collectCount.setText("关注：" + collectNum + "人");
                    collection.setBackgroundResource(R.drawable.hascollectshop);
                    BuyerMyCollection.ifRefresh_shop_collect = true;
                } else {
                    collectNum = collectNum - 1;
                    collectCount.setText("关注：" + collectNum + "人");
                    collection.setBackgroundDrawable(collectBackground);
                    showToast("已取消收藏");
                    BuyerMyCollection.ifRefresh_shop_collect = true;
                }
            } else {
                // A non-zero result undoes the flip made in onClick and shows the server's
                // message.
                revertCollect();
                showToast("" + data.getMessage());
            }
        }

        @Override
        public void onStart() {
            LogUtil.debugD(TAG, "onStart");
            // Each request shows the progress dialog, and onFinish removes it.
            showProgressDialog();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
            // A network failure also undoes the flip, so the icon matches the real follow state
            // again.
            revertCollect();
        }

        @Override
        public void onFinish() {
            LogUtil.debugD(TAG, "onFinish");
            removeProgressDialog();
        }

        /**
         * Toggles hasCollect back and repaints the icon to match. For example, a failed follow
         * turns true back into false and restores the saved original background.
         */
        private void revertCollect() {
            hasCollect = !hasCollect;
            if (hasCollect) {
                collection.setBackgroundResource(R.drawable.hascollectshop);
            } else {
                collection.setBackgroundDrawable(collectBackground);
            }
        }
    }

    /**
     * Handles both full-listing ("all") and keyword-search ("search") responses for this shop. The
     * response lands in the activity's data field, and the grid is filled according to the current
     * page.
     */
    class TextSellerSearchCallBack extends AsyncHttpResponseHandler {

        /**
         * Only "all" allows the seller avatar, name and follow state to be updated from the
         * response.
         */
        private String Flag = "";

        public TextSellerSearchCallBack(String flag) {
            this.Flag = flag;
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD(TAG, content);
            data = JsonUtils.getData(content, SellerMyPublicBean.class);
            // The header and follow state are updated only for "all" responses with a non-empty
            // seller face. favor "1" paints the filled icon, while "0" only clears hasCollect.
            if (data != null && !StringUtils.isEmpty2("" + data.getSeller_face()) && Flag.equals("all")) {
                ImageLoaderInitial(data.getSeller_face() + "", sellertoux);
                TextView name = (TextView) findViewById(R.id.shop_sellername_tv);
                name.setText(data.getSeller_name() + "");
                if (data.getFavor().equals("0")) {
                    hasCollect = false;
                } else if (data.getFavor().equals("1")) {
                    collection.setBackgroundResource(R.drawable.hascollectshop);
                    hasCollect = true;
                }
            }
            // Result "0" means success; any other result with a parsed body only shows its
            // message.
            if (data != null && data.getResult().equals("0")) {
                // Uses the seller's own background, falling back to the static default background
                // when that is non-empty. If both are empty, the current image is kept.
                if (!StringUtils.isEmpty(data.getSeller_background())) {
                    getImageLoader();
                    ImageLoaderInitial(data.getSeller_background(),
                            img_shop_background);
                } else if (!StringUtils.isEmpty(StaticHashKey
                        .getDefaultSellerBackground())) {
                    ImageLoaderInitial(
                            StaticHashKey.getDefaultSellerBackground(),
                            img_shop_background);
                }
                if (data.getDatas() != null && data.getDatas().getGoodsList() != null) {
                    // Page 1 replaces the grid contents, and later pages append. For example, a
                    // pull-up to page 2 adds its goods after the page 1 goods already shown.
                    if (page == 1) {
                        list.clear();
                        ArrayList<GoodBean> goodsList = data.getDatas().getGoodsList();
                        list.addAll(goodsList);
                        myAdapter.notifyDataSetChanged();
                    } else {
                        newlist = data.getDatas().getGoodsList();
                        list.addAll(newlist);
                        myAdapter.notifyDataSetChanged();
                    }
                    if (Flag.equals("all")) {
                        ImageLoaderInitial(data.getSeller_face() + "", sellertoux);
                        TextView name = (TextView) findViewById(R.id.shop_sellername_tv);
                        name.setText(data.getSeller_name() + "");
                    }
                } else {
                    // With no goods list the page counter is lowered again, so the next pull-up
                    // asks for the same page.
                    showToast("没有更多数据");
                    page--;
                }
                // The follower total string is parsed into collectNum. When it is empty the label
                // shows 0, but collectNum keeps its previous value.
                if (!StringUtils.isEmpty(data.getSeller_total_favor())) {
                    collectNum = StringUtils.stringToInt(data.getSeller_total_favor());// 将网络读出来的num字符串转成int型num
                    collectCount.setText("关注：" + collectNum + "人");
                } else {
                    collectCount.setText("关注：" + "0" + "人");
                }
            } else if (data != null) {
                String message = data.getMessage() + "";
                showToast(message);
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
            // Runs after both success and failure. It clears the search guard and stops both the
            // header and footer indicators, whichever of them started the request.
            ifTextSearching = false;
            mAbPullToRefreshView.onHeaderRefreshFinish();
            mAbPullToRefreshView.onFooterLoadFinish();
        }
    }
}
