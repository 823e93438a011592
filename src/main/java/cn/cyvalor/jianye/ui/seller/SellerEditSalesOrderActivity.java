/*
 * Edits or copies an existing sales order. The order detail bean and a copy flag arrive in the
 * launching Intent, setData fills the form and product rows, and each field is changed through a
 * picker screen whose result comes back to onActivityResult, matched by result code. Two text
 * watchers, guarded by a pair of flags, keep the deposit amount and deposit rate in step, and the
 * total is re-summed whenever the product list changes. ringhtClick gathers IDs and text into
 * string fields and posts them with JXCApi.salOrderAdd; DataCallBack then reports to the caller
 * and closes the screen. A scanned code is looked up through SaoMaDataCallBack and handed to the
 * product editor.
 */
package cn.cyvalor.jianye.ui.seller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.lib.view.MonPickerDialog;
import cn.cyvalor.jianye.lib.view.SwipeLayout;
import cn.cyvalor.jianye.model.BillSingleInfoBean;
import cn.cyvalor.jianye.model.BillingMethodInfoBean;
import cn.cyvalor.jianye.model.CustInfoBean;
import cn.cyvalor.jianye.model.NewPostResultBean;
import cn.cyvalor.jianye.model.OrderProductBean;
import cn.cyvalor.jianye.model.PriceInfoBean;
import cn.cyvalor.jianye.model.ProductBeanInfo;
import cn.cyvalor.jianye.model.ProductListBean;
import cn.cyvalor.jianye.model.SalesGroupInfoBean;
import cn.cyvalor.jianye.model.SalesManInfoBean;
import cn.cyvalor.jianye.model.SalesOrderDatailBean;
import cn.cyvalor.jianye.model.SettlementGroupInfoBean;
import cn.cyvalor.jianye.model.WarehouseInfoBean;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 商家->订单->销售单->编辑/复制 页面
 *
 */
public class SellerEditSalesOrderActivity extends BaseForCropActivity {
    private LinearLayout sele_salesman_layout;//选择业务员
    private LinearLayout sele_salesmangroup_layout;//选择业务员组
    private LinearLayout sele_customer_layout;//选择客户
    private LinearLayout sele_warehouse_layout;//选择仓库
    private LinearLayout sele_Prewarehouse_layout;//选择收货预备仓库
    private LinearLayout product_layout;//产品layout
    private LinearLayout collection_layout;//收款方式
    private LinearLayout settlement_layout;//结算组
    private LinearLayout sales_layout;//销售时间
    private LinearLayout Single_layout;//单据类型

    private TextView number_name;//订单编号
    private TextView sele_salesman_tv;//选择业务员
    private TextView sele_salesmangroup_tv;//选择业务员管理组
    private TextView sele_customer_tv;//选择客户
    private TextView sele_warehouse_tv;//选择出货仓库
    private TextView sele_Prewarehouse_tv;//收货预备仓库

    private TextView add_products;//添加产品
    private TextView saoma_add_products;//扫码添加产品
    private TextView combined_monye;//合计金额
    private EditText prepaid_monye;//已预收款
    private TextView collection_tv;//收款方式
    private TextView settlement_tv;//结算组
    private TextView change_number;//采购单号
    private TextView sales_tv;//销售时间
    private TextView Single_tv;//单据类型
    private EditText deposit_monye;//定金
    private EditText deposit_proportion;//定金比例
    private EditText note_tv;//备注
    /**
     * Created lazily by setSwipLayoutAdapter the first time a non-empty product list is drawn,
     * then reused. After any product editor result it is handed productList itself, so a row
     * removed through it also leaves productList.
     */
    private SwipeLayoutAdapter swipelayoutAadpter;

    /**
     * These selection beans are the only source of the RIds sent on save; setData creates empty
     * instances, and each picker result replaces one of them.
     */
    private CustInfoBean custInfoBean;//选择客户信息
    private WarehouseInfoBean warehouseBean;//选择仓库信息
    private WarehouseInfoBean prewarehouseBean;//选择收货预备仓库信息
    private BillingMethodInfoBean billingMethodInfoBean;//收款方式
    private SettlementGroupInfoBean settlementGroupInfoBean;//结算组
    private SalesGroupInfoBean salesGroupInfoBean;//业务员组信息类
    private SalesManInfoBean salesManInfoBean;//业务员信息类
    private BillSingleInfoBean singleInfoBean;//单据类型信息类

    /**
     * Null when the screen opens without an "orderDatailBean" extra; setData is then skipped,
     * every selection bean stays null, and a successful save writes nothing back to the caller.
     */
    private SalesOrderDatailBean orderDatailBean;//上一页传递过来的值
    /**
     * Products submitted on save. ringhtClick serializes them to JSON, and DataCallBack writes
     * them back into the order bean after an edit.
     */
    private ArrayList<OrderProductBean> productList;
    /**
     * Read from the "isTag" extra, default false. In copy mode the bill number is blanked, so the
     * save posts an empty number, and success notifies onCopyListener instead of returning an
     * updated bean. onClick declares a local of the same name that hides this field inside that
     * method.
     */
    private boolean isTag;//标记是否是复制跳转过来 true是复制跳转 false不是复制

    private MonPickerDialog timeDialog;
    private int startYear;//时间
    private int startMonth;//时间
    private int startDay;//时间
    /**
     * Set by the rate watcher just before it writes the deposit amount, so the amount watcher
     * skips its own recalculation once and clears the flag; without it each watcher would keep
     * rewriting the other.
     */
    private boolean isMoneyTag;//定金比例
    /**
     * Mirror of isMoneyTag: set before code writes the rate field, so the rate watcher ignores
     * that one change and resets the flag instead of recomputing the amount.
     */
    private boolean isEditMoneyTag;//定金比例

    /**
     * The upload strings are filled only in ringhtClick and read again in DataCallBack to update
     * orderDatailBean. The RId fields keep their previous value when the matching bean has no RId,
     * and are null before the first save.
     */
    private String BillNo;//订单编号
    private String TransDate;//日期
    private String CustRId;//客户RId
    private String WareRId;//仓库RId
    private String RecModeRId;//收款方式
    private String FinGroupRId;//结算组
    private String SalManRId;//业务员
    private String SalGroupRId;//业务员组
    private String DepositRate;//定金比例
    private String DepositAmt;//定金
    private String RecdDepositAmt;//已预收款
    private String Amt;//合计金额
    private String C_PreWareRId;//预收仓库
    private String BillTypeRId;//单据类型
    private String Memo;//备注
    private String MatList;//产品数据
    private String ChangeSeq;//采购单号

