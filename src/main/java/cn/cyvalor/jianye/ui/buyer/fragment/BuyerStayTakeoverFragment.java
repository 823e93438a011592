/*
 * Shows the buyer's orders in the shipped state as a pull-to-refresh list and lets the buyer
 * confirm receipt of each one. onCreate builds the view and an adapter over list_data once. Each
 * refresh or page load calls initData, and getOrderListCallBack then replaces or extends list_data
 * and hands it to the adapter through initAdapter. page and totalpage are shared by onRefresh,
 * onLoadMore and the callback, which rewrites them from the reply. A row's confirm button opens a
 * dialog that sends receiveGoods, and tapping a row opens a detail or payment screen through
 * StartActivity.
 */
package cn.cyvalor.jianye.ui.buyer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.OrderApi;
import cn.cyvalor.jianye.lib.base.BaseXlistFragment;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.CartAndOrderDisposeUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.OrderBean;
import cn.cyvalor.jianye.model.OrderLIstModel;
import cn.cyvalor.jianye.model.ShopCartInfo;
import cn.cyvalor.jianye.ui.buyer.BuyerMyOrderFragmentActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerOrderDetailsActivity;
import cn.cyvalor.jianye.ui.pub.FavorablePayActivity;
import cn.cyvalor.jianye.ui.pub.adapter.ProductItemAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 买家  订单 待收货
 *
 */
public class BuyerStayTakeoverFragment extends BaseXlistFragment {

    private View view;
    private XListView xListview;
    private LinearLayout empty_layout;
    /**
     * Page last asked for or last reported by the server; starts at 1 and is set back to 1 by
     * every refresh.
     */
    private int page = 1;
    /**
     * Stays 0 until a reply with page info arrives, so onLoadMore refuses every page before then
     * (page 2 > 0).
     */
    private int totalpage = 0;
    private BuyerStayTakeoverAdapter buyerStayTakeoverAdapter;
    /**
     * Rows on screen; a first-page reply replaces the whole list, so the adapter must be handed
     * the new reference each time.
     */
    private ArrayList<OrderLIstModel> list_data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built here, not in onCreateView, so it outlives view recreation and keeps
        // its rows; initUi and creatAdapter both need it first.
        view = View.inflate(getActivity(), R.layout.fragment_buyer_staytakeover, null);
        initUi(view);
        creatAdapter();
        this.isLoad = false;
        // Asks the list to refresh as soon as it is set up, after isLoad is cleared.
        xListview.autoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same view is returned on every call, and Android throws when a view that still has a
        // parent is added again, so it is detached from its old container first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 初始化视图
     *
     * @param convertView
     */
    private void initUi(View convertView) {
        xListview = (XListView) convertView.findViewById(R.id.xListview);
        empty_layout = (LinearLayout) convertView.findViewById(R.id.empty_layout);
        initListener();
    }

    private void initListener() {
        xListview.setXListViewListener(this);
        xListview.setPullRefreshEnable(true);
        // Load-more starts off and is only switched on in getOrderListCallBack.onFinish once more
        // than four rows are held.
        xListview.setPullLoadEnable(false);
    }

    @Override
    protected void lazyLoad() {
        // lazyLoad can run before the list has been found, hence the null check.
        if (xListview != null) {
            xListview.resetHeaderHeight();
        }
    }

    /**
     * 异步请求获取列表数据
     */
    public void initData(int page) {
        // 待收货 shipped
        if (user != null) {
            // With a null user no request is sent, so no callback runs and onFinish never clears
            // the flags set by onRefresh or onLoadMore.
            OrderApi.getOrderList(user.getMid(), "shipped", "1", "" + page, "99", new getOrderListCallBack());
        }
    }


    private void creatAdapter() {
        // Starts with an empty list so getCount works before the first reply.
        list_data = new ArrayList<OrderLIstModel>();
        buyerStayTakeoverAdapter = new BuyerStayTakeoverAdapter(getActivity(), list_data);
        xListview.setAdapter(buyerStayTakeoverAdapter);
    }

