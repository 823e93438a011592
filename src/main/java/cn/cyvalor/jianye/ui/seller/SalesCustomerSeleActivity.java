/*
 * Shows a paged, searchable customer list fetched with JXCApi.salOrderCust and returns the tapped
 * customer to the calling screen. A refresh sets page to 1 and a load more advances it, and both
 * call getData with the current search text. DataCallBack adds each reply's customers to the
 * shared lists, turns load more on only after a full page of 20, and resets the pull flags when
 * the request ends. Tapping a row sets result 1910 with the customer under "custInfoBean" and
 * finishes the activity.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.CustInfoBean;
import cn.cyvalor.jianye.model.CustomerBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 客户列表选择界面
 */
public class SalesCustomerSeleActivity extends BaseActivity implements
        XListView.IXListViewListener {
    private XListView xListview;
    private MyEditText new_search_et;
    /**
     * Page number sent to the server. onRefresh sets it to 1, onLoadMore increments it, and a
     * failed load more steps it back by one.
     */
    private int page;
    private ListViewAdapter listViewAdapter;
    /**
     * Customers gathered across pages. It stays null until the first non-empty reply and is passed
     * to the adapter as the same object.
     */
    private ArrayList<CustInfoBean> lists;
    /**
     * Search text for every request. It is null until the search box is first submitted and ""
     * when submitted empty.
     */
    private String cust;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setXBContentView(R.layout.activity_salescustomersele_layout);
        initView();
        initListener();
        // Starts the first load through the list's refresh, as the search box does.
        xListview.autoRefresh();
    }

    private void initView() {
        setTitle("客户列表", "", "", true, false, false);
        xListview = (XListView) findViewById(R.id.xListview);
        new_search_et = (MyEditText) findViewById(R.id.new_search_et);
        // Gives the list an adapter before any reply; a null list counts as zero rows.
        setAdapter(null);
    }

    private void initListener() {
        xListview.setXListViewListener(this);
        // Load more is enabled only after a reply that fills a page.
        xListview.setPullLoadEnable(false);
        xListview.setPullRefreshEnable(true);
        new_search_et
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Every editor action, whatever its id, stores the text and reloads from
                        // page 1. Returning true consumes the action.
                        if (StringUtils.isNoEmpty(v.getText().toString())) {
                            cust = v.getText().toString();
                        }else{
                            cust = "";
                        }
                        xListview.autoRefresh();
                        return true;
                    }
                });
    }

    private void getData() {
        // Sends an empty third argument and a page size of 20; the load-more threshold in
        // DataCallBack depends on the 20.
        JXCApi.salOrderCust( user.getMid(), user.getCompId(),"", cust, page + "", "20",
                new DataCallBack());
    }

    private void setAdapter(ArrayList<CustInfoBean> datas) {
        // The first call attaches the adapter. Later calls give it the list again and notify it to
        // redraw.
        if (listViewAdapter == null) {
            listViewAdapter = new ListViewAdapter(datas);
            xListview.setAdapter(listViewAdapter);
        } else {
            listViewAdapter.setList_data(datas);
        }
    }

    @Override
    public void onRefresh() {
        // Marks the next reply as a refresh so its customers replace the current rows.
        isPullRefleshing = true;
        xListview.setRefleahTime(0);
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request, and onFailure lowers it again if the request fails.
        isPullLoading = true;
        xListview.setRefleahTime(1);
        page++;
        getData();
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
                CustomerBean bean = JsonUtils.getDatas(content, CustomerBean.class);
                if (bean != null) {
                    if (StringUtils.isNoEmpty(bean.getRetCode())) {
                        if (bean.getRetCode().equals("0")) {
                            if (bean.getDatas() != null) {
                                // An empty or missing customer list on load more changes nothing;
                                // on a refresh it clears the rows and turns load more off.
                                if (bean.getDatas().getCustList() != null
                                        && bean.getDatas().getCustList().size() > 0) {
                                    // The list is created first and then, on a refresh, cleared in
                                    // a separate check; clearing a newly created list has no
                                    // effect.
                                    if (lists == null) {
                                        lists = new ArrayList<CustInfoBean>();
                                    }
                                    if (isPullRefleshing && lists != null) {
                                        lists.removeAll(lists);
                                    }
                                    // More than 19 customers means the page of 20 came back full,
                                    // so load more is enabled. For example, 20 customers enable it
                                    // and 12 disable it.
                                    if (bean.getPageinfo() != null
                                            && bean.getDatas().getCustList().size() > 19) {
                                        xListview.setPullLoadEnable(true);
                                    } else {
                                        xListview.setPullLoadEnable(false);
                                    }
                                    lists.addAll(bean.getDatas().getCustList());
                                    setAdapter(lists);
                                } else if (isPullRefleshing && lists != null) {
                                    lists.removeAll(lists);
                                    xListview.setPullLoadEnable(false);
                                    setAdapter(lists);
                                }
                            } else {
                                // A success code without a data block shows a no-data message and
                                // keeps the rows.
                                showToast("暂无数据");
                            }
                        } else {
                            // A failure code shows the server's message, or a generic one if that
                            // message is empty. An empty code shows nothing.
                            if (StringUtils.isNoEmpty(bean.getMessage())) {
                                showToast(bean.getMessage());
                            } else {
                                showToast("数据异常，请稍后重试");
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Only a failed load more past page 1 is undone, so the next pull retries the same
            // page. For example, a failed move from 3 to 4 leaves page at 3, and the next pull
            // asks for 4 again.
            if (isPullLoading && page > 1) {
                page--;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            // Clearing both flags after each request keeps the next reply from being handled as a
            // refresh or load more.
            isPullLoading = false;
            isPullRefleshing = false;
            xListview.TakeHeader();
        }
    }

    /**
     * Adapter over the activity's customer list. It keeps the reference it is given rather than a
     * copy.
     */
    public class ListViewAdapter extends BaseAdapter {
        private ArrayList<CustInfoBean> lists;

        public void setList_data(ArrayList<CustInfoBean> list_data) {
            this.lists = list_data;
            notifyDataSetChanged();
        }

        public ListViewAdapter(ArrayList<CustInfoBean> list_data) {
            this.lists = list_data;
        }

        @Override
        public int getCount() {
            if (lists == null || lists.size() == 0) {
                return 0;
            } else {
                return lists.size();
            }
        }

        @Override
        public Object getItem(int positon) {
            // Reads the list directly; callers use only positions below getCount.
            return lists.get(positon);
        }

        @Override
        public long getItemId(int positon) {
            return positon;
        }

        @Override
        public View getView(int positon, View view, ViewGroup viewGroup) {
            // Inflates a new row for each position and does not reuse the recycled view.
            View views = View.inflate(context, R.layout.item_customer_layout, null);
            LinearLayout customer_layout = (LinearLayout) views.findViewById(R.id.customer_layout);
            TextView customer_name = (TextView) views.findViewById(R.id.customer_name);
            TextView contact_name = (TextView) views.findViewById(R.id.contact_name);
            TextView contact_phone = (TextView) views.findViewById(R.id.contact_phone);
            final CustInfoBean data = lists.get(positon);
            // A null customer leaves the name as inflated, while a blank name is explicitly set to
            // "".
            if (data != null) {
                if (StringUtils.isNoEmpty(data.getCustName())) {
                    customer_name.setText(data.getCustName());
                } else {
                    customer_name.setText("");
                }
            }
            customer_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Hands the tapped customer back with result code 1910 and closes this screen.
                    Intent intent = new Intent();
                    intent.putExtra("custInfoBean", data);
                    setResult(1910, intent);
                    finish();
                }
            });
            return views;
        }
    }
}
