/*
 * Shows the buyer's orders in four swipeable pages (all, awaiting payment, awaiting shipment,
 * awaiting receipt) under a row of four radio buttons. It keeps the checked button, the button
 * text colours, the sliding indicator and the pager in step. The intent extra "order_tag" picks
 * the starting page. onCreate builds the views and the pager, attaches the listeners and registers
 * a broadcast receiver, which onDestroy unregisters. The radio listener and the page listener
 * drive each other, and the IsThoch flag stops the page listener from checking a button again
 * while the radio listener is moving the pager. Broadcasts either reload every page's order list
 * or refresh the three badge counts.
 */
package cn.cyvalor.jianye.ui.buyer;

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
import cn.cyvalor.jianye.lib.view.IndicatorView;
import cn.cyvalor.jianye.lib.view.MyViewPager;
import cn.cyvalor.jianye.ui.buyer.adapter.ViewPagerAdapter;
import cn.cyvalor.jianye.ui.buyer.fragment.AllBuyerOrderFragment;
import cn.cyvalor.jianye.ui.buyer.fragment.BuyerStayPayFragment;
import cn.cyvalor.jianye.ui.buyer.fragment.BuyerStayShipmentsFragment;
import cn.cyvalor.jianye.ui.buyer.fragment.BuyerStayTakeoverFragment;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

public class BuyerMyOrderFragmentActivity extends BaseFragmentActivity {

    private final String TAG = BuyerMyOrderFragmentActivity.class.getSimpleName();

    private RadioGroup radioGroup;
    private RadioButton buyer_all_order, buyer_stay_pay, buyer_stay_shipments, buyer_stay_takeover;
    private TextView stay_pay_red, stay_shipments_red, stay_takeover_red;

    private MyViewPager buyer_order_pager;
    private IndicatorView indicatorView;
    private ViewPagerAdapter adapter;
    /**
     * rb_width is filled once, from the first radio button's width, on the first checked change.
     * lastSelectPosition is the page index (0–3) last chosen by either listener; the radio
     * listener uses it to find the button to reset to black.
     */
    private int rb_width = 0, view_width = 0, lastSelectPosition = 0;
    /**
     * Pages in display order; index i must match child i of radioGroup, because onPageSelected
     * checks the button at the selected page's index.
     */
    private List<Fragment> list = new ArrayList<>();

    private AllBuyerOrderFragment allBuyerOrderFragment;
    private BuyerStayPayFragment buyerStayPayFragment;
    private BuyerStayShipmentsFragment buyerStayShipmentsFragment;
    private BuyerStayTakeoverFragment buyerStayTakeoverFragment;

    private CartAndOrderDisposeUtil andOrderDisposeUtil;

    /**
     * red_view_list and orderKeys are parallel arrays of three: badge i is refreshed from key i,
     * so index 0 is awaiting payment, 1 awaiting shipment and 2 shipped.
     */
    private TextView[] red_view_list;
    private String[] orderKeys;

    private MyBroadcastReceiver myReceiver;

    /**
     * When true, pages change with smooth scrolling, swiping is enabled and the page listener is
     * installed; when false, only the radio buttons move the pager, without animation.
     */
    private boolean IsSmoothScroll = true;
    /**
     * Cleared by onCheckedChanged while it moves the pager, so that onPageSelected, which
     * setCurrentItem fires, does not check a button again and re-enter the radio listener.
     */
    private boolean IsThoch = true;

    /**
     * Starting page from the launching intent: 1 to 3 open that page, and any other value opens
     * page 0.
     */
    private int order_tag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXBContentView(R.layout.activity_buyermyorderfragment);

