/*
 * Shows a seller's goods in a grid inside a scroll view wrapped by a pull-to-refresh view, with a
 * publish button for the shop's owner. A header pull reloads page 1 and replaces the list, and a
 * footer pull asks for the next page and appends it. Both go through getData to
 * ShopApi.getSellList, whose callback merges the goods into goodsList and builds a new adapter.
 * Scroll offsets and pull events are reported to the static scrollToMidelListner, so
 * hideShopBgLayout has to register it before the view scrolls or is pulled. A list handed in
 * through setSellerShopDateBean before the view exists is kept and shown once onCreateView builds
 * the view.
 */
package cn.cyvalor.jianye.ui.buyer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ShopApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseXlistFragment;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.view.MyScrollView;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.model.SellerGoodBean;
import cn.cyvalor.jianye.model.SellerShopDateBean;
import cn.cyvalor.jianye.model.SellerShopDateInfo;
import cn.cyvalor.jianye.ui.buyer.BuyerReceiAddressDetailActivity;
import cn.cyvalor.jianye.ui.pub.PublishSelectPictureAcivity;
import cn.cyvalor.jianye.ui.seller.adapter.GoodGirdViewAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class AllProductFragment extends BaseXlistFragment implements View.OnClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private static final int CLOSEP_RODUCT = 3322;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Set by check from the list size, and by onSuccess from whether the response carried a goods
     * list.
     */
    private boolean haveData = false;
    /**
     * One-based page number sent to getSellList. A header pull resets it to 1, a footer pull
     * raises it before the request, and a failed footer pull lowers it again.
     */
    private int page = 1;
    private ArrayList<SellerGoodBean> goodsList = new ArrayList<SellerGoodBean>();
    private NoScrollGridView addproduct_gridview;
    /**
     * True while the current request came from a header pull, so onSuccess clears the list before
     * appending. After a footer pull it is false, so pages accumulate.
     */
    public boolean is_fresh = false;
    private GoodGirdViewAdapter sellerGoodGirdViewAdapter;
    private TextView vm_emptyview;
    private View load_view;
    private boolean loaded = false;// the shop has answered: the loading label stays hidden
    private LinearLayout publish_product_button;// 发布产品的按钮
    private SellerShopDateBean sellerShopDateBean;
    private MyScrollView myScrollView;
    /**
     * Last scroll offset at which hideShopBg was called; each new offset is compared with it to
     * tell scrolling down from scrolling back up.
     */
    private int lastPositin = 0;// 滑动条移动的位置 ；
    /**
     * Passed into every adapter and replaced by the compId of each parsed response.
     */
    private String compId = "";
    private View height_view;
    private View view;
    private String friendId;//卖家Id
    private boolean isCoupon = false;
    private int TopHieht = 271;
    private String fromUID = "";

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    /**
     * Recomputes haveData from the current list: an empty list gives false, any goods give true.
     */
    public boolean check() {
        if (goodsList.size() == 0) {
            haveData = false;
        } else {
            haveData = true;
        }
        return haveData;
    }
    /**
     * Before initUi runs, height_view is null, so the flag is only stored here and initUi applies
     * it later.
     */
    public void setIsCounpon(boolean isCounpon){
        this.isCoupon = isCounpon;
        if (height_view != null) {
            setTopHeight(isCoupon);
        }
    }
    public void setUID(String fromUID){
        this.fromUID = fromUID;
    }
    public SellerShopDateBean getSellerShopDateBean() {
        return sellerShopDateBean;
    }

    /**
     * Keeps the caller's list by reference, so later clears and appends also change that list. Before
     * the view exists the list is only kept; onCreateView shows it.
     */
    public void setSellerShopDateBean(ArrayList<SellerGoodBean> goodsList, String compId) {
        this.goodsList = goodsList;
        this.compId = compId;
        if (addproduct_gridview != null) {
            initAdapter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated only once and cached; it shows any list passed in before.
        if (isFirst) {
            view = inflater.inflate(R.layout.fragment_addproduct, null);
            initUi(view);
            isFirst = false;
            initAdapter();
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    @Override
    protected void lazyLoad() {
    }


    private void initData() {
    }

    private void initUi(View view) {
        height_view = view.findViewById(R.id.height_view);
        // height_view must be found first, because setTopHeight reads its layout params.
        setTopHeight(isCoupon);
        addproduct_gridview = (NoScrollGridView) view.findViewById(R.id.addproduct_gridview);
        load_view = view.findViewById(R.id.load_view);
        vm_emptyview = (TextView) view.findViewById(R.id.vm_emptyview);

        // The publish button is shown only when friendId equals the user's mid and the user type
        // is not "1".
        if (friendId != null && friendId.equals(user.getMid())) {
            if (!user.getUserType().equals("1")) {
                initSellerView(view);
            }
        }
        myScrollView = (MyScrollView) view.findViewById(R.id.myScrollView);
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.refresh_view);
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                scrollToMidelListner.getScrollHeight(scrollY);
                // Hides the background once the offset grows past 107 dp, and shows it again when
                // the offset falls back below 107 dp but stays above 10 dp. At a density of 2,
                // scrolling from 150 px to 300 px hides it and stores 300; scrolling back to 100
                // px shows it. An offset that rises but stays under 107 dp, or falls but stays
                // above it, changes nothing.
                if (scrollY > lastPositin && scrollY > AbViewUtil.dip2px(getActivity(), 107f)) {
                    // 上滑
                    scrollToMidelListner.hideShopBg(true);
                    lastPositin = scrollY;
                } else if (scrollY < lastPositin && scrollY > AbViewUtil.dip2px(getActivity(), 10f) && scrollY < AbViewUtil.dip2px(getActivity(), 107f)) {
                    scrollToMidelListner.hideShopBg(false);
                    lastPositin = scrollY;
                }
            }
        });
        // 设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        // 设置监听器
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        // If RemoLoadView ran before the view was built, the loading label starts hidden.
        load_view.setVisibility(loaded ? View.GONE : View.VISIBLE);
    }

    /**
     * Picks the spacer height in dp: 341 with coupon, otherwise 271 for user type "1" and 225 for
     * other types. It converts the height to pixels with the application context, so height_view
     * must already have been found.
     */
    private void setTopHeight(boolean isCoupon){
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)height_view.getLayoutParams();
        int TopHeight = 0;
        if(isCoupon){
            TopHeight = 341;
        }else{
            if (user.getUserType().equals("1")) {
                TopHeight = 271;
            } else
                TopHeight = 225;

        }
        linearParams.height = AbViewUtil.dip2px(XBuApplication.getXbuClientApplication(),TopHeight);
        linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        height_view.setLayoutParams(linearParams);
    }

    private void initSellerView(View view) {
        publish_product_button = (LinearLayout) view
                .findViewById(R.id.publish_product_button);
        publish_product_button.setVisibility(View.VISIBLE);
        publish_product_button.setOnClickListener(this);
    }

    /**
     * Builds a new adapter over goodsList on each call instead of notifying the old one, so the
     * grid always shows the current list object, including one replaced by setSellerShopDateBean.
     */
    private void initAdapter() {
        imageLoader = getImageLoader();
        sellerGoodGirdViewAdapter = new GoodGirdViewAdapter(getActivity(),
                goodsList, imageLoader, options, friendId, compId,fromUID);
        addproduct_gridview.setAdapter(sellerGoodGirdViewAdapter);
    }

    /**
     * Records that the shop has answered and hides the label at once if the view already exists.
     */
    public void RemoLoadView() {
        loaded = true;
        if(load_view != null) {
            load_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.publish_product_button:
                intent = new Intent(getActivity(), PublishSelectPictureAcivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Loads the user from the application when none is set, then requests ten goods of the current
     * page for friendId, sending the user's mid as the second argument.
     */
    public void getData() {
        if (user == null) {
            user = XBuApplication.getXbuClientApplication().getUser_2();
        }
        ShopApi.getSellList(friendId, user.getMid(), "", page + "", "10", new getSellListCallBack());

    }

    class getSellListCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both indicators are stopped after any outcome, because the handler does not track
            // which pull started the request.
            mAbPullToRefreshView.onFooterLoadFinish();
            mAbPullToRefreshView.onHeaderRefreshFinish();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD("全部产品>>>>>>>" + content);
            SellerShopDateInfo datas = JsonUtils.getData(content, SellerShopDateInfo.class);
            // An unparsable response skips the merge, but the adapter is still rebuilt below.
            if (datas != null) {
                compId = datas.getCompId();
                if (datas.getDatas() != null) {
                    sellerShopDateBean = datas.getDatas();
                    // The list may be the caller's list from setSellerShopDateBean, so clearing it
                    // here also empties the caller's list.
                    if (is_fresh) {
                        if (goodsList != null && goodsList.size() > 0) {
                            goodsList.clear();
                        }
                    }
                    // A missing goods list leaves the shown goods unchanged and sets haveData to
                    // false.
                    if (sellerShopDateBean.getGoodsList() != null) {
                        goodsList.addAll(sellerShopDateBean.getGoodsList());
                        haveData = true;
                    } else {
                        haveData = false;
                    }
                }
            }
            initAdapter();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // A failed footer pull gives its page back, so the next footer pull asks for it again.
            if (!is_fresh && page > 1) {
                // Example: a footer pull that moved page from 2 to 3 and then fails sets it back
                // to 2, while a failed header pull leaves it at 1.
                page = page - 1;
            }
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Page is raised before the request, and is_fresh is cleared so the result is appended.
        page = page + 1;
        is_fresh = false;
        scrollToMidelListner.hideShopBg(true);
        getData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        is_fresh = true;
        scrollToMidelListner.hideShopBg(false);
        page = 1;
        getData();
    }

    public interface ScrollToMidelListner {
        public void getScrollHeight(int scrollHegiht);

        public void hideShopBg(boolean isHide);
    }

    /**
     * Static, so every instance shares it, and it stays set until hideShopBgLayout is called
     * again.
     */
    public static ScrollToMidelListner scrollToMidelListner;

    public static void hideShopBgLayout(ScrollToMidelListner sMiddle) {
        scrollToMidelListner = sMiddle;
    }

    public static void finishAddNewAddrssListner(
            BuyerReceiAddressDetailActivity.FinishAdddNewAddress fnishAdddNewAddress) {

    }

}
