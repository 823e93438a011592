/*
 * Shows a searchable, paged list of sales groups and returns the tapped group to the calling
 * screen with result code 1916, then closes. The search box's editor action stores its text in
 * cust and reloads. onRefresh and onLoadMore set page and a BaseActivity flag, and getData
 * requests 20 groups with the keyword. DataCallBack merges the reply into lists and rebinds the
 * adapter. page and the isPullRefleshing/isPullLoading flags are shared by these callbacks and are
 * cleared in onFinish.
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
import cn.cyvalor.jianye.model.SalesGroupBean;
import cn.cyvalor.jianye.model.SalesGroupInfoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

//销售组列表
public class SellerSalesGroupActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView xListview;
    private ListViewAdapter listViewAdapter;
    private int page;
    /**
     * Created on the first non-empty reply and reused after that. A refresh empties it, and a
     * load-more appends to it.
     */
    private ArrayList<SalesGroupInfoBean>lists;
    private MyEditText new_search_et;
    /**
     * Search keyword passed to salGroup; it is set to an empty string when the box is cleared.
     */
    private String cust;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_salesgroup_layout);
        initView();
        initListener();
        xListview.autoRefresh();
    }
    private void initView() {
        setTitle("销售组列表", "", "", true, false, false);
        xListview=(XListView)findViewById(R.id.xListview);
        new_search_et = (MyEditText) findViewById(R.id.new_search_et);
        // An adapter over null is installed before any data arrives, since getCount treats null as
        // zero rows.
        setAdapter(null);
    }
    private void initListener() {
        xListview.setXListViewListener(this);
        xListview.setPullLoadEnable(false);
        xListview.setPullRefreshEnable(true);
        new_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action triggers a reload, not just a search key, and an empty box
                // resets the filter to "".
                if(StringUtils.isNoEmpty(v.getText().toString())){
                    cust=v.getText().toString();
                }else{
                    cust="";
                }
                xListview.autoRefresh();
                return true;
            }
        });
    }
    /**
     * 获取销售组列表
     */
    private void getData() {
        // Requests a page of 20 groups, with the page number sent as text.
        JXCApi.salGroup(user.getMid(), user.getCompId(),cust,page+"", "20", new DataCallBack());
    }
    private void setAdapter(ArrayList<SalesGroupInfoBean> list_data) {
        if(listViewAdapter==null){
            listViewAdapter=new ListViewAdapter(list_data);
            xListview.setAdapter(listViewAdapter);
        }else{
            listViewAdapter.setList_data(list_data);
        }
    }

    @Override
    public void onRefresh() {
        isPullRefleshing = true;
        xListview.setRefleahTime(0);
        // The page field starts at 0, so the first request always goes through here with page 1.
        page = 1;
        getData();
    }
    @Override
    public void onLoadMore() {
        isPullLoading = true;
        xListview.setRefleahTime(1);
        page++;
        // The page is advanced before the request, and onFailure steps it back when the load-more
        // fails.
        getData();
    }
    public class ListViewAdapter extends BaseAdapter {
        private ArrayList<SalesGroupInfoBean>lists;
        public void setList_data(ArrayList<SalesGroupInfoBean> list_data) {
            this.lists = list_data;
            notifyDataSetChanged();
        }
        public ListViewAdapter(ArrayList<SalesGroupInfoBean> list_data){
            this.lists=list_data;
        }
        @Override
        public int getCount() {
            // Null and empty lists both report zero rows.
            return lists !=null&& lists.size()!=0? lists.size() :0;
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
        public View getView(int positon,View convertView, ViewGroup parent) {
            // A new row view is inflated on each call, and convertView is not reused.
            View view=View.inflate(context, R.layout.item_waarehouse_layout,null);
            LinearLayout customer_layout=(LinearLayout)view.findViewById(R.id.customer_layout);
            TextView warehouse_name=(TextView) view.findViewById(R.id.warehouse_name);
            final SalesGroupInfoBean salesGroupInfoBean=lists.get(positon);
            if(salesGroupInfoBean!=null){
                // An empty group name leaves the layout's own text in place.
                if(StringUtils.isNoEmpty(salesGroupInfoBean.getGroupName())){
                    warehouse_name.setText(salesGroupInfoBean.getGroupName());
                }
            }
            // Tapping returns the row's SalesGroupInfoBean under "salesGroupInfoBean" with result
            // code 1916 and then finishes, so the caller must check for that code.
            customer_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.putExtra("salesGroupInfoBean",salesGroupInfoBean);
                    SellerSalesGroupActivity.this.setResult(1916,intent);
                    finish();
                }
            });
            return view;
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
                SalesGroupBean salesGroupBean = JsonUtils.getDatas(content, SalesGroupBean.class);
                if (salesGroupBean != null) {
                    if(StringUtils.isNoEmpty(salesGroupBean.getRetCode())){
                        if (salesGroupBean.getRetCode().equals("0")) {
                            if (salesGroupBean.getDatas() != null) {
                                //更新数据
                                if (salesGroupBean.getDatas().getSalGroupList() != null&&salesGroupBean.getDatas().getSalGroupList().size() > 0) {
                                    // The list is created lazily here because the field starts
                                    // null and the adapter was first bound to null.
                                    if (lists==null){
                                        lists=new ArrayList<>();
                                    }
                                    // Old groups are dropped only on a refresh, and only after a
                                    // non-empty reply arrives.
                                    if(isPullRefleshing&&lists!=null){
                                        lists.removeAll(lists);
                                    }
                                    // Load-more stays on only when page info is present and a full
                                    // page of 20 came back. For example, 20 groups enable it and
                                    // 19 disable it.
                                    if(salesGroupBean.getPageinfo()!=null&&salesGroupBean.getDatas().getSalGroupList().size()>19){
                                        xListview.setPullLoadEnable(true);
                                    }else{
                                        xListview.setPullLoadEnable(false);
                                    }
                                    lists.addAll(salesGroupBean.getDatas().getSalGroupList());
                                    setAdapter(lists);
                                }else if(isPullRefleshing&&lists!=null){
                                    lists.clear();
                                    xListview.setPullLoadEnable(false);
                                    setAdapter(lists);
                                }
                            }else {
                                // This toast appears only when datas is missing altogether, not
                                // when the group list is empty.
                                showToast("暂无数据");
                            }
                        } else {
                            // A non-"0" retCode shows the server's message or a generic data-error
                            // text; a missing retCode shows nothing.
                            if(StringUtils.isNoEmpty(salesGroupBean.getMessage())){
                                showToast(salesGroupBean.getMessage());
                            }else{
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
            // No message is shown on failure. A failed load-more past page 1 rolls page back, so
            // the same page is requested again.
            if (isPullLoading && page > 1) {
                page--;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            // Clears both pull flags so the next reply is not mistaken for part of a refresh or
            // load-more.
            isPullLoading = false;
            isPullRefleshing = false;
            xListview.TakeHeader();
        }
    }
}
