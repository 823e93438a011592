/*
 * Shows a paged, pull-to-refresh list of per-product report rows for a date range, in sales mode
 * or purchase mode as chosen by Tag. The host must call setDate before the fragment is created,
 * because onCreate builds the view, reads the dates and starts the first load. Each refresh or
 * load-more goes through getData to JXCApi. DataCallBack then flattens the day-grouped reply into
 * matList, which ListAdapter renders. The page counter and the base class pull flags are shared
 * between the listeners and the callback, and onFinish resets the flags after every request.
 */
package cn.cyvalor.jianye.ui.seller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.base.BaseXlistFragment;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.ProductstatisticsBean;
import cn.cyvalor.jianye.model.ReportFormsBean;
import cn.cyvalor.jianye.ui.seller.SellerProductstatisticsActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerProdectFragment extends BaseXlistFragment{
    /**
     * Inflated once in onCreate and returned by every onCreateView, so the list and its rows
     * survive view recreation.
     */
    private View view;
    private View head_view;
    private XListView xlist_view;
    private ListAdapter listAdapter;
    /**
     * Handed to the adapter by reference. A refresh clears it and each page's rows are appended to
     * it.
     */
    private ArrayList<ReportFormsBean.ReportFormsInfoBean> matList;
    private TextView empty_tv;
    private TextView head_tv;
    private String fromDate,endDate;
    private String DateContent;
    /**
     * Page number starting at 1, sent as a string with a page size of 10. Load-more increments it
     * and a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Must run before onCreate: setDataContent calls fromDate.equals, so a null fromDate throws
     * there. A Tag of true selects sales mode and false selects purchase mode.
     */
    public void setDate(String fromDate, String endDate,boolean Tag) {
        this.fromDate=fromDate;
        this.endDate=endDate;
        this.Tag=Tag;
    }
    private boolean Tag;
    private ImageView toptitle_right_image;
    private ArrayList<String> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so that onCreateView can hand out this same view each time.
        view = View.inflate(getActivity(), R.layout.activity_reportformsdetailed,null);
        initUi(view);
        // Creates the adapter over a null list, which getCount treats as empty, so later calls to
        // setAdapter only swap the list.
        setAdapter(null);
        // Starts the first load here rather than in lazyLoad, which is left empty.
        xlist_view.autoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The retained view may still be attached to the container from an earlier onCreateView.
        // It is detached first because a view can have only one parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initUi(View view) {
        xlist_view = (XListView)view.findViewById(R.id.xlist_view);
        empty_tv = (TextView)view.findViewById(R.id.empty_tv);
        head_view = View.inflate(getActivity(), R.layout.listview_item_title_tv_layout,null);
        head_tv = (TextView)head_view.findViewById(R.id.head_tv);
        // The header row is added but its date text is hidden, so the range set below is not
        // visible.
        head_tv.setVisibility(View.GONE);
        setDataContent();
        xlist_view.addHeaderView(head_view);
        matList=new ArrayList<>();
        initListener();

    }

    private void initListener() {
        xlist_view.setXListViewListener(this);
        xlist_view.setPullRefreshEnable(true);
        // Load-more stays off until a reply shows a full page.
        xlist_view.setPullLoadEnable(false);
    }

    private void setDataContent() {
        // Equal dates show as a single date. Otherwise, for example, fromDate "A" and endDate "B"
        // give "A~B".
        if (fromDate.equals(endDate)){
            DateContent=fromDate;
        }else {
            DateContent=fromDate+"~"+endDate;
        }
        head_tv.setText(DateContent);
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onRefresh() {
        // Tells DataCallBack to drop the current rows before adding page 1.
        isPullRefleshing=true;
        xlist_view.setRefleahTime(0);
        page=1;
        getData();
    }

    @Override
    public void onLoadMore() {
        isPullLoading=true;
        xlist_view.setRefleahTime(1);
        // Incremented before the request, and onFailure undoes it. For example, 2 becomes 3 here
        // and returns to 2 if the request fails, so the next load-more asks for page 3 again.
        page++;
        getData();
    }

    private void setAdapter(ArrayList<ReportFormsBean.ReportFormsInfoBean> list) {
        // The adapter is built once. Later calls pass the same matList reference and only trigger
        // notifyDataSetChanged.
        if (listAdapter==null){
            listAdapter = new ListAdapter(list);
            xlist_view.setAdapter(listAdapter);
        }else{
            listAdapter.setList_data(list);
        }
    }

    private void getData(){
        // Sales mode sends the mat filter and purchase mode leaves it out. Both ask for 10 entries
        // per page.
        if (Tag){
            JXCApi.purSalList(user.getMid(),user.getCompId(),mat,
                    fromDate,endDate,page+"","10",new DataCallBack());
        }else{
            JXCApi.purList(user.getMid(),user.getCompId(), fromDate, endDate,
                    page + "", "10", new DataCallBack());
        }
    }
    /**
     * Product filter, used only in sales mode and empty by default.
     */
    private String mat="";

    /**
     * Uses xlist_view, so it only works after onCreate has run. It then reloads from page 1
     * through the refresh path.
     */
    public void setMat(String mat) {
        this.mat=mat;
        this.xlist_view.autoRefresh();
    }

    class ListAdapter extends BaseAdapter{

        public void setList_data(ArrayList<ReportFormsBean.ReportFormsInfoBean> list_data) {
            this.list_data = list_data;
            notifyDataSetChanged();
        }

        private ArrayList<ReportFormsBean.ReportFormsInfoBean> list_data;

        public ListAdapter(ArrayList<ReportFormsBean.ReportFormsInfoBean> list_data){
            this.list_data = list_data;
        }
        @Override
        public int getCount() {
            // A null list counts as empty, which lets the adapter exist before any data arrives.
            return  list_data==null||list_data.size()==0?0:list_data.size();
        }

        @Override
        public Object getItem(int i) {
            return list_data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call and ignores the recycled view, so no values carry
            // over from another row.
            View views = View.inflate(getActivity(), R.layout.item_masterdata_layout,null);
            LinearLayout item_layout = (LinearLayout)views.findViewById(R.id.item_layout);
            ImageView image_view = (ImageView)views.findViewById(R.id.image_view);
            TextView time_tv = (TextView)views.findViewById(R.id.time_tv);
            TextView name_tv = (TextView)views.findViewById(R.id.name_tv);
            TextView specifications_tv = (TextView)views.findViewById(R.id.specifications_tv);
            TextView attribute_tv = (TextView)views.findViewById(R.id.attribute_tv);
            TextView need_numbers_tv = (TextView)views.findViewById(R.id.need_numbers_tv);
            TextView need_money_tv = (TextView)views.findViewById(R.id.need_money_tv);
            final ReportFormsBean.ReportFormsInfoBean reportFormsInfoBean=list_data.get(position);
            // A null entry leaves the row as inflated, with no text and no click listener.
            if (reportFormsInfoBean!=null){
                if (reportFormsInfoBean.getPicList() != null && reportFormsInfoBean.getPicList().size()>0){
                    // Only the first picture is shown.
                    ImageLoaderInitial(reportFormsInfoBean.getPicList().get(0),image_view);
                }
                // DataCallBack copies each group's day onto that group's first row, so the label
                // appears only on rows whose day was set.
                if (StringUtils.isNoEmpty(reportFormsInfoBean.getDay())){
                    time_tv.setText(reportFormsInfoBean.getDay());
                    time_tv.setVisibility(View.VISIBLE);
                }else {
                    time_tv.setVisibility(View.GONE);
                }
                if (StringUtils.isNoEmpty(reportFormsInfoBean.getMatName())){
                    name_tv.setText(reportFormsInfoBean.getMatName());
                }else {
                    name_tv.setText("");
                }
                if (StringUtils.isNoEmpty(reportFormsInfoBean.getMatSpec())){
                    specifications_tv.setText("规格:  "+reportFormsInfoBean.getMatSpec());
                }else {
                    specifications_tv.setText("规格:  ");
                }
                if (StringUtils.isNoEmpty(reportFormsInfoBean.getMatProp1())){
                    attribute_tv.setText("属性:  "+reportFormsInfoBean.getMatProp1());
                }else {
                    attribute_tv.setText("属性: ");
                }
                // The prefix reads as sales quantity when Tag is true and as purchase quantity
                // otherwise. An empty value leaves just the prefix.
                if (StringUtils.isNoEmpty(reportFormsInfoBean.getTotalQty())){
                    if (Tag){
                        need_numbers_tv.setText("销售量:  "+reportFormsInfoBean.getTotalQty());
                    }else{
                        need_numbers_tv.setText("采购量:  "+reportFormsInfoBean.getTotalQty());
                    }
                }else {
                    if (Tag){
                        need_numbers_tv.setText("销售量:  ");
                    }else{
                        need_numbers_tv.setText("采购量:  ");
                    }
                }
                // Same rule for the amount, with a ￥ sign before a non-empty value.
                if (StringUtils.isNoEmpty(reportFormsInfoBean.getTotalMoney())){
                    if (Tag){
                        need_money_tv.setText("销售额:  ￥"+reportFormsInfoBean.getTotalMoney());
                    }else{
                        need_money_tv.setText("采购额:  ￥"+reportFormsInfoBean.getTotalMoney());
                    }
                }else {
                    if (Tag){
                        need_money_tv.setText("销售额:  ");
                    }else{
                        need_money_tv.setText("采购额:  ");
                    }
                }
                item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen receives the product number, the name, the pictures if
                        // any, the same date range and the mode flag.
                        Intent intent = new Intent(getActivity(), SellerProductstatisticsActivity.class);
                        ProductstatisticsBean productstatisticsBean = new ProductstatisticsBean();
                        productstatisticsBean.setMatNo(reportFormsInfoBean.getMatNo());
                        productstatisticsBean.setTitleName(reportFormsInfoBean.getMatName());
                        if (reportFormsInfoBean.getPicList() != null && reportFormsInfoBean.getPicList().size()>0){
                            productstatisticsBean.setPicList(reportFormsInfoBean.getPicList());
                        }
                        productstatisticsBean.setFromDate(fromDate);
                        productstatisticsBean.setEndDate(endDate);
                        intent.putExtra("Tag",Tag);
                        intent.putExtra("productstatisticsBean", productstatisticsBean);
                        startActivity(intent);
                    }
                });
            }
            return views;
        }
    }

    class DataCallBack extends AsyncHttpResponseHandler{
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            // The server may send an empty string where a list belongs. Replacing it with null
            // lets the JSON mapping read the list as absent instead of meeting a string.
            if (content.contains("\"matList\":\"\"")){
                content=content.replaceAll("\"matList\":\"\"", "\"matList\":null");
            }
            if (content.contains("\"mList\":\"\"")){
                content=content.replaceAll("\"mList\":\"\"", "\"mList\":null");
            }
            if (content != null){
                ReportFormsBean reportFormsBean = JsonUtils.getDatas(content, ReportFormsBean.class);
                if (reportFormsBean!=null){
                    if (StringUtils.isNoEmpty(reportFormsBean.getRetCode())){
                        // A retCode of "0" means success. Any other non-empty code shows the
                        // server message or, if there is none, a generic network error toast. An
                        // empty retCode shows nothing.
                        if (reportFormsBean.getRetCode().equals("0")) {
                            if (reportFormsBean.getDatas()!=null){
                                // An empty mList toasts "no data". On a refresh the current rows
                                // are also cleared.
                                if (reportFormsBean.getDatas().getmList()!=null && reportFormsBean.getDatas().getmList().size()>0){
                                    ArrayList<ReportFormsBean.NewReportFormsInfoBean> List = reportFormsBean.getDatas().getmList();
                                    // Copies each group's day onto the group's first row, so the
                                    // list labels where each day begins.
                                    for(int i=0;i<List.size();i++){
                                        if (List.get(i).getDayList()!=null && List.get(i).getDayList().size()>0){
                                            List.get(i).getDayList().get(0).setDay(List.get(i).getDay());
                                        }
                                    }
                                    // Clearing happens only after a non-empty successful reply, so
                                    // a refresh that fails or returns an error code keeps the old
                                    // rows.
                                    if (isPullRefleshing){
                                        if (matList != null){
                                            matList.removeAll( matList );
                                        }
                                    }
                                    // Counts day groups, not rows. With 10 requested, 10 groups
                                    // enable load-more, and 9 or fewer mean the last page.
                                    if (reportFormsBean.getDatas().getmList().size() <= 9) {
                                        xlist_view.setPullLoadEnable(false);
                                    } else {
                                        xlist_view.setPullLoadEnable(true);
                                    }
                                    // Rows from every group are appended in order. On load-more
                                    // they go after the existing rows.
                                    for(int i=0;i<List.size();i++) {
                                        if (List.get(i).getDayList()!=null) {
                                            matList.addAll(List.get(i).getDayList());
                                        }
                                    }
                                    setAdapter(matList);
                                }else {
                                    if (isPullRefleshing){
                                        matList.clear();
                                        setAdapter(matList);
                                    }
                                    showToast("暂无数据");
                                }
                            }
                        }else {
                            if (reportFormsBean != null && StringUtils.isNoEmpty(reportFormsBean.getMessage())) {
                                showToast(reportFormsBean.getMessage());
                            }else {
                                showToast("网络异常，请稍后重试");
                            }
                        }
                    }
                }else {
                    showToast("网络异常，请稍后重试");
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Only a failed load-more rolls back the page, and page 1 is never decremented.
            if (isPullLoading&&page>1){
                page--;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after success or failure. Clearing both pull flags keeps the next reply from
            // being handled as a refresh or load-more it is not.
            xlist_view.setRefleahTime(0);
            xlist_view.setRefleahTime(1);
            isPullLoading=false;
            isPullRefleshing=false;
            xlist_view.TakeHeader();
        }
    }
}
