/*
 * Lists a shop's posted news items in an XListView that supports pull-to-refresh and load-more.
 * Pages of "10" come from ShopApi.getNewsList, keyed by compID and a page counter. The host should
 * call setCompId and setFriendId before the view is created, because the header's publish button
 * and title appear only when friendId equals the current user's mid. Responses append to
 * list_datas, which is cleared first only during a pull refresh. The callback's finish step resets
 * the refresh and load flags that the success step reads. List scroll offset and direction are
 * reported to the static scrollToMidelListner.
 */
package cn.cyvalor.jianye.ui.buyer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ShopApi;
import cn.cyvalor.jianye.lib.base.BaseXlistFragment;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.DynamicBean;
import cn.cyvalor.jianye.ui.buyer.adapter.DynamicAdapter;
import cn.cyvalor.jianye.ui.seller.SellerPublishDynamicActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 卖家发布的动态
 */
public class ShopDynamicFragment extends BaseXlistFragment implements View.OnClickListener, XListView.IXListViewListener {

    private View view;
    /**
     * This is the page number for the next request. onRefresh resets it to 1, onLoadMore
     * increments it, and a failed load-more rolls it back.
     */
    private int page = 1;
    private ArrayList<DynamicBean.DynamiBeaninfo> list_datas;//数据源
    private DynamicAdapter adapter;
    private XListView xListview;
    private ArrayList<DynamicBean.DynamiBeaninfo> new_list_datas;
    private float lastPositin = 0;
    /**
     * These hold the first visible position and the first child's screen Y from the previous
     * scroll event. They are used to tell scroll direction.
     */
    private int mListViewFirstItem = 0;
    private int mScreenY = 0;
    private boolean mIsScrollToUp = false;
    /**
     * This is static and shared by every instance of this fragment. onScroll calls it without a
     * null check.
     */
    public static ScrollToMidelListner2 scrollToMidelListner;//滑动的listner
    private String compID = "";
    private Button publish_dynamic_button;

