/*
 * Shows a searchable, paged list of education degrees and returns the degree the user taps to the
 * calling screen. onRefresh and onLoadMore set page and a flag, then getData posts the query with
 * the search text. DataCallBack uses those flags to decide whether the returned degrees replace
 * the rows in the shared lists field or are appended to them. It turns load-more on or off from
 * the page size and resets the flags in onFinish. A row tap ends the activity with the chosen
 * degree as its result.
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
import cn.cyvalor.jianye.model.DegreeBean;
import cn.cyvalor.jianye.model.DegreeInfoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerDegreeActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView xListview;
    /**
     * Rows currently shown. The adapter holds this same list, so rows added here appear once
     * setAdapter notifies it.
     */
    private ArrayList<DegreeInfoBean> lists;
    private ListViewAdapter listViewAdapter;
    private MyEditText new_search_et;
    /**
     * Page number sent with the query, starting at 1; a failed load-more sets it back to its
     * previous value.
     */
    private int page;
    /**
     * Search filter; it is null until the first editor action, and after that it holds the typed
     * text or an empty string.
     */
    private String cust;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setXBContentView(R.layout.activity_salesgroup_layout);
        initView();
        initListener();
        // The first request starts through the list's autoRefresh, not through a direct getData
        // call.
        xListview.autoRefresh();
    }

    /**
     * 初始化布局View
     */
    private void initView() {
        //添加标题栏信息
        setTitle("学历列表", "", "", true, false, false);
        xListview = (XListView) findViewById(R.id.xListview);
        new_search_et = (MyEditText) findViewById(R.id.new_search_et);
        // The adapter starts with a null list and shows 0 rows until the first successful
        // response.
        setAdapter(null);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        xListview.setXListViewListener(this);
        // Load-more is off until a response brings a full page.
        xListview.setPullLoadEnable(false);
        xListview.setPullRefreshEnable(true);
        new_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (StringUtils.isNoEmpty(v.getText().toString())) {
                    cust = v.getText().toString();
                } else {
                    // Empty input resets the filter to an empty string, so the full list is
                    // queried again.
                    cust = "";
                }
                xListview.autoRefresh();
                return true;
            }
        });
    }

    /**
     * 请求数据
     */
    private void getData() {
        // Ten rows per page; onSuccess checks for more than 9 rows against this size.
        JXCApi.salDegree(user.getMid(), user.getCompId(), cust, page + "", "10", new DataCallBack());
    }


    /**
     * @param list 加载数据源
     * @For 适配列表
     */
    private void setAdapter(ArrayList<DegreeInfoBean> list) {
        // The first call creates and attaches the adapter; later calls reuse it and only notify
        // it.
        if (listViewAdapter == null) {
            listViewAdapter = new ListViewAdapter(list);
            xListview.setAdapter(listViewAdapter);
        } else {
            listViewAdapter.setList_data(list);
        }
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Marks this request as a refresh so that onSuccess clears the old rows first.
        isPullRefleshing = true;
        xListview.setRefleahTime(0);
        // Back to the first page whatever page was loaded before.
        page = 1;
        getData();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // Marks this request as a load-more so that a failure can undo the page step.
        isPullLoading = true;
        xListview.setRefleahTime(1);
        // Incremented before sending. If the request fails, onFailure restores it: page 3 fails,
        // page becomes 2, and the next pull asks for 3 again.
        page++;
        getData();
    }


    /**
     * Shows each degree name in the warehouse item layout; a tap sends the degree back and closes
     * the screen.
     */
    public class ListViewAdapter extends BaseAdapter {
        private ArrayList<DegreeInfoBean> lists;

        public void setList_data(ArrayList<DegreeInfoBean> lists) {
            // Stores the reference and redraws; the activity passes its own lists, so no copy is
            // involved.
            this.lists = lists;
            notifyDataSetChanged();
        }

        public ListViewAdapter(ArrayList<DegreeInfoBean> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            // Returns 0 both for a null list and for an empty one.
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
            // Every row inflates a fresh view and does not use the recycled one.
            View views = View.inflate(context, R.layout.item_waarehouse_layout, null);
            LinearLayout customer_layout = (LinearLayout) views.findViewById(R.id.customer_layout);
            TextView warehouse_name = (TextView) views.findViewById(R.id.warehouse_name);
            final DegreeInfoBean degreeInfoBean = lists.get(positon);
            if (degreeInfoBean != null) {
                //数据的组装
                if (StringUtils.isNoEmpty(degreeInfoBean.getDegreeName())) {
                    warehouse_name.setText(degreeInfoBean.getDegreeName());
                }
            }
            customer_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The tapped degree goes back under the key degreeInfoBean with result code
                    // 1118.
                    intent.putExtra("degreeInfoBean", degreeInfoBean);
                    setResult(1118, intent);
                    finish();
                }
            });
            return views;
        }
    }


    /**
     * 请求数据与填充数据
     */
    class DataCallBack extends AsyncHttpResponseHandler {
        public DataCallBack() {
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (content != null) {
                // A null body, a body that cannot be parsed, or a body with no retCode ends here
                // silently.
                DegreeBean degreeBean = JsonUtils.getDatas(content, DegreeBean.class);
                if (degreeBean != null && StringUtils.isNoEmpty(degreeBean.getRetCode())) {
                    // "0" is the only success code; any other code shows the server's message or a
                    // generic retry message.
                    if (degreeBean.getRetCode().equals("0")) {
                        if (degreeBean.getDatas() != null) {
                            // On a refresh, a missing or empty degree list clears the rows and
                            // turns loading off; on load-more it changes nothing.
                            if (degreeBean.getDatas().getDegreeList() != null && degreeBean.getDatas().getDegreeList().size() > 0) {
                                if (lists == null) {
                                    lists = new ArrayList<>();
                                }
                                if (isPullRefleshing && lists != null) {
                                    // Empties the shared list in place so the adapter sees the
                                    // refresh.
                                    lists.removeAll(lists);
                                }
                                // Exactly ten rows plus pageinfo turns load-more on; a short page
                                // such as 4 rows turns it off as the last page.
                                if (degreeBean.getPageinfo() != null && degreeBean.getDatas().getDegreeList().size() > 9) {
                                    xListview.setPullLoadEnable(true);
                                } else {
                                    xListview.setPullLoadEnable(false);
                                }
                                lists.addAll(degreeBean.getDatas().getDegreeList());
                                setAdapter(lists);
                            } else if (isPullRefleshing) {
                                // This branch also runs before any rows exist; then lists is still
                                // null and setAdapter just passes null, which the adapter shows as
                                // 0 rows.
                                if (lists != null) {
                                    lists.clear();
                                }
                                xListview.setPullLoadEnable(false);
                                setAdapter(lists);
                            }
                        } else {
                            // Success with no datas object shows a no-data toast and keeps the
                            // current rows.
                            showToast("暂无数据");
                        }

                    } else {
                        if (StringUtils.isNoEmpty(degreeBean.getMessage())) {
                            showToast(degreeBean.getMessage());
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
            // Rolls back only a load-more past page 1; a failed refresh keeps page at 1.
            if (isPullLoading && page > 1) {
                page--;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            // Both flags are cleared here so that the next response is not treated as a refresh or
            // load-more it did not come from.
            isPullLoading = false;
            isPullRefleshing = false;
            xListview.TakeHeader();
        }
    }
}
