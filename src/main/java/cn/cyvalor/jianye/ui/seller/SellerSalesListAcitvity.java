/*
 * Shows the user's sales orders grouped by day in a pull-to-refresh list, filtered by typed
 * customer text and by criteria returned from a search screen. onRefresh and onLoadMore set page
 * and call getData, which sends the current filters with a page size of 10. DataCallBack parses
 * the reply, appends rows to the shared lists field or replaces them, and rebinds ListViewAdapter.
 * The flags isPullRefleshing and isPullLoading are set before each request and cleared in
 * onFinish, and they tell the callback whether to replace or append. Successful saves on the add,
 * edit and detail screens reach back through their listeners and trigger a new refresh.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.model.SalesSearBean;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.SalesListBean;
import cn.cyvalor.jianye.ui.seller.adapter.SalesListContentAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 销售列表
 */
public class SellerSalesListAcitvity extends BaseActivity implements XListView.IXListViewListener {

    private ImageView toptitle_back_img;
    private TextView toptitle_right_sear;
    private XListView xListview;
    private TextView toptitle_right_add;
    private MyEditText new_search_et;
    /**
     * Page number sent to the server; onRefresh resets it to 1 and onLoadMore increments it.
     */
    private int page;
    private ListViewAdapter listViewAdapter;
    /**
     * Day groups shown so far. The same list object is handed to the adapter, so the callback
     * changes it in place before rebinding.
     */
    private ArrayList<SalesListBean.orderListBean> lists;
    /**
     * Typed customer text sent with every request; reset to an empty string when the box is
     * cleared.
     */
    private String cust = "";
    /**
     * CustRId and RecModeRId come from the search screen's result; onRefresh clears both unless
     * isRefresh is false.
     */
    private String CustRId = "";
    private String RecModeRId = "";
    /**
     * Date range from the search screen. Unlike the ids, these are only ever assigned, never reset
     * here, so a chosen range stays for later pages and refreshes.
     */
    private String fromDate;
    private String endDate;
    /**
     * Set to false by a search result and back to true in onFinish, so the search ids survive the
     * refresh that result triggers and are cleared by the next one.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saleslist);
        initView();
        initListener();
        // Starts the first load once the views and listeners exist.
        xListview.autoRefresh();
    }

    private void initView() {
        toptitle_back_img = (ImageView) findViewById(R.id.toptitle_back_img);
        toptitle_right_sear = (TextView) findViewById(R.id.toptitle_right_sear);
        toptitle_right_add = (TextView) findViewById(R.id.toptitle_right_add);
        new_search_et = (MyEditText) findViewById(R.id.new_search_et);
        xListview = (XListView) findViewById(R.id.xListview);
        // Creates the adapter with no data so the list has an adapter before any response; later
        // calls only swap the data.
        setAdapter(null);
    }

    private void initListener() {
        xListview.setXListViewListener(this);
        // Load-more stays off until a response is large enough to look like a full page.
        xListview.setPullLoadEnable(false);
        xListview.setPullRefreshEnable(true);
        toptitle_right_sear.setOnClickListener(this);
        toptitle_right_add.setOnClickListener(this);
        toptitle_back_img.setOnClickListener(this);
        // Runs on any editor action, not only the search key, and always consumes it.
        new_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(StringUtils.isNoEmpty(v.getText().toString())){
                    cust =  v.getText().toString();
                }else{
                    cust = "";
                }
                xListview.autoRefresh();
                return true;
            }
        });
        // Static hooks on the add, edit and detail screens; each reported success triggers a
        // refresh of this list.
        AddNewSalesLisetActivity.setOnAddSalesListener(new AddNewSalesLisetActivity.OnAddSalesListener() {
            @Override
            public void success() {
               xListview.autoRefresh();
            }
        });
        SellerEditSalesOrderActivity.setOnEditSalesListener(new SellerEditSalesOrderActivity.OnEditSalesListener() {
            @Override
            public void success() {
                xListview.autoRefresh();
            }
        });
        SalesOrderDetailActivity.setOnOrderDatailStatuListener(new SalesOrderDetailActivity.OnOrderDatailStatuListener() {
            @Override
            public void success() {
                xListview.autoRefresh();
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        // Search is started for a result and returns early, so the shared startActivity below is
        // skipped; add falls through to it.
        switch (v.getId()) {
            case R.id.toptitle_back_img:
                finish();
                break;
            case R.id.toptitle_right_sear:
                intent = new Intent(context, SellerSalesSearActivity.class);
                startActivityForResult(intent, 1970);
                return;
            case R.id.toptitle_right_add:
                intent = new Intent(context, AddNewSalesLisetActivity.class);
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    private void getData() {
        // Page size is fixed at 10, matching the threshold of 10 in the load-more check in
        // DataCallBack.
        JXCApi.salOrderList(user.getMid(), user.getCompId(), fromDate, endDate, cust, CustRId,RecModeRId,"" + page, "10", new DataCallBack());
    }

    private void setAdapter(ArrayList<SalesListBean.orderListBean> list) {
        // One adapter instance is kept for the activity's life; later calls point it at the given
        // list and notify.
        if (listViewAdapter == null) {
            listViewAdapter = new ListViewAdapter(list);
            xListview.setAdapter(listViewAdapter);
        } else {
            listViewAdapter.setList_data(list);
        }
    }


    @Override
    public void onRefresh() {
        // Skips clearing the ids once after a search result, so the refresh that result triggers
        // still uses them.
        if (isRefresh){
            CustRId = "";
            RecModeRId = "";
        }
        // Tells DataCallBack to replace the rows instead of appending to them.
        isPullRefleshing = true;
        xListview.setRefleahTime(0);
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Tells DataCallBack to roll page back if this request fails.
        isPullLoading = true;
        xListview.setRefleahTime(1);
        page++;
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on result code 1970, whatever the request code.
        if (resultCode == 1970 && data != null) {
            SalesSearBean bean = (SalesSearBean) data.getSerializableExtra("SalesSearBean");
            if (bean != null) {

                // A missing date or the value 0-0-0 leaves the current date unchanged.
                if (StringUtils.isNoEmpty(bean.getFromDate()) && !bean.getFromDate().equals("0-0-0")) {
                    fromDate = bean.getFromDate();
                }
                if (StringUtils.isNoEmpty(bean.getEndDate()) && !bean.getEndDate().equals("0-0-0")) {
                    endDate = bean.getEndDate();
                }
                // Setting either id also sets isRefresh to false, so the refresh below does not
                // wipe it.
                if (StringUtils.isNoEmpty(bean.getCustRId())) {
                    CustRId = bean.getCustRId();
                    isRefresh = false;
                }

                if (StringUtils.isNoEmpty(bean.getRecModeRId())) {
                    RecModeRId = bean.getRecModeRId();
                    isRefresh = false;
                }
                xListview.autoRefresh();
            }
        }
    }

    public class ListViewAdapter extends BaseAdapter {

        private ArrayList<SalesListBean.orderListBean> lists;

        public void setList_data(ArrayList<SalesListBean.orderListBean> lists) {
            this.lists = lists;
            ListViewAdapter.this.notifyDataSetChanged();
        }

        public ListViewAdapter(ArrayList<SalesListBean.orderListBean> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            // Zero when no data has been set yet.
            return lists != null && lists.size() != 0 ? lists.size() : 0;
        }

        @Override
        public Object getItem(int positon) {
            return lists.get(positon);
        }

        @Override
        public long getItemId(int positon) {
            return positon;
        }

        @Override
        public View getView(final int positon, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on each call without reusing the recycled view; each row is a
            // day header plus that day's orders.
            View views = View.inflate(context, R.layout.item_staffmarketwater_list_laout, null);
            TextView time_tv = (TextView) views.findViewById(R.id.time_tv);
            LinearLayout list_content_layout = (LinearLayout) views.findViewById(R.id.list_content_layout);
            final SalesListBean.orderListBean dayListBean = lists.get(positon);
            if (dayListBean != null) {
                if (StringUtils.isNoEmpty(dayListBean.getDay())) {
                    time_tv.setText(dayListBean.getDay());
                } else {
                    time_tv.setText("");
                }

                if (dayListBean.getDayList() != null && dayListBean.getDayList().size() > 0) {
                    // A new content adapter per row fills the row's inner layout with that day's
                    // orders.
                    SalesListContentAdapter ContentAdapter = new SalesListContentAdapter(context, list_content_layout);
                    ContentAdapter.addItems(dayListBean.getDayList());
                }
            }
            return views;
        }
    }

    class DataCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (content != null) {
                SalesListBean salesListBean = JsonUtils.getDatas(content, SalesListBean.class);
                // A retCode of 0 means success; any other code shows the server message or a
                // generic error.
                if (salesListBean != null && StringUtils.isNoEmpty(salesListBean.getRetCode())) {
                    if (salesListBean.getRetCode().equals("0")) {
                        if (salesListBean.getDatas() != null) {
                            if (salesListBean.getDatas().getOrderList() != null && salesListBean.getDatas().getOrderList().size() > 0) {
                                // A refresh with no orders clears the old rows in the else
                                // branch below.
                                if (lists == null) {
                                    lists = new ArrayList<>();
                                }
                                if (isPullRefleshing && lists != null) {
                                    lists.removeAll(lists);
                                }

                                // Enables load-more when the reply looks like a full page of 10
                                // orders. More than 7 day groups counts as full outright;
                                // otherwise orders are summed day by day until they reach 10.
                                // Example: days of 4, 4 and 3 orders reach 11 on the third day, so
                                // load-more is enabled; days of 3 and 5 reach only 8, so it stays
                                // off.
                                boolean isLoadEnable = false;
                                int number = 0;
                                if(salesListBean.getDatas().getOrderList().size() <= 7){
                                    for (int i = 0; i < salesListBean.getDatas().getOrderList().size(); i++) {
                                        number += salesListBean.getDatas().getOrderList().get(i).getDayList().size();
                                        if (number >= 10) {
                                            isLoadEnable = true;
                                            break;
                                        }
                                    }
                                }else{
                                    isLoadEnable = true;
                                }
                                xListview.setPullLoadEnable(isLoadEnable);


                                // merge the first day of the new page into the last day already shown
                                if (lists != null &&  lists.size() > 0 && lists.get(lists.size() - 1).getDay()
                                        .equals(salesListBean.getDatas().getOrderList().get(0).getDay())) {
                                    // Example: the list ends with a day holding 2 orders and the
                                    // new page begins with that same day holding 3. The shown day
                                    // now holds 5, and the rest of the page is appended after it.
                                    lists.get(lists.size() - 1).getDayList()
                                            .addAll(salesListBean.getDatas().getOrderList().get(0).getDayList());
                                    salesListBean.getDatas().getOrderList().remove(0);
                                }
                                lists.addAll(salesListBean.getDatas().getOrderList());
                                setAdapter(lists);
                            } else if (isPullRefleshing && lists != null) {
                                lists.clear();
                                xListview.setPullLoadEnable(false);
                                setAdapter(lists);
                            }
                        } else {
                            // A null datas block only shows a toast and leaves the current rows.
                            showToast("暂无数据");
                        }
                    } else {
                        // Undoes the increment from onLoadMore so the next pull asks for the same
                        // page again; the page > 1 guard keeps page at 1 or above.
                        if (isPullLoading && page > 1) {
                            page--;
                        }
                        if (StringUtils.isNoEmpty(salesListBean.getMessage())) {
                            showToast(salesListBean.getMessage());
                        } else {
                            showToast("数据异常，请稍后重试");
                        }

                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // A network failure rolls back a load-more the same way an error code does.
            if (isPullLoading && page > 1) {
                page--;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Clears the request flags and restores isRefresh, so the next plain refresh clears
            // the search ids.
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            isPullLoading = false;
            isPullRefleshing = false;
            isRefresh = true;
            xListview.TakeHeader();
        }
    }
}
