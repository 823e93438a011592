/*
 * Shows a paged, searchable list of warehouses from JXCApi.salOrderWare and returns the tapped one
 * to the activity that started this screen. Pull-to-refresh resets page to 1 and load-more
 * increments it; both then call getData. DataCallBack merges each response into the lists field,
 * which the adapter shares after setAdapter. The inherited isPullRefleshing and isPullLoading
 * flags are set by onRefresh and onLoadMore, tell the callback whether to replace or append rows,
 * and are reset in onFinish. The Tag extra decides which result code carries the chosen warehouse
 * back.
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
import cn.cyvalor.jianye.model.WarehouseBean;
import cn.cyvalor.jianye.model.WarehouseInfoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerWarehouseActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView xListview;
    private int page;
    /**
     * Read from the "Tag" intent extra and false by default; when true the result code is 1929,
     * otherwise 1911.
     */
    private boolean Tag;
    /**
     * Search text sent with each request: null until the first editor action, then the typed text,
     * or an empty string when the box is blank.
     */
    private String cust;
    private ListViewAdapter listViewAdapter;
    // 搜索框
    private MyEditText new_search_et;
    /**
     * Accumulated rows; after the first non-empty response the adapter holds this same list, so it
     * is changed in place.
     */
    private ArrayList<WarehouseInfoBean> lists;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setXBContentView(R.layout.activity_warehouse_layout);
        initView();
        initListener();
        // The first load uses autoRefresh, the same call the search box makes.
        xListview.autoRefresh();
    }

    private void initView() {
        setTitle("仓库列表", "", "", true, false, false);
        if (getIntent() != null) {
            Tag = getIntent().getBooleanExtra("Tag", false);
        }
        xListview = (XListView) findViewById(R.id.xListview);
        new_search_et = (MyEditText) findViewById(R.id.new_search_et);
        // Creates the adapter with no data; getCount treats the null list as zero rows until the
        // first response arrives.
        setAdapter(null);
    }

    private void initListener() {
        xListview.setXListViewListener(this);
        // Load-more stays off until a response shows there may be another page.
        xListview.setPullLoadEnable(false);
        xListview.setPullRefreshEnable(true);
        new_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action stores the text, or "" when it is blank, and then calls
                // autoRefresh.
                if (StringUtils.isNoEmpty(v.getText().toString())) {
                    cust = v.getText().toString();
                } else {
                    cust = "";
                }
                xListview.autoRefresh();
                return true;
            }
        });
    }
    private void getData() {
        // Asks for 20 rows of the current page; page is sent as a string.
        JXCApi.salOrderWare( user.getMid(), user.getCompId(), cust, "" + page, "20", new DataCallBack());
    }
    private void setAdapter(ArrayList<WarehouseInfoBean> list) {
        // The first call builds and attaches the adapter; later calls only swap its list and
        // notify it.
        if (listViewAdapter == null) {
            listViewAdapter = new ListViewAdapter(list);
            xListview.setAdapter(listViewAdapter);
        }else {
            listViewAdapter.setList_data(list);
        }
    }

    @Override
    public void onRefresh() {
        // Marks the request as a refresh so the callback replaces rows instead of appending them.
        isPullRefleshing = true;
        xListview.setRefleahTime(0);
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        isPullLoading = true;
        xListview.setRefleahTime(1);
        // Incremented before the request and rolled back in onFailure. Example: on page 2,
        // load-more asks for page 3; if that request fails, page returns to 2.
        page++;
        getData();
    }
    public class ListViewAdapter extends BaseAdapter {
        private ArrayList<WarehouseInfoBean> lists;
        public void setList_data(ArrayList<WarehouseInfoBean> lists) {
            this.lists = lists;
            notifyDataSetChanged();
        }
        public ListViewAdapter(ArrayList<WarehouseInfoBean> lists) {
            this.lists = lists;
        }
        @Override
        public int getCount() {
            // A null list and an empty list both give 0 rows.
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
            // Inflates a new row on every call and ignores the recycled view.
            View views = View.inflate(context, R.layout.item_waarehouse_layout, null);
            LinearLayout customer_layout = (LinearLayout) views.findViewById(R.id.customer_layout);
            TextView warehouse_name = (TextView) views.findViewById(R.id.warehouse_name);
           final WarehouseInfoBean warehouseBean = lists.get(positon);
            // A null entry or a blank name leaves the row's text at the layout default.
            if (warehouseBean != null && StringUtils.isNoEmpty(warehouseBean.getWareName())) {
                warehouse_name.setText(warehouseBean.getWareName());
            }
            customer_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("warehouseBean", warehouseBean);
                    // Puts the tapped warehouse in the result intent under "warehouseBean", picks
                    // the result code from Tag, and closes this screen.
                    if (Tag) {
                        setResult(1929, intent);
                    }else {
                        setResult(1911, intent);
                    }
                    finish();
                }
            });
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
                WarehouseBean warehouseBean = null;
                warehouseBean = JsonUtils.getDatas(content, WarehouseBean.class);
                if (warehouseBean != null && StringUtils.isNoEmpty(warehouseBean.getRetCode())) {
                    if (warehouseBean.getRetCode().equals("0")) {
                        if (warehouseBean.getDatas() != null) {
                            // On refresh an empty warehouse list clears the current items and turns
                            // load-more off. On load-more it changes nothing.
                            if (warehouseBean.getDatas().getWareList() != null && warehouseBean.getDatas().getWareList().size() > 0) {
                                // Created on the first non-empty response; setAdapter below then
                                // makes it the adapter's list.
                                if (lists == null) {
                                    lists = new ArrayList<WarehouseInfoBean>();
                                }
                                // On refresh the old rows are dropped before the new page is
                                // added; on load-more they are kept and the page is appended.
                                if (isPullRefleshing && lists != null) {
                                    lists.removeAll(lists);
                                }
                                // Load-more turns on only when page info is present and more than
                                // 9 rows came back. For example, 12 rows enable it and 9 rows
                                // disable it, although 20 are requested.
                                if (warehouseBean.getPageinfo() != null && warehouseBean.getDatas().getWareList().size() > 9) {
                                   xListview.setPullLoadEnable(true);
                                } else {
                                   xListview.setPullLoadEnable(false);
                                }
                                lists.addAll(warehouseBean.getDatas().getWareList());
                                setAdapter(lists);
                            } else if (isPullRefleshing && lists != null) {
                                lists.clear();
                                xListview.setPullLoadEnable(false);
                                setAdapter(lists);
                            }
                        } else {
                            // A success code with no datas object shows a toast and leaves the
                            // list untouched.
                            showToast("暂无数据");
                        }
                    }else {
                        // Any retCode other than "0" shows the server's message, or a generic one
                        // when that message is blank.
                        if (StringUtils.isNoEmpty(warehouseBean.getMessage())) {
                            showToast(warehouseBean.getMessage());
                        }else {
                            showToast("数据异常，请稍后重试");
                        }
                    }
                }
            }
        }
        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Only a failed load-more rolls page back; a failed refresh leaves page at 1.
            if (isPullLoading && page > 1) {
                page--;
            }
        }
        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after both success and failure. It calls setRefleahTime with 0 and with 1,
            // clears both request flags so the next response is not read as a refresh or
            // load-more, and then calls TakeHeader.
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            isPullLoading = false;
            isPullRefleshing = false;
            xListview.TakeHeader();
        }
    }

}