    private String friendId;
    private TextView text_today;

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    //设置店铺的compID
    public void setCompId(String compID) {
        this.compID = compID;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isPrepared = true;
        // The view, the first request and the listeners are set up only on the first creation.
        // Later calls just detach the cached view from its old parent and return it.
        if (isFirst) {
            view = inflater.inflate(R.layout.fragment_shop_dynamic, null);
            initUi(view);
            initData(page);
            isFirst = false;
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initUi(View view) {
        xListview = (XListView) view.findViewById(R.id.xListview);
        View headView=View.inflate(getActivity(),R.layout.shopdynamic_head_view,null);
        publish_dynamic_button = (Button)headView.findViewById(R.id.publish_dynamic_button);//发布动态
        text_today = (TextView)headView.findViewById(R.id.text_today);
        publish_dynamic_button.setOnClickListener(this);
        // The header is added in both branches. For visitors, the publish button and today label
        // are hidden inside it.
        if (friendId != null && friendId.equals(user.getMid())) {
            xListview.addHeaderView(headView);//添加header
        } else {
            text_today.setVisibility(View.GONE);
            publish_dynamic_button.setVisibility(View.GONE);
            xListview.addHeaderView(headView);//添加header
        }
        // This static callback refreshes the list after a publish succeeds. It goes through
        // onRefresh so the old rows are cleared before the new first page is added.
        SellerPublishDynamicActivity.setOnDinamicListener(new SellerPublishDynamicActivity.DinamicListener() {
            @Override
            public void setOnSuccess() {
                onRefresh();
            }
        });

        new_list_datas = new ArrayList<>();//初始化最新的数据
        list_datas = new ArrayList<>();//初始化数据
        initListener();
    }

    private void initListener() {
        xListview.setXListViewListener(this);
        xListview.setPullRefreshEnable(true);
        // Load-more starts disabled. The success handler enables it once a page returns more than
        // one item.
        xListview.setPullLoadEnable(false);


        xListview.setOnScrollListener(new AbsListView.OnScrollListener() {//滑动过程中发生变化时调用
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (xListview.getChildCount() > 0) {

                    xListview.getChildAt(firstVisibleItem);

                    // The offset is estimated as the first visible position times the first
                    // child's height, minus that child's top. For example, position 3 with rows
                    // 200px high and a top of -50 gives 650.
                    int[] location = new int[2];
                    int dy = 0;
                    View c = xListview.getChildAt(0);
                    if (c == null) {
                        dy = 0;
                    } else {
                        c.getLocationOnScreen(location);
                        int firstVisiblePosition = xListview.getFirstVisiblePosition();
                        int top = c.getTop();
                        dy = -top + firstVisiblePosition * c.getHeight();
                    }
                    scrollToMidelListner.getScrollHeight(dy);

                    // When the first visible item changes, direction comes from its index.
                    // Otherwise, direction comes from the first child's screen Y: if it drops from
                    // 300 to 280, the list moved up and the header is hidden.
                    if (firstVisibleItem != mListViewFirstItem) {
                        if (firstVisibleItem > mListViewFirstItem) {
                            System.out.println("向上滑动");
                            scrollToMidelListner.hideShopBg(true);
                        } else {
                            System.out.println("向下滑动");
                            scrollToMidelListner.hideShopBg(false);
                        }
                        mListViewFirstItem = firstVisibleItem;
                        mScreenY = location[1];
                    } else {
                        if (mScreenY > location[1]) {
                            System.out.println("向上滑动");
                            scrollToMidelListner.hideShopBg(true);
                        } else if (mScreenY < location[1]) {
                            System.out.println("向下滑动");
                            scrollToMidelListner.hideShopBg(false);
                        }
                        mScreenY = location[1];
                    }
                }
            }
        });

    }

    private void initAdapter(ArrayList<DynamicBean.DynamiBeaninfo> list_datas) {
        // The adapter is created once and bound to the list. Later it receives the same list again
        // through setDate.
        if (adapter == null) {
            adapter = new DynamicAdapter(getActivity(), list_datas, getImageLoader(), options);
            xListview.setAdapter(adapter);
        } else {
            adapter.setDate(list_datas);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_dynamic_button:
                Intent intent = new Intent(getActivity(), SellerPublishDynamicActivity.class);
                intent.putExtra("compID", compID);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // This runs only when the fragment is both visible and prepared, and it then clears
        // isPrepared so the check passes once per onCreateView.
        if (!isVisible || !isPrepared) {
            return;
        }
        if (isLoad) {

        }
        isPrepared = false;

    }

    private void initData(int page) {
        // If compID is missing or empty, no request is sent, so the list stays empty and any
        // refresh indicator keeps spinning.
        if (compID != null && !compID.equals("")) {
            ShopApi.getNewsList(compID, String.valueOf(page), "10", new getNewsListCallBack());
        }
    }

    @Override
    public void onRefresh() {
        // The success handler reads this flag to decide whether to clear the old rows. Page 1 then
        // replaces the list instead of being appended.
        isPullRefleshing = true;
        page = 1;
        initData(page);
    }

    @Override
    public void onLoadMore() {
        isPullLoading = true;
        // The page is incremented before the request. The failure handler undoes this so the same
        // page is requested again.
        page++;
        initData(page);
    }

    class getNewsListCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // This stops whichever indicator started the request and resets its flag. onSuccess
            // reads isPullRefleshing, so the flag must stay set until this step runs.
            if (isPullRefleshing) {
                xListview.stopRefresh();
                isPullRefleshing = false;
            }
            if (isPullLoading) {
                xListview.stopLoadMore();
                isPullLoading = false;
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            System.out.println("ShopDynamicFragment--->>" + content);
            isLoad = false;
            DynamicBean datas = JsonUtils.getData(content, DynamicBean.class);
            if (datas != null) {
                if (datas.getDatas() != null) {
                    if (datas.getDatas().getNewsList() != null) {
                        new_list_datas = datas.getDatas().getNewsList();
                        // The first load runs with the flag unset, so it appends to the empty
                        // list. Later load-more pages are appended too.
                        if (isPullRefleshing) {
                            list_datas.clear();
                        }
                        // More than one item enables load-more. For example, a page of 10 enables
                        // it, while a page of 1 or 0 disables it.
                        if (new_list_datas.size() > 1) {
                            xListview.setPullLoadEnable(true);
                        } else {
                            xListview.setPullLoadEnable(false);
                        }
                        list_datas.addAll(new_list_datas);
                    }
                }
                // This runs whenever the bean is non-null, even if the inner data was null, so the
                // adapter exists after any parsed response.
                initAdapter(list_datas);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // This rolls back the increment from onLoadMore. For example, if page 3 fails, the
            // counter returns to 2, so the next load-more requests page 3 again.
            if (isPullLoading && page > 1) {
                page--;
            }
        }
    }


    /**
     * This replaces the static listener that every instance of this fragment reports to.
     */
    public static void hideShopBgLayout(ScrollToMidelListner2 ScrollToMidelListner) {
        scrollToMidelListner = ScrollToMidelListner;
    }


    /**
     * getScrollHeight receives the estimated list offset on each scroll event. hideShopBg(true) is
     * sent when scrolling up and false when scrolling down.
     */
    public interface ScrollToMidelListner2 {
        public void getScrollHeight(int scrollY);

        public void hideShopBg(boolean isFlag);
    }
}
