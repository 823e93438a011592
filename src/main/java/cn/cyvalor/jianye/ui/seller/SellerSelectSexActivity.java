/*
 * Shows the gender list for the user's company, filtered by an optional search text, and returns
 * the tapped entry to the calling screen. onCreate builds the views, registers the listeners and
 * starts a refresh. onRefresh resets page to 1 and calls getData, which sends mid, company id,
 * search text, page and a page size of "10" to JXCApi.salSex. DataCallBack parses the reply into a
 * SexBean and replaces the adapter's whole list with its sexList. Tapping a row puts that
 * SexInfoBean in the result intent under code 1117 and closes the screen.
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
import cn.cyvalor.jianye.model.SexBean;
import cn.cyvalor.jianye.model.SexInfoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 性别列表
 */
public class SellerSelectSexActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView xListview;
    private MyEditText new_search_et;
    /**
     * Page number sent to the server. It is 1 after a refresh and is incremented by onLoadMore.
     */
    private int page;
    private ArrayList<SexInfoBean> lists;
    /**
     * Search text. It is null until the first editor action and is sent as is.
     */
    private String cust;
    private ListViewAdapter listViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_salesgroup_layout);
        initView();
        initListener();
        xListview.autoRefresh();
    }

    private void initView() {
        setTitle("性别列表", "", "", true, false, false);
        xListview = (XListView) findViewById(R.id.xListview);
        new_search_et = (MyEditText) findViewById(R.id.new_search_et);
        // Starts with an empty adapter so later replies only need to swap the list.
        setAdapter(null);
    }

    private void initListener() {
        xListview.setXListViewListener(this);
        // Load-more is turned off here and nothing in this class turns it back on. Only the first
        // page of 10 is fetched.
        xListview.setPullLoadEnable(false);
        xListview.setPullRefreshEnable(true);
        new_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A blank search box stores "", so confirming it reloads the unfiltered list.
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
        // Page and page size are sent as strings; for example, the first refresh sends "1" and
        // "10".
        JXCApi.salSex(user.getMid(), user.getCompId(),cust, page+"", "10", new DataCallBack());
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
                SexBean sexBean = JsonUtils.getDatas(content, SexBean.class);
                // Replies that are null, unparsable or missing retCode change nothing and show no
                // toast.
                if (sexBean != null && StringUtils.isNoEmpty(sexBean.getRetCode())) {
                    // "0" is success. Other codes show the server message, or a generic retry
                    // toast when that message is empty.
                    if (sexBean.getRetCode().equals("0")) {

                        if (sexBean.getDatas() != null) {
                            // Each reply replaces the whole list instead of appending to it. An
                            // empty sexList clears the previous rows.
                            if (sexBean.getDatas().getSexList() != null && sexBean.getDatas().getSexList().size() > 0) {
                                setAdapter(sexBean.getDatas().getSexList());
                            } else {
                                setAdapter(null);
                            }
                        } else {
                            // This toast appears only when datas is missing; an empty sexList just
                            // clears the rows.
                            showToast("暂无数据");
                        }
                    } else {
                        if (StringUtils.isNoEmpty(sexBean.getMessage())) {
                            showToast(sexBean.getMessage());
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
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish runs after success and after failure. It resets both timestamps and clears
            // the inherited pull flags.
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            isPullLoading = false;
            isPullRefleshing = false;
            xListview.TakeHeader();
        }
    }

    /**
     * The first call creates and attaches the adapter; later calls replace its list and notify the
     * view.
     */
    private void setAdapter(ArrayList<SexInfoBean> list) {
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
        private ArrayList<SexInfoBean> lists;

        public void setList_data(ArrayList<SexInfoBean> lists) {
            this.lists = lists;
            notifyDataSetChanged();
        }

        public ListViewAdapter(ArrayList<SexInfoBean> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 rows.
            return lists != null && lists.size() != 0 ? lists.size() : 0;
        }

        @Override
        public Object getItem(int positon) {
            // This assumes a non-null list; when the list is null the count is 0, so no position
            // is valid.
            return lists.get(positon);
        }

        @Override
        public long getItemId(int positon) {
            return positon;
        }

        @Override
        public View getView(int positon, View view, ViewGroup viewGroup) {

            // A new row is inflated on every call and the recycled view is ignored.
            View views = View.inflate(context, R.layout.item_waarehouse_layout, null);
            LinearLayout customer_layout = (LinearLayout) views.findViewById(R.id.customer_layout);
            TextView warehouse_name = (TextView) views.findViewById(R.id.warehouse_name);

            final SexInfoBean sexInfoBean = lists.get(positon);
            if (sexInfoBean != null) {
                // An empty codeName leaves the layout's default text in the row.
                if (StringUtils.isNoEmpty(sexInfoBean.getCodeName())) {
                    warehouse_name.setText(sexInfoBean.getCodeName());
                }
            }

            // The listener is set even when the row's bean is null; a tap then returns code 1117
            // with a null extra.
            customer_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("sexInfoBean", sexInfoBean);
                    setResult(1117, intent);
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
        // Refresh restarts at page 1.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        isPullLoading = true;
        xListview.setRefleahTime(1);
        // With load-more disabled this only runs if that setting is changed. Because each reply
        // replaces the list, page 2 would replace page 1 rather than extend it.
        page++;
        getData();
    }
}
