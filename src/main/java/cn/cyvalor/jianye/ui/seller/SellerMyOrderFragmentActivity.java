/*
 * Shows a seller's orders as four pages in a swipeable pager, kept in step with a row of four
 * radio-button tabs, an underline indicator and three red badge counters. Tab taps move the pager
 * through myCheckedChangeListener, and swipes check the matching tab through the page listener;
 * the IsThoch flag keeps each path from feeding back into the other. The intent extra order_tag
 * picks the starting page. Two broadcasts reload the fragments' data and refresh the badges
 * through setOrderData and SetOrderNumber. The receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseFragmentActivity;
import cn.cyvalor.jianye.lib.util.CartAndOrderDisposeUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.IndicatorView;
import cn.cyvalor.jianye.lib.view.MyViewPager;
import cn.cyvalor.jianye.ui.buyer.adapter.ViewPagerAdapter;
import cn.cyvalor.jianye.ui.seller.fragment.AllSellerOrderFragment;
import cn.cyvalor.jianye.ui.seller.fragment.SellerStayPayFragment;
import cn.cyvalor.jianye.ui.seller.fragment.SellerStayShipmentsFragment;
import cn.cyvalor.jianye.ui.seller.fragment.SellerStayTakeoverFragment;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家所有订单
 */
public class SellerMyOrderFragmentActivity extends BaseFragmentActivity {

    /**
     * Holds the four tabs; child index i is treated as pager page i by both listeners.
     */
    private RadioGroup radioGroup;
    private RadioButton seller_all_order;
    private RadioButton seller_stay_pay;
    private RadioButton seller_stay_shipments;
    private RadioButton seller_stay_takeover;
    private MyViewPager seller_order_pager;
    private TextView stay_pay_red;
    private TextView stay_shipments_red;
    private TextView stay_takeover_red;

    /**
     * Width of the first tab, read once on the first checked change and kept afterwards.
     */
    private int rb_width = 0;
    private int view_width = 0;
    private int lastSelectPosition = 0;//上次选中的位置 默认是0
    private IndicatorView indicatorView;//下划线
    private ViewPagerAdapter adapter;
    private List<Fragment> list = new ArrayList<Fragment>();
    private AllSellerOrderFragment allSellerOrderFragment;
    private SellerStayPayFragment sellerStayPayFragment;
    private SellerStayShipmentsFragment sellerStayShipmentsFragment;
    private SellerStayTakeoverFragment sellerStayTakeoverFragment;
    private CartAndOrderDisposeUtil andOrderDisposeUtil;
    private boolean IsSmoothScroll = true;//SmoothScroll为true是开启滚动，false为关闭
    private boolean IsThoch = true;//是触屏滑动
    private MyBroadcastReceiver myReceiver;//消息接收器
    /**
     * Badge views for pending payment, pending shipment and pending receipt, in that order; index
     * i pairs with orderKeys[i] and sits on the tab of pager page i+1.
     */
    private TextView[] red_view_list;
    /**
     * Keys handed to RedPointDispose together with the badge view of the same index.
     */
    private String[] orderKeys;
    /**
     * Starting page from the intent: 1, 2 or 3 open that page, and anything else opens page 0.
     */
    private int order_tag = 0;//带过来的页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_sellermyorderfragment);
        // initView reads order_tag and builds the pager first; initViewPager has already installed
        // the page listener, and this call replaces it with an identical one.
        initView();

