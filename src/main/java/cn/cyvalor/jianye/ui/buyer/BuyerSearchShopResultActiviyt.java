/*
 * Shows a list of shops, first the recommended shops and then search results, in one XListView
 * with a single shared adapter. On open it loads the recommendations; when they arrive, a keyword
 * passed in the intent fills the search box and starts a shop search. A search from the keyboard,
 * or a return from the main-product picker, runs through SearchShopCallBack, which replaces the
 * list and sets atResultList. Refresh, item clicks and clearing the search box all branch on
 * atResultList, and each click opens ShopDetailsFragmentActivity with the seller id of the tapped
 * row.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.AddFriendSellerBean;
import cn.cyvalor.jianye.model.ChildrenTitle;
import cn.cyvalor.jianye.ui.buyer.adapter.SearchShopAdapter;
import cn.cyvalor.jianye.ui.pub.ShopDetailsFragmentActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 店铺搜索结果页面
 */
public class BuyerSearchShopResultActiviyt extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Pull-to-refresh list that shows whichever list was last passed to initAdapter, below a
     * header row whose text names that list.
     */
    private XListView xListview;
    private SearchShopAdapter searchShopAdapter;
    private ImageView search_image;
    private ImageView toptitle_meunu_img;
    private MyEditText search_edittext;
    private TextView search_textview;

    private Context context;
    private TextView headTextView;
    /**
     * Recommended shops from GetDataCallBack; it stays null until the first recommendation
     * response with a seller list arrives.
     */
    private ArrayList<AddFriendSellerBean.SellerListBean> recommendList;
    /**
     * Latest search hits; it is replaced only when a search response has result "0" and a non-null
     * seller list.
     */
    private ArrayList<AddFriendSellerBean.SellerListBean> resultList;
    /**
     * Each path that swaps the adapter's data also sets this flag, so item clicks and refresh read
     * from the same list that is on screen.
     */
    private boolean atResultList = false;// 用于判断现在是结果列表还是推荐列表

    /**
     * Request code for the main-product picker; onActivityResult also compares the picker's result
     * code with it.
     */
    private static final int OURMIAN_RECORD = 0x38;
    /**
     * Keyword from the launching intent; it is searched only once the recommendations have loaded.
     */
    private String keyWord;
    /**
     * Comma-joined product ids chosen in the picker; an empty value means no product filter is
     * sent with the search.
     */
    private String mainProduct = "";
    private ArrayList<ChildrenTitle> productList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found before initListener attaches handlers to them, and the adapter
        // is created here while recommendList is still null.
        setContentView(R.layout.activity_buyersearchshopresult);
        keyWord = getIntent().getStringExtra("keyWord");
        initView();
        initListener();
        initAdapter(recommendList);
        // This starts a refresh while atResultList is still false, so onRefresh requests the
        // recommended shops.
        xListview.autoRefresh();
    }

    private void initView() {
        context = this;

        xListview = (XListView) findViewById(R.id.xListview);
        View headView = inflater.inflate(R.layout.item_text_search_tv, null);
        headTextView = (TextView) headView.findViewById(R.id.item_tv);
        headTextView.setText("推荐店铺");

        search_image = (ImageView) findViewById(R.id.search_image);
        search_image.setVisibility(View.GONE);

        // Passing false makes the label row not selectable, so tapping it does nothing.
        xListview.addHeaderView(headView, null, false);


        toptitle_meunu_img = (ImageView) findViewById(R.id.toptitle_meunu_img);

        search_edittext = (MyEditText) findViewById(R.id.search_edittext);
        search_textview = (TextView) findViewById(R.id.search_textview);
        search_textview.setVisibility(View.VISIBLE);

    }

    private void initListener() {
        toptitle_meunu_img.setOnClickListener(this);
        search_textview.setOnClickListener(this);

        xListview.setXListViewListener(this);
        xListview.setPullLoadEnable(true);
        xListview.setPullLoadEnable(false);
        xListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BuyerSearchShopResultActiviyt.this, ShopDetailsFragmentActivity.class);
                String friendId;
                if (atResultList) {
                    // Subtracting two turns a list position into an index in the shown list, so
                    // position 2 is the first shop.
                    friendId = resultList.get(position - 2).getSeller_id() + "";
                } else {
                    friendId = recommendList.get(position - 2).getSeller_id() + "";
                }
                intent.putExtra("friendId", friendId);
                startActivity(intent);

            }
        });
        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A key-up event and an IME search action or null event run the same search, so
                // either kind of keyboard submit works; returning true consumes every editor
                // action.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {

                    // A blank keyword shows a toast instead of sending a request; the keyboard is
                    // hidden in both cases.
                    if (!StringUtils.isEmpty2(search_edittext.getText() + "")) {
                        SearchApi.sellers(app.getHttpUtil(), user.getMid(), search_edittext.getText() + "", "", "", new SearchShopCallBack());
                    } else {
                        showToast("关键字为空");
                    }
                    dissJianPan();
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_DOWN)) {
                    if (!StringUtils.isEmpty2(search_edittext.getText() + "")) {
                        SearchApi.sellers(app.getHttpUtil(), user.getMid(), search_edittext.getText() + "", "", "", new SearchShopCallBack());
                    } else {
                        showToast("关键字为空");
                    }
                    dissJianPan();
                }
                return true;
            }
        });

        search_edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the box is emptied while results are shown, the cached recommendations
                // return without a new request and no search is sent.
                if ((s == null || s.toString().trim().length() <= 0) && atResultList) {
                    headTextView.setText("推荐店铺");
                    initAdapter(recommendList);
                    atResultList = false;
                }
            }
        });
    }

    /**
     * The adapter is created only once; later calls just swap its data, so the header view and
     * listeners set on the list stay in place.
     */
    private void initAdapter(ArrayList<AddFriendSellerBean.SellerListBean> list) {
        if (searchShopAdapter == null) {
            searchShopAdapter = new SearchShopAdapter(context, list, getImageLoader(), options);
            xListview.setAdapter(searchShopAdapter);
        } else {
            searchShopAdapter.setBuyer_list(list);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        boolean hasIntent = false;
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_textview:
                intent = new Intent(BuyerSearchShopResultActiviyt.this, BuyerOurMainActivity.class);
                // The last product selection is passed back to the picker, so it can reopen with
                // those ids.
                if (mainProduct != null && !mainProduct.equals("")) {
                    intent.putExtra("product_id", mainProduct);
                }
                // The picker's answer is handled in onActivityResult, which joins the chosen ids
                // and runs a search with them.
                startActivityForResult(intent, OURMIAN_RECORD);
                break;
            case R.id.toptitle_meunu_img:
                finish();
                break;
            default:
                break;
        }
        if (hasIntent) {
            startActivity(intent);
        }
    }

    private void initData() {
        FriendApi.recommendSellers(app.getHttpUtil(), user.getMid() + "", new GetDataCallBack());
    }

    @Override
    public void onRefresh() {
        isPullRefleshing = true;
        // A pull refresh repeats the current search with the text in the box, or reloads the
        // recommendations if no result list is shown.
        if (atResultList) {

            SearchApi.sellers(app.getHttpUtil(), user.getMid(), search_edittext.getText() + "", "", "", new SearchShopCallBack());
        } else {
            initData();
        }
    }

    /**
     * There is no paging: a load-more only resets the list's footer timer through
     * setRefleahTime(1).
     */
    @Override
    public void onLoadMore() {
        isPullLoading = true;
        xListview.setRefleahTime(1);
        isPullLoading = false;
    }

    class GetDataCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            // During a pull refresh the list's own indicator is showing, so the progress dialog is
            // shown only for loads that were not started by a pull.
            if (!isPullRefleshing) {
                showProgressDialog();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // These steps run on success and on failure alike, so the refresh state and progress
            // dialog are cleared either way.
            xListview.setRefleahTime(0);
            isPullRefleshing = false;
            xListview.setHeaderView();
            removeProgressDialog();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            System.out.println("AddFriendActivityGetDataCallBack--->>" + content);
            if (content != null) {
                AddFriendSellerBean buyer_bean = JsonUtils.getData(content, AddFriendSellerBean.class);
                if (buyer_bean.getDatas() != null && buyer_bean.getDatas().getSellerList() != null) {
                    // The list is replaced only when the response has data and a seller list;
                    // otherwise the screen keeps its previous contents.
                    recommendList = buyer_bean.getDatas().getSellerList();
                    initAdapter(recommendList);
                    headTextView.setText("推荐店铺");
                    atResultList = false;

                    // The keyword search starts only after the recommendations exist, so an empty
                    // search box can fall back to them.
                    if (!StringUtils.isEmpty2(keyWord)) {
                        search_edittext.setText(keyWord);
                        SearchApi.sellers(app.getHttpUtil(), user.getMid(), keyWord, "", "", new SearchShopCallBack());
                    }

                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    }

    /**
     * Handles every shop search made from the keyboard, refresh, product picker or launch keyword.
     */
    class SearchShopCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            xListview.setRefleahTime(0);
            // Clears the refresh flag so that a later GetDataCallBack shows its progress dialog
            // again.
            isPullRefleshing = false;
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);

            System.out.println("SearchShopByWordCallBack--->>" + content);

            if (content != null) {
                AddFriendSellerBean buyer_bean = JsonUtils.getData(content, AddFriendSellerBean.class);
                // Only result "0" is read as carrying data; any other value shows the server's
                // message as a toast.
                if (buyer_bean.getResult().equals("0")) {
                    if (buyer_bean.getDatas() != null && buyer_bean.getDatas().getSellerList() != null) {
                        resultList = buyer_bean.getDatas().getSellerList();
                        headTextView.setText("搜索结果");
                        initAdapter(resultList);
                        atResultList = true;
                    } else {
                        // An empty result keeps the previous list and flag unchanged, so the user
                        // still sees the recommendations or earlier hits.
                        showToast("额，什么都木有找到...");
                    }
                } else {
                    showToast(buyer_bean.getMessage() + "");
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    }


    /**
     * 好友查找
     */
    class FindMembersCallBack extends AsyncHttpResponseHandler {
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
            System.out.println("shopDetailsCallBack>>>>>" + content);
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The filter is cleared before the check, so any other result code leaves no product
        // filter for the next picker launch.
        mainProduct = "";
        if (resultCode == OURMIAN_RECORD) {
            productList = (ArrayList<ChildrenTitle>) data.getSerializableExtra("ourmian_list");
            // The ids are joined with commas and no comma at the end: ids 3, 7 and 9 give "3,7,9",
            // and an empty list leaves "".
            for (int i = 0; i < productList.size(); i++) {
                if (i != productList.size() - 1) {
                    mainProduct = mainProduct + productList.get(i).getId() + ",";
                } else {
                    mainProduct = mainProduct + productList.get(i).getId();
                }
            }
            // The search uses the current box text, which may be empty, together with the product
            // filter; SearchShopCallBack then shows the hits.
            SearchApi.sellers(app.getHttpUtil(), user.getMid(), search_edittext.getText() + "", "", mainProduct, new SearchShopCallBack());
        }
    }
}
