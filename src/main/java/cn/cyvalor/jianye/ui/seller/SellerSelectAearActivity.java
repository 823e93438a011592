/*
 * Shows a searchable, pull-to-refresh list of sales areas and returns the tapped one to the
 * caller. Refresh and load-more set page and a loading flag from BaseActivity, then getData calls
 * JXCApi.salArea for 10 rows. DataCallBack replaces or extends the shared lists and hands it to
 * the adapter. The search box stores its text in cust and starts a refresh, and a row tap returns
 * its AreaInfoBean with result code 1116 and finishes. The flags are shared between the triggers
 * and the callback, which clears them in onFinish.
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
import cn.cyvalor.jianye.model.AearBean;
import cn.cyvalor.jianye.model.AreaInfoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * describe：选择区域
 */
public class SellerSelectAearActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView xListview;
    /**
     * 1-based page number sent as text: onRefresh resets it to 1, onLoadMore increments it, and a
     * failed load-more steps it back.
     */
    private int page;
    private MyEditText new_search_et;
    /**
     * Null until the first search action, then the typed text or an empty string; it is sent as
     * the search filter on every request.
     */
    private String cust;//搜索用

    /**
     * The same list object is handed to the adapter, so it is emptied and refilled in place.
     */
    private ArrayList<AreaInfoBean> lists;//数据源

    private ListViewAdapter listViewAdapter;//适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_salesgroup_layout);
        initView();
        initListener();
        // Starts the first load through the list's refresh path.
        xListview.autoRefresh();
    }

    private void initView() {
        setTitle("区域列表", "", "", true, false, false);
        xListview = (XListView) findViewById(R.id.xListview);
        new_search_et = (MyEditText) findViewById(R.id.new_search_et);
        // Creates the adapter with no data, so the list is attached and shows zero rows before the
        // first response arrives.
        setAdapter(null);
    }

    private void initListener() {
        xListview.setXListViewListener(this);
        // Load-more starts off and is only turned on by a full page in DataCallBack.
        xListview.setPullLoadEnable(false);
        xListview.setPullRefreshEnable(true);

        new_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for any editor action, not only search. An empty box clears the filter, so
                // the refresh loads every area.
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

    /**
     * 获取区域
     */
    private void getData() {
        // The page size of 10 matches the below-10 check in DataCallBack that turns load-more off.
        JXCApi.salArea(user.getMid(), user.getCompId(), cust, page + "", "10", new DataCallBack());
    }

    private void setAdapter(ArrayList<AreaInfoBean> lists) {
        if (listViewAdapter == null) {
            listViewAdapter = new ListViewAdapter(lists);
            xListview.setAdapter(listViewAdapter);
        } else {
            listViewAdapter.setList_data(lists);
        }
    }

    @Override
    public void onRefresh() {
        isPullRefleshing = true;
        xListview.setRefleahTime(0);
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        isPullLoading = true;
        xListview.setRefleahTime(1);
        page++;
        getData();
    }

    public class ListViewAdapter extends BaseAdapter {

        private ArrayList<AreaInfoBean> lists;

        public void setList_data(ArrayList<AreaInfoBean> lists) {
            this.lists = lists;
            notifyDataSetChanged();
        }

        public ListViewAdapter(ArrayList<AreaInfoBean> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            // A null list and an empty list both count as zero rows, so getView is not reached
            // before data arrives.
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
        public View getView(int positon, View view, ViewGroup viewGroup) {

            View views = View.inflate(context, R.layout.item_waarehouse_layout, null);
            LinearLayout customer_layout = (LinearLayout) views.findViewById(R.id.customer_layout);
            TextView warehouse_name = (TextView) views.findViewById(R.id.warehouse_name);

            final AreaInfoBean areaInfoBean = lists.get(positon);//获取某一位置的实体类

            // A row whose area name is empty keeps the layout's default text but still returns its
            // bean when tapped.
            if (areaInfoBean != null && StringUtils.isNoEmpty(areaInfoBean.getAreaName())) {
                warehouse_name.setText(areaInfoBean.getAreaName());
            }
            customer_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("areaInfoBean", areaInfoBean);
                    setResult(1116, intent);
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
                AearBean aearBean = JsonUtils.getDatas(content, AearBean.class);
                if (aearBean != null && StringUtils.isNoEmpty(aearBean.getRetCode())) {
                    // "0" is the success code. Any other code shows the server message or a
                    // generic toast, while a null body, a null bean or an empty code shows
                    // nothing.
                    if (aearBean.getRetCode().equals("0")) {
                        if (aearBean.getDatas() != null) {
                            if (aearBean.getDatas().getAreaList() != null && aearBean.getDatas().getAreaList().size() > 0) {
                                if (lists == null) {
                                    lists = new ArrayList<>();
                                }

                                // A refresh clears the old rows before this page is added. An
                                // empty refresh clears them below.
                                if (isPullRefleshing && lists != null) {
                                    lists.removeAll(lists);
                                }

                                // A full page of 10 with page info enables load-more. Seven rows,
                                // or no page info, disables it as the last page.
                                if (aearBean.getPageinfo() == null || aearBean.getDatas().getAreaList().size() < 10) {
                                    xListview.setPullLoadEnable(false);
                                } else {
                                    xListview.setPullLoadEnable(true);
                                }
                                lists.addAll(aearBean.getDatas().getAreaList());
                                setAdapter(lists);
                            } else {
                                // An empty page after a refresh clears the list, but after a
                                // load-more the existing rows stay.
                                if (isPullRefleshing && lists != null) {
                                    lists.removeAll(lists);
                                    setAdapter(lists);
                                }
                                xListview.setPullLoadEnable(false);
                            }
                        } else {
                            showToast("暂无数据");
                        }
                    } else {
                        if (StringUtils.isNoEmpty(aearBean.getMessage())) {
                            showToast(aearBean.getMessage());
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
            // Only a failed load-more past page 1 steps back, so the next load-more asks for the
            // same page again.
            if (isPullLoading && page > 1) {
                page--;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            // Both flags are cleared here, so onSuccess and onFailure still see which kind of load
            // is running.
            isPullLoading = false;
            isPullRefleshing = false;
            xListview.TakeHeader();
        }

    }

}
