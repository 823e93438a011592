/*
 * Shows one sales order fetched from the server by the "billId" extra and lets the user copy it,
 * edit it or change its state. onCreate binds the views, wires the click handlers and requests the
 * detail. DataCallBack stores the parsed order in orderDatailBean, and setData fills the text
 * fields, the product list and the state-dependent buttons. Each state button writes a code into
 * DataState before setOrderStatus posts it, and DataStateCallBack reads that same field when the
 * reply arrives to pick the toast and layout changes. Successful state changes are reported
 * through a static listener, and a copy finished in SellerEditSalesOrderActivity closes this
 * screen.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.NewPostResultBean;
import cn.cyvalor.jianye.model.OrderProductBean;
import cn.cyvalor.jianye.model.SalesOrderDatailBean;
import cn.cyvalor.jianye.ui.seller.adapter.SwipeLayoutAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 销售订单详情界面.
 */
public class SalesOrderDetailActivity extends BaseActivity {

    // =========================================================================
    // Field
    // =========================================================================

    public static OnOrderDatailStatuListener onOrderDatailStatuListener;
    private ImageView toptitle_back_img;
    private TextView toptitle_right_sear;
    private TextView single_name;
    private TextView toptitle_right_add;
    private TextView number_name;
    private TextView sele_salesman_tv;
    private TextView sele_salesmangroup_tv;
    private TextView sele_customer_tv;
    private TextView sele_warehouse_tv;
    private TextView add_products;
    private TextView combined_monye;
    private TextView prepaid_monye;
    private TextView collection_tv;
    private TextView settlement_tv;
    private TextView sele_prewarehouse_tv;
    private TextView change_number;
    private TextView sales_tv;
    private TextView deposit_monye;
    private TextView deposit_proportion;
    private TextView note_tv;
    private TextView dele_order;
    private TextView cancellation_order;
    private TextView submit_order;
    private TextView back_order;
    private TextView audit_order;
    private LinearLayout did_not_layout;
    private LinearLayout submit_layout;
    private LinearLayout product_layout;
    private SwipeLayoutAdapter swipelayoutAadpter;
    /**
     * Read from the "billId" extra in initView; it stays null when the extra is missing and is
     * passed to the detail request as is.
     */
    private String billId;
    /**
     * Last order parsed from the detail response or returned by the edit screen. It is null until
     * the first reply, and the copy and status actions do nothing while it is null.
     */
    private SalesOrderDatailBean orderDatailBean;
    /**
     * Code sent with the last status request: dele_order sets -1, cancellation_order 0,
     * submit_order 5, back_order 1 and audit_order 8. "-2" is only the value before any of these
     * buttons is pressed.
     */
    private String DataState = "-2";

    // =========================================================================
    // Accessor
    // =========================================================================

    public static void setOnOrderDatailStatuListener(OnOrderDatailStatuListener onOrderDatailStatuListener) {
        // The listener is kept in a static field, so it is shared by every instance of this screen
        // and outlives it; each call replaces the previous listener.
        SalesOrderDetailActivity.onOrderDatailStatuListener = onOrderDatailStatuListener;
    }