        initView();
        initListener();
        registerMyReceiver();
    }

    private void initView() {
        if (this.getIntent() != null) {
            // A missing extra gives 0, the all-orders page.
            order_tag = this.getIntent().getIntExtra("order_tag", 0);
        }
        this.setTitle("我的订单","","",true,false,false);

        radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
        buyer_all_order = (RadioButton) this.findViewById(R.id.buyer_all_order);
        buyer_stay_pay = (RadioButton) this.findViewById(R.id.buyer_stay_pay);
        buyer_stay_shipments = (RadioButton) this.findViewById(R.id.buyer_stay_shipments);
        buyer_stay_takeover = (RadioButton) this.findViewById(R.id.buyer_stay_takeover);

        buyer_order_pager = (MyViewPager) this.findViewById(R.id.buyer_order_pager);
        indicatorView = (IndicatorView) this.findViewById(R.id.mIndicatorView);
        indicatorView.setPaintColor(getResources().getColor(R.color.buyer_login_bg));

        stay_pay_red = (TextView) this.findViewById(R.id.stay_pay_red);
        stay_shipments_red = (TextView) this.findViewById(R.id.stay_shipments_red);
        stay_takeover_red = (TextView) this.findViewById(R.id.stay_takeover_red);
        red_view_list = new TextView[3];
        red_view_list[0] = stay_pay_red;
        red_view_list[1] = stay_shipments_red;
        red_view_list[2] = stay_takeover_red;
        orderKeys = new String[3];
        orderKeys[0] = "cart_red_await_pay_key";
        orderKeys[1] = "cart_red_await_ship_key";
        orderKeys[2] = "cart_red_shipped_key";

        // initViewPager reads order_tag, so the extra must be read before this call.
        this.initViewPager();

        radioGroup.setOnCheckedChangeListener(myCheckedChangeListener);

        // The badge helper must exist before SetOrderNumber, which does nothing while it is null;
        // -1 fills all three badges at startup.
        andOrderDisposeUtil = new CartAndOrderDisposeUtil(context, user);
        SetOrderNumber(-1);
    }

    private void initListener() {
        // Without swiping no page listener is attached, so the indicator and the colours follow
        // radio clicks only.
        if (IsSmoothScroll) {
            //viewPager界面切换监听器
            buyer_order_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (IsThoch) {
                        ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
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
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Moves the indicator with the drag; for example, position 1 with offset 0.5
                    // places it halfway between the second and third tabs.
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
        super.onClick(v);
    }

    /**
     * 设置TAB的内容
     */
    private void initViewPager() {
        // Replaces the list created at field initialisation; the four fragments are also kept in
        // fields so setOrderData can reach them directly.
        list = new ArrayList<>();
        allBuyerOrderFragment = new AllBuyerOrderFragment();
        buyerStayPayFragment = new BuyerStayPayFragment();
        buyerStayShipmentsFragment = new BuyerStayShipmentsFragment();
        buyerStayTakeoverFragment = new BuyerStayTakeoverFragment();

        list.add(allBuyerOrderFragment);
        list.add(buyerStayPayFragment);
        list.add(buyerStayShipmentsFragment);
        list.add(buyerStayTakeoverFragment);

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        buyer_order_pager.setAdapter(adapter);
        buyer_order_pager.setPagingEnabled(IsSmoothScroll);
        switch (order_tag) {
            case 1:
                buyer_order_pager.setCurrentItem(1, IsSmoothScroll);
                break;
            case 2:
                buyer_order_pager.setCurrentItem(2, IsSmoothScroll);
                break;
            case 3:
                buyer_order_pager.setCurrentItem(3, IsSmoothScroll);
                break;
            default:
                buyer_order_pager.setCurrentItem(0, IsSmoothScroll);
                break;
        }
        // The page listener is attached only after the initial setCurrentItem, so the starting tab
        // colour is applied here directly. Values outside 0–3 match no case in switchView and
        // leave the colours unchanged.
        switchView(order_tag);

        if (IsSmoothScroll) {
            initListener();
        }

    }

    /**
     * Paints the button whose index equals number with User_Color and the other three black; the
     * index is the same as the pager position.
     */
    private void switchView(int number) {
        switch (number) {
            case 0:
                buyer_all_order.setTextColor(User_Color);
                buyer_stay_pay.setTextColor(getResources().getColor(R.color.black));
                buyer_stay_shipments.setTextColor(getResources().getColor(R.color.black));
                buyer_stay_takeover.setTextColor(getResources().getColor(R.color.black));
                break;
            case 1:
                buyer_stay_pay.setTextColor(User_Color);
                buyer_stay_shipments.setTextColor(getResources().getColor(R.color.black));
                buyer_all_order.setTextColor(getResources().getColor(R.color.black));
                buyer_stay_takeover.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                buyer_stay_shipments.setTextColor(User_Color);
                buyer_stay_pay.setTextColor(getResources().getColor(R.color.black));
                buyer_all_order.setTextColor(getResources().getColor(R.color.black));
                buyer_stay_takeover.setTextColor(getResources().getColor(R.color.black));
                break;
            case 3:
                buyer_stay_takeover.setTextColor(User_Color);
                buyer_stay_pay.setTextColor(getResources().getColor(R.color.black));
                buyer_stay_shipments.setTextColor(getResources().getColor(R.color.black));
                buyer_all_order.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    /**
     * 点击监听
     */
    RadioGroup.OnCheckedChangeListener myCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            IsThoch = false;
            // Measured on demand because views have no width until layout. If the group has no
            // children, the method returns here before any button or page changes.
            if (rb_width == 0) {
                View view = group.getChildAt(0);
                if (view == null) {
                    return;
                }
                rb_width = view.getWidth();
            }
            // Resets the previously selected button to black before switchView paints the new one.
            RadioButton rb = (RadioButton) group.getChildAt(lastSelectPosition);
            if (rb != null) {
                rb.setTextColor(getResources().getColor(R.color.black));
            }
            if (checkedId == R.id.buyer_all_order) {
                switchView(0);
                lastSelectPosition = 0;
                buyer_order_pager.setCurrentItem(0, IsSmoothScroll);
            } else if (checkedId == R.id.buyer_stay_pay) {
                switchView(1);
                lastSelectPosition = 1;
                buyer_order_pager.setCurrentItem(1, IsSmoothScroll);
            } else if (checkedId == R.id.buyer_stay_shipments) {
                switchView(2);
                lastSelectPosition = 2;
                buyer_order_pager.setCurrentItem(2, IsSmoothScroll);
            } else if (checkedId == R.id.buyer_stay_takeover) {
                switchView(3);
                lastSelectPosition = 3;
                buyer_order_pager.setCurrentItem(3, IsSmoothScroll);
            }
            // Allows page-driven button checks again now that the pager has moved.
            IsThoch = true;
        }
    };

    /**
     * 订单列表接口对象设置
     *
     * @param nubmer 1 全部订单页面 2 待付款页面 3 待发货页面 4 待收货页面 其他值 全部刷新
     */
    public void setOrderData(int nubmer) {
        // Numbering is 1-based, one higher than the pager positions, so case 2 reloads page 1.
        // Each chosen fragment reloads through initData(1). The null checks cover calls made
        // before initViewPager creates the fragments.
        switch (nubmer) {
            case 1:
                if (allBuyerOrderFragment != null) {
                    allBuyerOrderFragment.initData(1);
                }
                break;
            case 2:
                if (buyerStayPayFragment != null) {
                    buyerStayPayFragment.initData(1);
                }
                break;
            case 3:
                if (buyerStayShipmentsFragment != null) {
                    buyerStayShipmentsFragment.initData(1);
                }
                break;
            case 4:
                if (buyerStayTakeoverFragment != null) {
                    buyerStayTakeoverFragment.initData(1);
                }
                break;
            // Any other value, such as the -1 sent by the broadcast receiver, reloads all four
            // pages.
            default:
                if (allBuyerOrderFragment != null) {
                    allBuyerOrderFragment.initData(1);
                }
                if (buyerStayPayFragment != null) {
                    buyerStayPayFragment.initData(1);
                }
                if (buyerStayShipmentsFragment != null) {
                    buyerStayShipmentsFragment.initData(1);
                }
                if (buyerStayTakeoverFragment != null) {
                    buyerStayTakeoverFragment.initData(1);
                }
                break;
        }
    }

    /**
     * 设置数量
     * */
    public void SetOrderNumber(int number){
        // The index here is 0-based over the three badges, not the four pages: SetOrderNumber(1)
        // refreshes stay_shipments_red from "cart_red_await_ship_key". A value other than -1
        // outside 0–2 throws ArrayIndexOutOfBoundsException. The guard skips all work until
        // initView has built the arrays and the helper.
        if (andOrderDisposeUtil != null && red_view_list != null && red_view_list.length > 0 && orderKeys != null && orderKeys.length > 0){
            if (number != -1){
                andOrderDisposeUtil.RedPointDispose(red_view_list[number],orderKeys[number]);
            }else{
                for (int i = 0; i < red_view_list.length;i ++){
                    andOrderDisposeUtil.RedPointDispose(red_view_list[i],orderKeys[i]);
                }
            }
        }
    }

    /**
     * 注册广播，用于接收消息
     */
    public void registerMyReceiver() {
        myReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("RECEIVER_ORDERLIST");
        filter.addAction("RECEIVER_ORDERNUMBER");
        // Registered on the activity and left active until onDestroy unregisters it.
        registerReceiver(myReceiver, filter);
    }

    /**
     * 自定义一个广播接收者，用来接收传过来的广播
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // RECEIVER_ORDERLIST reloads all four page lists, RECEIVER_ORDERNUMBER only refreshes
            // the three badges, and any other action is ignored.
            if (action.equals("RECEIVER_ORDERLIST")){
                setOrderData(-1);
            }else if (action.equals("RECEIVER_ORDERNUMBER")){
                SetOrderNumber(-1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before registerMyReceiver ran; unregistering keeps the
        // receiver from outliving the activity.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

}
