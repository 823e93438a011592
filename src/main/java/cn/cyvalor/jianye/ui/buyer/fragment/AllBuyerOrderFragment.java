/*
 * Shows a buyer's orders in a pull-to-refresh list, one page at a time, and lets the buyer act on
 * each order from its row. A refresh or load-more sets the page and calls initData, which asks
 * OrderApi for that page; getOrderListCallBack then updates page, totalpage and list_data and
 * passes the list to the adapter. The fragment and BuyerOrderAdapter share the list_data list, so
 * a later page added to it also appears in the adapter. Row buttons start further requests (remind
 * shipment, confirm receipt) whose callbacks change that row's views, or they open the pay,
 * close-order or detail screens.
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
import cn.cyvalor.jianye.ui.pub.CloseOrderActivity;
import cn.cyvalor.jianye.ui.pub.FavorablePayActivity;
import cn.cyvalor.jianye.ui.pub.adapter.ProductItemAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class AllBuyerOrderFragment extends BaseXlistFragment {
    /**
     * Page to request next, counted from 1. A reply that carries page info overwrites it with the
     * server's current page.
     */
    private int page = 1;
    /**
     * Stays 0 until a reply with page info arrives, so a load-more before then is always refused.
     */
    private int totalpage = 0;
    private XListView xListview;
    private BuyerOrderAdapter buyerOrderAdapter;
    /**
     * The same list object is handed to the adapter, so rows added here show up there without
     * being passed again.
     */
    private ArrayList<OrderLIstModel> list_data;

    /**
     * Inflated once in onCreate and reused by every onCreateView, so the list and its state
     * survive the fragment's view being rebuilt.
     */
    private View view;
    private LinearLayout empty_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in onCreate rather than onCreateView so that the list exists before
        // autoRefresh is called below.
        view = View.inflate(getActivity(), R.layout.fragment_buyer_staypay,
                null);
        // initUi must run before creatAdapter and autoRefresh, because it finds xListview and
        // registers this fragment as its listener.
        initUi(view);
        creatAdapter();
        xListview.autoRefresh();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The reused view may still be attached to the container it was given last time. Android
        // will not add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {

            parent.removeView(view);
        }
        return view;
    }


    private void initUi(View view) {
        xListview = (XListView) view.findViewById(R.id.xListview);
        empty_layout = (LinearLayout) view.findViewById(R.id.empty_layout);

        initListener();
    }

    /**
     * Starts with an empty list. The adapter keeps a reference to this same object until setData
     * swaps in another one.
     */
    private void creatAdapter() {
        list_data= new ArrayList<>();
        buyerOrderAdapter = new BuyerOrderAdapter(getActivity(),list_data);
        xListview.setAdapter(buyerOrderAdapter);
    }

    private void initAdapter() {
        // The adapter normally exists from onCreate, so this nearly always takes the setData path.
        if (buyerOrderAdapter == null) {
            creatAdapter();
        } else {
            buyerOrderAdapter.setData(list_data);
        }
    }

    private void initListener() {
        xListview.setXListViewListener(this);
        xListview.setPullRefreshEnable(true);
        // Load-more stays off until onFinish finds enough rows to make paging worthwhile.
        xListview.setPullLoadEnable(false);
    }

    @Override
    protected void lazyLoad() {
        // Only resets the header once data has already been loaded and rows are present. No
        // request is sent from here.
        if (isLoad && list_data != null && list_data.size() > 0) {
            xListview.resetHeaderHeight();

        }
    }

    public void initData(int page) {
        // With no user, no request is sent and the callback never runs, so the list keeps its
        // current rows.
        if (user != null) {
            // The page number is sent as a string. The other arguments are passed as fixed
            // strings.
            OrderApi.getOrderList(user.getMid(), "", "1", page + "", "99", new getOrderListCallBack());
        }

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Refreshing always asks for page 1, so onSuccess treats the reply as a fresh list and
        // replaces the rows.
        isPullRefleshing = true;
        page = 1;
        initData(page);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page is raised before the check and lowered again if it is past the end. For
        // example, with totalpage 3 and page 3, it becomes 4, which is more than 3, so it goes
        // back to 3 and a toast says nothing more can be loaded.
        page++;
        if (page <= totalpage) {
            isPullLoading = true;
            initData(page);
        } else {
            xListview.setRefleahTime(1);
            isPullLoading = false;
            showToast("没有更多数据可加载");
            page--;
        }
    }

    class getOrderListCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after the request ends, whatever the outcome, and clears the refresh and
            // loading flags set by onRefresh and onLoadMore.
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            isPullRefleshing = false;
            isLoad = true;
            isPullLoading = false;

            xListview.resetHeaderHeight();
            // Load-more is turned on only when more than four rows are loaded. For example, 4 rows
            // leave it off and 5 rows turn it on.
            if (list_data.size() > 4) {
                xListview.setPullLoadEnable(true);

            } else {
                xListview.setPullLoadEnable(false);
            }

        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD("买家全部订单碎片--->>" + content);
            // A null body changes nothing: the list and the empty view stay as they were.
            if (content != null) {
                // The empty view is hidden before parsing, so a reply with any other result code
                // leaves it hidden and keeps the old rows.
                empty_layout.setVisibility(View.GONE);
                OrderBean orderBean = JsonUtils.getData(
                        content, OrderBean.class);
                if (orderBean != null
                        ) {
                    if (orderBean.getResult() == 0) {
                        empty_layout.setVisibility(View.GONE);
                        xListview.setVisibility(View.VISIBLE);
                        // datas is used without a null check, so a result of 0 is expected to
                        // always carry it.
                        OrderBean.OrderLIstModelInfo datas = orderBean.getDatas();
                        // The reply's page info keeps page and totalpage in step with the rows
                        // shown, whichever call asked for the page.
                        if (orderBean.getPageinfo() != null) {
                            page = orderBean.getPageinfo().getCurrentpage();
                            totalpage = orderBean.getPageinfo().getTotalpage();
                        }
                        // The first page replaces the field with the server list and a later page
                        // is added after it. initAdapter then pushes it to the adapter, whose setData
                        // ignores a null list and keeps the previous rows. An empty list shows the
                        // empty view.
                        if (page > 1) {
                            list_data.addAll(datas.getOrderList());
                        } else {
                            list_data = datas.getOrderList();
                        }

                        initAdapter();
                        if (list_data != null && list_data.isEmpty()) {
                            empty_layout.setVisibility(View.VISIBLE);
                            xListview.setVisibility(View.GONE);
                        }
                    } else if (orderBean.getResult() == 1 && orderBean.getRetCode() == 9000) {
                        empty_layout.setVisibility(View.VISIBLE);
                        xListview.setVisibility(View.GONE);
                    }


                } else {
                    // Content that does not parse to an OrderBean shows the empty view and hides
                    // the list.
                    empty_layout.setVisibility(View.VISIBLE);
                    xListview.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // A failed request changes neither the rows nor the page counters.
            super.onFailure(error, content);
        }
    }

    private void showEmptyData() {
    }


    public class BuyerOrderAdapter extends BaseAdapter {
        private Context context;
        /**
         * Starts as the fragment's list and is replaced only through setData or setList_data.
         */
        private ArrayList<OrderLIstModel> list_data;
        /**
         * Holds the most recently inflated dialog view. Each showDialog call overwrites it.
         */
        private View mView;


        /**
         * Unlike setData, this takes a null list as given.
         */
        public void setList_data(ArrayList<OrderLIstModel> list_data) {
            this.list_data = list_data;
            notifyDataSetChanged();
        }

        public BuyerOrderAdapter(Context context,
                                 ArrayList<OrderLIstModel> list_data) {
            this.context = context;
            this.list_data = list_data;
        }

        @Override
        public int getCount() {
            // Returns the number of rows in the current list.
            return list_data.size() == 0 ? 0 : list_data.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are recycled, so every control below must be set on each call. Otherwise values
            // from the order shown earlier in this view would remain.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_buyer_order, null);
            }
            LinearLayout phonenumber_layout = AbViewHolder.get(convertView, R.id.phonenumber_layout);
            LinearLayout conversation_layout = AbViewHolder.get(convertView, R.id.conversation_layout);
            LinearLayout order_layout = AbViewHolder.get(convertView, R.id.order_layout);
            TextView cancellation_order = AbViewHolder.get(convertView, R.id.cancellation_order);
            LinearLayout order_linear_list = AbViewHolder.get(convertView, R.id.order_linear_list);
            TextView seller_com = AbViewHolder.get(convertView, R.id.seller_com);
            TextView deal_type = AbViewHolder.get(convertView, R.id.deal_type);
            final TextView order_operation_text = AbViewHolder.get(convertView, R.id.order_operation_text);
            TextView product_number = AbViewHolder.get(convertView, R.id.product_number);
            TextView money_tv = AbViewHolder.get(convertView, R.id.money_tv);
            TextView freight_tv = AbViewHolder.get(convertView, R.id.freight_tv);
            final OrderLIstModel orderLIstModel = list_data.get(position);
            if (orderLIstModel != null) {
                // Defaults to an empty string so the status comparisons below never run on null.
                // An empty or unknown status falls through to the last branch, which hides both
                // buttons.
                String type = "";
                if (orderLIstModel.getCs_status() != null) {
                    type = orderLIstModel.getCs_status();
                }
                ProductItemAdapter adapter = new ProductItemAdapter(context, order_linear_list, position, convertView, parent, type);
                // Zero is the default. It stays when the order has no goods, or when a colour-card
                // order's card converts to an empty list.
                product_number.setText("0");

                if (StringUtils.isNoEmpty(orderLIstModel.getIsColorCard()) && orderLIstModel.getIsColorCard().equals("1")) {
                    if (orderLIstModel.getCard() != null) {
                        ArrayList<ShopCartInfo> cardGoods = CartAndOrderDisposeUtil.ColorCardToCeartGood(orderLIstModel.getCard());
                        if (cardGoods.size() > 0) {
                            adapter.addItems(cardGoods);
                            // A colour-card order is counted as one product, however many entries
                            // its card converts to.
                            product_number.setText("1");
                        }
                    }

                } else {
                    if (orderLIstModel.getGoods() != null && orderLIstModel.getGoods().size() > 0
                            ) {
                        adapter.addItems(orderLIstModel.getGoods());
                        product_number.setText(orderLIstModel.getGoods().size() + "");

                    }
                }
                // The shop name is made clickable only when it is present. An empty name leaves
                // the text blank.
                if (orderLIstModel.getShopName() != null && !orderLIstModel.getShopName().equals("")) {
                    seller_com.setText(orderLIstModel.getShopName());
                    CartAndOrderDisposeUtil.startSellShop(seller_com, context, orderLIstModel.getCompId());
                } else {
                    seller_com.setText("");
                }


                if (orderLIstModel.getOrder_amount() != null && !orderLIstModel.getOrder_amount().equals("")) {
                    money_tv.setText("￥" + orderLIstModel.getOrder_amount());
                } else {
                    // A missing or empty amount is shown as zero rather than left blank.
                    money_tv.setText("￥0.00");
                }
                // The freight note is hidden when the fee is empty or exactly "0.00". Any other
                // text, such as "0", still shows it.
                if (StringUtils.isEmpty(orderLIstModel.getShipping_fee()) || orderLIstModel.getShipping_fee().equals("0.00")) {
                    freight_tv.setVisibility(View.GONE);
                } else {
                    freight_tv.setVisibility(View.VISIBLE);
                    freight_tv.setText("(含运费￥" + orderLIstModel.getShipping_fee() + ")");
                }
                // Re-enabled on every bind because the await_ship branch can disable it, and this
                // view may have shown that kind of order before.
                order_operation_text.setEnabled(true);
                if (type.equals("cancel")) {
                    deal_type.setText("交易关闭");
                    cancellation_order.setVisibility(View.GONE);
                    order_operation_text.setVisibility(View.GONE);
                } else if (type.equals("await_ship")) {
                    deal_type.setText("待发货");
                    cancellation_order.setVisibility(View.GONE);
                    // An order already reminded gets no reminder button. The next check also
                    // disables it, so it stays inert even if made visible.
                    if (StringUtils.isNoEmpty(orderLIstModel.getReminded_delivery()) && orderLIstModel.getReminded_delivery().equals("1")) {
                        order_operation_text.setVisibility(View.GONE);
                    } else {
                        order_operation_text.setText("提醒发货");
                        order_operation_text.setVisibility(View.VISIBLE);
                    }
                    if ("1".equals(orderLIstModel.getReminded_delivery())) {
                        order_operation_text.setEnabled(false);
                        order_operation_text.setVisibility(View.GONE);
                    }
                    order_operation_text.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (orderLIstModel != null) {
                                // The callback keeps this row's button and model so that a success
                                // can hide the button and mark the order as reminded.
                                OrderApi.remindShip(user.getMid(), orderLIstModel.getOrder_id(), orderLIstModel.getOrder_sn(), orderLIstModel.getCompId(), new remindShipCallBack(order_operation_text, orderLIstModel));
                            }
                        }
                    });
                } else if (type.equals("await_pay")) {
                    deal_type.setText("待付款");
                    order_operation_text.setText("付款");
                    cancellation_order.setVisibility(View.VISIBLE);
                    // Colour-card orders waiting for payment show only the cancel button, not the
                    // pay button.
                    if (StringUtils.isNoEmpty(orderLIstModel.getIsColorCard()) && orderLIstModel.getIsColorCard().equals("1")) {
                        order_operation_text.setVisibility(View.GONE);
                    } else {
                        order_operation_text.setVisibility(View.VISIBLE);
                    }

                    order_operation_text.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            startPayActivity(orderLIstModel);
                        }
                    });

                    cancellation_order.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Cancelling is handled on a separate screen, which receives only the
                            // order id.
                            Intent intent = new Intent(getActivity(), CloseOrderActivity.class);
                            intent.putExtra("order_id", orderLIstModel.getOrder_id());
                            getActivity().startActivity(intent);
                        }
                    });
                } else if (type.equals("shipped")) {
                    deal_type.setText("待收货");
                    order_operation_text.setText("确认收货");
                    cancellation_order.setVisibility(View.GONE);
                    order_operation_text.setVisibility(View.VISIBLE);
                    order_operation_text.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Confirming receipt goes through a confirmation dialog. Type "4"
                            // makes it use the receipt text and request.
                            showDialog("4", orderLIstModel, order_operation_text);
                        }
                    });
                } else if (type.equals("finished")) {
                    deal_type.setText("交易成功");
                    cancellation_order.setVisibility(View.GONE);
                    order_operation_text.setVisibility(View.GONE);
                } else if (type.equals("backing")) {
                    deal_type.setText("退款中");
                    cancellation_order.setVisibility(View.GONE);
                    order_operation_text.setVisibility(View.GONE);
                } else if (type.equals("backed")) {
                    deal_type.setText("已退款");
                    cancellation_order.setVisibility(View.GONE);
                    order_operation_text.setVisibility(View.GONE);
                } else if (type.equals("back_fail")) {
                    deal_type.setText("退款失败");
                    // A failed refund still lets the buyer confirm receipt, using the same dialog
                    // as shipped orders.
                    order_operation_text.setText("确认收货");
                    cancellation_order.setVisibility(View.GONE);
                    order_operation_text.setVisibility(View.VISIBLE);
                    order_operation_text.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            showDialog("4", orderLIstModel, order_operation_text);
                        }
                    });
                } else {
                    // Unknown statuses show no status text and neither button.
                    deal_type.setText("");
                    cancellation_order.setVisibility(View.GONE);
                    order_operation_text.setVisibility(View.GONE);
                }
                phonenumber_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (orderLIstModel != null) {
                            Util.Phone(orderLIstModel.getMobile(), context);
                        }
                    }
                });
                conversation_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (orderLIstModel != null) {
                            Util.conversation(orderLIstModel.getCompId(), context, orderLIstModel.getShopName());

                        }
                    }
                });
                order_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Reads the row from the adapter's list when the click happens, not from
                        // the bound model. The position therefore refers to whatever list is
                        // current at that moment.
                        StartActivity(list_data.get(position), context);
                    }
                });
            }
            return convertView;
        }

        private void showDialog(final String type, final OrderLIstModel orderLIstModel,
                                final TextView order_operation_text) {
            // A new dialog view is inflated on each call, so no state carries over from an earlier
            // dialog.
            mView = View.inflate(context, R.layout.dialog_take_goods, null);
            AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
                    R.animator.fragment_top_exit,
                    R.animator.fragment_pop_top_enter,
                    R.animator.fragment_pop_top_exit);
            TextView leftBtn1 = (TextView) mView
                    .findViewById(R.id.left_btn);
            TextView rightBtn1 = (TextView) mView
                    .findViewById(R.id.right_btn);
            TextView title_choices = (TextView) mView
                    .findViewById(R.id.title_choices);
            TextView choice_one_text = (TextView) mView
                    .findViewById(R.id.choice_one_text);
            // Only type "4" fills in the title and message. Any other type leaves the layout's own
            // text.
            if (type.equals("4")) {
                title_choices.setText("确认收货");
                choice_one_text
                        .setText("请您在确认收货前请确保货物已收到，您确认收货后，订单的货款将打到卖家账户上。收货后出现的任何交易问题,请联系商家处。           ");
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
                    // The receipt request is sent only for type "4". The dialog is closed after
                    // the click whether or not a request was sent.
                    if (type.equals("4")) {


                        OrderApi.receiveGoods(user.getMid()
                                , orderLIstModel.getOrder_id()
                                , new receiveGoodsCallBack(orderLIstModel, order_operation_text));

                    }

                    AbDialogUtil.removeDialog(context);
                }
            });

        }

        /**
         * Swaps in the new list only when it is non-null, so a null result keeps the rows
         * already shown.
         */
        public void setData(ArrayList<OrderLIstModel> list_data2) {
            if (list_data2 != null) {
                list_data = list_data2;
                notifyDataSetChanged();
            }

        }
    }

    private void startPayActivity(OrderLIstModel orderLIstModel) {
        if (orderLIstModel != null) {
            // A null order opens nothing.
            CartAndOrderDisposeUtil.startPayActivity(orderLIstModel, getActivity());
        }
    }


    public class remindShipCallBack extends AsyncHttpResponseHandler {
        private TextView order_operation;
        private OrderLIstModel orderLIstModel;

        public remindShipCallBack(TextView order_operation,
                                  OrderLIstModel orderLIstModel) {
            super();
            // Keeps the row's button and order so the success path can update exactly the row that
            // was clicked.
            this.order_operation = order_operation;
            this.orderLIstModel = orderLIstModel;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD("提醒发货>>>>>>" + content);
            // Only a reply that passes judgeDataLegal hides the button and updates state. Any
            // other reply leaves the row unchanged.
            if (JsonUtils.judgeDataLegal(content, getActivity())) {
                order_operation.setVisibility(View.GONE);
                // The reminder flag is set on the list's own model, so a later redraw of this row
                // keeps the button hidden.
                orderLIstModel.setReminded_delivery("1");
                showToast("提醒发货成功");
                // Tells the host activity and refreshes the order red-point count after a
                // successful reminder.
                setOrderData(3);

            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

    }

    /**
     * 确认收货回调
     */
    public class receiveGoodsCallBack extends AsyncHttpResponseHandler {

        private OrderLIstModel orderLIstModel;
        private TextView order_operation_text;

        public receiveGoodsCallBack(OrderLIstModel orderLIstModel,
                                    TextView order_operation_text) {
            super();
            this.orderLIstModel = orderLIstModel;
            this.order_operation_text = order_operation_text;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD("确认收货>>>>>>" + content);
            // On a valid reply, the red-point count is refreshed and this row's confirm button is
            // hidden. The order's status in the list is not changed.
            if (JsonUtils.judgeDataLegal(content, getActivity())) {
                new CartAndOrderDisposeUtil(
                        getActivity(), user)
                        .getOrderRedPoint(null);
                order_operation_text.setVisibility(View.GONE);


            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

    /**
     * 设置待付款待收货值通知正式首页
     */
    private void setOrderData(int v) {
        // The cast requires the fragment to be hosted by BuyerMyOrderFragmentActivity. A fragment
        // no longer attached to an activity gets null, and then nothing is done.
        BuyerMyOrderFragmentActivity args = (BuyerMyOrderFragmentActivity) getActivity();
        if (args != null) {
            args.setOrderData(v);
            new CartAndOrderDisposeUtil(
                    getActivity(), user)
                    .getOrderRedPoint(null);
        }

    }

    private void StartActivity(OrderLIstModel orderbean, Context context) {
        if (orderbean != null) {
            Intent intent;
            // The fee is read before the fields are cleared so it can be restored afterwards.
            String shippingFee = orderbean.getShipping_fee();
            // Orders of type "3" open a different screen, which gets only the id, under the key
            // "Order_id". The model is not cleared for them.
            if (StringUtils.isNoEmpty(orderbean.getOrderType()) && orderbean.getOrderType().equals("3")) {
                intent = new Intent(context, FavorablePayActivity.class);
                intent.putExtra("Order_id", orderbean.getOrder_id());
            } else {
                // These fields are cleared on the list's own object before it is passed on. The
                // shipping fee is put back once the detail screen has been started.
                orderbean.setAdd_time("");
                orderbean.setShipping_fee("");
                orderbean.setShipping_time("");
                orderbean.setConfirm_time("");
                orderbean.setShipping_name("");
                orderbean.setInvoice_no("");
                orderbean.setPay_time("");
                intent = new Intent(context, BuyerOrderDetailsActivity.class);
                intent.putExtra("orderLIstModel", orderbean);
            }

            context.startActivity(intent);
            // Only the shipping fee is restored. The other cleared fields stay empty on this order
            // in the list.
            orderbean.setShipping_fee(shippingFee);
        }
    }
}
