/*
 * Shows a paged, searchable list of sales units for the user's company and returns the tapped unit
 * to the calling screen. Refresh and load-more both call getData with the current page and a page
 * size of "10". DataCallBack collects the pages in the activity's lists, which the adapter shares.
 * A refresh empties lists first, while load-more appends to it. The pull flags set in onRefresh
 * and onLoadMore decide this and are cleared in onFinish. Tapping a row returns its
 * SalUnitInfoBean under result code UNITSCODE and closes the screen.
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
import cn.cyvalor.jianye.model.SalUnitBean;
import cn.cyvalor.jianye.model.SalUnitInfoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 单位列表
 */
public class SellerSelectUnitActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView xListview;
    private MyEditText new_search_et;
    /**
     * Current page. It is set to 1 by a refresh and incremented by load-more, and rolled back by
     * onFailure when a load-more fails.
     */
    private int page;
    /**
     * All pages loaded since the last refresh. It is created on the first non-empty reply and is
     * the same list object the adapter displays.
     */
    private ArrayList<SalUnitInfoBean> lists;
    private String cust;
    private ListViewAdapter listViewAdapter;
    /**
     * Result code sent back with the chosen unit.
     */
    private int UNITSCODE = 1231;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_salesgroup_layout);
        initView();
        initListener();
        xListview.autoRefresh();
    }

    private void initView() {
        setTitle("单位列表", "", "", true, false, false);
        xListview = (XListView) findViewById(R.id.xListview);
        new_search_et = (MyEditText) findViewById(R.id.new_search_et);
        setAdapter(null);
    }

    private void initListener() {
        xListview.setXListViewListener(this);
        // Starts disabled; onSuccess enables it once a full page arrives.
        xListview.setPullLoadEnable(false);
        xListview.setPullRefreshEnable(true);
        new_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A blank box stores "", so confirming it reloads all units.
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
        // For the third page this sends page "3" with size "10".
        JXCApi.SalUnit(user.getMid(), user.getCompId(),cust, page+"", "10", new DataCallBack());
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
                SalUnitBean salUnitBean = JsonUtils.getDatas(content, SalUnitBean.class);
                if (salUnitBean != null && StringUtils.isNoEmpty(salUnitBean.getRetCode())) {
                    // "0" is success. Other codes show the server message, or a generic retry
                    // toast when that message is empty.
                    if (salUnitBean.getRetCode().equals("0")) {

                        if (salUnitBean.getDatas() != null) {
                            // An empty page during load-more changes nothing, not even the load-more
                            // setting, which stays as the previous page left it.
                            if (salUnitBean.getDatas().getuList() != null && salUnitBean.getDatas().getuList().size() > 0) {

                                if (lists == null) {
                                    lists = new ArrayList<>();
                                }
                                // a refresh replaces the previously loaded pages
                                if (isPullRefleshing && lists != null) {
                                    lists.removeAll(lists);
                                }
                                // The server is asked for 10 rows. A full page enables load-more,
                                // for example 10 rows. A page of 9 or fewer, such as 7, is taken
                                // as the last page and disables it.
                                if (salUnitBean.getDatas().getuList().size() <= 9) {
                                    xListview.setPullLoadEnable(false);
                                } else {
                                    xListview.setPullLoadEnable(true);
                                }
                                // Runs after the refresh clear, so a refresh shows only its own
                                // rows while a load-more keeps the earlier pages above the new
                                // ones.
                                lists.addAll(salUnitBean.getDatas().getuList());

                                // Passes the same list object again; setList_data keeps that
                                // reference and redraws it.
                                setAdapter(lists);
                            } else if (isPullRefleshing && lists != null) {
                                // an empty refresh clears the rows shown before
                                lists.clear();
                                xListview.setPullLoadEnable(false);
                                setAdapter(lists);
                            }
                        } else {
                            // Only a missing datas object shows this toast.
                            showToast("暂无数据");
                        }
                    } else {
                        if (StringUtils.isNoEmpty(salUnitBean.getMessage())) {
                            showToast(salUnitBean.getMessage());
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
            // A failed load-more rolls page back so the next attempt asks for the same page. For
            // example, a failed page 3 returns page to 2, and the next load-more requests 3 again.
            // A failed refresh leaves page at 1.
            if (isPullLoading && page > 1) {
                page--;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Called after either outcome. The pull flags are cleared here rather than earlier
            // because onSuccess and onFailure both read them.
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            isPullLoading = false;
            isPullRefleshing = false;
            xListview.TakeHeader();
        }
    }

    /**
     * The first call creates and attaches the adapter; later calls hand it the list and notify the
     * view.
     */
    private void setAdapter(ArrayList<SalUnitInfoBean> list) {
        if (listViewAdapter == null) {
            listViewAdapter = new ListViewAdapter(list);
            xListview.setAdapter(listViewAdapter);
        } else {
            listViewAdapter.setList_data(list);
        }
    }

    /**
     * Item列表类
     */
    public class ListViewAdapter extends BaseAdapter {
        private ArrayList<SalUnitInfoBean> lists;

        public void setList_data(ArrayList<SalUnitInfoBean> lists) {
            this.lists = lists;
            notifyDataSetChanged();
        }

        public ListViewAdapter(ArrayList<SalUnitInfoBean> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 rows.
            return lists != null && lists.size() != 0 ? lists.size() : 0;
        }

        @Override
        public Object getItem(int positon) {
            // This assumes a non-null list; with a null list the count is 0, so no position is
            // valid.
            return lists.get(positon);
        }

        @Override
        public long getItemId(int positon) {
            return positon;
        }

        @Override
        public View getView(int positon, View view, ViewGroup viewGroup) {

            // A new row is inflated for every position instead of reusing the recycled view.
            View views = View.inflate(context, R.layout.item_waarehouse_layout, null);
            LinearLayout customer_layout = (LinearLayout) views.findViewById(R.id.customer_layout);
            TextView warehouse_name = (TextView) views.findViewById(R.id.warehouse_name);
            final SalUnitInfoBean unitInfoBean = lists.get(positon);
            if (unitInfoBean != null) {
                // An empty unit name leaves the layout's default text.
                if (StringUtils.isNoEmpty(unitInfoBean.getUnit())) {
                    warehouse_name.setText(unitInfoBean.getUnit());
                }
            }

            // The click is wired even when the row's bean is null; the result then carries a null
            // extra.
            customer_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("unitInfoBean", unitInfoBean);
                    setResult(UNITSCODE, intent);
                    finish();
                }
            });
            return views;
        }


    }

    @Override
    public void onRefresh() {
        isPullRefleshing = true;
        xListview.setRefleahTime(0);
        // Refresh restarts from page 1, and onSuccess then replaces the collected pages.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        isPullLoading = true;
        xListview.setRefleahTime(1);
        // Asks for the next page; onSuccess appends it to lists.
        page++;
        getData();
    }
}
