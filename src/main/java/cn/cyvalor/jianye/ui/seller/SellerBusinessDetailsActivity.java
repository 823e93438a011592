/*
 * Shows a seller's sales summary for a date range passed in the intent: total sales money and
 * order count, above a two-page pager holding a trend chart and an achievement view. initUi reads
 * the title, dates and year from the intent, builds the pager, then calls getData. DataCallBack
 * fills the chart fragment and the two totals when the summary request returns. The achievement
 * fragment gets its range during set-up, before any network result.
 */
package cn.cyvalor.jianye.ui.seller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyViewPager;
import cn.cyvalor.jianye.model.TrendChartBean;
import cn.cyvalor.jianye.ui.buyer.adapter.ViewPagerAdapter;
import cn.cyvalor.jianye.ui.seller.fragment.AchievementFragment;
import cn.cyvalor.jianye.ui.seller.fragment.TrendChartFragment;
import cn.cyvalor.jianye.xbu.R;

import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.List;

public class SellerBusinessDetailsActivity extends BaseActivity {

    private TextView market_money, market_number;
    private String title = "", year, fromDate, endDate;
    private PieChart mChart;
    private MyViewPager market_pager;
    private ViewPagerAdapter adapter;
    private List<Fragment> list = new ArrayList<Fragment>();
    private TrendChartFragment trendChartFragment;
    private AchievementFragment achievementFragment;
    private LinearLayout chat_pie_view;
    private boolean IsSmoothScroll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_sellerbusinessdetail);
        initUi();
    }

    private void initUi() {
        // The extras read here are title, fromDate, endDate and Year; the title also decides which
        // range the achievement page gets.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            fromDate = getIntent().getStringExtra("fromDate");
            endDate = getIntent().getStringExtra("endDate");
            year = getIntent().getStringExtra("Year");
        }
        setTitle(title, "", "", true, false, false);
        // The pie chart area is hidden, so only the totals and the pager show.
        findViewById(R.id.chat_pie_view).setVisibility(View.GONE);
        market_money = (TextView) findViewById(R.id.market_money);
        market_number = (TextView) findViewById(R.id.market_number);
        market_pager = (MyViewPager) findViewById(R.id.market_pager);
        initViewPager();
        getData();
    }

    private void initViewPager() {
        // Replaces the field's initial list; the pages are ordered trend chart first, achievement
        // second.
        list = new ArrayList<Fragment>();
        trendChartFragment = new TrendChartFragment();
        achievementFragment = new AchievementFragment();
        list.add(trendChartFragment);
        list.add(achievementFragment);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        market_pager.setAdapter(adapter);

        // IsSmoothScroll is always true here, so true is what setPagingEnabled receives.
        market_pager.setPagingEnabled(IsSmoothScroll);
        // For the daily report (title 日报) the achievement page gets endDate as both start and end:
        // fromDate A and endDate B give setData(year, B, B), while any other title gives A to B.
        if (title.equals("日报")) {
            achievementFragment.setData(year, endDate, endDate);
        } else {
            achievementFragment.setData(year, fromDate, endDate);
        }
    }

    private void getData() {
        // Falls back to the application's stored user when the base activity has none, since mid
        // and compId are needed for the request.
        if (user == null) user = XBuApplication.getXbuClientApplication().getUser_2();
        JXCApi.purSummyTwoday(user.getMid(), user.getCompId(), fromDate, endDate, year, new DataCallBack());
    }

    class DataCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            // The progress dialog covers the whole request and is removed in onFinish.
            showProgressDialog();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (content != null) {
                TrendChartBean data = JsonUtils.getDatas(content, TrendChartBean.class);
                if (data != null && data.getRetCode().equals("0")) {
                    // The chart only gets data when the money list is non-empty; otherwise the
                    // fragment stays as it was set up.
                    if (data.getDatas() != null && data.getDatas().getMoneyList() != null && data.getDatas().getMoneyList().size() > 0)
                        trendChartFragment.setData(year, fromDate, endDate, data.getDatas().getMoneyList(), data.getMaxTotalMoney());
                    // Missing totals show "0" rather than a blank.
                    if (StringUtils.isNoEmpty(data.getTotalMoney())) {
                        market_money.setText(data.getTotalMoney());
                    } else {
                        market_money.setText("0");
                    }

                    if (StringUtils.isNoEmpty(data.getOrderCount())) {
                        market_number.setText(data.getOrderCount());
                    } else {
                        market_number.setText("0");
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
