/*
 * Lists report rows for a date range as a paged pull-to-refresh list, in sales mode when Tag is
 * true and purchase mode otherwise. onCreate installs an empty adapter and calls autoRefresh; the
 * refresh callback onRefresh then calls getData. DataCallBack parses the ReportFormsBean reply,
 * flattens each day group's rows into matList and gives that list to the adapter. page and
 * BaseActivity's isPullRefleshing/isPullLoading flags are shared by the list callbacks and
 * DataCallBack, which clears the flags in onFinish. The search icon opens a filter screen whose
 * returned dates trigger a reload, and tapping a row opens per-product statistics for the same
 * range.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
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
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.ProductstatisticsBean;
import cn.cyvalor.jianye.model.ReportFormsBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

//销售统计&进货统计
public class SellerReportFormsDetailedActivity extends BaseActivity implements XListView.IXListViewListener {
    private boolean Tag;//true 销售统计  false 进货统计
    private String fromDate,endDate,DateContent;
    private XListView xlist_view;
    /**
     * 1-based page number sent with each request. It is reset to 1 on refresh, advanced on
     * load-more and stepped back if a load-more fails.
     */
    private int page = 1;
    private ImageView toptitle_right_image;
    private TextView head_tv,empty_tv;
    private View head_view;
    private ListAdapter listAdapter;
    private ArrayList<String>list;
    /**
     * Rows accumulated across loaded pages. This same instance is passed to the adapter, so
     * clearing or appending here changes what the list shows once setAdapter notifies it.
     */
    private ArrayList<ReportFormsBean.ReportFormsInfoBean>matList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_reportformsdetailed);
        initUi();
        initListener();
        // Installing the adapter over null is allowed because getCount reports 0 for a null list.
        // Later replies reuse this adapter through setList_data.
        setAdapter(null);
        xlist_view.autoRefresh();
    }

    private void initUi() {
        if (getIntent()!=null){
            // A missing "Tag" extra defaults to false, so the screen falls back to purchase mode.
            Tag = getIntent().getBooleanExtra("Tag",false);
            fromDate=getIntent().getStringExtra("fromDate");
            endDate=getIntent().getStringExtra("endDate");
        }
        setTitle("报表详细", "", "", true, false, false);
        toptitle_right_image=(ImageView)titleView.findViewById(R.id.toptitle_right_image);
        toptitle_right_image.setImageResource(R.drawable.masket_serch);
        xlist_view=(XListView)findViewById(R.id.xlist_view);
        empty_tv=(TextView)findViewById(R.id.empty_tv);
        head_view=View.inflate(context, R.layout.listview_item_title_tv_layout,null);
        matList=new ArrayList<>();
    }
    private void initListener() {
        xlist_view.setXListViewListener(this);
        xlist_view.setPullRefreshEnable(true);
        // Load-more starts disabled; DataCallBack enables it only after a page that looks full.
        xlist_view.setPullLoadEnable(false);
        toptitle_right_image.setOnClickListener(this);
    }

    private void setDataContent() {
        if(fromDate.equals(endDate)){
            DateContent =fromDate;
        }else{
            DateContent =fromDate+"~"+endDate;
        }
        head_tv.setText(DateContent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toptitle_right_image:
                Intent intent = new Intent(context, SellerMasterDataScreenActivity.class);
                intent.putExtra("fromDate",fromDate);
                intent.putExtra("endDate",endDate);
                // The chosen range comes back through onActivityResult, which tests for result
                // code 1970 rather than this request code.
                startActivityForResult(intent,1970);
                break;
            default:
                break;
        }
    }
    //设置适配器
    private void setAdapter(ArrayList<ReportFormsBean.ReportFormsInfoBean>list_data) {
        if(listAdapter==null){
            listAdapter= new ListAdapter(list_data);
            xlist_view.setAdapter(listAdapter);
        }else{
            listAdapter.setList_data(list_data);
        }
    }


    /**
     * 获取报表数据（销售或采购）
     */
    private void getData() {
        // Both endpoints receive the same range, the current page as a string and a page size of
        // "10". In sales mode an extra empty argument is sent before the dates.
        if (Tag){
            JXCApi.purSalList(user.getMid(), user.getCompId(),"",fromDate,endDate,page+"", "10", new DataCallBack());
        }else {
            JXCApi.purList(user.getMid(), user.getCompId(),fromDate,endDate,page+"", "10", new DataCallBack());
        }

    }
    @Override
    public void onRefresh() {
        isPullRefleshing = true;
        xlist_view.setRefleahTime(0);
        // A refresh always restarts from page 1, and isPullRefleshing tells DataCallBack to clear
        // matList before it adds the reply.
        page = 1;
        getData();
    }
    @Override
    public void onLoadMore() {
        isPullLoading = true;
        xlist_view.setRefleahTime(1);
        // The page is advanced before the request. If the request fails, onFailure steps it back
        // so the next load-more asks for the same page: page 3 fails, page returns to 2, and the
        // retry asks for 3 again.
        page++;
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The date fields are replaced only when the returned end date is non-empty, and a reload
        // follows. An empty start date (全部) is allowed and yields the open-ended range.
        if (resultCode==1970){
            if (data!=null){
                String newFromDate=data.getStringExtra("fromDate");
                String newEndDate=data.getStringExtra("endDate");
                if(StringUtils.isNoEmpty(newEndDate)){
                    fromDate=newFromDate;
                    endDate=newEndDate;
                    xlist_view.autoRefresh();
                }
            }
        }
    }

    /**
     * Renders ReportFormsInfoBean rows, switching the quantity and amount labels between sales and
     * purchase wording by the outer Tag.
     */
    class ListAdapter extends BaseAdapter{
        private ArrayList<ReportFormsBean.ReportFormsInfoBean>list_data;
        public void setList_data(ArrayList<ReportFormsBean.ReportFormsInfoBean> list_data) {
            this.list_data = list_data;
            notifyDataSetChanged();
        }
        public ListAdapter(ArrayList<ReportFormsBean.ReportFormsInfoBean>list_data){
            this.list_data=list_data;
        }
        @Override
        public int getCount() {
            // Null and empty lists both count as zero rows, so no row is drawn before data
            // arrives.
            return list_data !=null&& list_data.size()!=0? list_data.size() :0;
        }

        @Override
        public Object getItem(int position) {
            return list_data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position,View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and convertView is not used.
            View view=View.inflate(context, R.layout.item_masterdata_layout,null);
            LinearLayout item_layout=(LinearLayout) view.findViewById(R.id.item_layout);
            ImageView image_view=(ImageView)view.findViewById(R.id.image_view);
            TextView time_tv=(TextView)view.findViewById(R.id.time_tv);
            TextView name_tv=(TextView)view.findViewById(R.id.name_tv);
            TextView specifications_tv=(TextView)view.findViewById(R.id.specifications_tv);
            TextView attribute_tv=(TextView)view.findViewById(R.id.attribute_tv);
            TextView need_numbers_tv=(TextView)view.findViewById(R.id.need_numbers_tv);
            TextView need_money_tv=(TextView)view.findViewById(R.id.need_money_tv);
            final ReportFormsBean.ReportFormsInfoBean reportFormsInfoBean=list_data.get(position);
            if(reportFormsInfoBean!=null){
                // Only the first picture is shown; a row without pictures leaves the image view as
                // inflated.
                if(reportFormsInfoBean.getPicList()!=null&&reportFormsInfoBean.getPicList().size()>0){
                    ImageLoaderInitial(reportFormsInfoBean.getPicList().get(0),image_view);
                }
                // The date line shows only on rows that carry a day. DataCallBack sets the day on
                // the first row of each day group.
                if(StringUtils.isNoEmpty(reportFormsInfoBean.getDay())){
                    time_tv.setText(reportFormsInfoBean.getDay());
                    time_tv.setVisibility(View.VISIBLE);
                }else{
                    time_tv.setVisibility(View.GONE);
                }
                if(StringUtils.isNoEmpty(reportFormsInfoBean.getMatName())){
                    name_tv.setText(reportFormsInfoBean.getMatName());
                }else{
                    name_tv.setText("");
                }
                if(StringUtils.isNoEmpty(reportFormsInfoBean.getMatSpec())){
                    specifications_tv.setText("规格:  "+reportFormsInfoBean.getMatSpec());
                }else{
                    specifications_tv.setText("规格:  ");
                }
                if(StringUtils.isNoEmpty(reportFormsInfoBean.getMatProp1())){
                    attribute_tv.setText("属性:  "+reportFormsInfoBean.getMatProp1());
                }else{
                    attribute_tv.setText("属性: ");
                }
                // An empty quantity or amount still shows its label with no value, e.g. "销售量:  "
                // in sales mode. The amount gets the ￥ sign only when a value is present.
                if(StringUtils.isNoEmpty(reportFormsInfoBean.getTotalQty())){
                    if (Tag){
                        need_numbers_tv.setText("销售量:  "+reportFormsInfoBean.getTotalQty());
                    }else{
                        need_numbers_tv.setText("采购量:  "+reportFormsInfoBean.getTotalQty());
                    }
                }else{
                    if (Tag){
                        need_numbers_tv.setText("销售量:  ");
                    }else{
                        need_numbers_tv.setText("采购量:  ");
                    }
                }
                if(StringUtils.isNoEmpty(reportFormsInfoBean.getTotalMoney())){
                    if (Tag){
                        need_money_tv.setText("销售额:  ￥"+reportFormsInfoBean.getTotalMoney());
                    }else{
                        need_money_tv.setText("采购额:  ￥"+reportFormsInfoBean.getTotalMoney());
                    }
                }else{
                    if (Tag){
                        need_money_tv.setText("销售额:  ");
                    }else{
                        need_money_tv.setText("采购额:  ");
                    }
                }
                // The click passes the material number, name, pictures and the current
                // fromDate/endDate, plus Tag, so the statistics screen uses the same mode and
                // range as this list.
                item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, SellerProductstatisticsActivity.class);
                        ProductstatisticsBean productstatisticsBean=new ProductstatisticsBean();
                        productstatisticsBean.setMatNo(reportFormsInfoBean.getMatNo());
                        productstatisticsBean.setTitleName(reportFormsInfoBean.getMatName());
                        if(reportFormsInfoBean.getPicList()!=null&&reportFormsInfoBean.getPicList().size()>0){
                            productstatisticsBean.setPicList(reportFormsInfoBean.getPicList());
                        }
                        productstatisticsBean.setFromDate(fromDate);
                        productstatisticsBean.setEndDate(endDate);
                        intent.putExtra("Tag",Tag);
                        intent.putExtra("productstatisticsBean",productstatisticsBean);
                        startActivity(intent);
                    }
                });
            }
            return view;
        }
    }

    /**
     * Handles replies from both endpoints. onFinish resets the pull state and both busy flags.
     */
    class DataCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            // A "matList" sent as an empty string is rewritten to null, so JsonUtils reads it as a
            // missing list instead of finding a string where a list is expected.
            if(content.contains("\"matList\":\"\"")){
                content=content.replaceAll("\"matList\":\"\"","\"matList\":null");
            }
            if (content != null) {
                ReportFormsBean reportFormsBean = JsonUtils.getDatas(content, ReportFormsBean.class);
                if (reportFormsBean != null) {
                    if(StringUtils.isNoEmpty(reportFormsBean.getRetCode())){
                        if (reportFormsBean.getRetCode().equals("0")) {
                            if (reportFormsBean.getDatas()!= null) {
                                //更新数据
                                if (reportFormsBean.getDatas().getMatList()!=null&&reportFormsBean.getDatas().getMatList().size() > 0) {
                                    ArrayList<ReportFormsBean.NewReportFormsInfoBean>List=reportFormsBean.getDatas().getmList();
                                    for (int i = 0; i <List.size(); i++) {
                                        if (List.get(i).getDayList()!=null&&List.get(i).getDayList().size() > 0) {
                                            // Each group's day is copied onto its first row so
                                            // getView can show the date above that day's rows.
                                            List.get(i).getDayList().get(0).setDay(List.get(i).getDay());
                                        }
                                    }
                                    if(isPullRefleshing&&matList!=null){
                                        // On refresh the old rows are dropped here, after a
                                        // successful parse, so a failed refresh keeps the previous
                                        // list on screen.
                                        matList.removeAll(matList);
                                    }
                                    //如果上到下  当前页的数量不满一页  则不加载  否则加载
                                    if(reportFormsBean.getDatas().getmList().size()<=9){
                                        xlist_view.setPullLoadEnable(false);
                                    }else{
                                        xlist_view.setPullLoadEnable(true);
                                    }
                                    for (int i = 0; i <List.size(); i++) {
                                        matList.addAll(List.get(i).getDayList());
                                    }
                                    setAdapter(matList);
                                } else {
                                    // An empty result on refresh clears the list before this
                                    // toast appears.
                                    if(isPullRefleshing&&matList!=null){
                                        // Only a refresh empties the list. An empty load-more page
                                        // leaves the loaded rows in place and just shows the
                                        // toast.
                                        matList.clear();
                                        setAdapter(matList);
                                        xlist_view.setPullLoadEnable(false);
                                    }
                                    showToast("暂无数据");
                                }
                            }
                        } else {
                            // A non-"0" retCode shows the server's message, or a generic network
                            // message when none is given. A missing retCode shows nothing.
                            if(StringUtils.isNoEmpty(reportFormsBean.getMessage())){
                                showToast(reportFormsBean.getMessage());
                            }else{
                                showToast("网络异常，请稍后重试");
                            }
                        }
                    }
                } else {
                    showToast("网络异常，请稍后重试");
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            showToast("网络异常，请稍后重试");
            // Only a failed load-more past page 1 is rolled back; a failed refresh keeps page at
            // 1.
            if (isPullLoading && page > 1) {
                page--;
            }

        }


        @Override
        public void onFinish() {
            super.onFinish();
            xlist_view.setRefleahTime(0);
            xlist_view.setRefleahTime(1);
            // Clears both pull flags so a later reply is not treated as part of a refresh or
            // load-more.
            isPullLoading = false;
            isPullRefleshing = false;
            xlist_view.TakeHeader();
        }
    }
}
