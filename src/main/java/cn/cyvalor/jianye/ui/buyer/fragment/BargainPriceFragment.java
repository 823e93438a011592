/*
 * Shows a paged list in an XListView filled from FindApi. When the user type is "1" it uses the
 * productDiscover request and FindDateBean list; otherwise it uses needDiscover and
 * SellerFindDateBean. The view is inflated, given its adapter and auto-refreshed in onCreate, and
 * onCreateView only returns that cached view. A pull refresh resets to page 1 and clears the
 * filters unless they were pushed in, while load-more asks for the next page until totalpage is
 * passed. Both callbacks merge each page into the shown list and share the pull flags from the
 * base class, which onFinish clears.
 */
package cn.cyvalor.jianye.ui.buyer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cyvalor.jianye.api.FindApi;
import cn.cyvalor.jianye.lib.base.BaseXlistFragment;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.FindDateBean;
import cn.cyvalor.jianye.model.SellerFindDateBean;
import cn.cyvalor.jianye.ui.buyer.adapter.FindListViewAdapter;
import cn.cyvalor.jianye.ui.seller.adapter.FindSellerListViewAdapter;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class BargainPriceFragment  extends BaseXlistFragment {
    private XListView xListview;


    private View view;

    /**
     * One-based page number; each request asks for 20 items from this page.
     */
    private int page = 1;
    /**
     * Total pages from the last response's pageinfo. It is 0 until a response arrives, and
     * onLoadMore refuses pages beyond it.
     */
    private int totalpage =0;

    /**
     * Page just received for user type "1". new_list_findDate below accumulates the pages and is
     * the list the buyer adapter shows.
     */
    private ArrayList<FindDateBean.FindDateInfo> list_findDate;
    private ArrayList<FindDateBean.FindDateInfo> new_list_findDate;

    private FindListViewAdapter adapter;
    /**
     * The same pair for other user types, shown by selleradapter.
     */
    private ArrayList<SellerFindDateBean.SellerFindDateInfo> list_SellerfindDate;
    private ArrayList<SellerFindDateBean.SellerFindDateInfo> new_list_SellerfindDate;
    private FindSellerListViewAdapter selleradapter;

    /**
     * Filter values sent with every request. When the list is non-empty, an empty result gives a
     * toast instead of a silent empty list.
     */
    private ArrayList<String> checkedDatas = new ArrayList<String>();
    private String cate = "";
    private String subCate = "";
    private String keyword = "";
    private String goodsStatus = "";
	/**
	 * These three, together with goodsStatus, go only into the needDiscover request.
	 */
	private String priceLow  = "";
	private String priceHigh = "";
	private String units = "";
	//是否带筛选项跳转
	private boolean is_Push;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the view is inflated here, the list view already exists when setData runs after
        // onCreate, and autoRefresh starts the first load at once.
        view = View.inflate(getActivity(), R.layout.fragment_bargain_price, null);
        initUi(view);
        initializeAdapter();
        xListview.autoRefresh();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initUi(View view) {
        xListview = (XListView) view.findViewById(R.id.xListview);
        new_list_findDate = new ArrayList<FindDateBean.FindDateInfo>();
        new_list_SellerfindDate = new ArrayList<SellerFindDateBean.SellerFindDateInfo>();
        initListener();
    }

    private void initListener() {
        xListview.setXListViewListener(this);
        xListview.setPullRefreshEnable(true);
        // Load-more stays off until a page arrives with at least two items.
        xListview.setPullLoadEnable(false);
    }

    @Override
    protected void lazyLoad() {
        // Once a load has finished, returning to this fragment resets the header height.
        if(isLoad){
            xListview.resetHeaderHeight();
        }
    }

    private void initData(int page) {
            // User type "1" sends keyword, page, categories and checked filters; other types also
            // send status, price range and units.
            if(user.getUserType().equals("1")) {
                FindApi.productDiscover(user.getMid(),"2", keyword, page + "", "20", "",cate, subCate, checkedDatas,new GetBuyerDataCallBack());
            } else {
                FindApi.needDiscover(user.getMid(), "2",keyword,page + "","20", "",cate, subCate, checkedDatas, goodsStatus, priceLow,priceHigh,units,new GetSellerDataCallBack());
            }
    }

    class GetBuyerDataCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            if (isPullRefleshing && !isPullLoading) {
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            // The flags are cleared after every response, whether it succeeded or failed.
            isPullRefleshing = false;
            isPullLoading = false;
            if(isFirst){
                isFirst = false;

            }
            isLoad = true;
            // Filters pushed in by setData apply to one load only. Once is_Push is false again,
            // the next pull refresh clears them.
            is_Push = false;
            xListview.resetHeaderHeight();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            if (content != null) {
                FindDateBean find_bean = JsonUtils.getData(content,FindDateBean.class);
                if (find_bean != null) {
                    if (find_bean.getPageinfo() != null) {
                        totalpage = find_bean.getPageinfo().getTotalpage();
                        // With checked filters and no pages, the shown list is cleared and a
                        // toast is shown.
                        if(totalpage == 0){
                            if(checkedDatas.size() > 0){
                                new_list_findDate.clear();
                                inidAdapter();
                                showToast("没有符合条件的数据");
                                return;
                            }
                        }
                    }
                    if (find_bean.getDatas()!=null && find_bean.getDatas().getGoodsList() != null) {
                        list_findDate = find_bean.getDatas().getGoodsList();
                        if (list_findDate != null && list_findDate.size() > 0) {
                            // A refresh or the first load replaces the list, and load-more appends
                            // to it. For example, page 1 with 20 items followed by page 2 with 20
                            // gives 40 rows.
                            if(isPullRefleshing || isFirst){
                                new_list_findDate.clear();
                                isFirst = false;
                            }
                            // A page with one item turns load-more off; a page with two or more
                            // turns it on.
                            if(list_findDate.size() >= 2){
                                xListview.setPullLoadEnable(true);
                            }else{
                                xListview.setPullLoadEnable(false);
                            }
                            new_list_findDate.addAll(list_findDate);
							inidAdapter();
                        } else {
                            // An empty page clears the shown list only on a refresh or the first
                            // load; after load-more, the earlier pages stay.
                            if(isPullRefleshing || isFirst){
                                new_list_findDate.clear();
                                inidAdapter();
                            }
                            showEmptyData();
                        }
                    }else{
                        showEmptyData();
                    }

                }else{
                    showEmptyData();
                }

            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // Only a failed load-more gives its page back, for example from 3 to 2. A failed
            // refresh keeps page 1.
            if (isPullLoading) {
                page = page - 1;
            }
        }
    }


    /**
     * 绑定适配器
     */
    private void inidAdapter() {
        // Creates the adapter for the user type once and afterwards only notifies it, because it
        // holds the same list the callbacks change. The click listener is set again on every call.
        if (user.getUserType().equals("1")) {
            if (adapter == null) {
                adapter = new FindListViewAdapter(getActivity(), new_list_findDate,
                        getImageLoader(), options);
                xListview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            adapter.setOnshiyiClick(new FindListViewAdapter.onShiyiClick() {
                @Override
                public void Shiyi(int position) {
                    // The position indexes the accumulated list. showType is a static field, set
                    // to find_buyer_comin just before ModelShiyiActivity is started.
                    FindDateBean.FindDateInfo dataInfo = new_list_findDate.get(position);
                    Intent intent5 = new Intent(getActivity(), ModelShiyiActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("data", dataInfo);
                    intent5.putExtras(b);
                    ModelShiyiActivity.showType = ModelShiyiActivity.ShiyiShowType.find_buyer_comin;
                    startActivity(intent5);
                }
            });
        } else {
            if (selleradapter == null) {
                selleradapter = new FindSellerListViewAdapter(getActivity(), new_list_SellerfindDate,
                        getImageLoader(), options);
                xListview.setAdapter(selleradapter);
            } else {
                selleradapter.notifyDataSetChanged();
            }
            selleradapter.setOnshiyiClick(new FindSellerListViewAdapter.onShiyiClick() {
                @Override
                public void Shiyi(int position) {
                    SellerFindDateBean.SellerFindDateInfo dataInfo = new_list_SellerfindDate.get(position);
                    Intent intent5 = new Intent(getActivity(), ModelShiyiActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("data", dataInfo);
                    intent5.putExtras(b);
                    ModelShiyiActivity.showType = ModelShiyiActivity.ShiyiShowType.find_seller_comin;
                    startActivity(intent5);
                }
            });
        }
    }

    class GetSellerDataCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            if (!isPullRefleshing) {
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            isPullRefleshing = false;
            isPullLoading = false;
            if(isFirst){
                isFirst = false;
            }
            isLoad = true;
            is_Push = false;
            xListview.resetHeaderHeight();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            if (content != null) {
                SellerFindDateBean find_bean = JsonUtils.getData(content,SellerFindDateBean.class);
                if (find_bean != null) {
                    if (find_bean.getPageinfo() != null) {
                        if (find_bean.getPageinfo() != null) {
                            totalpage = find_bean.getPageinfo().getTotalpage();
                            if (totalpage == 0) {
                                if (checkedDatas.size() > 0) {
                                    new_list_SellerfindDate.clear();
                                    inidAdapter();
                                    showToast("没有符合条件的数据");
                                    return;
                                }
                            }
                        }
                        // All list handling sits inside the pageinfo check, so a response without
                        // pageinfo changes nothing and shows no toast.
                        if (find_bean.getDatas() != null && find_bean.getDatas().getNeedList() != null) {
                            list_SellerfindDate = find_bean.getDatas().getNeedList();
                            // An empty need list also takes this branch: on a refresh it clears
                            // the shown list and turns load-more off.
                            if (list_SellerfindDate != null && list_SellerfindDate.size() >= 0) {
                                if (isPullRefleshing || isFirst) {
                                    new_list_SellerfindDate.clear();
                                    isFirst = false;
                                }

                                if (list_SellerfindDate.size() >= 2) {
                                    xListview.setPullLoadEnable(true);
                                } else {
                                    xListview.setPullLoadEnable(false);
                                }
                                new_list_SellerfindDate.addAll(list_SellerfindDate);
                                inidAdapter();
                            } else {
                                showEmptyData();
                            }
                        } else {
                            showEmptyData();
                        }
                    }
                } else {
                    showEmptyData();
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            if (isPullLoading) {
                page = page - 1;
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Unless is_Push is set, a pull refresh drops every filter, so a plain pull shows the
        // unfiltered list.
        if(!is_Push) {
            cate = "";
            subCate = "";
            keyword = "";
            goodsStatus = "";
            priceLow = "";
            priceHigh = "";
            units = "";
            if (checkedDatas != null) {
                checkedDatas.clear();
            }
        }
        isPullRefleshing = true;
        page = 1;
        initData(page);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Example: with totalpage 3 and page 3, page becomes 4, which exceeds 3, so a toast is
        // shown and page goes back to 3 without a request.
        page = page + 1;
        if(page>totalpage){
            xListview.setRefleahTime(1);
            isPullLoading = false;
            showToast("没有更多数据可加载");
            page=page-1;
        }else{
            isPullLoading = true;
            initData(page);
        }
    }

    public void setData(ArrayList<String> checkedDatas,String cate,String subCate,String keyword,String goodsStatus,String priceLow,String priceHigh,String units ,boolean is_Push) {
        // Keeps the caller's list by reference, so later clears in onRefresh also empty the
        // caller's list.
        this.checkedDatas = checkedDatas;
        this.cate = cate;
        this.subCate = subCate;
        this.keyword = keyword;
        this.goodsStatus = goodsStatus;
        this.priceLow =  priceLow;
        this.priceHigh = priceHigh;
        this.units = units;
        this.is_Push = is_Push;
        // Marks a refresh so the response replaces the list. autoRefresh runs only when the list
        // view exists.
        isPullRefleshing = true;
        if(xListview!=null) {
            xListview.autoRefresh();
        }
    }
    /**
     * In this overload keyword comes before subCate. The list view is rebuilt with new adapters
     * only once it exists.
     */
    public void setData(String cate, String keyword,String subCate,boolean is_Push) {
        this.cate = cate;
        this.subCate = subCate;
        this.keyword = keyword;
        this.is_Push = is_Push;
        if (xListview != null) {
            initListview();
        }
    }
    /**
     * Installs a fresh adapter for the user type over its list and refreshes.
     */
    private void initListview(){
        // New adapters replace any old ones over the same accumulated lists, so rows already
        // loaded stay visible.
        xListview = (XListView) view.findViewById(R.id.xListview);
        if (user.getUserType().equals("1")) {
            adapter = new FindListViewAdapter(getActivity(), new_list_findDate,
                    getImageLoader(), options);
            xListview.setAdapter(adapter);
        } else {
            selleradapter = new FindSellerListViewAdapter(getActivity(), new_list_SellerfindDate,
                    getImageLoader(), options);
            xListview.setAdapter(selleradapter);
        }
        xListview.autoRefresh();
    }

    private void showEmptyData() {
        // With filters set, any empty result gives the toast. Without filters, a toast appears
        // only when the fragment is visible and new_list_findDate is empty.
        if (checkedDatas.size() > 0) {
            showToast("没有符合条件的数据");
        } else {
            if (isVisible) {
                if(new_list_findDate != null) {
                    if (new_list_findDate.size() == 0) {
                        showToast("暂无数据");
                    }
                }
            }
        }
    }

    /**
     * Called from onCreate after initUi. It makes an adapter only if none exists yet, and attaches
     * it only when the list view was found.
     */
    private void initializeAdapter() {
        if (user.getUserType().equals("1")) {
            if (adapter==null) {
                adapter = new FindListViewAdapter(getActivity(), new_list_findDate,
                        getImageLoader(), options);
                if (xListview != null) {
                    xListview.setAdapter(adapter);
                }
            }
        } else {
            if (selleradapter == null) {
                selleradapter = new FindSellerListViewAdapter(getActivity(), new_list_SellerfindDate,
                        getImageLoader(), options);
                if(xListview!=null) {
                    xListview.setAdapter(selleradapter);
                }
            }
        }
    }
}
