/*
 * Shows a paged stock report for the current user, loading ten rows at a time through
 * JXCApi.stockList. The query is built from shared fields: search text, sort order, barcode,
 * product line id and warehouse id. A keyboard search, a barcode scan, the sort popup, the
 * stock-sort tab and the filter screen each change those fields and then call
 * xlist_view.autoRefresh. onRefresh resets page to 1 and calls getData, while onLoadMore asks for
 * the next page. DataCallBack replaces or extends list and hands it to the single ListAdapter, and
 * its onFinish clears the isPullRefleshing and isPullLoading flags that onRefresh and onLoadMore
 * set.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.BackgroundDarkPopupWindow;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.InventoryReportNewBean;
import cn.cyvalor.jianye.model.ProductstatisticsBean;
import cn.cyvalor.jianye.ui.pub.adapter.AreaListAdapter;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;

import java.util.ArrayList;

/**
 * 描述 : 库存报表
 */
public class SellerInventoryReportActivity extends BaseForCropActivity implements  XListView.IXListViewListener{
    private MyEditText search_edittext;
    private XListView xlist_view;
    /**
     * Rows collected across pages. A first-page reply clears or replaces this list and later pages
     * append to it; the same object is then handed to the adapter.
     */
    private ArrayList<ProductstatisticsBean> list;
    private ListAdapter listAdapter;
    private ImageView toptitle_meunu_img;
    private ArrayList<String> CapacityListData = new ArrayList<String>();
    /**
     * One-based page sent to the server. onRefresh resets it to 1, onLoadMore adds one, and a
     * failed load-more takes that step back.
     */
    private int page = 1;
    private String searchText = "";
    private String GroupRId =""; // 产品线id
    private String GroupName = "";//产品线名字
    private String WareRId = ""; // 仓库id
    private String WareName ="";// 仓库名字
    private AreaListAdapter CapacityListAdapter;
    private BackgroundDarkPopupWindow CapacityPopupWindow;
    private String orderBy ="";//名称正序：nameAsc；名称倒序：nameDesc；销量排序：saleDesc；库存排序；stockDesc
    private String barcode = "";// 条码
    private TextView scan_textview;
    /**
     * Request code used when opening the scanner.
     */
    private static final int PHOTO_EWM_WITH_DATA = 3024;
    private TextView common_textview,inventory_textview,filter_textview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventoryreport);
        initUi();
        initListener();
        // Creates the adapter once with no data, so later setAdapter calls only swap its list;
        // getCount treats null as zero rows.
        setAdapter(null);
        // The first load goes through the same autoRefresh call that every change of criteria
        // uses.
        xlist_view.autoRefresh();
    }
    /**
     * Description:  初始化UI控件.
     */
    private void initUi(){
        xlist_view = (XListView) findViewById(R.id.xlist_view);
        search_edittext = (MyEditText) findViewById(R.id.search_edittext);
        search_edittext.setHint("搜索编号、名称、规格");

        toptitle_meunu_img = (ImageView)findViewById(R.id.toptitle_meunu_img);

        scan_textview = (TextView)findViewById(R.id.scan_textview);
        common_textview =  (TextView)findViewById(R.id.common_textview);//普通
        inventory_textview = (TextView) findViewById(R.id.inventory_textview);//库存排序
        filter_textview = (TextView) findViewById(R.id.filter_textview);//筛选
    }
    /**
     * Description: 初始化控件监听时间.
     */
    private void initListener() {
        xlist_view.setXListViewListener(this);
        xlist_view.setPullRefreshEnable(true);
        // Load-more starts off; DataCallBack turns it on only when a full page of ten rows
        // arrives.
        xlist_view.setPullLoadEnable(false);

        toptitle_meunu_img.setOnClickListener(this);
        scan_textview.setOnClickListener(this);
        common_textview.setOnClickListener(this);
        inventory_textview.setOnClickListener(this);
        filter_textview.setOnClickListener(this);

        // 键盘搜索按钮
        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Non-empty text becomes the search term; empty text clears it, which searches
                // with no term.
                if (StringUtils.isNoEmpty(v.getText().toString()))
                {
                    searchText = v.getText().toString();
                    search_edittext.setText(v.getText().toString());
                }
                else {
                    searchText = "";
                    search_edittext.setText("");
                }

                // A text search drops the sort, the filter and any scanned barcode and resets all
                // three tab colours, so the query uses the search text alone.
                orderBy = "";//默认排序
                WareRId = ""; // 仓库id
                WareName = "";// 仓库名字
                GroupRId = ""; // 产品线id
                GroupName = "";//产品线名字
                barcode = "";// 条码
                common_textview.setTextColor(getResources().getColor(R.color.black));//普通
                inventory_textview.setTextColor(getResources().getColor(R.color.black));//库存
                filter_textview.setTextColor(getResources().getColor(R.color.black));//筛选

                // Jumps back to the top and hides the keyboard before reloading.
                xlist_view.setSelection(0);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //隐藏键盘
                // The reload is posted 500 ms later instead of running at once.
                Handler handler = new Handler();
                // 延时函数
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xlist_view.autoRefresh();
                    }
                }, 500);

                // Returning true consumes the editor action.
                return true;
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toptitle_meunu_img://左边的返回
               finish();
                break;
            // The scanner is opened with goOn set to false.
            case R.id.scan_textview:
                AbDialogUtil.removeDialog(context);
                Intent intent = new Intent(this, CaptureActivity.class);// 扫一扫
                intent.putExtra("goOn",false);
                startActivityForResult(intent, PHOTO_EWM_WITH_DATA);
                break;
            case R.id.common_textview://普通
                // Opens the popup holding the three name and sales sort choices, dropped down
                // below this tab.
                showCapacityPopupWindow(v);
                break;
            case R.id.inventory_textview://按库存排序
                // Second tap on the stock tab turns stock sorting off again. The common tab is set
                // to black in both branches, because only one sort order can be active at a time.
                if (orderBy == "stockDesc")
                {
                    orderBy = "";
                    inventory_textview.setTextColor(getResources().getColor(R.color.black));
                    common_textview.setTextColor(getResources().getColor(R.color.black));
                }
                else {
                    orderBy = "stockDesc";
                    inventory_textview.setTextColor(getResources().getColor(R.color.seller_background));
                    common_textview.setTextColor(getResources().getColor(R.color.black));
                }
                xlist_view.autoRefresh();
                // Closes the sort popup if one has ever been created; the field stays null until
                // the common tab is first tapped.
                if (CapacityPopupWindow != null)
                {
                    CapacityPopupWindow.dismiss();
                }
                break;
            case R.id.filter_textview://筛选
                // Passes the current filter so the filter screen starts from it. The choice comes
                // back with result code 1918 and is read in onActivityResult.
                Intent filterIntent = new Intent(context,SellerInventoryReportFilterActivity.class);
                filterIntent.putExtra("GroupRId",GroupRId);
                filterIntent.putExtra("GroupName",GroupName);
                filterIntent.putExtra("WareRId",WareRId);
                filterIntent.putExtra("WareName",WareName);
                startActivityForResult(filterIntent,1918);
                break;
            default:
                break;
        }
    }
    /**
     * Description: 显示PopupWindow.
     *@param parent 弹窗下方的锚点视图
     */
    private void showCapacityPopupWindow(View parent)
    {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.area_popupwindow_layout, null);
        ListView area_Listview = (ListView)view.findViewById(R.id.xListview);
        // The choice list is rebuilt on each opening. The click handler maps a label back to
        // orderBy by its text; for example "按销量排序" sets saleDesc.
        CapacityListData = new ArrayList<String>();
        CapacityListData.add("按名称正序");
        CapacityListData.add("按名称倒序");
        CapacityListData.add("按销量排序");
        CapacityListAdapter = new AreaListAdapter(context, CapacityListData);
        area_Listview.setAdapter(CapacityListAdapter);
        area_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
                if (CapacityListData.get(index).equals("按名称正序"))
                {
                    orderBy = "nameAsc";
                }
                else if (CapacityListData.get(index).equals("按名称倒序"))
                {
                    orderBy = "nameDesc";
                }
                else if (CapacityListData.get(index).equals("按销量排序"))
                {
                    orderBy ="saleDesc";
                }
                // A popup sort replaces stock sorting, so the common tab is highlighted and the
                // inventory tab goes back to black.
                common_textview.setTextColor(getResources().getColor(R.color.seller_background));
                inventory_textview.setTextColor(getResources().getColor(R.color.black));
                xlist_view.autoRefresh();
                CapacityPopupWindow.dismiss();
            }
        });
        // A new popup is built on every opening. The field keeps the latest one so that the stock
        // tab can dismiss it.
        CapacityPopupWindow = new BackgroundDarkPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CapacityPopupWindow.setFocusable(true);
        CapacityPopupWindow.setOutsideTouchable(true);
        CapacityPopupWindow.setDarkStyle(-1);
        CapacityPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
        CapacityPopupWindow.resetDarkPosition();
        CapacityPopupWindow.darkBelow(parent);
        // A background drawable is set together with focusable and outside-touchable, so a tap
        // outside the popup can close it.
        CapacityPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        CapacityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        CapacityPopupWindow.showAsDropDown(parent, 0, 0);
    }
    @Override
    public void OnCropSuccess(String photoPath) {
    }
    @Override
    public void OnCropFail(String errorTx) {
    }
    @Override
    public void OnErwmCallBack(String result) {
        // A scanned code becomes the barcode criterion. Search text, sort and filter are cleared,
        // and the code is shown in the search box. A later keyboard search on that same text would
        // send it as search text and clear the barcode.
        barcode = result;
        orderBy = "";
        WareRId = ""; // 仓库id
        WareName = "";// 仓库名字
        GroupRId = ""; // 产品线id
        GroupName = "";//产品线名字
        searchText = "";
        search_edittext.setText(barcode);
        common_textview.setTextColor(getResources().getColor(R.color.black));
        inventory_textview.setTextColor(getResources().getColor(R.color.black));
        filter_textview.setTextColor(getResources().getColor(R.color.black));
        xlist_view.autoRefresh();
    }
    /**
     * The first call creates the adapter and attaches it to the list view. Later calls only swap
     * the data and notify the adapter.
     */
    private void setAdapter(ArrayList<ProductstatisticsBean> list){
        if(listAdapter == null){
            listAdapter = new ListAdapter(list);
            xlist_view.setAdapter(listAdapter);
        }else{
            listAdapter.setList_data(list);
        }
    }
    @Override
    public void onRefresh() {
        // The flag tells DataCallBack to empty the existing list in place rather than allocate a
        // new one when page one comes back.
        isPullRefleshing = true;
        xlist_view.setRefleahTime(0);
        page = 1;
        getData();
    }
    @Override
    public void onLoadMore() {
        // This guard stops a second page request while one is still running; onFinish clears the
        // flag.
        if (!isPullLoading) {
            isPullLoading = true;
            xlist_view.setRefleahTime(1);
            page ++;
            getData();
        }
    }
    /**
     * Description: 获取库存列表.
     */
    private void getData() {
        // Page and page size go out as strings. The fixed size of "10" is what the nine-row check
        // in DataCallBack relies on.
        JXCApi.stockList(user.getMid(),searchText,orderBy,barcode,GroupRId,WareRId,page + "","10",new DataCallBack());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The filter screen's answer is recognised by result code 1918. Each missing extra is
        // turned into "" so that the equals checks and the query never see null.
        if(resultCode == 1918)//仓库 产品线
        {
            GroupRId = (String) data.getSerializableExtra("GroupRId");
            if(GroupRId == null)
            {
                GroupRId = "";
            }
            GroupName = (String) data.getSerializableExtra("GroupName");
            if(GroupName == null)
            {
                GroupName = "";
            }
            WareRId =(String) data.getSerializableExtra("WareRId");
            if(WareRId == null)
            {
                WareRId = "";
            }
            WareName =(String) data.getSerializableExtra("WareName");
            if(WareName == null)
            {
                WareName = "";
            }
            // The filter tab is highlighted as soon as any one of the four values is non-empty.
            if(GroupRId.equals("") && GroupName.equals("") && WareRId.equals("") && WareName.equals(""))
            {
                filter_textview.setTextColor(getResources().getColor(R.color.black));
            }
            else
            {
                filter_textview.setTextColor(getResources().getColor(R.color.seller_background));
            }
            xlist_view.autoRefresh();
        }
    }
    class ListAdapter extends BaseAdapter {
        private ArrayList<ProductstatisticsBean> list_data;
        public void setList_data(ArrayList<ProductstatisticsBean> list_data) {
            this.list_data = list_data;
            notifyDataSetChanged();
        }
        public ListAdapter(ArrayList<ProductstatisticsBean> list_data) {
            this.list_data = list_data;
        }
        @Override
        public int getCount() {
            // A null list and an empty list both report zero rows.
            return (list_data == null || list_data.size()== 0) ? 0 : list_data.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh and filled from the bean at this position. An empty field
            // still shows its label with no value after it.
            View views = View.inflate(context, R.layout.item_masterdata_layout, null);
            LinearLayout item_layout = (LinearLayout) views.findViewById(R.id.item_layout);
            TextView name_tv = (TextView) views.findViewById(R.id.name_tv);
            TextView specifications_tv = (TextView) views.findViewById(R.id.specifications_tv);
            TextView attribute_tv = (TextView) views.findViewById(R.id.attribute_tv);
            TextView need_counts_tv = (TextView) views.findViewById(R.id.need_counts_tv);
            TextView need_numbers_tv = (TextView) views.findViewById(R.id.need_numbers_tv);
            final ProductstatisticsBean productstatisticsBean = list_data.get(position);
            if (productstatisticsBean != null) {
                if (StringUtils.isNoEmpty(productstatisticsBean.getMatName())) {
                    name_tv.setText(productstatisticsBean.getMatName());
                }
                else {
                    name_tv.setText("");
                }
                if (StringUtils.isNoEmpty(productstatisticsBean.getMatSpec())) {
                    specifications_tv.setText("规格:  "+productstatisticsBean.getMatSpec());
                }
                else {
                    specifications_tv.setText("规格:  ");
                }

                if (StringUtils.isNoEmpty(productstatisticsBean.getGroupName())) {
                    attribute_tv.setText("产品线:  "+productstatisticsBean.getGroupName());
                }
                else {
                    attribute_tv.setText("产品线: ");
                }

                if (StringUtils.isNoEmpty(productstatisticsBean.getED1Qty())) {
                    need_counts_tv.setText("当前库存:  "+productstatisticsBean.getED1Qty());
                }
                else {
                    need_counts_tv.setText("当前库存:  ");
                }
                if (StringUtils.isNoEmpty(productstatisticsBean.getEQty())){
                    need_numbers_tv.setText("库存数量:  "+productstatisticsBean.getEQty());
                }
                else {
                    need_numbers_tv.setText("库存数量:  ");
                }
                // Tapping a row opens SellerInventoryQueryActivity with the whole bean and its
                // MatRId.
                item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,SellerInventoryQueryActivity.class);
                        intent.putExtra("productstatisticsBean",productstatisticsBean);
                        intent.putExtra("MatRId",productstatisticsBean.getMatRId());
                        startActivity(intent);
                    }
                });
            }
            return views;
        }
    }

    /**
     * Parses the stock reply; a retCode of "0" means success and anything else shows an error
     * toast.
     */
    class DataCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (content != null) {
                InventoryReportNewBean inventoryReportNewBean = JsonUtils.getDatas(content, InventoryReportNewBean.class);
                if (inventoryReportNewBean != null) {
                    if (inventoryReportNewBean.getRetCode() != null) {
                        if (inventoryReportNewBean.getRetCode().equals("0")) {
                            // A successful reply with no rows shows a toast. On the first page the
                            // adapter is also emptied.
                            if (inventoryReportNewBean.getDatas() != null && inventoryReportNewBean.getDatas().getStockList() != null && inventoryReportNewBean.getDatas().getStockList().size() > 0) {
                                ArrayList<ProductstatisticsBean> invList = inventoryReportNewBean.getDatas().getStockList();
                                // Page one is detected from the server's pageinfo, not from the
                                // local page field. During a pull refresh an existing list is
                                // emptied in place; otherwise a fresh list is created.
                                if (inventoryReportNewBean.getPageinfo().getCurrentpage() == 1) {
                                    if (isPullRefleshing && list != null) {
                                        list.removeAll(list);
                                    }
                                    else {
                                        list = new ArrayList<ProductstatisticsBean>();
                                    }
                                }

                                // Fewer than ten rows marks the last page. For example, 7 rows
                                // turns load-more off and 10 rows turns it on.
                                if (inventoryReportNewBean.getDatas().getStockList().size() <= 9) {
                                    xlist_view.setPullLoadEnable(false);
                                }
                                else {
                                    xlist_view.setPullLoadEnable(true);
                                }
                                list.addAll(invList);
                                setAdapter(list);
                            }
                            else {
                                if (page == 1) {
                                    list = new ArrayList<ProductstatisticsBean>();
                                    setAdapter(list);
                                    xlist_view.setPullLoadEnable(false);
                                }
                                showToast("暂无数据");
                            }
                        }
                        else {
                            // A failed retCode shows the server's message, or a generic one when
                            // the message is null.
                            if (inventoryReportNewBean.getMessage() != null) {
                                showToast(inventoryReportNewBean.getMessage());
                            }
                            else {
                                showToast("数据异常");
                            }
                        }
                    }
                }
                else {
                    showToast("数据异常");
                }
            }
        }
        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Only a failed load-more undoes its page step. For example, if page 3 fails, page
            // goes back to 2, and the next load-more asks for page 3 again.
            if (isPullLoading) {
                page--;
            }
        }
        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after both success and failure. It resets both refresh-time states, clears the
            // two in-flight flags and calls TakeHeader.
            xlist_view.setRefleahTime(0);
            xlist_view.setRefleahTime(1);
            isPullLoading = false;
            isPullRefleshing = false;
            xlist_view.TakeHeader();
        }
    }
}