    private void initAdapter() {
        empty_layout.setVisibility(View.GONE);
        // After creatAdapter the adapter already exists, so the else branch is the usual path;
        // setListData passes the possibly new list_data reference and redraws.
        if (buyerStayTakeoverAdapter == null) {
            buyerStayTakeoverAdapter = new BuyerStayTakeoverAdapter(getActivity(), list_data);
            xListview.setAdapter(buyerStayTakeoverAdapter);
        } else {
            buyerStayTakeoverAdapter.setListData(list_data);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        this.isPullRefleshing = true;
        // Back to page 1 so the reply replaces list_data instead of being appended.
        page = 1;
        initData(page);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // page is raised first and lowered again when over the limit: with page 2 and totalpage 2
        // it becomes 3, fails the check, shows the toast and falls back to 2.
        page++;
        if (page <= totalpage) {
            // Stays true until the callback's onFinish clears it.
            this.isPullLoading = true;
            initData(page);
        } else {
            xListview.setRefleahTime(1);
            this.isPullLoading = false;
            showToast("没有更多数据可加载");
            page--;
        }
    }

    class getOrderListCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        public void onFinish() {
            super.onFinish();
            // Resets the list's refresh state, the fragment's pull flags and the header once a
            // request ends.
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            isPullRefleshing = false;
            isLoad = true;
            BuyerStayTakeoverFragment.this.isPullLoading = false;
            // 重置下拉刷新的头部视图的高度
            BuyerStayTakeoverFragment.this.xListview.resetHeaderHeight();
            // Load-more is offered only when more than four rows are held: 5 rows enable it, 4 or
            // fewer disable it.
            if (list_data.size() > 4) {
                xListview.setPullLoadEnable(true);
            } else {
                xListview.setPullLoadEnable(false);
            }
        }

        @Override
        public void onSuccess(int statusCode, final String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD("待收货--->>" + content);
            // A null OrderBean falls to the last branch below.
            OrderBean orderBean = JsonUtils.getData(content, OrderBean.class);
            if (orderBean != null) {
                // Result 0 shows the rows. Result 1 with code 9000 shows the empty layout. Any
                // other result leaves the list and the empty layout as they were.
                if (orderBean.getResult() == 0) {
                    xListview.setVisibility(View.VISIBLE);
                    empty_layout.setVisibility(View.GONE);
                    OrderBean.OrderLIstModelInfo datas = orderBean.getDatas();
                    // The reply's page info keeps page and totalpage in step with the rows
                    // shown, whichever call asked for the page.
                    if (orderBean.getPageinfo() != null) {
                        page = orderBean.getPageinfo().getCurrentpage();
                        totalpage = orderBean.getPageinfo().getTotalpage();
                    }
                    // The first page replaces list_data; a later page is added after it.
                    if (page > 1) {
                        // For example, a reply reporting currentpage 2 appends its orders after
                        // page 1's, and one reporting 1 replaces them; without page info, page
                        // keeps the value onRefresh or onLoadMore set.
                        list_data.addAll(datas.getOrderList());
                    } else {
                        list_data = datas.getOrderList();
                    }
                    initAdapter();
                } else if (orderBean.getResult() == 1 && orderBean.getRetCode() == 9000) {
                    xListview.setVisibility(View.GONE);
                    empty_layout.setVisibility(View.VISIBLE);
                }
            } else {
                // An unparsable response shows the empty layout and hides the list.
                xListview.setVisibility(View.GONE);
                empty_layout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }

    }

    public class BuyerStayTakeoverAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<OrderLIstModel> list_Modeldata;
        private View mView;

        /**
         * Keeps the list by reference, not a copy, so a later addAll on the same list shows after
         * the next notify.
         */
        public void setListData(ArrayList<OrderLIstModel> list_Modeldat) {
            list_Modeldata = list_Modeldat;
            notifyDataSetChanged();
        }

        public BuyerStayTakeoverAdapter(Context context, ArrayList<OrderLIstModel> list_Modeldata) {
            this.context = context;
            this.list_Modeldata = list_Modeldata;
        }

        @Override
        public int getCount() {
            // Both branches give the list's size; an empty list gives 0.
            return list_Modeldata.size() == 0 ? 0 : list_Modeldata.size();
        }

        @Override
        public Object getItem(int position) {
            return list_Modeldata.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every text, visibility and listener below is set on each bind,
            // not only on first inflation.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_buyer_order, null);
            }
            // 联系电话
            LinearLayout phonenumber_layout = AbViewHolder.get(convertView, R.id.phonenumber_layout);
            // 在线聊
            LinearLayout conversation_layout = AbViewHolder.get(convertView, R.id.conversation_layout);
            // 查看订单详情
            LinearLayout order_layout = AbViewHolder.get(convertView, R.id.order_layout);
            // 取消订单
            final TextView cancellation_order = AbViewHolder.get(convertView, R.id.cancellation_order);
            // 商品列表
            LinearLayout order_linear_list = AbViewHolder.get(convertView, R.id.order_linear_list);
            // 商家名称
            TextView seller_com = AbViewHolder.get(convertView, R.id.seller_com);
            // 交易类型
            TextView deal_type = AbViewHolder.get(convertView, R.id.deal_type);
            // 操作按钮
            final TextView order_operation_text = AbViewHolder.get(convertView, R.id.order_operation_text);
            // 金钱
            TextView money_tv = AbViewHolder.get(convertView, R.id.money_tv);
            // 商品数量
            TextView product_number = AbViewHolder.get(convertView, R.id.product_number);
            // 运费
            final TextView freight_tv = AbViewHolder.get(convertView, R.id.freight_tv);
            final OrderLIstModel orderLIstModel = list_Modeldata.get(position);
            if (orderLIstModel != null) {
                String cs_status = "";
                if (orderLIstModel.getCs_status() != null) {
                    cs_status = orderLIstModel.getCs_status();
                }
                // The row's products are drawn into order_linear_list through ProductItemAdapter,
                // tagged "StayTakeover".
                ProductItemAdapter productItemAdapter = new ProductItemAdapter(context, order_linear_list, position, convertView, parent, "StayTakeover");
                // Reset to "0" first so a recycled row never keeps the previous order's count.
                product_number.setText("0");
                // isColorCard "1" marks a colour-card order: its card is converted to cart items
                // and the count shows 1 whenever at least one item results, however many there
                // are. Other orders show their goods count, e.g. three goods give "3".
                if (StringUtils.isNoEmpty(orderLIstModel.getIsColorCard()) && orderLIstModel.getIsColorCard().equals("1")) {
                    // 色卡订单
                    if (orderLIstModel.getCard() != null) {
                        ArrayList<ShopCartInfo> ceartList = CartAndOrderDisposeUtil.ColorCardToCeartGood(orderLIstModel.getCard());
                        if (ceartList.size() > 0) {
                            productItemAdapter.addItems(ceartList);
                            product_number.setText("1");
                        }
                    }
                } else {
                    if (orderLIstModel.getGoods() != null && orderLIstModel.getGoods().size() > 0) {
                        productItemAdapter.addItems(orderLIstModel.getGoods());
                        product_number.setText("" + orderLIstModel.getGoods().size());
                    }
                }
                if (orderLIstModel.getShopName() != null && !orderLIstModel.getShopName().equals("")) {
                    seller_com.setText("" + orderLIstModel.getShopName());
                    // Only a named shop passes its compId to startSellShop along with the name
                    // view.
                    CartAndOrderDisposeUtil.startSellShop(seller_com, context, orderLIstModel.getCompId());
                } else {
                    seller_com.setText("");
                }

                if (orderLIstModel.getOrder_amount() != null && !orderLIstModel.getOrder_amount().equals("")) {
                    // A missing or empty amount shows as "￥0.00".
                    money_tv.setText("￥" + orderLIstModel.getOrder_amount());
                } else {
                    money_tv.setText("￥0.00");
                }

                // The freight label shows only when the fee is non-empty and not exactly "0.00";
                // the test compares strings, so a fee of "0" still shows as "(含运费￥0)".
                if (!StringUtils.isEmpty(orderLIstModel.getShipping_fee()) && !orderLIstModel.getShipping_fee().equals("0.00")) {
                    freight_tv.setVisibility(View.VISIBLE);
                    freight_tv.setText("(含运费￥" + orderLIstModel.getShipping_fee() + ")");
                } else {
                    freight_tv.setVisibility(View.GONE);
                }

                // Cancelling is never offered in this tab.
                cancellation_order.setVisibility(View.GONE);
                // The confirm button shows only for cs_status "shipped" with a non-empty
                // pay_status other than "3". A missing cs_status was turned into "" above, so it
                // hides the button instead of throwing.
                if (cs_status.equals("shipped")) {
                    if (StringUtils.isNoEmpty(orderLIstModel.getPay_status()) && !orderLIstModel.getPay_status().equals("3")) {
                        order_operation_text.setVisibility(View.VISIBLE);
                    } else {
                        order_operation_text.setVisibility(View.GONE);
                    }
                } else {
                    order_operation_text.setVisibility(View.GONE);
                }

                order_operation_text.setText("确认收货");
                order_operation_text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	// Type "4" selects the confirm-receipt wording and the request in
                    	// showDialog.
                    	showDialog("4", orderLIstModel, order_operation_text);
                    }
                });

                phonenumber_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (orderLIstModel != null) {
                            Util.Phone(orderLIstModel.getMobile(), context);
                        }
                    }
                });
                conversation_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (orderLIstModel != null) {
                            Util.conversation(orderLIstModel.getCompId(), context, orderLIstModel.getShopName());
                        }
                    }
                });
                order_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the order from the fragment's list_data, which initAdapter keeps
                        // as the same list the adapter shows.
                        StartActivity(list_data.get(position), context);
                    }
                });
            }
            return convertView;
        }
        private void showDialog(final String type, final OrderLIstModel orderLIstModel, final TextView order_operation_text) {
        	// mView holds only the most recently opened dialog's view.
        	mView = View.inflate(context, R.layout.dialog_take_goods, null);
        	AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        	TextView leftBtn1 = (TextView) mView.findViewById(R.id.left_btn);
        	TextView rightBtn1 = (TextView) mView.findViewById(R.id.right_btn);
        	TextView title_choices = (TextView) mView.findViewById(R.id.title_choices);
        	TextView choice_one_text = (TextView) mView.findViewById(R.id.choice_one_text);
        	// Type "3" only changes the text; the confirm button sends a request only for type
        	// "4", so a "3" dialog just closes.
        	if (type.equals("3")) {
        		title_choices.setText("取消订单");
        		choice_one_text.setText("确认取消订单吗？");
        	} else if (type.equals("4")) {
        		title_choices.setText("确认收货");
        		choice_one_text.setText("请您在确认收货前请确保货物已收到，您确认收货后，订单的货款将打到卖家账户上。收货后出现的任何交易问题,请联系商家处。           ");
        	}
        	leftBtn1.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {
        			AbDialogUtil.removeDialog(context);
        		}
        	});
        	rightBtn1.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {
        			if (type.equals("4")) {
        				OrderApi.receiveGoods(user.getMid(), orderLIstModel.getOrder_id(), new receiveGoodsCallBack(orderLIstModel, order_operation_text));
        			} 
        			// The dialog closes at once; the request's result arrives later in
        			// receiveGoodsCallBack.
        			AbDialogUtil.removeDialog(context);
        		}
        	});
        }

    }

    /**
     * 确认收货回调
     *
     */
    public class receiveGoodsCallBack extends AsyncHttpResponseHandler {

        /**
         * Kept per request so the reply acts on the row that was tapped.
         */
        private OrderLIstModel orderLIstModel;
        private TextView order_operation_text;

        public receiveGoodsCallBack(OrderLIstModel orderLIstModel, TextView order_operation_text) {
            this.orderLIstModel = orderLIstModel;
            this.order_operation_text = order_operation_text;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        public void onFinish() {
            super.onFinish();

        }

        @Override
        public void onSuccess(int statusCode, final String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD("确认收货>>>>>>" + content);
            // judgeDataLegal decides whether the reply counts as success; only then are the order
            // badges refreshed and the button hidden. The row itself stays in list_data until the
            // next refresh.
            if (JsonUtils.judgeDataLegal(content, getActivity())) {
                CartAndOrderDisposeUtil cartAndOrderDisposeUtil = new CartAndOrderDisposeUtil(getActivity(), user);
                cartAndOrderDisposeUtil.getOrderRedPoint(null);

                order_operation_text.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            
        }
    }

    /**
     * 通知我的订单页面更新订单数据
     *
     * @param number
     */
    private void setOrderData(int number) {
        // Casts the host activity, so this works only while the fragment sits in
        // BuyerMyOrderFragmentActivity; a detached fragment gets null and does nothing.
        BuyerMyOrderFragmentActivity instantiat = (BuyerMyOrderFragmentActivity) getActivity();
        if (instantiat != null) {
            instantiat.setOrderData(number);
        }
    }

    /**
     * 动态调转到相应的activity
     *
     * @param orderLIstModel 视图点击的条目
     * @param context        上下文对象
     */
    private void StartActivity(OrderLIstModel orderLIstModel, Context context) {

        if (orderLIstModel != null) {
            Intent intent = null;
            String shippingFee = orderLIstModel.getShipping_fee();
            // orderType "3" opens FavorablePayActivity with only the order id; the model itself is
            // not sent.
            if (StringUtils.isNoEmpty(orderLIstModel.getOrderType()) && orderLIstModel.getOrderType().equals("3")) { // 优惠返利订单
                intent = new Intent(context, FavorablePayActivity.class);
                intent.putExtra("Order_id", orderLIstModel.getOrder_id());
            } else {
                // These setters blank fields on the list's own item before it is put in the
                // Intent. The shipping fee is put back once the detail screen has been started.
                orderLIstModel.setAdd_time("");
                orderLIstModel.setShipping_fee("");
                orderLIstModel.setShipping_time("");
                orderLIstModel.setConfirm_time("");
                orderLIstModel.setShipping_name("");
                orderLIstModel.setInvoice_no("");
                orderLIstModel.setPay_time("");
                intent = new Intent(context, BuyerOrderDetailsActivity.class);
                intent.putExtra("orderLIstModel", orderLIstModel);
            }

            // The extras are serialised when startActivity is called, so the detail screen
            // receives the blank fee. Restoring it afterwards gives the list row its freight label
            // back on the next bind, while the other blanked fields stay blank on the list item.
            context.startActivity(intent);
            orderLIstModel.setShipping_fee(shippingFee);
        }
    }

}
