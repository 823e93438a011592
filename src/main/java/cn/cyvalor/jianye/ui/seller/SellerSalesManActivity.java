/*
 * Lets the user pick a salesman from a paged, searchable list and hands the chosen entry back to
 * the calling screen. onRefresh and onLoadMore set page and call getData, which sends the typed
 * search text cust with a page size of 20. DataCallBack parses the reply into the shared lists
 * field and rebinds ListViewAdapter. The isPullRefleshing and isPullLoading flags set before each
 * request decide whether rows are replaced or appended, and onFinish clears them. Tapping a row
 * ends the activity with result code 1917 and the chosen SalesManInfoBean under the extra
 * salesManInfoBean.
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
import cn.cyvalor.jianye.model.SalesManBean;
import cn.cyvalor.jianye.model.SalesManInfoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 销售员列表
 */
public class SellerSalesManActivity extends BaseActivity implements XListView.IXListViewListener{


    private XListView xListview;
    /**
     * Page number sent to the server; reset to 1 by onRefresh and incremented by onLoadMore.
     */
    private int page;
    private ListViewAdapter listViewAdapter;
    private ArrayList<SalesManInfoBean> lists;
    /**
     * Search text from the box; null until the first editor action sets it.
     */
    private String cust;
    private MyEditText new_search_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_salesgroup_layout);
        initView();
        initListener();
        xListview.autoRefresh();
    }

    private void initView() {
        setTitle("销售员列表","","",true,false,false);
        xListview = (XListView) findViewById(R.id.xListview);
        new_search_et = (MyEditText) findViewById(R.id.new_search_et);
        // Binds an empty adapter up front; later responses swap their data into it.
        setAdapter(null);
    }

    private void initListener(){
        xListview.setXListViewListener(this);
        // Load-more stays off until a response returns a full page.
        xListview.setPullLoadEnable(false);
        xListview.setPullRefreshEnable(true);
        // Any editor action stores the text, or an empty string when blank, then reloads; the
        // action is always consumed.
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
    }

    private void getData(){
        // Page size 20 pairs with the size > 19 check in DataCallBack.
        JXCApi.salMan(user.getMid(), user.getCompId(), cust,""+page,"20", new DataCallBack());
    }

    private void setAdapter(ArrayList<SalesManInfoBean> list){
        // One adapter is kept for the activity's life; later calls point it at the given list and
        // notify.
        if(listViewAdapter == null){
                listViewAdapter = new  ListViewAdapter(list);
                xListview.setAdapter(listViewAdapter);
        }else{
           listViewAdapter.setList_data(list);
        }
    }


    @Override
    public void onRefresh() {
        // Marks this request as a refresh so the callback replaces rows instead of appending to
        // them.
        isPullRefleshing = true;
        xListview.setRefleahTime(0);
        page=1;
        getData();
    }

    @Override
    public void onLoadMore() {
        isPullLoading = true;
        xListview.setRefleahTime(1);
        page ++;
        getData();
    }

    public class ListViewAdapter extends BaseAdapter {

        private ArrayList<SalesManInfoBean> lists;

        public void setList_data(ArrayList<SalesManInfoBean> lists) {
            this.lists = lists;
            ListViewAdapter.this.notifyDataSetChanged();
        }

        public ListViewAdapter(ArrayList<SalesManInfoBean> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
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
            // A new row is inflated on every call and the recycled view is ignored; only the
            // employee name is filled in, and a blank name leaves the layout's default text.
            View views = View.inflate(context, R.layout.item_waarehouse_layout, null);
            LinearLayout customer_layout = (LinearLayout) views.findViewById(R.id.customer_layout);
            TextView warehouse_name = (TextView) views.findViewById(R.id.warehouse_name);

            final SalesManInfoBean salesManInfoBean = lists.get(positon);
            if (salesManInfoBean != null) {
                if (StringUtils.isNoEmpty(salesManInfoBean.getEmpName())) {
                    warehouse_name.setText(salesManInfoBean.getEmpName());
                }
            }
            // salesManInfoBean is captured per row, so each row returns its own entry.
            customer_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("salesManInfoBean",salesManInfoBean);
                    setResult(1917,intent);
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
                SalesManBean  salesManBean= JsonUtils.getDatas(content,SalesManBean.class);
                if(salesManBean != null && StringUtils.isNoEmpty(salesManBean.getRetCode())){
                    if(salesManBean.getRetCode().equals("0")){
                        if(salesManBean.getDatas() != null){
                            if(salesManBean.getDatas().getSalmanList() != null && salesManBean.getDatas().getSalmanList().size()>0){
                                if(lists == null){
                                    lists = new ArrayList<>();
                                }
                                // Only a refresh clears the rows. An empty response on a refresh
                                // clears them in the else branch below.
                                if(isPullRefleshing && lists != null){
                                    lists.removeAll(lists);
                                }

                                // Load-more is offered only when pageinfo is present and the page
                                // came back full: 20 rows enable it, 19 or fewer disable it.
                                if(salesManBean.getPageinfo() != null && salesManBean.getDatas().getSalmanList().size() > 19){
                                    xListview.setPullLoadEnable(true);
                                }else{
                                    xListview.setPullLoadEnable(false);
                                }
                                lists.addAll(salesManBean.getDatas().getSalmanList());
                                setAdapter(lists);
                            }else{
                                // An empty page clears the rows only on a refresh; a load-more
                                // keeps them, and load-more is switched off either way.
                                if(isPullRefleshing && lists != null){
                                    lists.removeAll(lists);
                                    setAdapter(lists);
                                }
                                xListview.setPullLoadEnable(false);
                            }
                        }else{
                            // A missing datas block shows a toast and keeps the current rows.
                            showToast("暂无数据");
                        }
                    }else{
                        // A non-zero retCode shows the server message, or a generic error when it
                        // is blank.
                        if(StringUtils.isNoEmpty(salesManBean.getMessage())){
                            showToast(salesManBean.getMessage());
                        }else{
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
            // Clears the refresh and load flags set in onRefresh and onLoadMore, so the next
            // request starts unmarked.
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            isPullLoading = false;
            isPullRefleshing = false;
            xListview.TakeHeader();
        }
    }

}