    /**
     *
     * 销售单编辑接口回调
     */
    public interface OnEditSalesListener{
        /**
         * Called with no arguments after a successful save; the listener learns only that the save
         * happened.
         */
        void success();
    }
    /**
     * Static, so one listener is shared by every instance and stays set after this activity
     * finishes; each setter call replaces the previous one. DataCallBack calls it after every
     * successful save, whether edit or copy.
     */
    public static OnEditSalesListener onEditSalesListener;
    public static void setOnEditSalesListener(OnEditSalesListener onEditSalesListener) {
        SellerEditSalesOrderActivity.onEditSalesListener = onEditSalesListener;
    }

    /**
     *
     * 复制接口回调
     */
    public interface OnCopyListener{
        void success();
    }
    /**
     * Static like onEditSalesListener; DataCallBack calls it only when a copy (isTag true) saves
     * successfully.
     */
    public static OnCopyListener onCopyListener;
    public static void setOnCopyListener(OnCopyListener onCopyListener) {
        SellerEditSalesOrderActivity.onCopyListener = onCopyListener;
    }
    /**
     * initView must run before initListener. setData fills the total, deposit and rate fields
     * inside initView, and because the text watchers are not attached yet, those loaded values are
     * shown exactly as received rather than recalculated from each other.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_editsaesoder_layout);
        initView();
        initListener();
    }

    /**
     * Crop callbacks required by BaseForCropActivity; this screen does nothing with them.
     */
    @Override
    public void OnCropSuccess(String photo_path) {
    }
    @Override
    public void OnCropFail(String error_tx) {
    }

    private void initView() {
        // Both extras are read before setData runs, because setData branches on isTag.
        if (getIntent() != null) {
            // A missing extra leaves orderDatailBean null, which skips setData below.
            orderDatailBean = (SalesOrderDatailBean) getIntent().getSerializableExtra("orderDatailBean");
            isTag = getIntent().getBooleanExtra("isTag", false);
        }
        setTitle("销售单", "保存", "", true, false, true);

        number_name = (TextView) findViewById(R.id.number_name);
        sele_salesman_tv = (TextView) findViewById(R.id.sele_salesman_tv);
        Single_tv = (TextView) findViewById(R.id.Single_tv);
        sele_salesmangroup_tv = (TextView) findViewById(R.id.sele_salesmangroup_tv);
        sele_customer_tv = (TextView) findViewById(R.id.sele_customer_tv);
        sele_warehouse_tv = (TextView) findViewById(R.id.sele_warehouse_tv);
        add_products = (TextView) findViewById(R.id.add_products);
        saoma_add_products = (TextView) findViewById(R.id.saoma_add_products);
        combined_monye = (TextView) findViewById(R.id.combined_monye);
        prepaid_monye = (EditText) findViewById(R.id.prepaid_monye);
        collection_tv = (TextView) findViewById(R.id.collection_tv);
        settlement_tv = (TextView) findViewById(R.id.settlement_tv);
        sele_Prewarehouse_tv = (TextView) findViewById(R.id.sele__Prewarehouse_tv);
        change_number = (TextView) findViewById(R.id.change_number);
        sales_tv = (TextView) findViewById(R.id.sales_tv);
        deposit_monye = (EditText) findViewById(R.id.deposit_monye);
        deposit_proportion = (EditText) findViewById(R.id.deposit_proportion);
        note_tv = (EditText) findViewById(R.id.note_tv);

        sele_salesman_layout = (LinearLayout) findViewById(R.id.sele_salesman_layout);
        sele_salesmangroup_layout = (LinearLayout) findViewById(R.id.sele_salesmangroup_layout);
        sele_customer_layout = (LinearLayout) findViewById(R.id.sele_customer_layout);
        sele_warehouse_layout = (LinearLayout) findViewById(R.id.sele_warehouse_layout);
        product_layout = (LinearLayout) findViewById(R.id.product_layout);
        collection_layout = (LinearLayout) findViewById(R.id.collection_layout);
        settlement_layout = (LinearLayout) findViewById(R.id.settlement_layout);
        sales_layout = (LinearLayout) findViewById(R.id.sales_layout);
        Single_layout = (LinearLayout) findViewById(R.id.Single_layout);
        sele_Prewarehouse_layout = (LinearLayout) findViewById(R.id.sele__Prewarehouse_layout);
        // Without a detail bean the form stays empty and all selection beans remain null until the
        // user picks values.
        if (orderDatailBean != null) {
            setData(orderDatailBean);
        }
    }

