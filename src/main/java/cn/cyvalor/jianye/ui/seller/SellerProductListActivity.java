/*
 * Lists products for a warehouse passed in the launching intent. It narrows them by keyword search
 * and by a group chosen on a separate filter screen, and returns the tapped product to the caller.
 * onCreate sets up the views and the refresh listener, then triggers the first load. getData sends
 * the keyword, group and warehouse with the current page to salOrderMat, and DataCallBack merges
 * the results into the shared lists field for ListViewAdapter. The isSearch flag keeps a typed
 * keyword for the one refresh it starts, and onFinish clears it afterwards. Product rows and the
 * filter screen both use result code PRODUCTSCODE.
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
import cn.cyvalor.jianye.lib.model.SalesSearBean;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.ProductBeanInfo;
import cn.cyvalor.jianye.model.ProductListBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * #产品列表
 */
public class SellerProductListActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView xListview;
    private ListViewAdapter listViewAdapter;

    /**
     * Keyword sent to salOrderMat. Each refresh not started by a search resets it to empty, while
     * load-more keeps it.
     */
    private String mat; //产品关键字
    /**
     * Serves three roles: request code for the filter screen, the result code that screen must
     * return, and the result code used when a product is picked here.
     */
    private int PRODUCTSCODE=1230;
    private int page;
    /**
     * Last filter returned by SellerSearchMatActivity. It is sent back to that screen so the
     * screen can show the current choice.
     */
    private SalesSearBean salesSearbean;
    /**
     * Warehouse id from the launching intent. getStringExtra gives null when the extra is absent,
     * and that null is then sent.
     */
    private String WareRId="";
    /**
     * Group id taken from the filter result. It stays empty until a filter is applied.
     */
    private String GroupRId="";
    /**
     * Rows collected across pages and shared by reference with the adapter.
     */
    private ArrayList<ProductBeanInfo>lists;
    private MyEditText new_search_et;

    /**
     * Set by an editor action and cleared in onFinish, so only the refresh that a search starts
     * keeps mat.
     */
    private boolean isSearch=false;//是否在搜索

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_productlist_layout);
        initView();
        initListener();
        // Called after initListener, so the first load reaches onRefresh.
        xListview.autoRefresh();
    }

    private void initView() {
        if(getIntent()!=null){
            WareRId=getIntent().getStringExtra("WareRId");
        }
        setTitle("产品列表", "筛选", "",true, false, true);

        xListview = (XListView) findViewById(R.id.xListview);
        new_search_et= (MyEditText) findViewById(R.id.new_search_et);

        View view= View.inflate(context, R.layout.item_productlist_head_layout,null);
        // The header row is added before the adapter is attached.
        xListview.addHeaderView(view);


        // Attaches an empty adapter. getCount returns 0 for a null list.
        setAdapter(null);

    }

    private void initListener() {
        xListview.setXListViewListener(this);
        xListview.setPullLoadEnable(false);
        xListview.setPullRefreshEnable(true);
        new_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(StringUtils.isNoEmpty(v.getText().toString())){
                    mat = v.getText().toString();
                }else{
                    mat = "";
                }
                // Marks the coming refresh as a search so onRefresh does not clear the keyword
                // just stored.
                isSearch=true;
                xListview.autoRefresh();
                return true;
            }
        });
    }

    /**
     * 获取产品列表
     */
    private void getData(){
        // Sends an empty first argument, the current group and warehouse, and a page size of 10,
        // with page as a string.
        JXCApi.salOrderMat(user.getMid(), user.getCompId(),"",GroupRId,WareRId,mat,""+page,"10",new DataCallBack());
    }

    @Override
    public void ringhtClick() {
        super.ringhtClick();
        // The filter screen opens with the previous choice when there is one. Its reply arrives in
        // onActivityResult.
        Intent intent=new Intent(context,SellerSearchMatActivity.class);
        if(salesSearbean!=null){
            intent.putExtra("salesSearbean",salesSearbean);
        }
        startActivityForResult(intent,PRODUCTSCODE);
    }

    /**
     * 赋值适配器
     */
    private void setAdapter(ArrayList<ProductBeanInfo> list) {
        if (listViewAdapter == null) {
            listViewAdapter = new ListViewAdapter(list);
            xListview.setAdapter(listViewAdapter);
        } else {
            listViewAdapter.setList_data(list);
        }
    }

    @Override
    public void onRefresh() {
        isPullRefleshing = true;
        xListview.setRefleahTime(0);
        // A plain pull-down or a filter change drops the keyword. For example, after searching a
        // word, the search refresh keeps it, onFinish clears isSearch, and the next pull-down
        // loads every product again.
        if(!isSearch){
            mat="";
        }
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Lets onFailure roll back the page increment if this load fails.
        isPullLoading = true;
        xListview.setRefleahTime(1);
        page++;
        getData();
    }


    public class ListViewAdapter extends BaseAdapter {
        private ArrayList<ProductBeanInfo> lists;

        public void setList_data(ArrayList<ProductBeanInfo> lists) {
            this.lists=lists;
            notifyDataSetChanged();
        }

        public ListViewAdapter(ArrayList<ProductBeanInfo> lists) {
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
            View views=View.inflate(context, R.layout.item_productlist_layout,null);
            LinearLayout item_productlist_layout= (LinearLayout) views.findViewById(R.id.item_productlist_layout);
            TextView product_number= (TextView) views.findViewById(R.id.product_number);
            TextView product_name= (TextView) views.findViewById(R.id.product_name);
            TextView product_specification= (TextView) views.findViewById(R.id.product_specification);
            //赋值
            final ProductBeanInfo beanInfo=lists.get(positon);
            if(beanInfo!=null){
                // Empty fields are written as an empty string rather than left as the layout text.
                if(StringUtils.isNoEmpty(beanInfo.getBarCode())){
                    product_number.setText(beanInfo.getBarCode());
                }else{
                    product_number.setText("");
                }

                if(StringUtils.isNoEmpty(beanInfo.getMatName())){
                    product_name.setText(beanInfo.getMatName());
                }else{
                    product_name.setText("");
                }

                if(StringUtils.isNoEmpty(beanInfo.getGroupName())){
                    product_specification.setText(beanInfo.getGroupName());
                }else{
                    product_specification.setText("");
                }

            }


            item_productlist_layout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent();
                    intent.putExtra("beanInfo",beanInfo);
                    // Returns the product under the extra named beanInfo, using the same result
                    // code the filter screen uses.
                    setResult(PRODUCTSCODE,intent);
                    finish();
                }
            });

            return views;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code, so any reply carrying code 1230 and a
        // salesSearbean updates GroupRId and reloads.
        if(resultCode==PRODUCTSCODE&&data!=null){
            salesSearbean= (SalesSearBean) data.getSerializableExtra("salesSearbean");
            if(salesSearbean!=null){
                GroupRId=salesSearbean.getGroupRId();
                xListview.autoRefresh();
            }
        }
    }

    /**
     * 获取产品列表成功后数据返回
     */
    class DataCallBack extends AsyncHttpResponseHandler{

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if(content!=null){
                ProductListBean productListBean= JsonUtils.getDatas(content,ProductListBean.class);
                if(productListBean!=null){
                    if(StringUtils.isNoEmpty(productListBean.getRetCode())){
                        if(productListBean.getRetCode().equals("0")){
                            if(productListBean.getDatas()!=null){
                                if(productListBean.getDatas().getMatList()!=null&&productListBean.getDatas().getMatList().size()>0){


                                    // On refresh the existing rows are emptied. On load-more with
                                    // no list yet, one is created, so lists is never null below.
                                    if(isPullRefleshing&&lists!=null){
                                        lists.removeAll(lists);
                                    }else if(lists==null){
                                        lists=new ArrayList<ProductBeanInfo>();
                                    }
                                    // With 10 rows requested, 9 or fewer means no further page. 10
                                    // rows enable load-more, and 4 rows disable it.
                                    if(productListBean.getDatas().getMatList().size()<=9){
                                        xListview.setPullLoadEnable(false);
                                    }else
                                    {
                                        xListview.setPullLoadEnable(true);
                                    }
                                    lists.addAll(productListBean.getDatas().getMatList());
                                    setAdapter(lists);
                                }else if(isPullRefleshing&&lists!=null){
                                    lists.clear();
                                    xListview.setPullLoadEnable(false);
                                    setAdapter(lists);
                                }
                            }else{
                                // A success reply without datas shows a no-data toast and keeps
                                // the rows already shown.
                                showToast("暂无数据");
                            }
                        }else{
                            // For any retCode other than "0", the server's message is shown, or a
                            // generic retry text if it is empty.
                            if(StringUtils.isNoEmpty(productListBean.getMessage())){
                                showToast(productListBean.getMessage());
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
            // Only a failed load-more is undone. Page 3 failing drops back to 2, so the next pull
            // asks for 3 again.
            if (isPullLoading && page > 1) {
                page--;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Clears both mode flags and isSearch after each request, so a later pull-down refresh
            // resets mat to empty.
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            isPullLoading = false;
            isPullRefleshing = false;
            isSearch=false;
            xListview.TakeHeader();
        }

    }

}