        initListener();
        registerMyReceiver();
    }

    private void initView() {
        if (getIntent() != null) {
            // Defaults to 0 when the extra is absent.
            order_tag = getIntent().getIntExtra("order_tag",0);
        }
        setTitle("我的订单", "", "", true, false, false);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        seller_all_order = (RadioButton) findViewById(R.id.seller_all_order);
        seller_stay_pay = (RadioButton) findViewById(R.id.seller_stay_pay);
        seller_stay_shipments = (RadioButton) findViewById(R.id.seller_stay_shipments);
        seller_stay_takeover = (RadioButton) findViewById(R.id.seller_stay_takeover);
        seller_order_pager = (MyViewPager) findViewById(R.id.seller_order_pager);
        //红点
        stay_pay_red = (TextView) findViewById(R.id.stay_pay_red);
        //发货
        stay_shipments_red = (TextView) findViewById(R.id.stay_shipments_red);
        //收货
        stay_takeover_red = (TextView) findViewById(R.id.stay_takeover_red);

        indicatorView = (IndicatorView) findViewById(R.id.mIndicatorView);
        indicatorView.setPaintColor(getResources().getColor(R.color.seller_background));
        //添加所有的指示器
        red_view_list = new TextView[3];
        red_view_list[0] = stay_pay_red;
        red_view_list[1] = stay_shipments_red;
        red_view_list[2] = stay_takeover_red;

        //存放对应的key
        orderKeys = new String[3];
        orderKeys[0] = "cart_red_await_pay_key";
        orderKeys[1] = "cart_red_await_ship_key";
        orderKeys[2] = "cart_red_shipped_key";

        // Must follow the read of order_tag above, because initViewPager uses it to choose and
        // color the starting page.
        initViewPager();
        radioGroup.setOnCheckedChangeListener(myCheckedChangeListener);
        andOrderDisposeUtil = new CartAndOrderDisposeUtil(context, user);
        // Placed after the badge arrays and andOrderDisposeUtil are set, because SetOrderNumber
        // silently does nothing while any of them is null; -1 refreshes all three badges.
        SetOrderNumber(-1);
    }

    private void initListener() {
        if (IsSmoothScroll) {
            seller_order_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Reacts only to swipes: while myCheckedChangeListener moves the pager it
                    // clears IsThoch, so checking the tab here cannot re-enter that listener. The
                    // cast assumes the radio group's children are RadioButtons in page order.
                    if (IsThoch){
                        ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
                        // Recolors the tab text and records the page, so the next tab change knows
                        // which tab to reset to black.
                        switch (position) {
                            case 0:
                                switchView(0);
                                lastSelectPosition = 0;
                                break;
                            case 1:
                                switchView(1);
                                lastSelectPosition = 1;
                                break;
                            case 2:
                                switchView(2);
                                lastSelectPosition = 2;
                                break;
                            case 3:
                                switchView(3);
                                lastSelectPosition = 3;
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Passes the page index and fractional offset, e.g. position 1 with offset 0.5
                    // when halfway from page 1 to page 2, so the underline follows the finger.
                    indicatorView.setScrool(position, positionOffset);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled entirely by the base class.
        super.onClick(v);
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        // Rebuilds the list, so the one created at field initialization is dropped; the order
        // added here fixes the page indices used by the tabs, switchView and order_tag.
        list = new ArrayList<Fragment>();
        allSellerOrderFragment = new AllSellerOrderFragment();
        sellerStayPayFragment = new SellerStayPayFragment();
        sellerStayShipmentsFragment = new SellerStayShipmentsFragment();
        sellerStayTakeoverFragment = new SellerStayTakeoverFragment();
        list.add(allSellerOrderFragment);
        list.add(sellerStayPayFragment);
        list.add(sellerStayShipmentsFragment);
        list.add(sellerStayTakeoverFragment);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        seller_order_pager.setAdapter(adapter);
        seller_order_pager.setPagingEnabled(IsSmoothScroll);//IsSmoothScroll为false是关闭滚动，ture表示开启
        // order_tag 1, 2 or 3 opens that page; 0 or any other value opens page 0.
        switch (order_tag) {
            case 1:
                seller_order_pager.setCurrentItem(1, IsSmoothScroll);
                break;
            case 2:
                seller_order_pager.setCurrentItem(2, IsSmoothScroll);
                break;
            case 3:
                seller_order_pager.setCurrentItem(3, IsSmoothScroll);
                break;
            default:
                seller_order_pager.setCurrentItem(0, IsSmoothScroll);
                break;
        }
        // setCurrentItem ran before the page listener exists, so the tab colors are set directly
        // here; for an order_tag outside 0–3, switchView colors nothing.
        switchView(order_tag);
        if (IsSmoothScroll) {
            initListener();
        }
    }

    /**
     * 切换相对应的导航
     */
    private void switchView(int number) {
        // Gives the chosen tab the User_Color text and the other three black; numbers outside 0–3
        // leave every tab unchanged.
        switch (number) {
            case 0:
                seller_all_order.setTextColor(User_Color);
                seller_stay_pay.setTextColor(getResources().getColor(R.color.black));
                seller_stay_shipments.setTextColor(getResources().getColor(R.color.black));
                seller_stay_takeover.setTextColor(getResources().getColor(R.color.black));
                break;
            case 1:
                seller_stay_pay.setTextColor(User_Color);
                seller_stay_shipments.setTextColor(getResources().getColor(R.color.black));
                seller_all_order.setTextColor(getResources().getColor(R.color.black));
                seller_stay_takeover.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                seller_stay_shipments.setTextColor(User_Color);
                seller_stay_pay.setTextColor(getResources().getColor(R.color.black));
                seller_all_order.setTextColor(getResources().getColor(R.color.black));
                seller_stay_takeover.setTextColor(getResources().getColor(R.color.black));
                break;
            case 3:
                seller_stay_takeover.setTextColor(User_Color);
                seller_stay_pay.setTextColor(getResources().getColor(R.color.black));
                seller_stay_shipments.setTextColor(getResources().getColor(R.color.black));
                seller_all_order.setTextColor(getResources().getColor(R.color.black));
                break;
            default:
                break;
        }
    }

    /**
     * Reloads fragment data with initData(1), using 1-based numbers unlike the pager: 1 to 4
     * select all orders, pending payment, pending shipment and pending receipt. Any other value,
     * such as the -1 sent on RECEIVER_ORDERLIST, reloads all four. Null checks skip fragments not
     * yet built.
     */
    public void setOrderData(int nubmer) {
        switch (nubmer) {
            case 1:
                if (allSellerOrderFragment != null) {
                    allSellerOrderFragment.initData(1);
                }
                break;
            case 2:
                if (sellerStayPayFragment != null) {
                    sellerStayPayFragment.initData(1);
                }
                break;
            case 3:
                if (sellerStayShipmentsFragment != null) {
                    sellerStayShipmentsFragment.initData(1);
                }
                break;
            case 4:
                if (sellerStayTakeoverFragment != null) {
                    sellerStayTakeoverFragment.initData(1);
                }
                break;
            default:
                if (allSellerOrderFragment != null) {
                    allSellerOrderFragment.initData(1);
                }
                if (sellerStayPayFragment != null) {
                    sellerStayPayFragment.initData(1);
                }
                if (sellerStayShipmentsFragment != null) {
                    sellerStayShipmentsFragment.initData(1);
                }
                if (sellerStayTakeoverFragment != null) {
                    sellerStayTakeoverFragment.initData(1);
                }
                break;
        }
    }

    /**
     * Runs both for tab taps and for the tab checks made by onPageSelected during swipes.
     */
    RadioGroup.OnCheckedChangeListener myCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Cleared while this listener drives the pager, so the onPageSelected call made by
            // setCurrentItem does not check a tab again; it is set back to true at the end.
            IsThoch = false;
            if (rb_width == 0) {
                View view = group.getChildAt(0);
                // With no first child the method returns before switching pages and leaves IsThoch
                // false, so later swipes will not update the tabs.
                if (view == null) {
                    return;
                }
                rb_width = view.getWidth();
            }
            // Resets the previously selected tab to black before the new one is colored;
            // lastSelectPosition is that tab's child index.
            RadioButton rb = (RadioButton) group.getChildAt(lastSelectPosition);
            if (rb != null) {
                rb.setTextColor(getResources().getColor(R.color.black));
            }
            if (checkedId == R.id.seller_all_order) {
                switchView(0);
                lastSelectPosition = 0;
                seller_order_pager.setCurrentItem(0, IsSmoothScroll);
            } else if (checkedId == R.id.seller_stay_pay) {
                switchView(1);
                seller_stay_pay.setTextColor(User_Color);
                lastSelectPosition = 1;
                seller_order_pager.setCurrentItem(1, IsSmoothScroll);
            } else if (checkedId == R.id.seller_stay_shipments) {
                switchView(2);
                lastSelectPosition = 2;
                seller_order_pager.setCurrentItem(2, IsSmoothScroll);
            } else if (checkedId == R.id.seller_stay_takeover) {
                switchView(3);
                lastSelectPosition = 3;
                seller_order_pager.setCurrentItem(3, IsSmoothScroll);
            }
            IsThoch = true;
        }
    };

    /**
     * 设置 -1为全部 0为待付款 1为待发货 2为待收货  筛选需要显示的提醒指示器
     */
    public void SetOrderNumber(int number) {
        // number must be -1 or 0–2: 0 is pending payment, 1 pending shipment, 2 pending receipt,
        // matching red_view_list and orderKeys. Each call hands a badge view and its key to
        // RedPointDispose. These indices are one lower than the pager page of the same tab, e.g.
        // badge 0 sits on page 1.
        if (andOrderDisposeUtil != null && red_view_list != null && red_view_list.length > 0 && orderKeys != null && orderKeys.length > 0) {
            // A single index is used unchecked, so 3 or any other value outside 0–2 throws
            // ArrayIndexOutOfBoundsException.
            if (number != (-1)) {//单个
                andOrderDisposeUtil.RedPointDispose(red_view_list[number], orderKeys[number]);
            } else {
                //全部
                for (int i = 0; i < red_view_list.length; i++) {
                    andOrderDisposeUtil.RedPointDispose(red_view_list[i], orderKeys[i]);
                }
            }
        }

    }

    /**
     * 注册消息接收器
     */
    public void registerMyReceiver() {
        myReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Only these two actions reach the receiver; the registration is paired with the
        // unregisterReceiver call in onDestroy.
        filter.addAction("RECEIVER_ORDERLIST");
        filter.addAction("RECEIVER_ORDERNUMBER");
        registerReceiver(myReceiver, filter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when registerMyReceiver never ran.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    /**
     * 消息接收器
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //获取BroadcastReceiver传递的数据
            String action = intent.getAction();
            // RECEIVER_ORDERLIST reloads every fragment's data and then refreshes every badge.
            if (action.equals("RECEIVER_ORDERLIST")) {
                setOrderData(-1);
                SetOrderNumber(-1);
            } else if (action.equals("RECEIVER_ORDERNUMBER")) {
                // The extra parms chooses which badges to refresh.
                String Extra = intent.getStringExtra("parms");
                if (StringUtils.isNoEmpty(Extra)) {
                    // "allAndawitPay" refreshes badges 1 and 2, the pending shipment and pending
                    // receipt badges; any other non-empty value refreshes nothing.
                    if (Extra.equals("allAndawitPay")) {
                        SetOrderNumber(1);
                        SetOrderNumber(2);
                    }
                } else {
                    // A missing or empty parms, as judged by StringUtils.isNoEmpty, refreshes all
                    // three badges.
                    SetOrderNumber(-1);//所有
                }
            }
        }
    }

}
