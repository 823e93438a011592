/*
 * Lists the company's customers a page at a time, with pull-to-refresh, a search by text and
 * load-more. A refresh resets page to 1 and requests 10 rows filtered by cust. It is started at
 * creation, by a search action, or by SellerAddClientActivity's success callback. Load-more asks
 * for the next page. DataCallBack merges each reply into lists and uses isPullRefleshing to decide
 * whether old rows are dropped. It turns load-more on only after a full page, and onFinish then
 * clears both pull flags. Tapping a row opens SellerClientDetailsActivity with that row's
 * CustInfoBean.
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
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.CustInfoBean;
import cn.cyvalor.jianye.model.CustomerBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerClientListActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView xListview;
    private ListViewAdapter listViewAdapter;
    private MyEditText new_search_et;
    /**
     * A 1-based page number, sent to the server as a string.
     */
    private int page;
    /**
     * Rows gathered over all loaded pages. The adapter holds this same list object after
     * setAdapter.
     */
    private ArrayList<CustInfoBean> lists;
    /**
     * The search text sent with every request. A search with empty text sets it to "".
     */
    private String cust;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_clientlist_layout);
        initView();
        initListener();
        xListview.autoRefresh();
    }

    //获取控件
    private void initView() {
        setTitle("客户列表", "新增", "", true, false, true);
        xListview = (XListView) findViewById(R.id.xListview);
        new_search_et = (MyEditText) findViewById(R.id.new_search_et);
        // Installs an adapter with no rows, since getCount returns 0 for a null list. Later calls
        // only swap the data.
        setAdapter(null);
    }

    //设置监听
    private void initListener() {
        xListview.setXListViewListener(this);
        // Load-more starts off and is turned on only when a reply brings a full page.
        xListview.setPullLoadEnable(false);
        xListview.setPullRefreshEnable(true);
        new_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action refreshes from page 1, so an empty search field clears the
                // filter.
                if (StringUtils.isNoEmpty(v.getText().toString())) {
                    cust = v.getText().toString();
                } else {
                    cust = "";
                }
                xListview.autoRefresh();
                return true;
            }
        });

        //新增客户成功后刷新
        SellerAddClientActivity.setOnAddClientListener(new SellerAddClientActivity.OnAddClientListener() {
            @Override
            public void success() {
                xListview.autoRefresh();
            }
        });
    }

    //新增
    @Override
    public void ringhtClick() {
        super.ringhtClick();
        Intent intent = new Intent(this, SellerAddClientActivity.class);
        startActivity(intent);
    }

    //获取数据
    private void getData() {
        // "10" is the page size, and the size check in onSuccess depends on it.
        JXCApi.salOrderCust(user.getMid(), user.getCompId(), "", cust, page + "", "10", new DataCallBack());
    }

    //布置listview
    private void setAdapter(ArrayList<CustInfoBean> list) {
        if (listViewAdapter == null) {
            listViewAdapter = new ListViewAdapter(list);
            xListview.setAdapter(listViewAdapter);
        } else {
            listViewAdapter.setList_data(list);
        }
    }

    //刷新
    @Override
    public void onRefresh() {
        // isPullRefleshing tells DataCallBack to replace the rows instead of appending to them.
        isPullRefleshing = true;
        xListview.setRefleahTime(0);
        page = 1;
        getData();
    }

    //加载
    @Override
    public void onLoadMore() {
        isPullLoading = true;
        xListview.setRefleahTime(1);
        // page is advanced before the request. onFailure moves it back if the request fails.
        page += 1;
        getData();
    }

    public class ListViewAdapter extends BaseAdapter {

        private ArrayList<CustInfoBean> lists;

        public void setList_data(ArrayList<CustInfoBean> lists) {
            this.lists = lists;
            this.notifyDataSetChanged();
        }

        public ListViewAdapter(ArrayList<CustInfoBean> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists == null || lists.size() == 0 ? 0 : lists.size();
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
        public View getView(int positon, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row, so the listener set below is bound to this
            // position's bean.
            View views = View.inflate(context, R.layout.item_customer_layout, null);
            LinearLayout customer_layout = (LinearLayout) views.findViewById(R.id.customer_layout);
            TextView customer_name = (TextView) views.findViewById(R.id.customer_name);
            TextView contact_name = (TextView) views.findViewById(R.id.contact_name);
            TextView contact_phone = (TextView) views.findViewById(R.id.contact_phone);
            TextView accounts_receivable = (TextView) views.findViewById(R.id.accounts_receivable);
            ImageView customer_image = (ImageView) views.findViewById(R.id.customer_image);
            customer_image.setVisibility(View.VISIBLE);
            // Declared final so the click listener can capture it.
            final CustInfoBean custInfoBean=lists.get(positon);
            if (custInfoBean!=null){
                if (StringUtils.isNoEmpty(custInfoBean.getCustName())) {
                    customer_name.setText(custInfoBean.getCustName());
                } else {
                    customer_name.setText("");
                }
            }

            customer_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, SellerClientDetailsActivity.class);
                    intent.putExtra("custInfoBean",custInfoBean);
                    startActivity(intent);
                }
            });

            return views;
        }
    }

    //网络响应
    class DataCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (content != null) {
                CustomerBean customerBean = JsonUtils.getDatas(content, CustomerBean.class);
                if (customerBean != null && StringUtils.isNoEmpty(customerBean.getRetCode())) {
                    if (customerBean.getRetCode().equals("0")) {
                        if (customerBean.getDatas() != null) {
                            // An empty custList on a refresh or search clears the previous rows and
                            // turns load-more off. On load-more it changes nothing.
                            if (customerBean.getDatas().getCustList() != null && customerBean.getDatas().getCustList().size() > 0) {
                                if (lists == null) {
                                    lists = new ArrayList<CustInfoBean>();
                                }
                                if (isPullRefleshing && lists != null) {
                                    // Old rows are dropped only on a refresh, so a search or pull
                                    // replaces the results while load-more appends to them.
                                    lists.removeAll(lists);
                                }

                                // With a page size of 10, a reply with 10 rows turns load-more on.
                                // A reply with 7 rows is treated as the last page and turns it
                                // off. A missing pageinfo also turns it off.
                                if (customerBean.getPageinfo() != null && customerBean.getDatas().getCustList().size() > 9) {
                                    xListview.setPullLoadEnable(true);
                                } else {
                                    xListview.setPullLoadEnable(false);
                                }
                                lists.addAll(customerBean.getDatas().getCustList());
                                // Passing the same list again makes the adapter call
                                // notifyDataSetChanged.
                                setAdapter(lists);
                            } else if (isPullRefleshing && lists != null) {
                                lists.removeAll(lists);
                                xListview.setPullLoadEnable(false);
                                setAdapter(lists);
                            }
                        } else {
                            // A reply with no datas leaves the current rows in place.
                            showToast("暂无数据");
                        }
                    } else {
                        if (StringUtils.isNoEmpty(customerBean.getMessage())) {
                            showToast(customerBean.getMessage());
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
            // Undoes the advance made in onLoadMore. For example, load-more from page 2 asks for
            // page 3, and a failure sets page back to 2, so the next load-more asks for page 3
            // again. A failed refresh leaves page at 1.
            if (isPullLoading && page > 1) {
                page--;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            // Both flags are reset after every request, so a later reply is not taken for a
            // refresh and does not wipe the rows.
            isPullLoading = false;
            isPullRefleshing = false;
            xListview.TakeHeader();
        }
    }

}
