/*
 * Collects sales-order filter values and returns them to the caller as one bean. The customer and
 * settlement rows open picker screens for a result, and onActivityResult stores the returned RId
 * and shows the name. The two date rows share one reusable date dialog, and the isTimeTag flag,
 * set just before it opens, decides whether the pick goes to the start or the end fields. The
 * confirm action builds a SalesSearBean from those fields, sets it as the result with code 1970
 * and closes the screen.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.model.SalesSearBean;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MonPickerDialog;
import cn.cyvalor.jianye.model.BillingMethodInfoBean;
import cn.cyvalor.jianye.model.CustInfoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.Calendar;

/**
 * describe：销售单筛选
 */
public class SellerSalesSearActivity extends BaseActivity {
    private RelativeLayout customer_layout;//客户
    private RelativeLayout settlement_layout;//结算方式

    private TextView customer_tv;//客户
    private TextView settlement_tv;//结算方式

    private RelativeLayout starttime_layout;//开始时间
    private RelativeLayout endtime_layout;//结束时间
    private TextView starttime_tv;//开始时间
    private TextView endtime_tv;//结束时间

    private String[] customerData;
    private String[] settlementData;
    private MonPickerDialog timeDialog;

    /**
     * Start date parts, with the month 1-based; all three stay 0 until a start date is picked, so
     * fromDate then reads 0-0-0 (the end parts behave the same way).
     */
    private int startYear;
    private int startMonth;
    private int startDay;

    private int endYear;
    private int endMonth;
    private int endDay;

    private boolean isTimeTag;//日期标志,true为开始，false为结束
    private String fromDate;// 开单开始日期
    private String endDate;//开单结束日期
    /**
     * Both ids stay empty until a customer or a settlement method is picked, and the result bean
     * then carries empty strings for them.
     */
    private String CustRId = "";//客户RID
    private String RecModeRId = "";//结算RID
    private BillingMethodInfoBean billingMethodInfoBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_sellersalessear_layout);
        initView();
        initListener();

    }


    private void initView() {
        setTitle("筛选销售单", "筛选", "", true, false, true);
        starttime_layout = (RelativeLayout) findViewById(R.id.starttime_layout);
        endtime_layout = (RelativeLayout) findViewById(R.id.endtime_layout);

        customer_layout = (RelativeLayout) findViewById(R.id.customer_layout);
        settlement_layout = (RelativeLayout) findViewById(R.id.settlement_layout);

        starttime_tv = (TextView) findViewById(R.id.starttime_tv);
        endtime_tv = (TextView) findViewById(R.id.endtime_tv);

        customer_tv = (TextView) findViewById(R.id.customer_tv);
        settlement_tv = (TextView) findViewById(R.id.settlement_tv);
        customerData = new String[3];
        settlementData = new String[3];
        for (int i = 0; i < 3; i++) {
            customerData[i] = "客户" + i;
            settlementData[i] = "结算" + i;
        }
    }


    public void initListener() {
        starttime_layout.setOnClickListener(this);
        endtime_layout.setOnClickListener(this);

        customer_layout.setOnClickListener(this);
        settlement_layout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Requests 1913 and 1910 are matched in onActivityResult against the result code, so
            // the picker screens must return these same values as their result code.
            case R.id.settlement_layout://结算方式

                Intent intent = new Intent(context, SellerBillingMethodActivity.class);
                startActivityForResult(intent, 1913);
                break;
            case R.id.starttime_layout://开始时间
                // The flag is read when the dialog's confirm button is pressed, so it has to be
                // set before the dialog is shown.
                isTimeTag = true;
                showMonPicker();
                break;
            case R.id.endtime_layout://结束时间
                isTimeTag = false;
                showMonPicker();
                break;
            case R.id.customer_layout://客户
                Intent intent1 = new Intent(context, SalesCustomerSeleActivity.class);
                startActivityForResult(intent1, 1910);
                break;

            default:
                break;
        }
    }

    /**
     * 确定按钮
     */
    @Override
    public void ringhtClick() {
        super.ringhtClick();
        handleDate();
    }

    /**
     * 处理日期
     */
    private void handleDate() {
        Intent intent = new Intent();
        // Parts are joined without zero padding, so year Y, month 3 and day 5 give Y-3-5.
        fromDate = startYear + "-" + startMonth + "-" + startDay;
        endDate = endYear + "-" + endMonth + "-" + endDay;
        SalesSearBean bean = new SalesSearBean();

        bean.setFromDate(fromDate);
        bean.setEndDate(endDate);
        bean.setCustRId(CustRId);
        bean.setRecModeRId(RecModeRId);

        intent.putExtra("SalesSearBean", bean);
        // The caller reads the bean under the key SalesSearBean together with result code 1970.
        setResult(1970, intent);
        finish();
    }

    /**
     * 日期选择框
     */
    public void showMonPicker() {
        // The dialog is built once with today's date and kept. Reusing it for both rows works
        // because the confirm listener reads isTimeTag at click time instead of capturing it.
        if (timeDialog == null) {
            Calendar localCalendar = Calendar.getInstance();
            timeDialog = new MonPickerDialog(this, null, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH),
                    localCalendar.get(Calendar.DAY_OF_MONTH), 0);
            timeDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    DatePicker datePicker = timeDialog.getDatePicker();
                    if (isTimeTag) {
                        startYear = datePicker.getYear();
                        // DatePicker months run 0 to 11, so 1 is added: a March pick reads 2 and
                        // is stored as 3.
                        startMonth = datePicker.getMonth() + 1;
                        startDay = datePicker.getDayOfMonth();
                        starttime_tv.setText(startYear + "-" + startMonth + "-" + startDay);
                    } else {
                        endYear = datePicker.getYear();
                        endMonth = datePicker.getMonth() + 1;
                        endDay = datePicker.getDayOfMonth();
                        endtime_tv.setText(endYear + "-" + endMonth + "-" + endDay);
                    }
                }
            });
            // Cancel leaves every date field and label as it was.
            timeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });
        }
        timeDialog.show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. A missing custInfoBean leaves the previous
        // customer and label in place.
        if (resultCode == 1910 && data != null) {
            CustInfoBean custInfoBean = (CustInfoBean) data.getSerializableExtra("custInfoBean");
            if (custInfoBean != null) {
                CustRId = custInfoBean.getRId();
                customer_tv.setText(custInfoBean.getCustName());
            }
        }
        if (resultCode == 1913 && data != null) {
            billingMethodInfoBean = (BillingMethodInfoBean) data.getSerializableExtra("billingMethodInfoBean");
            // A settlement entry is taken only when its name is non-empty, so the shown label and
            // RecModeRId always change together.
            if (billingMethodInfoBean != null && StringUtils.isNoEmpty(billingMethodInfoBean.getRecModeName())) {
                RecModeRId = billingMethodInfoBean.getRId();
                settlement_tv.setText(billingMethodInfoBean.getRecModeName());
            }
        }
    }
}
