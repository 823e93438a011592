/*
 * Shows the current stock of one material, whose ID comes from the launching Intent under
 * "MatRId", as one row per color that the user can tick and then turn into a sales order. Loading
 * goes through onRefresh, which calls getData; getData hands DataCallBack to JXCApi.curStock.
 * DataCallBack fills the header text views, refills the shared list and passes it to setAdapter.
 * Tapping a row header toggles that row's ID in selectList and redraws the list. getOrder_tv
 * converts the ticked rows into OrderProductBean objects and starts AddNewSalesLisetActivity with
 * them.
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
import cn.cyvalor.jianye.model.InventoryReportQueryBean;
import cn.cyvalor.jianye.model.OrderProductBean;
import cn.cyvalor.jianye.model.PriceInfoBean;
import cn.cyvalor.jianye.model.ProductstatisticsBean;
import cn.cyvalor.jianye.ui.seller.adapter.SellerInventoryQueryContentAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/** 库存查询 */
public class SellerInventoryQueryActivity extends BaseActivity implements
        XListView.IXListViewListener {
    private ImageView toptitle_back_img;
    private TextView matName_tv, unit_tv, widthweight_tv, content_tv, getOrder_tv;

    private XListView xlist_view;
    /**
     * Color rows from the last successful response. It stays null until the first load. On a pull
     * refresh it is emptied and refilled in place, so the adapter keeps the same reference.
     */
    private ArrayList<ProductstatisticsBean> list;
    private ListAdapter listAdapter;

    /**
     * IDs of the ticked rows. It is not cleared on refresh, so IDs that are missing from a new
     * response are simply skipped when the order is built.
     */
    private ArrayList<String> selectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventoryquery);
        selectList = new ArrayList<String>();
        initUi();
        initListener();
        xlist_view.autoRefresh();
    }

    private void initUi() {
        xlist_view = (XListView) findViewById(R.id.xlist_view);
        toptitle_back_img = (ImageView) findViewById(R.id.toptitle_back_img);
        matName_tv = (TextView) findViewById(R.id.matName_tv);
        unit_tv = (TextView) findViewById(R.id.unit_tv);
        widthweight_tv = (TextView) findViewById(R.id.widthweight_tv);
        content_tv = (TextView) findViewById(R.id.content_tv);
        getOrder_tv = (TextView) findViewById(R.id.getOrder_tv);

        // If the privilege string is empty, the order button keeps whatever visibility the layout
        // gives it. The check is a substring match on "sales_order".
        if (StringUtils.isNoEmpty(user.getPrivileges_jxc())) {
            if (user.getPrivileges_jxc().contains("sales_order")) {
                getOrder_tv.setVisibility(View.VISIBLE);
            } else {
                getOrder_tv.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        xlist_view.setXListViewListener(this);// 设置监听
        xlist_view.setPullRefreshEnable(true);// 刷新
        // Load-more is turned off, which is why onLoadMore is left empty: the whole stock arrives
        // in one response.
        xlist_view.setPullLoadEnable(false);

        toptitle_back_img.setOnClickListener(this);
        getOrder_tv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toptitle_back_img:
                finish();
                break;
            case R.id.getOrder_tv:
                // Nothing happens when no row is ticked. Rows are walked in list order, so the
                // order list follows display order rather than the order in which rows were
                // ticked.
                if (selectList.size() != 0) {
                    ArrayList<OrderProductBean> productList = new ArrayList<OrderProductBean>();
                    for (int i = 0; i < list.size(); i++) {
                        ProductstatisticsBean bean = list.get(i);
                        if (selectList.contains(bean.getID())) {
                            OrderProductBean model = new OrderProductBean();
                            model.setDelDate(bean.getDelDate());
                            model.setDisctAmt(bean.getDisctAmt());
                            model.setFinQty(bean.getFinQty());
                            model.setAmt(bean.getAmt());
                            model.setMatRId(bean.getMatRId());
                            model.setWareName(bean.getWareName());
                            model.setFinUnit(bean.getFinUnit());
                            model.setFinFreeQty(bean.getFinFreeQty());
                            model.setRId(bean.getRId());
                            model.setENAQty(bean.getENAQty());
                            model.setPropValue(bean.getPropValue());
                            model.setD1Qty(bean.getD1Qty());
                            model.setQty(bean.getQty());
                            model.setEQty(bean.getEQty());
                            model.setMatProp1RId(bean.getMatProp1RId());
                            model.setBigPrice(bean.getBigPrice());
                            model.setPrice(bean.getPrice());
                            model.setSalQty(bean.getSqlQty());
                            model.setMatName(bean.getMatName());
                            model.setMemo(bean.getMemo());
                            model.setGroupName(bean.getGroupName());
                            model.setFinUnitRId(bean.getFinUnitRId());
                            model.setMatProp1(bean.getMatProp1());
                            model.setCustMatNo(bean.getCustMatNo());
                            model.setID(bean.getID());
                            model.setWareRId(bean.getWareRId());
                            model.setED1Qty(bean.getED1Qty());
                            model.setMatSpec(bean.getMatSpec());

                            // Bulk and cut prices are also packed into a PriceInfoBean attached to
                            // the model, in addition to being set directly on it.
                            PriceInfoBean priceInfoBean = new PriceInfoBean();
                            priceInfoBean.setCutPrice(bean.getCutPrice());
                            priceInfoBean.setBigPrice(bean.getBigPrice());
                            model.setPriceList(priceInfoBean);

                            model.setSalUnit(bean.getSalUnit());
                            model.setMatNo(bean.getMatNo2());
                            model.setCutPrice(bean.getCutPrice());
                            model.setC_Quantificat(bean.getC_Quantificat());
                            model.setSalUnitRId(bean.getSalUnitRId());
                            model.setUnitRId(bean.getUnitRId());
                            model.setUnit(bean.getUnit());
                            productList.add(model);
                        }
                    }
                    // The ticked IDs may all belong to rows that a later refresh dropped. In that
                    // case no screen is opened.
                    if (productList.size() == 0) {
                        break;
                    }
                    Intent intent=new Intent(context,AddNewSalesLisetActivity.class);
                    // The list travels as a Serializable extra, so OrderProductBean must be
                    // serializable for the next activity to receive it.
                    intent.putExtra("productList",productList);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * The first call creates the adapter and attaches it to the list view. Later calls swap the
     * data reference and call notifyDataSetChanged, which also redraws the check marks after a
     * toggle.
     */
    private void setAdapter(ArrayList<ProductstatisticsBean> list) {
        if (listAdapter == null) {
            listAdapter = new ListAdapter(list);
            xlist_view.setAdapter(listAdapter);
        } else {
            listAdapter.setList_data(list);
        }
    }

    @Override
    public void onRefresh() {
        // This inherited flag tells onSuccess to empty the existing list instead of creating a new
        // one. onFinish clears it again.
        isPullRefleshing = true;
        xlist_view.setRefleahTime(0);
        getData();
    }

    @Override
    public void onLoadMore() {

    }

    private void getData() {
        // The material ID is read from the launching Intent on every load and is null if the extra
        // was not supplied.
        String MatRId = getIntent().getStringExtra("MatRId");
        JXCApi.curStock(user.getMid(), MatRId, new DataCallBack());
    }

    //ListView适配器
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
            // An empty or null list still reports 10 rows, so the screen shows 10 blank
            // placeholder rows. For example, a null list gives 10, and a list of 3 colors gives 3.
            return list_data == null || list_data.size() == 0 ? 10 : list_data
                    .size();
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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Each row is inflated fresh, and its warehouse sub-rows are built again every time
            // the row is shown.
            View views = View.inflate(context, R.layout.item_inventoryquery_layout,
                    null);
            LinearLayout list_header_layout = (LinearLayout) views
                    .findViewById(R.id.list_header_layout);
            LinearLayout list_content_layout = (LinearLayout) views
                    .findViewById(R.id.list_content2_layout);
            final ImageView check_img = (ImageView) views
                    .findViewById(R.id.check_img);
            TextView color_tv = (TextView) views.findViewById(R.id.color_tv);
            TextView price_tv = (TextView) views.findViewById(R.id.price_tv);

            // 无数据时 getCount 返回占位行，此时不取数据
            final ProductstatisticsBean productstatisticsBean = list_data != null
                    && position < list_data.size() ? list_data.get(position) : null;
            if (productstatisticsBean != null) {
                // The check image reflects whether this row's ID is currently in selectList.
                if (selectList.contains(productstatisticsBean.getID())) {
                    check_img.setImageResource(R.drawable.fitting_check);
                } else {
                    check_img.setImageResource(R.drawable.fitting_uncheck_on_seller);
                }
                if (StringUtils.isNoEmpty(productstatisticsBean.getMatProp1())) {
                    color_tv.setText(productstatisticsBean.getMatProp1());
                } else {
                    color_tv.setText("");
                }
                // The price line is filled only when a bulk price is present. The cut price is
                // appended as it is, even when it is null.
                if (StringUtils.isNoEmpty(productstatisticsBean.getBigPrice())) {
                    price_tv.setText("大货价:" + productstatisticsBean.getBigPrice()
                            + " 散剪价:" + productstatisticsBean.getCutPrice());
                } else {
                    price_tv.setText("大货价: 散剪价:");
                }

                // SellerInventoryQueryContentAdapter fills the row's inner layout with this
                // color's warehouse entries.
                SellerInventoryQueryContentAdapter ContentAdapter = new SellerInventoryQueryContentAdapter(
                        context, list_content_layout);
                ContentAdapter.addItems(productstatisticsBean
                        .getWareList());
                list_header_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This guard recreates selectList if it is null, so the toggle below can
                        // always add to it.
                        if (selectList == null) {
                            selectList = new ArrayList<String>();
                        }
                        if (selectList.contains(productstatisticsBean.getID())) {
                            selectList.remove(productstatisticsBean.getID());
                        } else {
                            selectList.add(productstatisticsBean.getID());
                        }
                        // The activity's own list is passed back in. Because it is the same
                        // reference, this only triggers notifyDataSetChanged, which redraws the
                        // tick marks.
                        setAdapter(list);
                    }
                });

            }
            return views;
        }
    }

    class DataCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            // A retCode of "0" means success. Any other code shows the server message, or a
            // generic error when there is none. A null retCode, or null datas on success, leaves
            // the screen unchanged.
            if (content != null) {
                InventoryReportQueryBean inventoryReportQueryBean = JsonUtils
                        .getDatas(content, InventoryReportQueryBean.class);
                if (inventoryReportQueryBean != null) {
                    if (inventoryReportQueryBean.getRetCode() != null) {
                        if (inventoryReportQueryBean.getRetCode().equals("0")) {
                            if (inventoryReportQueryBean.getDatas() != null) {
                                if (inventoryReportQueryBean.getDatas().getMatName() != null) {
                                    matName_tv.setText(inventoryReportQueryBean.getDatas().getMatName());
                                } else {
                                    matName_tv.setText("");
                                }
                                if (inventoryReportQueryBean.getDatas().getUnit() != null) {
                                    unit_tv.setText("单位：" + inventoryReportQueryBean.getDatas().getUnit());
                                } else {
                                    unit_tv.setText("");
                                }
                                // Each of the three parts keeps its label when its value is
                                // missing. For example, width "150", weight null and quantificat
                                // "2" give "幅宽：150   克重：   量化：2   ".
                                String widthWeight = "";
                                if (inventoryReportQueryBean.getDatas().getC_Width() != null) {
                                    widthWeight += "幅宽：" + inventoryReportQueryBean.getDatas().getC_Width() + "   ";
                                } else {
                                    widthWeight += "幅宽：   ";
                                }
                                if (inventoryReportQueryBean.getDatas().getC_FabricWeight() != null) {
                                    widthWeight += "克重：" + inventoryReportQueryBean
                                            .getDatas().getC_FabricWeight() + "   ";
                                } else {
                                    widthWeight += "克重：   ";
                                }
                                if (inventoryReportQueryBean.getDatas().getC_Quantificat() != null) {
                                    widthWeight += "量化：" + inventoryReportQueryBean.getDatas().getC_Quantificat() + "   ";
                                } else {
                                    widthWeight += "量化：";
                                }
                                widthweight_tv.setText(widthWeight);
                                if (inventoryReportQueryBean.getDatas().getC_FabricContent() != null) {
                                    content_tv.setText("成分：" + inventoryReportQueryBean.getDatas().getC_FabricContent());
                                } else {
                                    content_tv.setText("");
                                }
                                if (inventoryReportQueryBean.getDatas().getColorList() != null) {
                                    ArrayList<ProductstatisticsBean> invList = inventoryReportQueryBean
                                            .getDatas().getColorList();
                                    // removeAll(list) empties the existing list in place, so the
                                    // adapter's reference stays valid. On the first load list is
                                    // still null, so a new list is created even while refreshing.
                                    if (isPullRefleshing && list != null) {
                                        list.removeAll(list);
                                    } else {
                                        list = new ArrayList<ProductstatisticsBean>();
                                    }
                                    list.addAll(invList);
                                    setAdapter(list);
                                } else {
                                    // When there is no color list, the previous rows stay on
                                    // screen and only a toast is shown.
                                    showToast("暂无数据");
                                }
                            }
                        } else {
                            // A non-zero retCode reports the server's own message when it sends
                            // one.
                            if (inventoryReportQueryBean.getMessage() != null) {
                                showToast(inventoryReportQueryBean.getMessage());
                            } else {
                                showToast("数据异常");
                            }
                        }
                    }
                } else {
                    showToast("数据异常");
                }
            }

        }

        /**
         * Failure only delegates to the base handler. No message is shown here, and onFinish still
         * resets the refresh state.
         */
        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            xlist_view.setRefleahTime(0);
            xlist_view.setRefleahTime(1);
            // Both pull flags are cleared here, so a response that arrives outside a refresh
            // replaces the list with a new one instead of clearing it in place.
            isPullLoading = false;
            isPullRefleshing = false;
            xlist_view.TakeHeader();
        }
    }
}