    // =========================================================================
    // Lifecycle
    // =========================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesorderdetail);
        // initView must run first, because it reads billId and binds the views that initListener
        // and the request callbacks use.
        initView();
        initListener();
        getData();
    }

    // =========================================================================
    // Private
    // =========================================================================
    private void initView() {
        if (getIntent() != null) {
            billId = getIntent().getStringExtra("billId");
        }
        toptitle_back_img = (ImageView) findViewById(R.id.toptitle_back_img);
        toptitle_right_sear = (TextView) findViewById(R.id.toptitle_right_sear);
        single_name = (TextView) findViewById(R.id.single_name);
        toptitle_right_add = (TextView) findViewById(R.id.toptitle_right_add);
        number_name = (TextView) findViewById(R.id.number_name);
        sele_salesman_tv = (TextView) findViewById(R.id.sele_salesman_tv);
        sele_salesmangroup_tv = (TextView) findViewById(R.id.sele_salesmangroup_tv);
        sele_customer_tv = (TextView) findViewById(R.id.sele_customer_tv);
        sele_warehouse_tv = (TextView) findViewById(R.id.sele_warehouse_tv);
        add_products = (TextView) findViewById(R.id.add_products);
        combined_monye = (TextView) findViewById(R.id.combined_monye);
        prepaid_monye = (TextView) findViewById(R.id.prepaid_monye);
        collection_tv = (TextView) findViewById(R.id.collection_tv);
        settlement_tv = (TextView) findViewById(R.id.settlement_tv);
        sele_prewarehouse_tv = (TextView) findViewById(R.id.sele_prewarehouse_tv);
        change_number = (TextView) findViewById(R.id.change_number);
        sales_tv = (TextView) findViewById(R.id.sales_tv);
        deposit_monye = (TextView) findViewById(R.id.deposit_monye);
        deposit_proportion = (TextView) findViewById(R.id.deposit_proportion);
        note_tv = (TextView) findViewById(R.id.note_tv);
        dele_order = (TextView) findViewById(R.id.dele_order);
        cancellation_order = (TextView) findViewById(R.id.cancellation_order);
        submit_order = (TextView) findViewById(R.id.submit_order);
        back_order = (TextView) findViewById(R.id.back_order);
        audit_order = (TextView) findViewById(R.id.audit_order);
        did_not_layout = (LinearLayout) findViewById(R.id.did_not_layout);
        submit_layout = (LinearLayout) findViewById(R.id.submit_layout);
        product_layout = (LinearLayout) findViewById(R.id.product_layout);
    }

    private void initListener() {
        dele_order.setOnClickListener(this);
        cancellation_order.setOnClickListener(this);
        submit_order.setOnClickListener(this);
        back_order.setOnClickListener(this);
        audit_order.setOnClickListener(this);
        toptitle_right_sear.setOnClickListener(this);
        toptitle_right_add.setOnClickListener(this);
        toptitle_back_img.setOnClickListener(this);
        // This is set through a static method of the edit screen, so a successful copy started
        // from here closes this detail screen.
        SellerEditSalesOrderActivity.setOnCopyListener(new SellerEditSalesOrderActivity.OnCopyListener() {
            @Override
            public void success() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            // Copy opens the edit screen with isTag true and the order's ids blanked. If the
            // detail has not loaded yet, it falls through with intent still null and nothing
            // opens.
            case R.id.toptitle_right_sear:
                if (orderDatailBean != null) {
                    intent = new Intent(context, SellerEditSalesOrderActivity.class);
                    intent.putExtra("orderDatailBean", orderDatailBean);
                    // Clearing the ids also changes the bean this screen keeps, so its id is put
                    // back once the activity has been started. The bean
                    // was put into the intent above, but the same object is passed on when the
                    // activity starts, so the cleared ids still go with it.
                    String rId = orderDatailBean.getRId();
                    orderDatailBean.setRId("");
                    // The product line ids are blanked as well but are not put back, so this
                    // screen's bean keeps empty line ids. Only the top-level rId is read again
                    // later, by setOrderStatus.
                    if (orderDatailBean.getDatas() != null && orderDatailBean.getDatas().getMatList() != null) {
                        for (int i = 0; i < orderDatailBean.getDatas().getMatList().size(); i++) {
                            orderDatailBean.getDatas().getMatList().get(i).setRId("");
                        }
                    }
                    intent.putExtra("isTag", true);
                    startActivity(intent);
                    orderDatailBean.setRId(rId);
                    return;
                }
                break;
            // Edit runs even while orderDatailBean is still null. The edited bean comes back
            // through onActivityResult, which is why this uses the result form with code 111.
            case R.id.toptitle_right_add:
                intent = new Intent(context, SellerEditSalesOrderActivity.class);
                intent.putExtra("orderDatailBean", orderDatailBean);
                startActivityForResult(intent, 111);
                return;
            case R.id.dele_order:
                // Each status button records its code before sending, because DataStateCallBack
                // reads DataState when the reply arrives to decide what to show.
                DataState = "-1";
                setOrderStatus();
                break;
            case R.id.cancellation_order:
                DataState = "0";
                setOrderStatus();
                break;
            case R.id.submit_order:
                DataState = "5";
                setOrderStatus();
                break;
            case R.id.back_order:
                DataState = "1";
                setOrderStatus();
                break;
            case R.id.audit_order:
                DataState = "8";
                setOrderStatus();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Requests the detail for billId with the current user's mid and company id; DataCallBack
     * handles the reply.
     */
    private void getData() {
        JXCApi.salOrderDetail(user.getMid(), user.getCompId(), billId, new DataCallBack());
    }

    private void setData(SalesOrderDatailBean bean) {
        // Every text field follows the same rule: show the server value when it is non-empty,
        // otherwise set an empty string, so text from an earlier setData call does not remain.
        if (StringUtils.isNoEmpty(bean.getBillNo())) {
            //编号
            number_name.setText(bean.getBillNo());
        } else {
            number_name.setText("");
        }
        if (StringUtils.isNoEmpty(bean.getBillTypeName())) {
            //销售单
            single_name.setText(bean.getBillTypeName());
        } else {
            single_name.setText("");
        }
        if (StringUtils.isNoEmpty(bean.getSalManName())) {
            sele_salesman_tv.setText(bean.getSalManName());
            //业务员
        } else {
            sele_salesman_tv.setText("");
        }
        if (StringUtils.isNoEmpty(bean.getSalGroupName())) {
            //业务员分组
            sele_salesmangroup_tv.setText(bean.getSalGroupName());
        } else {
            sele_salesmangroup_tv.setText("");
        }
        if (StringUtils.isNoEmpty(bean.getCustName())) {
            //客户
            sele_customer_tv.setText(bean.getCustName());
        } else {
            sele_customer_tv.setText("");
        }
        if (StringUtils.isNoEmpty(bean.getWareName())) {
            //仓库
            sele_warehouse_tv.setText(bean.getWareName());
        } else {
            sele_warehouse_tv.setText("");
        }
        if (StringUtils.isNoEmpty(bean.getC_PreWareName())) {
            //预仓库
            sele_prewarehouse_tv.setText(bean.getC_PreWareName());
        } else {
            sele_prewarehouse_tv.setText("");
        }
        // The product list is only touched when there is at least one line; an empty or missing
        // list leaves the adapter's content as it was.
        if (bean.getDatas() != null && bean.getDatas().getMatList() != null && bean.getDatas().getMatList().size() > 0) {
            setSwipLayoutAdapter(bean.getDatas().getMatList());
        }
        if (StringUtils.isNoEmpty(bean.getAmt())) {
            //合并款额
            combined_monye.setText(bean.getAmt());
        } else {
            combined_monye.setText("");
        }
        if (StringUtils.isNoEmpty(bean.getDepositAmt())) {
            //预收款
            deposit_monye.setText(bean.getDepositAmt());
        } else {
            deposit_monye.setText("");
        }
        if (StringUtils.isNoEmpty(bean.getRecdDepositAmt())) {
            //已收预收款
            prepaid_monye.setText(bean.getRecdDepositAmt());
        } else {
            prepaid_monye.setText("");
        }
        // The rate is shown with a percent sign appended, so "30" becomes "30%".
        if (StringUtils.isNoEmpty(bean.getDepositRate())) {
            //预收款比例
            deposit_proportion.setText(bean.getDepositRate() + "%");
        } else {
            deposit_proportion.setText("");
        }
        if (StringUtils.isNoEmpty(bean.getRecModeName())) {
            //收款方式
            collection_tv.setText(bean.getRecModeName());
        } else {
            collection_tv.setText("");
        }
        if (StringUtils.isNoEmpty(bean.getFinGroupName())) {
            //结算方式
            settlement_tv.setText(bean.getFinGroupName());
        } else {
            settlement_tv.setText("");
        }
        if (StringUtils.isNoEmpty(bean.getChangeSeq())) {
            //变更序号
            change_number.setText(bean.getChangeSeq());
        } else {
            change_number.setText("");
        }
        if (StringUtils.isNoEmpty(bean.getTransDate())) {
            //销售日期
            sales_tv.setText(bean.getTransDate());
        } else {
            sales_tv.setText("");
        }
        if (StringUtils.isNoEmpty(bean.getMemo())) {
            //备注
            note_tv.setText(bean.getMemo());
        } else {
            note_tv.setText("");
        }

        // The state decides the action area: "1" shows did_not_layout, "5" shows submit_layout,
        // and "8" or any integer above 8 hides the edit button ("9" parses to 9 and hides it).
        // These branches only show or hide views and never reset the others. Other values reach
        // Integer.parseInt, which throws NumberFormatException for a non-integer. "0" and negative
        // codes parse and change nothing.
        if (StringUtils.isNoEmpty(bean.getDataState())) {
            if (bean.getDataState().equals("1")) {
                did_not_layout.setVisibility(View.VISIBLE);
            } else if (bean.getDataState().equals("5")) {
                submit_layout.setVisibility(View.VISIBLE);
            } else if (bean.getDataState().equals("8")) {
                toptitle_right_add.setVisibility(View.GONE);
            } else if (Integer.parseInt(bean.getDataState()) > 8) {
                toptitle_right_add.setVisibility(View.GONE);
            } else if (bean.getDataState().equals("0")) {

            }
        }
    }

    /**
     * 设置左滑自定义控件
     *
     * @param swipListData
     */
    private void setSwipLayoutAdapter(ArrayList<OrderProductBean> swipListData) {
        // The adapter is created once, bound to product_layout, and reused on later calls, so
        // every refresh goes through addItems on the same instance.
        if (swipelayoutAadpter == null)

        {
            swipelayoutAadpter = new SwipeLayoutAdapter(SalesOrderDetailActivity.this, product_layout, true);
        }
        swipelayoutAadpter.addItems(swipListData);// 加入产品数据
    }

    /**
     * 修改销售单状态
     */
    private void setOrderStatus() {
        // When the detail has not loaded or has no rId, nothing is sent and no toast appears, so a
        // status button pressed before the reply has no visible effect.
        if (orderDatailBean != null && StringUtils.isNoEmpty(orderDatailBean.getRId())) {

            JXCApi.salOrderDetailState(user.getMid(), user.getCompId(), orderDatailBean.getRId(), DataState, new DataStateCallBack());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This tests resultCode rather than requestCode: the edit screen returns 111 when it hands
        // back an order, and data must then carry the updated bean under "orderDatailBean".
        if (resultCode == 111) {
            orderDatailBean = (SalesOrderDatailBean) data.getSerializableExtra("orderDatailBean");
            // Redraws the screen from the returned bean. The product adapter is reused, so its
            // lines go to the same addItems.
            setData(orderDatailBean);


        }
    }

    // =========================================================================
    // Inner Class
    // =========================================================================
    class DataCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            // The dialog opened here is removed in onFinish.
            showProgressDialog();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (content != null) {
                // The parsed result replaces orderDatailBean even when retCode is not "0", so
                // later copy and status actions work from that reply.
                orderDatailBean = JsonUtils.getDatas(content, SalesOrderDatailBean.class);
                if (orderDatailBean != null) {
                    // Only retCode "0" fills the view. An empty retCode leaves the screen
                    // unchanged and shows no toast.
                    if (StringUtils.isNoEmpty(orderDatailBean.getRetCode())) {
                        if (orderDatailBean.getRetCode().equals("0")) {
                            setData(orderDatailBean);
                        } else {
                            if (StringUtils.isNoEmpty(orderDatailBean.getMessage())) {
                                showToast(orderDatailBean.getMessage());
                            } else {
                                showToast("暂无数据");
                            }
                        }
                    }
                } else {
                    showToast("暂无数据");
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
     * Handles the reply to setOrderStatus. The branch taken comes from DataState as it is when the
     * reply arrives, which is the code of the last status button pressed.
     */
    class DataStateCallBack extends AsyncHttpResponseHandler {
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
                if (bean != null) {
                    // On success each code sets the two action layouts to match the new state.
                    // Delete closes the screen, cancel and audit hide both layouts, submit shows
                    // only submit_layout, and back shows only did_not_layout.
                    if (bean.getRetCode().equals("0")) {
                        if (DataState.equals("-1")) {
                            showToast("删除成功");
                            finish();
                        } else if (DataState.equals("0")) {
                            submit_layout.setVisibility(View.GONE);
                            did_not_layout.setVisibility(View.GONE);
                            showToast("操作成功");
                        } else if (DataState.equals("5")) {
                            did_not_layout.setVisibility(View.GONE);
                            submit_layout.setVisibility(View.VISIBLE);
                            showToast("提交成功");
                        } else if (DataState.equals("1")) {
                            did_not_layout.setVisibility(View.VISIBLE);
                            submit_layout.setVisibility(View.GONE);
                            showToast("操作成功");
                        } else if (DataState.equals("8")) {
                            submit_layout.setVisibility(View.GONE);
                            did_not_layout.setVisibility(View.GONE);
                            showToast("操作成功");
                        }
                        // The listener is told after every successful change, including delete
                        // after finish() has already been called.
                        if (onOrderDatailStatuListener != null)
                            onOrderDatailStatuListener.success();

                    } else {
                        if (StringUtils.isNoEmpty(bean.getMessage())) {
                            showToast(bean.getMessage());
                        } else {
                            showToast("操作异常,请稍后重试");
                        }
                    }
                } else {
                    showToast("操作异常,请稍后重试");
                }
            } else {
                showToast("操作异常,请稍后重试");
            }
        }

        /**
         * Like DataCallBack, a failed status request shows a toast. Only onFinish removes the
         * dialog.
         */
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
     * Lets another screen learn that a status change made here succeeded; success() carries no
     * order data.
     */
    public interface OnOrderDatailStatuListener {
        void success();
    }
}