    private void initListener() {
        sele_salesman_layout.setOnClickListener(this);
        sele_salesmangroup_layout.setOnClickListener(this);
        sele_customer_layout.setOnClickListener(this);
        sele_warehouse_layout.setOnClickListener(this);
        add_products.setOnClickListener(this);
        collection_layout.setOnClickListener(this);
        settlement_layout.setOnClickListener(this);
        sales_layout.setOnClickListener(this);
        Single_layout.setOnClickListener(this);
        saoma_add_products.setOnClickListener(this);
        sele_Prewarehouse_layout.setOnClickListener(this);

        // The amount watcher turns the entered deposit into a percentage of the total: a total of
        // 200 and a deposit of 50 give 50/200*100 = 25 in the rate field. It does nothing for
        // empty text, a lone ".", or an empty total, and when either number is zero it writes
        // nothing and leaves isEditMoneyTag untouched.
        deposit_monye.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When isMoneyTag is set, this change was written by the rate watcher, so the flag
                // is only cleared here and no rate is recomputed.
                if (!isMoneyTag){
                    if (StringUtils.isNoEmpty(editable.toString())&&!editable.toString().equals(".")&&StringUtils.isNoEmpty(combined_monye.getText().toString())){ //合计金额
                        Double allmoney = Double.parseDouble(combined_monye.getText().toString());
                        Double deposoit = Double.parseDouble(editable.toString());
                        if (allmoney != 0 && deposoit != 0) {
                            Double money = (deposoit/allmoney)*100;
                            // Set before setText, because setText fires the rate watcher at once
                            // and that watcher must skip computing the amount back from the rate.
                            isEditMoneyTag=true;
                            deposit_proportion.setText(Util.retainDigit(money + "").toString());
                        }
                    }
                }else {
                    isMoneyTag=false;
                }
            }
        });
        // The rate watcher does the reverse: a total of 200 and a rate of 10 give 10*200/100 = 20
        // as the deposit amount, under the same empty, "." and zero guards.
        deposit_proportion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                if (!isEditMoneyTag){
                    if (StringUtils.isNoEmpty(editable.toString())&&!editable.toString().equals(".")&&StringUtils.isNoEmpty(combined_monye.getText().toString())){
                        Double allmoney = Double.parseDouble(combined_monye.getText().toString());
                        String ed=editable.toString();
                        Double deposoit = Double.parseDouble(ed);
                        if (allmoney != 0 && deposoit != 0) {
                            Double money = deposoit*allmoney/100;
                            // Raised before writing the amount so the amount watcher ignores this
                            // change instead of recomputing the rate and writing it back here.
                            isMoneyTag=true;
                            deposit_monye.setText(Util.retainDigit(money + "").toString());
                        }
                    }
                }else {
                    isEditMoneyTag=false;
                }
            }
        });
    }

    /**
     * Each selector row opens its picker with startActivityForResult, and the picked value comes
     * back in onActivityResult. That method matches on the result code, so a branch runs only when
     * the picker returns the same number it was started with. The date row opens a dialog in
     * place, and the scan button starts CaptureActivity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        boolean isTag = false;
        switch (v.getId()) {
            case R.id.sele_salesman_layout://选择业务员
                intent = new Intent(context, SellerSalesManActivity.class);
                startActivityForResult(intent, 1917);
                isTag = false;
                break;
            case R.id.Single_layout://单据类型
                intent = new Intent(context, SellerOrderSingleActivity.class);
                startActivityForResult(intent, 2017);
                isTag = false;
                break;
            case R.id.sales_layout://销售时间
                showMonPicker();
                break;
            case R.id.sele_customer_layout://选择客户
                intent = new Intent(context, SalesCustomerSeleActivity.class);
                startActivityForResult(intent, 1910);
                isTag = false;
                break;
            case R.id.sele_warehouse_layout://选择仓库
                intent = new Intent(context, SellerWarehouseActivity.class);
                startActivityForResult(intent, 1911);
                isTag = false;
                break;
            case R.id.sele__Prewarehouse_layout://收货预备仓库
                intent = new Intent(context, SellerWarehouseActivity.class);
                // The pre-receipt warehouse reuses the warehouse picker with a "Tag" extra of
                // true. Its result is read from the same "warehouseBean" key, but under code 1929,
                // so it fills prewarehouseBean instead of warehouseBean.
                intent.putExtra("Tag",true);
                startActivityForResult(intent, 1929);
                isTag = false;
                break;
            case R.id.sele_salesmangroup_layout://选择业务员组
                intent = new Intent(context, SellerSalesGroupActivity.class);
                startActivityForResult(intent, 1916);
                isTag = false;
                break;
            case R.id.add_products://添加产品
                intent = new Intent(context, SellingProductsActivity.class);
                // Only a warehouse with a non-empty RId is forwarded as the "WareRId" extra;
                // otherwise the product screen gets no warehouse.
                if (warehouseBean!=null&&StringUtils.isNoEmpty(warehouseBean.getRId())){
                    intent.putExtra("WareRId",warehouseBean.getRId());
                }
                startActivityForResult(intent, 1915);
                isTag = false;
                break;
            case R.id.saoma_add_products://扫码添加产品
                // Any dialog shown through AbDialogUtil is removed before the scanner starts, and
                // "goOn" is passed as false.
                AbDialogUtil.removeDialog(context);
                Intent intent2 = new Intent(this, CaptureActivity.class);
                intent2.putExtra("goOn",false);
                startActivityForResult(intent2, 3024);
                break;
            case R.id.collection_layout://收款方式
                intent = new Intent(context, SellerBillingMethodActivity.class);
                startActivityForResult(intent, 1913);
                isTag = false;
                break;
            case R.id.settlement_layout://结算组
                intent = new Intent(context, SellerSettlementGroupActivity.class);
                startActivityForResult(intent, 1914);
                isTag = false;
                break;
            default:
                isTag = false;
                break;
        }
        if (isTag) {
            startActivity(intent);
        }
    }

    //把接受到的值设置进控件
    private void setData(SalesOrderDatailBean Bean) {
        // Fills every field from the order bean. Each selection bean is created fresh and filled
        // only when its display name is non-empty (for the bill type, its RId), so an RId that
        // arrives without a name is not kept and will not be sent on save.
        custInfoBean = new CustInfoBean();//选择客户信息
        warehouseBean = new WarehouseInfoBean();//选择仓库信息
        prewarehouseBean = new WarehouseInfoBean();//收货预备仓库
        billingMethodInfoBean = new BillingMethodInfoBean();//收款方式
        settlementGroupInfoBean = new SettlementGroupInfoBean();//结算组信息类
        salesGroupInfoBean = new SalesGroupInfoBean();//业务员组信息类
        salesManInfoBean = new SalesManInfoBean();//业务员信息类
        singleInfoBean = new BillSingleInfoBean();//单据类型信息类

        // In copy mode the bill number is left blank whatever the source order holds.
        if (isTag) {//如果为复制
            number_name.setText("");//订单编号
        } else {
            if (StringUtils.isNoEmpty(Bean.getBillNo())){
                number_name.setText(Bean.getBillNo());//订单编号
            }else {
                number_name.setText("");//订单编号
            }
        }
        if (StringUtils.isNoEmpty(Bean.getBillTypeRId())) {
            Single_tv.setText(Bean.getBillTypeName());//单据类型
            singleInfoBean.setRId(Bean.getBillTypeRId());
            singleInfoBean.setBillTypeName(Bean.getBillTypeName());
        } else {
            Single_tv.setText("");
        }
        if (StringUtils.isNoEmpty(Bean.getSalManName())) {
            sele_salesman_tv.setText(Bean.getSalManName());//业务员
            salesManInfoBean.setRId(Bean.getSalManRId());
            salesManInfoBean.setEmpName(Bean.getSalManName());
        } else {
            sele_salesman_tv.setText("");
        }
        if (StringUtils.isNoEmpty(Bean.getSalGroupName())) {
            sele_salesmangroup_tv.setText(Bean.getSalGroupName());//业务员组
            salesGroupInfoBean.setRId(Bean.getSalGroupRId());
            salesGroupInfoBean.setGroupName(Bean.getSalGroupName());
        } else {
            sele_salesmangroup_tv.setText("");
        }
        if (StringUtils.isNoEmpty(Bean.getCustName())) {
            sele_customer_tv.setText(Bean.getCustName());//客户
            custInfoBean.setCustName(Bean.getCustName());
            custInfoBean.setRId(Bean.getCustRId());
        } else {
            sele_customer_tv.setText("");
        }
        if (StringUtils.isNoEmpty(Bean.getWareName())) {
            sele_warehouse_tv.setText(Bean.getWareName());//出货仓库
            warehouseBean.setWareName(Bean.getWareName());
            warehouseBean.setRId(Bean.getWareRId());
        } else {
            sele_warehouse_tv.setText("");
        }
        if (StringUtils.isNoEmpty(Bean.getC_PreWareName())) {
            sele_Prewarehouse_tv.setText(Bean.getC_PreWareName());//收货预备仓库
            prewarehouseBean.setWareName(Bean.getC_PreWareName());
            prewarehouseBean.setRId(Bean.getC_PreWareRId());
        } else {
            sele_Prewarehouse_tv.setText("");
        }

        // Product rows are drawn only for a non-empty list; the same list from the order is stored
        // as productList at the end of this method.
        if (Bean.getDatas().getMatList() != null && Bean.getDatas().getMatList().size() > 0) {//产品
            setSwipLayoutAdapter(Bean.getDatas().getMatList());
        }

        // The total is set before the deposit and rate. All three are shown as loaded because the
        // watchers are attached later, in initListener.
        if (StringUtils.isNoEmpty(Bean.getAmt())) {
            combined_monye.setText(Bean.getAmt());     //合计金额
        } else {
            combined_monye.setText("");
        }
        if (StringUtils.isNoEmpty(Bean.getDepositAmt())) {
            deposit_monye.setText(Bean.getDepositAmt());    //定金
        } else {
            deposit_monye.setText("");
        }
        if (StringUtils.isNoEmpty(Bean.getRecdDepositAmt())) {
            prepaid_monye.setText(Bean.getRecdDepositAmt());//已预收款
        } else {
            prepaid_monye.setText("");
        }
        if (StringUtils.isNoEmpty(Bean.getDepositRate())) {
            deposit_proportion.setText(Bean.getDepositRate());    //定金比例
        } else {
            deposit_proportion.setText("");
        }
        if (StringUtils.isNoEmpty(Bean.getRecModeName())) {
            collection_tv.setText(Bean.getRecModeName());    //收款方式
            billingMethodInfoBean.setRId(Bean.getRecModeRId());
            billingMethodInfoBean.setRecModeName(Bean.getRecModeName());
        } else {
            collection_tv.setText("");
        }
        if (StringUtils.isNoEmpty(Bean.getFinGroupName())) {
            settlement_tv.setText(Bean.getFinGroupName());  //结算组名称
            settlementGroupInfoBean.setRId(Bean.getFinGroupRId());
            settlementGroupInfoBean.setGroupName(Bean.getFinGroupName());
        } else {
            settlement_tv.setText("");
        }
        if (StringUtils.isNoEmpty(Bean.getChangeSeq())) {
            change_number.setText(Bean.getChangeSeq());//采购编号
        } else {
            change_number.setText("");
        }
        if (StringUtils.isNoEmpty(Bean.getTransDate())) {
            sales_tv.setText(Bean.getTransDate());      //销售时间
        } else {
            sales_tv.setText("");
        }
        if (StringUtils.isNoEmpty(Bean.getMemo())) {
            note_tv.setText(Bean.getMemo());            //备注信息
        } else {
            note_tv.setText("");
        }

        // An empty or absent list is replaced by a new ArrayList, so products added later have a
        // list to join.
        if (Bean.getDatas().getMatList() != null && Bean.getDatas().getMatList().size() > 0) {//保存提交使用
            productList = Bean.getDatas().getMatList();
        } else {
            productList = new ArrayList<OrderProductBean>();
        }
    }

    //重写父类方法
    @Override
    public void ringhtClick() {
        // Copies the form into the upload fields and posts them with salOrderAdd; the response
        // goes to DataCallBack. Text fields are read directly. Customer, warehouses, staff, bill
        // type, payment mode and settlement group come from their selection beans, and each is
        // overwritten only when its bean holds a non-empty RId, so a missing choice keeps whatever
        // was sent last time (null on the first save).
        super.ringhtClick();
        BillNo = "" + number_name.getText().toString();                 //订单编号
        TransDate = "" + sales_tv.getText().toString();               //日期
        if (custInfoBean != null && StringUtils.isNoEmpty(custInfoBean.getRId())) {
            CustRId = custInfoBean.getRId();                            //客户RId
        }
        if (singleInfoBean != null && StringUtils.isNoEmpty(singleInfoBean.getRId())) {
            BillTypeRId = singleInfoBean.getRId();                      //单据类型RId
        }
        if (warehouseBean != null && StringUtils.isNoEmpty(warehouseBean.getRId())) {
            WareRId = warehouseBean.getRId();                              //仓库RId
        }
        if (prewarehouseBean != null && StringUtils.isNoEmpty(prewarehouseBean.getRId())) {
            C_PreWareRId = prewarehouseBean.getRId();                              //预收仓库RId
        }
        if (salesManInfoBean != null && StringUtils.isNoEmpty(salesManInfoBean.getRId())) {
            SalManRId = salesManInfoBean.getRId();                      //业务员RId
        }
        if (salesGroupInfoBean != null && StringUtils.isNoEmpty(salesGroupInfoBean.getRId())) {
            SalGroupRId = salesGroupInfoBean.getRId();                  //业务员组RId
        }
        DepositRate = deposit_proportion.getText().toString();      //定金比例
        DepositAmt = "" + deposit_monye.getText().toString();                      //定金
        RecdDepositAmt = "" + prepaid_monye.getText().toString();   //预收定金
        Amt = combined_monye.getText().toString();
        if (billingMethodInfoBean != null && StringUtils.isNoEmpty(billingMethodInfoBean.getRId())) {
            RecModeRId = billingMethodInfoBean.getRId();                //收款方式
        }
        if (settlementGroupInfoBean != null && StringUtils.isNoEmpty(settlementGroupInfoBean.getRId())) {
            FinGroupRId = settlementGroupInfoBean.getRId();            //财务结算组
        }
        Memo = note_tv.getText().toString();                               //备注
        // The adapter's list is used when the adapter exists, because it reflects rows deleted
        // through the swipe menu.
        if (swipelayoutAadpter != null) {                               //产品
            productList = swipelayoutAadpter.getList_data();
        }
        // When there is no product list, MatList keeps its previous value (null at first);
        // otherwise the whole list is serialized with Gson.
        if (productList != null) {                               //产品数据
            Gson gson = new Gson();
            MatList = gson.toJson(productList);
        }
        //请求网络
        JXCApi.salOrderAdd(user.getMid(), user.getCompId(), BillNo, BillTypeRId, "0", TransDate, CustRId, WareRId,
                C_PreWareRId, SalManRId, SalGroupRId, DepositRate, DepositAmt, RecdDepositAmt, Amt, RecModeRId,
                FinGroupRId, Memo, MatList, new DataCallBack());
    }

    //把销售产品单设置进产品layout
    private void setSwipLayoutAdapter(ArrayList<OrderProductBean> swipListData) {
        // The adapter is created once, with a false copy flag, so rows always use the swipe layout
        // with edit, copy and delete actions; every call redraws all rows from the given list.
        if (swipelayoutAadpter == null) {
            swipelayoutAadpter = new SwipeLayoutAdapter(this, product_layout, false);
        }
        swipelayoutAadpter.addItems(swipListData);
    }


    /**
     * Branches are picked by resultCode, not requestCode, and each needs a non-null Intent. Each
     * branch assigns the returned bean even when it is null, so a result without that extra clears
     * the earlier choice, but the label changes only when the new bean has a non-empty name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1910&&data!=null) {
            custInfoBean=(CustInfoBean) data.getSerializableExtra("custInfoBean");
            if (custInfoBean!=null&& StringUtils.isNoEmpty(custInfoBean.getCustName())){
                sele_customer_tv.setText(custInfoBean.getCustName());
            }
        }
        if (resultCode == 2017&&data!=null) {
            singleInfoBean=(BillSingleInfoBean) data.getSerializableExtra("singleInfoBean");
            if (singleInfoBean!=null&& StringUtils.isNoEmpty(singleInfoBean.getBillTypeName())){
                Single_tv.setText(singleInfoBean.getBillTypeName());
            }
        }
        if (resultCode == 1916&&data!=null) {
            salesGroupInfoBean=(SalesGroupInfoBean) data.getSerializableExtra("salesGroupInfoBean");
            if (salesGroupInfoBean!=null&& StringUtils.isNoEmpty(salesGroupInfoBean.getGroupName())){
                sele_salesmangroup_tv.setText(salesGroupInfoBean.getGroupName());
            }
        }
        if (resultCode == 1917&&data!=null) {
            salesManInfoBean=(SalesManInfoBean) data.getSerializableExtra("salesManInfoBean");
            if (salesManInfoBean!=null&& StringUtils.isNoEmpty(salesManInfoBean.getEmpName())){
                sele_salesman_tv.setText(salesManInfoBean.getEmpName());
            }
        }
        if (resultCode == 1911&&data!=null) {
            warehouseBean=(WarehouseInfoBean) data.getSerializableExtra("warehouseBean");
            if (warehouseBean!=null&& StringUtils.isNoEmpty(warehouseBean.getWareName())){
                sele_warehouse_tv.setText(warehouseBean.getWareName());
            }
        }
        if (resultCode == 1929&&data!=null) {
            prewarehouseBean=(WarehouseInfoBean) data.getSerializableExtra("warehouseBean");
            if (prewarehouseBean!=null&& StringUtils.isNoEmpty(prewarehouseBean.getWareName())){
                sele_Prewarehouse_tv.setText(prewarehouseBean.getWareName());
            }
        }
        if (resultCode == 1913&&data!=null) {
            billingMethodInfoBean=(BillingMethodInfoBean) data.getSerializableExtra("billingMethodInfoBean");
            if (billingMethodInfoBean!=null&& StringUtils.isNoEmpty(billingMethodInfoBean.getRecModeName())){
                collection_tv.setText(billingMethodInfoBean.getRecModeName());
            }
        }
        if (resultCode == 1914&&data!=null) {
            settlementGroupInfoBean=(SettlementGroupInfoBean) data.getSerializableExtra("settlementGroupInfoBean");
            if (settlementGroupInfoBean!=null&& StringUtils.isNoEmpty(settlementGroupInfoBean.getGroupName())){
                settlement_tv.setText(settlementGroupInfoBean.getGroupName());
            }
        }
        // Product editor result. A bean with position -1 (a new product, a scanned product or a
        // row copy) is appended; any other position replaces the row at that index, which was
        // stored on the bean when the row was tapped.
        if (resultCode ==1915 && data!= null) {//销售产品
            OrderProductBean orderProductBean = (OrderProductBean) data.getSerializableExtra("orderProductBean");
            if (productList == null) {
                productList = new ArrayList<OrderProductBean>();
            }
            if (orderProductBean != null && orderProductBean.getPosition() == -1) {
                productList.add(orderProductBean);
                setSwipLayoutAdapter(productList);
            } else {
                productList.set(orderProductBean.getPosition(), orderProductBean);
                setSwipLayoutAdapter(productList);
            }
            // The total is re-summed from every product's Amt, keeping the text before the first
            // "元": the amounts "12.5元" and "7.5" give 20.0, which goes through Util.retainDigit
            // into the total field.
            Double allMoney = 0.00;
            for (int i = 0; i < productList.size(); i++) {
                if (StringUtils.isNoEmpty(productList.get(i).getAmt())) {
                    allMoney = Double.parseDouble(productList.get(i).getAmt().split("元")[0]) + allMoney;
                }
            }
            combined_monye.setText(Util.retainDigit(allMoney+"").toString());
            // With a new total, the rate is recomputed from the existing deposit (a deposit of 30
            // on a total of 120 gives 25); isEditMoneyTag stops the rate watcher from changing the
            // deposit in turn.
            if (StringUtils.isNoEmpty(combined_monye.getText().toString())&&StringUtils.isNoEmpty(deposit_monye.getText().toString())){
                Double allmoney = Double.parseDouble(combined_monye.getText().toString());
                Double deposoit = Double.parseDouble(deposit_monye.getText().toString());
                if (allmoney != 0 && deposoit != 0) {
                    Double money = (deposoit/allmoney)*100;
                    isEditMoneyTag=true;
                    deposit_proportion.setText(Util.retainDigit(money + "").toString());
                }
            }
        }
    }

    /**
     * The dialog is built on first use, starting at today's date, and the same instance is shown
     * on later calls.
     */
    public void showMonPicker(){
        if(timeDialog == null) {
            Calendar localCalendar = Calendar.getInstance();
            timeDialog = new MonPickerDialog(this, null, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH),0);
            timeDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DatePicker datePicker = timeDialog.getDatePicker();
                    startYear=datePicker.getYear();
                    // DatePicker months run from 0, hence the +1. The text is year-month-day
                    // without zero padding, and ringhtClick sends this string as TransDate.
                    startMonth=datePicker.getMonth()+1;
                    startDay=datePicker.getDayOfMonth();
                    sales_tv.setText(startYear+"-"+startMonth+"-"+startDay);
                }
            });
            // Cancel only closes the dialog; the date text is unchanged.
            timeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

        }
        timeDialog.show();
    }

    /**
     * Receives the scanned code text. A non-empty code is looked up through getData; an empty one
     * opens the manual product picker instead and shows a not-found toast.
     */
    @Override
    public void OnErwmCallBack(String result) {
        if (StringUtils.isNoEmpty(result)){
            getData(result);
        }else {
            Intent intent = new Intent(context, SellingProductsActivity.class);
            if (warehouseBean!=null&&StringUtils.isNoEmpty(warehouseBean.getRId())){
                intent.putExtra("WareRId",warehouseBean.getRId());
            }
            startActivityForResult(intent, 1915);
            showToast("没有找到相关数据");
        }
    }

    /**
     * Searches products by the scanned code, using the chosen warehouse's RId, or else the WareRId
     * stored by the last ringhtClick (null before any save). SaoMaDataCallBack uses only the first
     * match.
     */
    private void getData(String result) {
        JXCApi.salOrderMat(user.getMid(), user.getCompId(), result, "",
                warehouseBean != null && StringUtils.isNoEmpty(warehouseBean.getRId()) ? warehouseBean.getRId() : WareRId, "","1", "10", new SaoMaDataCallBack());
    }

    /**
     * Turns the product lookup into a product editor launch. The progress dialog is shown in
     * onStart and removed in onFinish, and each override calls the base handler first.
     */
    class SaoMaDataCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);

            if (content != null) {
                ProductListBean productListBean = JsonUtils.getDatas(content, ProductListBean.class);
                if (productListBean != null && StringUtils.isNoEmpty(productListBean.getRetCode())) {
                    if (productListBean.getRetCode().equals("0")) {
                        // On success with at least one match, the first product is copied into a
                        // new OrderProductBean. Every missing text field becomes "", and a missing
                        // price list is replaced by one whose big and cut prices are "".
                        if (productListBean.getDatas().getMatList()!=null&&productListBean.getDatas().getMatList().size()>0){
                            ProductBeanInfo productBeanInfo=productListBean.getDatas().getMatList().get(0);
                            if (productBeanInfo!=null){
                                OrderProductBean orderProductBean=new OrderProductBean();
                                PriceInfoBean priceInfoBean=new PriceInfoBean();
                                if (productBeanInfo.getRId()!=null){
                                    orderProductBean.setMatRId(productBeanInfo.getRId());
                                }else {
                                    orderProductBean.setMatRId("");
                                }
                                if (productBeanInfo.getMatNo()!=null){
                                    orderProductBean.setMatNo(productBeanInfo.getMatNo());
                                }else {
                                    orderProductBean.setMatNo("");
                                }
                                if (productBeanInfo.getMatName()!=null){
                                    orderProductBean.setMatName(productBeanInfo.getMatName());
                                }else {
                                    orderProductBean.setMatName("");
                                }
                                if (productBeanInfo.getMatProp1()!=null){
                                    orderProductBean.setMatProp1(productBeanInfo.getMatProp1());
                                }else {
                                    orderProductBean.setMatProp1("");
                                }
                                if (productBeanInfo.getUnitRId()!=null){
                                    orderProductBean.setUnitRId(productBeanInfo.getUnitRId());
                                }else {
                                    orderProductBean.setUnitRId("");
                                }
                                if (productBeanInfo.getUnit()!=null){
                                    orderProductBean.setUnit(productBeanInfo.getUnit());
                                }else {
                                    orderProductBean.setUnit("");
                                }
                                if (productBeanInfo.getSalUnitRId()!=null){
                                    orderProductBean.setSalUnitRId(productBeanInfo.getSalUnitRId());
                                }else {
                                    orderProductBean.setSalUnitRId("");
                                }
                                if (productBeanInfo.getSalUnit()!=null){
                                    orderProductBean.setSalUnit(productBeanInfo.getSalUnit());
                                }else {
                                    orderProductBean.setSalUnit("");
                                }
                                if (productBeanInfo.getC_Quantificat()!=null){
                                    orderProductBean.setC_Quantificat(productBeanInfo.getC_Quantificat());
                                }else {
                                    orderProductBean.setC_Quantificat("");
                                }
                                if (productBeanInfo.getPriceList()!=null){
                                    orderProductBean.setPriceList(productBeanInfo.getPriceList());
                                }else {
                                    priceInfoBean.setBigPrice("");
                                    priceInfoBean.setCutPrice("");
                                    orderProductBean.setPriceList(priceInfoBean);
                                }
                                Intent intent = new Intent(context, SellingProductsActivity.class);
                                // Position -1 makes onActivityResult append the edited product
                                // instead of replacing a row. Unlike the fallback paths, this
                                // intent carries no "WareRId" extra.
                                orderProductBean.setPosition(-1);
                                intent.putExtra("orderProductBean", orderProductBean);
                                context.startActivityForResult(intent, 1915);
                            }
                        }else {
                            // A success with no matches falls back to the manual product picker,
                            // passing the warehouse when one is known.
                            Intent intent = new Intent(context, SellingProductsActivity.class);
                            if (warehouseBean!=null&&StringUtils.isNoEmpty(warehouseBean.getRId())){
                                intent.putExtra("WareRId",warehouseBean.getRId());
                            }
                            startActivityForResult(intent, 1915);
                            showToast("没有找到相关数据");
                        }

                    } else if (StringUtils.isNoEmpty(productListBean.getMessage())) {
                        // A failure code with a message also opens the manual picker and shows
                        // that message; without a message only a generic toast appears. A null
                        // content, an unparsed body or an empty code shows nothing beyond the
                        // progress dialog closing.
                        Intent intent = new Intent(context, SellingProductsActivity.class);
                        if (warehouseBean!=null&&StringUtils.isNoEmpty(warehouseBean.getRId())){
                            intent.putExtra("WareRId",warehouseBean.getRId());
                        }
                        startActivityForResult(intent, 1915);
                        showToast(productListBean.getMessage());
                    } else {
                        showToast("数据异常，请稍后重试");
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            showToast("网络异常，请稍后重试");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
        }
    }

    /**
     * Handles the save response. On code "0" it shows a toast. For an edit it writes every sent
     * value and the displayed names back into orderDatailBean and returns it; for a copy it calls
     * onCopyListener. onEditSalesListener is called in both cases before finish(). Any other code
     * shows the server message or a generic failure toast and leaves the screen open for another
     * try.
     */
    class DataCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (content != null) {
                NewPostResultBean bean = JsonUtils.getDatas(content, NewPostResultBean.class);
                if (bean != null && bean.getRetCode().equals("0")) {
                    showToast("操作成功");
                    // The write-back needs the original bean; an edit screen opened without one
                    // finishes with no result set.
                    if (!isTag && orderDatailBean != null) {//不是复制 是编辑
                        Intent intent = new Intent();
                        orderDatailBean.setDepositRate(DepositRate);          // 定金比列    传输
                        orderDatailBean.setDepositAmt(DepositAmt);            // 定金        传输
                        orderDatailBean.setRecdDepositAmt(RecdDepositAmt);    // 已预收定金      传输
                        orderDatailBean.setAmt(Amt);                          // 合计金额        传输
                        orderDatailBean.setRecModeRId(RecModeRId);            // 收款方式RId     传输
                        orderDatailBean.setFinGroupRId(FinGroupRId);          // 结算组RId       传输
                        orderDatailBean.setMemo(Memo);                        // 备注         传输
                        // The product list is written back along with the IDs. The names below are
                        // taken from the on-screen labels rather than the beans, so the caller
                        // sees exactly what the labels show.
                        orderDatailBean.getDatas().setMatList(productList);        // 产品         传输
                        orderDatailBean.setSalGroupRId(SalGroupRId);          // 业务员组      传输
                        orderDatailBean.setSalManRId(SalManRId);           // 业务员        传输
                        orderDatailBean.setWareRId(WareRId);               // 仓库          传输
                        orderDatailBean.setC_PreWareRId(C_PreWareRId);       // 收货预备        传输
                        orderDatailBean.setCustRId(CustRId);               // 客户          传输
                        orderDatailBean.setTransDate(TransDate);           // 单据日期       传输
                        orderDatailBean.setBillNo(BillNo);                 // 订单编号       传输
                        orderDatailBean.setBillTypeRId(BillTypeRId);       // 单据类型RId     传输
                        orderDatailBean.setRecModeName("" + collection_tv.getText().toString());        // 收款方式名称         显示
                        orderDatailBean.setSalManName("" + sele_salesman_tv.getText().toString());       // 业务员名称         显示
                        orderDatailBean.setSalGroupName("" + sele_salesmangroup_tv.getText().toString());    //业务员组名称       显示
                        orderDatailBean.setCustName("" + sele_customer_tv.getText().toString());        // 客户名称           显示
                        orderDatailBean.setC_PreWareName("" + sele_Prewarehouse_tv.getText().toString());     // 收货预备仓库名称        显示
                        orderDatailBean.setWareName("" + sele_warehouse_tv.getText().toString());         // 仓库名称            显示
                        orderDatailBean.setRecModeName("" + collection_tv.getText().toString());        // 收款方式名称            显示
                        orderDatailBean.setFinGroupName("" + settlement_tv.getText().toString());        // 结算组名称             显示
                        orderDatailBean.setChangeSeq("" + change_number.getText().toString());           // 采购单号               显示
                        orderDatailBean.setBillTypeName("" + Single_tv.getText().toString());              // 订单类型               显示
                        intent.putExtra("orderDatailBean", orderDatailBean);
                        // The caller receives the updated bean under "orderDatailBean" with result
                        // code 111.
                        setResult(111, intent);
                    }else if (isTag) {
                        if (onCopyListener!=null){
                            onCopyListener.success();
                        }
                    }
                    if (onEditSalesListener!=null){
                        onEditSalesListener.success();
                    }
                    finish();
                } else if (bean != null && StringUtils.isNoEmpty(bean.getMessage())) {
                    showToast(bean.getMessage());
                } else {
                    showToast("操作失败");
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            showToast("网络异常，请稍后重试");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
        }

    }


    /**
     * 自定义适配器，列表适配器 滑动菜单
     *
     */
    public class SwipeLayoutAdapter {
        /**
         * Not a ListView adapter: it inflates one child view per product straight into the given
         * LinearLayout and keeps the list it last drew; context inflates rows and starts the
         * product editor.
         */
        private Activity context;
        private LinearLayout layouts;//从xml加载
        private ArrayList<OrderProductBean> list_data;
        /**
         * Chooses between swipe rows with actions (false) and plain read-only rows (true); the
         * only construction in this activity passes false.
         */
        private boolean isTag;//true复制跳转过来 false不是复制

        public LinearLayout getLayouts() {
            return layouts;
        }

        /**
         * Returns the list itself, not a copy; ringhtClick saves it as the product list. It stays
         * null until a non-empty list has been drawn.
         */
        public ArrayList<OrderProductBean> getList_data() {
            return list_data;
        }

        public SwipeLayoutAdapter(Activity context, LinearLayout layouts, boolean isTag) {
            this.context = context;
            this.layouts = layouts;
            this.isTag = isTag;
        }


        /**
         * Old rows are always removed first. A null or empty list only clears the layout and
         * leaves list_data pointing at the previous list. Each row is tagged with its index as a
         * string, and its click handlers capture that same index.
         */
        public void addItems(ArrayList<OrderProductBean> list_data) {
            if (layouts != null) {
                layouts.removeAllViews();
            }
            if (list_data != null && list_data.size() > 0) {
                this.list_data = list_data;
                for (int i = 0; i < list_data.size(); i++) {
                    View v = null;
                    if (!isTag) {//不是销售单复制 可以滑动
                        v = View.inflate(context, R.layout.swipelayout_layout, null);
                        initItemview(v, list_data.get(i), i);
                    } else {//销售单复制不满足此条件
                        v = View.inflate(context, R.layout.content_swipe, null);
                        initItemviews(v, list_data.get(i), i);
                    }
                    v.setTag("" + i);
                    layouts.addView(v);
                }
            }
        }

        /**
         * Builds a swipe row with the name, a line like "MatProp1 ￥price*quantity unit", and "￥"
         * plus the amount; a price of 5, quantity 3 and unit box show "￥5*3box". Tapping edits the
         * row, a long press offers a copy, and the right-hand button deletes it.
         */
        private void initItemview(View layout, final OrderProductBean bean, final int position) {
            if (layout != null) {
                SwipeLayout swipeLayout = (SwipeLayout) layout.findViewById(R.id.swipe);
                View content = View.inflate(context, R.layout.content_swipe, null);
                View right = View.inflate(context, R.layout.right_swipe, null);
                RelativeLayout swipe_relative_layout = (RelativeLayout) content.findViewById(R.id.swipe_relative_layout);
                TextView product_name = (TextView) content.findViewById(R.id.product_name);
                TextView product_number = (TextView) content.findViewById(R.id.product_number);
                TextView product_money = (TextView) content.findViewById(R.id.product_money);
                TextView tv_right = (TextView) right.findViewById(R.id.tv_right);       // 删除按钮
                if (bean != null) {
                    if (StringUtils.isNoEmpty(bean.getMatName())) {
                        product_name.setText(bean.getMatName());
                    } else {
                        product_name.setText("");
                    }
                    // The price-times-quantity text appears only when a price is set; otherwise
                    // the line shows MatProp1 alone, or nothing.
                    if (StringUtils.isNoEmpty(bean.getPrice())) {
                        if (StringUtils.isNoEmpty(bean.getMatProp1())) {
                            product_number.setText(bean.getMatProp1() + "     ￥" + bean.getPrice() + "*" + bean.getFinQty() + bean.getFinUnit());
                        } else {
                            product_number.setText("￥" + bean.getPrice() + "*" + bean.getFinQty() + bean.getFinUnit());
                        }
                    } else {
                        if (StringUtils.isNoEmpty(bean.getMatProp1())) {
                            product_number.setText(bean.getMatProp1());
                        } else {
                            product_number.setText("");
                        }
                    }
                    if (StringUtils.isNoEmpty(bean.getAmt())) {
                        product_money.setText("￥" + bean.getAmt());
                    } else {
                        product_money.setText("");
                    }
                }

                // The position is stored on the bean before it is sent, so the bean returned by
                // the editor replaces this row in onActivityResult.
                swipe_relative_layout.setOnClickListener(new View.OnClickListener() {     // 引导至编辑界面
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, SellingProductsActivity.class);
                        bean.setPosition(position);
                        intent.putExtra("orderProductBean", bean);
                        context.startActivityForResult(intent, 1915);
                    }
                });

                swipe_relative_layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {          // 长按复制
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        String[] items = new String[]{"复制"};
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(context, SellingProductsActivity.class);
                                Gson gson = new Gson();
                                // A Gson round trip gives an independent copy, so editing the copy
                                // leaves the original row alone. Position -1 and an empty RId make
                                // it come back as a new product appended to the list.
                                OrderProductBean copyBean = gson.fromJson(gson.toJson(bean), OrderProductBean.class);
                                copyBean.setPosition(-1);
                                copyBean.setRId("");
                                intent.putExtra("orderProductBean", copyBean);
                                context.startActivityForResult(intent, 1915);
                            }
                        });
                        builder.show();
                        return true;
                    }
                });

                // After the removal the whole list is redrawn, so the remaining rows get fresh
                // positions; an index captured by the old rows would otherwise point at the wrong
                // product. When this list is productList, the removal shows there too. The total
                // and deposit rate are then recomputed as in onActivityResult; an empty list gives
                // a total of 0 and leaves the rate unchanged.
                tv_right.setOnClickListener(new View.OnClickListener() {          // 删除产品 1.从视图中删除 2.从集合中删除
                    @Override
                    public void onClick(View v) {
                        list_data.remove(position);
                        addItems(list_data);
                        Double allMoney = 0.00;
                        for (int i = 0; i < list_data.size(); i++) {
                            if (StringUtils.isNoEmpty(list_data.get(i).getAmt())) {
                                allMoney = Double.parseDouble(list_data.get(i).getAmt().split("元")[0]) + allMoney;
                            }
                        }
                        combined_monye.setText(Util.retainDigit(allMoney+"").toString());
                        if (StringUtils.isNoEmpty(combined_monye.getText().toString())&&StringUtils.isNoEmpty(deposit_monye.getText().toString())){
                            Double allmoney = Double.parseDouble(combined_monye.getText().toString());
                            Double deposoit = Double.parseDouble(deposit_monye.getText().toString());
                            if (allmoney != 0 && deposoit != 0) {
                                Double money = (deposoit/allmoney)*100;
                                isEditMoneyTag=true;
                                deposit_proportion.setText(Util.retainDigit(money + "").toString());
                            }
                        }
                    }
                });
                swipeLayout.setRightView(right);
                swipeLayout.setContentView(content);
            }
        }

        /**
         * Read-only row: shows the same text as initItemview, inflated straight from
         * content_swipe, with the swipe image hidden and no tap, long-press or delete handlers.
         */
        private void initItemviews(View layout, final OrderProductBean bean, final int position) {
            if (layout != null) {
                TextView product_name = (TextView) layout.findViewById(R.id.product_name);
                TextView product_number = (TextView) layout.findViewById(R.id.product_number);
                TextView product_money = (TextView) layout.findViewById(R.id.product_money);
                ImageView image_swipe = (ImageView) layout.findViewById(R.id.image_swipe);
                image_swipe.setVisibility(View.GONE);
                if (bean != null) {
                    if (StringUtils.isNoEmpty(bean.getMatName())) {
                        product_name.setText(bean.getMatName());
                    } else {
                        product_name.setText("");
                    }
                    if (StringUtils.isNoEmpty(bean.getPrice())) {
                        if (StringUtils.isNoEmpty(bean.getMatProp1())) {
                            product_number.setText(bean.getMatProp1() + "     ￥" + bean.getPrice() + "*" + bean.getFinQty() + bean.getFinUnit());
                        } else {
                            product_number.setText("￥" + bean.getPrice() + "*" + bean.getFinQty() + bean.getFinUnit());
                        }
                    } else {
                        if (StringUtils.isNoEmpty(bean.getMatProp1())) {
                            product_number.setText(bean.getMatProp1());
                        } else {
                            product_number.setText("");
                        }
                    }
                    if (StringUtils.isNoEmpty(bean.getAmt())) {
                        product_money.setText("￥" + bean.getAmt());
                    } else {
                        product_money.setText("");
                    }
                }
            }
        }

    }

}
