/*
 * Shows one department's sales summary in a list header, with rows of sales data for that
 * department under it. The PieChatBean from the launching intent supplies the header figures, the
 * group id and a period text, which initUi splits into the from and end dates that getData sends.
 * DataCallBack copies the period text onto each returned row and passes the rows to
 * EarningReportAdapter. Both pull gestures are disabled, so the list loads once, from onCreate.
 */
package cn.cyvalor.jianye.ui.seller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.DepartmentsBean;
import cn.cyvalor.jianye.model.PieChatBean;
import cn.cyvalor.jianye.ui.seller.adapter.EarningReportAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerDepartmentStatisticsActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView xListview;
    private TextView name, sales_quantity, sales_money, time, department_name;
    private EarningReportAdapter earningReportAdapter;
    /**
     * Read from the intent extra pieChatBean; it supplies the header values, the group id for the
     * request and the period text.
     */
    private PieChatBean pieChatBean;
    private View headView;
    /**
     * Period bounds for the request; they stay empty when there is no period text or it splits
     * into fewer than two parts.
     */
    private String fromDate = "";
    private String endDate = "";
    private ArrayList<String> list_data;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setXBContentView(R.layout.activity_epartmentstatistics);
        initUi();
        initListener();
        // getData reads pieChatBean and the dates, so initUi must run first; initData fills the
        // header without waiting for the response.
        getData();
        initData();
    }

    private void initUi() {
        if (getIntent() != null) {
            pieChatBean = (PieChatBean) getIntent().getSerializableExtra("pieChatBean");
            // 从时间周期文本中拆出起止日期
            if (pieChatBean != null && StringUtils.isNoEmpty(pieChatBean.getTime())) {
                // "A~B" gives fromDate A and endDate B; "A~" splits into a single part, so both
                // dates stay empty.
                if (pieChatBean.getTime().contains("~")) {
                    String[] dates = pieChatBean.getTime().split("~");
                    if (dates != null && dates.length >= 2) {
                        fromDate = dates[0];
                        endDate = dates[1];
                    }
                } else if (pieChatBean.getTime().contains("截止到")) {
                    // A text that starts with this separator splits into an empty first part, so
                    // fromDate becomes empty and only endDate is set.
                    String[] dates = pieChatBean.getTime().split("截止到");
                    if (dates != null && dates.length >= 2) {
                        fromDate = dates[0];
                        endDate = dates[1];
                    }
                } else {
                    // With neither separator, the whole text serves as both the start and the end
                    // of the period.
                    fromDate = pieChatBean.getTime();
                    endDate = pieChatBean.getTime();
                }
            }
        }
        setTitle("部门销售统计", "", "", true, false, false);
        xListview = (XListView) findViewById(R.id.xListview);
        headView = View.inflate(context, R.layout.title_epartmentstatistics_layout, null);
        name = (TextView) headView.findViewById(R.id.name);
        sales_quantity = (TextView) headView.findViewById(R.id.sales_quantity);
        sales_money = (TextView) headView.findViewById(R.id.sales_money);
        time = (TextView) headView.findViewById(R.id.time);
        department_name = (TextView) headView.findViewById(R.id.department_name);
        // The header holds the summary views that initData fills.
        xListview.addHeaderView(headView);
        // Starts with an empty adapter; rows arrive later in DataCallBack.
        setAdapter(null);
        if (StringUtils.isEmpty(fromDate)) {
        }
    }

    private void initListener() {
        xListview.setXListViewListener(this);
        // With both gestures off and onRefresh and onLoadMore empty, the getData call in onCreate
        // is the only request.
        xListview.setPullRefreshEnable(false);
        xListview.setPullLoadEnable(false);
    }

    private void getData() {
        // Sends the department's group id together with the period bounds split in initUi.
        JXCApi.purSalBydept(user.getMid(), user.getCompId(), pieChatBean.getSalGroupRId(), fromDate, endDate, new DataCallBack());
    }

    private void initData() {
        if (pieChatBean != null) {
            if (StringUtils.isNoEmpty(pieChatBean.getDepartName())) {
                // E.g. a department named Sales at 25 shows "Sales(25%)". The ranking title is set
                // only in this branch, so without a name it keeps the layout's text.
                name.setText(pieChatBean.getDepartName() + "(" + pieChatBean.getPercentage() + "%)");
                department_name.setText(pieChatBean.getDepartName() + "员工销售排行榜");
            } else {
                name.setText("");
            }
            if (StringUtils.isNoEmpty(pieChatBean.getOrderCount())) {
                sales_quantity.setText("销售笔数： " + pieChatBean.getOrderCount());
            } else {
                // A missing count shows 0 rather than leaving the label without a value.
                sales_quantity.setText("销售笔数：" + 0);
            }
            if (StringUtils.isNoEmpty(pieChatBean.getTotalMoney())) {
                sales_money.setText("销售额： " + pieChatBean.getTotalMoney());
            } else {
                sales_money.setText("销售额： " + 0);
            }

            if (StringUtils.isNoEmpty(pieChatBean.getTime())) {
                time.setText("时间周期： " + pieChatBean.getTime());
            } else {
                time.setText("时间周期： ");
            }
        }
    }

    private void setAdapter(ArrayList<PieChatBean> list) {
        if (earningReportAdapter == null) {
            earningReportAdapter = new EarningReportAdapter(context, list, true);
            xListview.setAdapter(earningReportAdapter);
        } else {
            earningReportAdapter.setListData(list);
        }
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    class DataCallBack extends AsyncHttpResponseHandler {
        public DataCallBack() {
        }

        @Override
        public void onStart() {
            super.onStart();
            // The dialog stays up until onFinish removes it.
            showProgressDialog();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (content != null) {
                DepartmentsBean bean = JsonUtils.getDatas(content, DepartmentsBean.class);
                if (bean != null) {
                    if (StringUtils.isNoEmpty(bean.getRetCode())) {
                        if (bean.getRetCode().equals("0")) {
                            if (bean.getDatas() != null && (bean.getDatas().getDeptList() != null && bean.getDatas().getDeptList().size() > 0)) {
                                // Copies the header's period text onto every returned row before
                                // the rows reach the adapter.
                                for (int i = 0; i < bean.getDatas().getDeptList().size(); i++) {
                                    bean.getDatas().getDeptList().get(i).setTime(pieChatBean.getTime());
                                }
                                // An empty or missing list leaves the adapter empty and shows no
                                // message.
                                setAdapter(bean.getDatas().getDeptList());
                            }
                        } else {
                            if (StringUtils.isNoEmpty(bean.getMessage())) {
                                showToast(bean.getMessage());
                            } else {
                                showToast("数据异常，请稍后重试");
                            }

                        }
                    } else {
                        // A parsed response without a retCode gets the generic retry message.
                        showToast("数据异常，请稍后重试");
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Unlike the two list screens, a failure here always tells the user.
            showToast("网络异常，请稍后重试");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
        }
    }
}
