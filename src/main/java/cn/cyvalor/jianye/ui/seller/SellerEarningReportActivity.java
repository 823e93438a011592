/*
 * Shows a sales performance report for a date range: a pie chart header with total sales and order
 * count sits above a list of per-department rows. The data comes either from an AchievementBean
 * passed in the launching intent or from JXCApi.purSalDept, whose response DataCallBack parses and
 * hands to setViewData. The isTag flag is set only when a network response arrives. It decides
 * whether department percentages are computed from amounts and written back into each bean, or
 * read from the beans as they are. The search icon opens SellerMasterDataScreenActivity, and a
 * result with code 1970 replaces both dates and fetches again.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDateUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.lib.view.ChatPieView;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.AchievementBean;
import cn.cyvalor.jianye.model.PieChatBean;
import cn.cyvalor.jianye.ui.seller.adapter.EarningReportAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 功能描述: 业绩报表
 * <p>
 */
public class SellerEarningReportActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView xListview;
    private ImageView toptitle_right_image;
    private LinearLayout chat_pie_view;
    private ChatPieView my_chatpie;
    private View headView;
    private EarningReportAdapter earningReportAdapter;
    private AchievementBean achievementBean;
    /**
     * True only between a successful fetch and the setViewData call it triggers; it tells
     * setViewData that the percentages still have to be computed.
     */
    private boolean isTag;
    private TextView pie_time_tv, market_money, market_number;
    /**
     * An empty start date means there is no lower bound, and the date label then reads as "up to"
     * the end date.
     */
    private String fromDate = "";
    private String endDate = "";
    /**
     * Total sales parsed to a float; it is the divisor for each department's share.
     */
    private float TotalMoney;
    private String DateContent;
    private ArrayList<Float> proportionList;
    private ArrayList<String> list_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_earningreport);
        initUi();
        initListener();
        // Creates the adapter once with no rows, so later calls to setAdapter only swap the list
        // data.
        setAdapter(null);
        // A bean passed in the intent is shown without any request, and because isTag is still
        // false its percentages are read from the beans as given.
        if (achievementBean == null) {
            getData();
        } else {
            setViewData(achievementBean);
        }
    }

    private void initUi() {
        if (null != getIntent()) {
            fromDate = getIntent().getStringExtra("fromDate");
            endDate = getIntent().getStringExtra("endDate");
            achievementBean = (AchievementBean) getIntent().getSerializableExtra("achievementBean");
        }
        // With no start date, the end date is overwritten with today's date as yyyy-MM-dd, even if
        // the intent supplied one.
        if (StringUtils.isEmpty(fromDate)) {
            fromDate = "";
            endDate = AbDateUtil.getCurrentDate("yyyy-MM-dd");
        }
        setTitle("业绩报表", "", "", true, false, false);
        xListview = (XListView) findViewById(R.id.xListview);
        headView = View.inflate(context, R.layout.businessdetail_title_layout, null);
        chat_pie_view = (LinearLayout) headView.findViewById(R.id.chat_pie_view);
        my_chatpie = (ChatPieView) headView.findViewById(R.id.my_chatpie);
        market_money = (TextView) headView.findViewById(R.id.market_money);
        pie_time_tv = (TextView) headView.findViewById(R.id.pie_time_tv);
        market_number = (TextView) headView.findViewById(R.id.market_number);
        toptitle_right_image = (ImageView) titleView.findViewById(R.id.toptitle_right_image);
        toptitle_right_image.setImageResource(R.drawable.masket_serch);
        toptitle_right_image.setVisibility(View.VISIBLE);
        xListview.addHeaderView(headView);
        proportionList = new ArrayList<Float>();
    }

    private void getData() {
        // Falls back to the application's user when the base class has none, because the request
        // needs its member and company ids.
        if (user == null) {
            user = XBuApplication.getXbuClientApplication().getUser_2();
        }
        JXCApi.purSalDept(user.getMid(), user.getCompId(), fromDate, endDate, "", new DataCallBack());
    }

    private void initListener() {
        xListview.setXListViewListener(this);
        // Pull-to-refresh and load-more are both off, which is why onRefresh and onLoadMore do
        // nothing.
        xListview.setPullRefreshEnable(false);
        xListview.setPullLoadEnable(false);
        toptitle_right_image.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toptitle_right_image:
                Intent intent = new Intent(context, SellerMasterDataScreenActivity.class);
                intent.putExtra("fromDate", fromDate);
                intent.putExtra("endDate", endDate);
                // The filter screen receives the current range so it can start from it.
                startActivityForResult(intent, 1970);
                break;
        }
    }

    private void setDataContent() {
        // Equal dates show one date; an empty start shows "截止到" plus the end date; otherwise the
        // label is "start~end".
        if (fromDate.equals(endDate)) {
            DateContent = fromDate;
        } else {
            if (fromDate.equals("")) {
                DateContent = "截止到" + endDate;
            } else {
                DateContent = fromDate + "~" + endDate;
            }
        }
        pie_time_tv.setText(DateContent);
    }

    private void setAdapter(ArrayList<PieChatBean> deptList) {
        if (earningReportAdapter == null) {
            earningReportAdapter = new EarningReportAdapter(context, deptList, false);
            xListview.setAdapter(earningReportAdapter);
        } else {
            earningReportAdapter.setListData(deptList);
        }
    }

    private void setViewData(AchievementBean Bean) {
        setDataContent();
        // Appending "" turns the total into a String before it is parsed.
        TotalMoney = Float.parseFloat(Bean.getTotalMoney() + "");
        // The flag is consumed here, so a later call without a new fetch takes the
        // precomputed-percentage path.
        if (isTag) {
            setItemDataPercentage(Bean.getDatas().getDeptList());
            isTag = false;
        } else {
            setPieViewData(Bean.getDatas().getDeptList());
        }
        // The adapter gets the same list the chart uses, including any percentages and times
        // written in just before.
        setAdapter(Bean.getDatas().getDeptList());
        if (StringUtils.isNoEmpty(Bean.getTotalMoney())) {
            market_money.setText(Bean.getTotalMoney());
        } else {
            market_money.setText("0");
        }
        if (StringUtils.isNoEmpty(Bean.getOrderCount())) {
            market_number.setText(Bean.getOrderCount());
        } else {
            market_number.setText("0");
        }

    }

    private void setItemDataPercentage(ArrayList<PieChatBean> deptList) {
        proportionList = new ArrayList<Float>();
        // A total of zero or less leaves proportionList empty and the beans untouched, so no
        // division by zero happens. For example, a department with 250 out of 1000 gets 25.0 as
        // its slice, a percentage string from Util.retainDigit, and the current date label as its
        // time.
        if (TotalMoney > 0) {
            for (int i = 0; i < deptList.size(); i++) {
                PieChatBean piechatBean = deptList.get(i);
                proportionList.add(Float.parseFloat(piechatBean.getTotalMoney()) / TotalMoney * 100);
                piechatBean.setPercentage(Util.retainDigit(Float.parseFloat(piechatBean.getTotalMoney()) / TotalMoney * 100 + "")
                        .toString());
                piechatBean.setTime(DateContent);
            }
        }
        String contentText = "销售额\n￥" + TotalMoney;
        my_chatpie.setPieData(proportionList, deptList, contentText);
    }

    private void setPieViewData(ArrayList<PieChatBean> deptList) {
        proportionList = new ArrayList<Float>();
        if (deptList != null && deptList.size() > 0) {
            for (int i = 0; i < deptList.size(); i++) {
                // Each department's percentage must already be a parseable number here; this path
                // does no division.
                proportionList.add(Float.parseFloat(deptList.get(i).getPercentage()));
            }
        }
        String contentText = "销售额\n￥" + TotalMoney;
        my_chatpie.setPieData(proportionList, deptList, contentText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is compared, not the request code, so the filter screen has to finish
        // with result code 1970.
        if (resultCode == 1970 && data != null) {
            fromDate = data.getStringExtra("fromDate");
            endDate = data.getStringExtra("endDate");
            // The label updates at once from the new dates, while the list and chart change only
            // when the fetch answers.
            if (StringUtils.isNoEmpty(endDate)) {
                setDataContent();
                getData();
            }
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    class DataCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            // The dialog opened here is closed in onFinish.
            showProgressDialog();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (content != null) {
                achievementBean = JsonUtils.getDatas(content, AchievementBean.class);
                if (achievementBean != null) {
                    // Only a return code of "0" changes the screen; any other code leaves the
                    // previous data in place.
                    if (achievementBean.getRetCode().equals("0")) {
                        if (StringUtils.isNoEmpty(achievementBean.getTotalMoney())) {
                            TotalMoney = Float.parseFloat(achievementBean.getTotalMoney());
                            // With departments present, the full render runs with isTag set.
                            // Without them, the chart shows "暂无数据", the list is emptied, and both
                            // totals show 0.
                            if (achievementBean.getDatas().getDeptList() != null
                                    && achievementBean.getDatas().getDeptList().size() > 0) {
                                isTag = true;
                                setViewData(achievementBean);
                            } else {
                                my_chatpie.setPieData(null, null, "暂无数据");
                                setAdapter(new ArrayList<PieChatBean>());
                                market_money.setText("0");
                                market_number.setText("0");
                            }
                        } else {
                            // A missing or empty total gets the same empty state as a response
                            // with no departments.
                            my_chatpie.setPieData(null, null, "暂无数据");
                            setAdapter(new ArrayList<PieChatBean>());
                            market_money.setText("0");
                            market_number.setText("0");
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
        }
    }

}
