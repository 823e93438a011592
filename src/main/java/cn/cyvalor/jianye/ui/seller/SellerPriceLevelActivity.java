/*
 * Lists price levels page by page with keyword search and pull-to-refresh, and returns the tapped
 * level to the screen that opened it. onCreate sets up the views and the refresh listener, then
 * triggers the first load. onRefresh and onLoadMore adjust the page number and a mode flag before
 * getData calls salPriceLevel with a new DataCallBack. The callback replaces or extends the shared
 * lists field, enables load-more only after a full page, and refreshes ListViewAdapter. Tapping a
 * row returns its PriceLeveInfoBean as the result and finishes.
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
import cn.cyvalor.jianye.model.PriceLeveBean;
import cn.cyvalor.jianye.model.PriceLeveInfoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * #Desc:    价格等级列表
 */
public class SellerPriceLevelActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView xListview;
    /**
     * Page number of the next request, starting at 1 on each refresh. onLoadMore increments it,
     * and onFailure decrements it after a failed load-more.
     */
    private int page;
    private MyEditText new_search_et;
    private ListViewAdapter listViewAdapter;
    /**
     * Keyword for salPriceLevel. It is null before any editor action and afterwards holds the
     * typed text or an empty string.
     */
    private String cust;
    /**
     * Accumulated rows shared with the adapter by reference. It is first created when a non-empty
     * page arrives.
     */
    private ArrayList<PriceLeveInfoBean> lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_salesgroup_layout);
        initView();
        initListener();
        // Triggered after initListener has registered this activity, so the first load goes
        // through onRefresh.
        xListview.autoRefresh();
    }

    /**
     * 初始化
     */
    private void initView() {
        setTitle("价格等级列表", "", "", true, false, false);
        xListview = (XListView) findViewById(R.id.xListview);
        new_search_et = (MyEditText) findViewById(R.id.new_search_et);
        // Puts an adapter in place before any data arrives. A null list makes getCount return 0.
        setAdapter(null);
    }


    private void initListener() {
        xListview.setXListViewListener(this);
        xListview.setPullLoadEnable(false);
        xListview.setPullRefreshEnable(true);
        new_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action stores the keyword, clearing it when the field is empty, and
                // reloads the list.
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
     * 获取价格等级列表
     */
    private void getData() {
        // Page size here is 10. The check for more than 9 rows in onSuccess relies on it.
        JXCApi.salPriceLevel(user.getMid(), user.getCompId(), cust, page + "", "10", new DataCallBack());
    }

    /**
     * 赋值适配器
     */
    private void setAdapter(ArrayList<PriceLeveInfoBean> list) {
        // Only the first call creates and attaches the adapter. Later calls reuse it through
        // setList_data.
        if (listViewAdapter == null) {
            listViewAdapter = new ListViewAdapter(list);
            xListview.setAdapter(listViewAdapter);
        } else {
            listViewAdapter.setList_data(list);
        }
    }

    @Override
    public void onRefresh() {
        // Makes onSuccess clear the existing rows before appending page 1.
        isPullRefleshing = true;
        xListview.setRefleahTime(0);
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Marks a load-more so a failure can roll page back.
        isPullLoading = true;
        xListview.setRefleahTime(1);
        page++;
        getData();
    }


    public class ListViewAdapter extends BaseAdapter {
        private ArrayList<PriceLeveInfoBean> lists;

        public void setList_data(ArrayList<PriceLeveInfoBean> lists) {
            this.lists = lists;
            notifyDataSetChanged();
        }

        public ListViewAdapter(ArrayList<PriceLeveInfoBean> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists != null
                    && lists.size() != 0 ? lists.size()
                    : 0;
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

            // Made final so the click handler returns the bean of this exact row.
            final PriceLeveInfoBean priceLeveInfoBean = lists.get(positon);
            if (priceLeveInfoBean != null) {
                // Rows with an empty name keep the layout's default text.
                if (StringUtils.isNoEmpty(priceLeveInfoBean.getPriceLevelName())) {
                    warehouse_name.setText(priceLeveInfoBean.getPriceLevelName());
                }
            }

            customer_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("priceLeveInfoBean", priceLeveInfoBean);
                    // The result travels back under result code 1113 with the extra named
                    // priceLeveInfoBean. The opener has to match both to read it.
                    setResult(1113, intent);
                    finish();
                }
            });

            return views;
        }

    }

    /**
     * 获取价格等级列表成功后数据返回
     */
    class DataCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            // Nothing is done for a null body, a body JsonUtils cannot map, or a missing retCode.
            if (content != null) {
                PriceLeveBean priceLeveBean = JsonUtils.getDatas(content, PriceLeveBean.class);
                if (priceLeveBean != null) {
                    if (StringUtils.isNoEmpty(priceLeveBean.getRetCode())) {
                        if (priceLeveBean.getRetCode().equals("0")) {
                            if (priceLeveBean.getDatas() != null) {
                                if (priceLeveBean.getDatas().getPriceLevelList() != null && priceLeveBean.getDatas().getPriceLevelList().size() > 0) {
                                    if (lists == null) {
                                        lists = new ArrayList<PriceLeveInfoBean>();
                                    }
                                    // A refresh clears the rows before appending, while load-more
                                    // only appends. A page with no rows skips this block, and an
                                    // empty refresh clears the rows below.
                                    if (isPullRefleshing && lists != null) {
                                        lists.removeAll(lists);
                                    }
                                    // Load-more stays on only when pageinfo is present and at
                                    // least 10 rows came back. A full page of 10 enables it, while
                                    // 7 rows or a null pageinfo disables it.
                                    if (priceLeveBean.getPageinfo() != null && priceLeveBean.getDatas().getPriceLevelList().size() > 9) {
                                        xListview.setPullLoadEnable(true);
                                    } else {
                                        xListview.setPullLoadEnable(false);
                                    }
                                    lists.addAll(priceLeveBean.getDatas().getPriceLevelList());
                                    setAdapter(lists);
                                } else if (isPullRefleshing && lists != null) {
                                    lists.clear();
                                    xListview.setPullLoadEnable(false);
                                    setAdapter(lists);
                                }
                            } else {
                                // A success reply lacking datas only shows a no-data toast, and
                                // the rows already shown remain.
                                showToast("暂无数据");
                            }
                        } else {
                            // For a retCode other than "0", the server's message is shown, or a
                            // generic retry text if it is empty.
                            if (StringUtils.isNoEmpty(priceLeveBean.getMessage())) {
                                showToast(priceLeveBean.getMessage());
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
            // Rolls back the page step only after a failed load-more. For example, page 3 fails
            // and returns to 2, so the next pull requests 3 again. Refresh failures leave page at
            // 1.
            if (isPullLoading && page > 1) {
                page--;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Calls setRefleahTime with both 0 and 1 and clears both flags, ending whichever mode
            // the finished request was in.
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            isPullLoading = false;
            isPullRefleshing = false;
            xListview.TakeHeader();
        }

    }
}
