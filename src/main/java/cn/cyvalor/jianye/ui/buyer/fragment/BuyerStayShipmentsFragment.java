/*
 * Shows the buyer's orders that are waiting to be shipped in a pull-to-refresh XListView, and lets
 * the buyer send a shipping reminder, call or chat with the seller, or open an order. The fragment
 * builds its view once in onCreate and returns that same view from onCreateView. A refresh sets
 * page to 1 and requests the await_ship list. The response callback then replaces list_data and
 * hands it to the adapter, or switches to the empty layout. A successful reminder updates the
 * row's model and tells the host activity to update its order data.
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
import android.widget.Toast;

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
 * user, isLoad, isPullRefleshing, isPullLoading and showToast come from BaseXlistFragment, and the
 * callbacks below set those flags.
 */
public class BuyerStayShipmentsFragment extends BaseXlistFragment {

    private View view;
    private LinearLayout empty_layout;
    private XListView xListview;
    private BuyerStayShipmentsAdapter buyerStayShipmentsAdapter;
    private ArrayList<OrderLIstModel> list_data;
    /**
     * page is set to 1 on every refresh. onLoadMore moves it forward and undoes the step when the
     * next page would pass totalpage.
     */
    private int page = 1;
    private int totalpage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated here, not in onCreateView, so the view and its list state outlive
        // recreation of the fragment's view. Passing null as the parent means nothing is attached
        // yet.
        view = View.inflate(getActivity(), R.layout.fragment_buyer_stayshipments, null);
        initUi(view);
        creatAdapter();
        // This runs after creatAdapter, so the list already has an adapter over an empty list_data
        // when the first refresh starts.
        xListview.autoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same view object is returned every time, so it is first detached from any earlier
        // container, because adding a view that already has a parent throws IllegalStateException.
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

    private void initListener() {
        // The fragment itself receives onRefresh and onLoadMore for this list.
        xListview.setXListViewListener(this);
        xListview.setPullRefreshEnable(true);
        // Pull-up loading is switched off, but onLoadMore still checks page against totalpage.
        xListview.setPullLoadEnable(false);
    }

    @Override
    protected void lazyLoad() {
        // isLoad becomes true only in the list callback's onFinish, so the header is reset only
        // after at least one request has finished.
        if (isLoad && xListview != null) {
            xListview.resetHeaderHeight();
        }
    }

    /**
     * 获取列表数据
     *
     * @param page
     */
    public void initData(int page) {
        // Without a user no request is sent, so no callback runs and the flag set in onRefresh is
        // never cleared.
        if (user != null) {
            // Requests orders in the await_ship state, with page sent as a string, for example 2
            // becomes "2".
            OrderApi.getOrderList(user.getMid(), "await_ship", "1", page + "", "99", new getOrderListCallBack());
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
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            // onFinish runs after both success and failure, so the refresh and load flags are
            // cleared and the header collapses whatever the result.
            isPullRefleshing = false;
            isLoad = true;
            isPullLoading = false;
            xListview.resetHeaderHeight();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD(" 待发货--->>" + content);
            // A null bean falls to the last branch and shows the empty layout.
            OrderBean orderBean = JsonUtils.getData(content, OrderBean.class);
            if (orderBean != null) {
                if (orderBean.getResult() == 0) {
                    xListview.setVisibility(View.VISIBLE);
                    empty_layout.setVisibility(View.GONE);
                    OrderBean.OrderLIstModelInfo datas = orderBean.getDatas();
                    // The server's list replaces list_data instead of being appended, so each
                    // response shows only the orders it returned.
                    list_data = datas.getOrderList();
                    initAdapter();
                } else {
                    // Only result 1 together with retCode 9000 shows the empty layout. Any other
                    // nonzero result leaves both views as they were.
                    if (orderBean.getResult() == 1 && orderBean.getRetCode() == 9000) {
                        xListview.setVisibility(View.GONE);
                        empty_layout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                xListview.setVisibility(View.GONE);
                empty_layout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // On failure the visible list is left unchanged, and onFinish still clears the flags.
            super.onFailure(error, content);
        }
    }

    /**
     * 适配器设置
     */
    private void creatAdapter() {
        // Starting from an empty list makes getCount return 0 until the first response arrives.
        list_data = new ArrayList<OrderLIstModel>();
        buyerStayShipmentsAdapter = new BuyerStayShipmentsAdapter(getActivity(), list_data);
        xListview.setAdapter(buyerStayShipmentsAdapter);
    }

    private void initAdapter() {
        // After onCreate the adapter already exists, so normally only its list is swapped.
        if (buyerStayShipmentsAdapter == null) {
            buyerStayShipmentsAdapter = new BuyerStayShipmentsAdapter(getActivity(), list_data);
            xListview.setAdapter(buyerStayShipmentsAdapter);
        } else {
            // Passing list_data keeps the adapter's list_Modeldata and the fragment's list_data on
            // one list object. getCount reads the first and getView reads the second.
            buyerStayShipmentsAdapter.setListData(list_data);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        // Marks a refresh in progress, and the callback's onFinish clears it.
        isPullRefleshing = true;
        page = 1;
        initData(page);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Example: with page 1 and totalpage 3, page becomes 2 and that page is requested. With
        // totalpage 1, page becomes 2, fails the check and is set back to 1.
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

    /**
     * 通知所在界面更新订单数据
     */
    private void setOrderData(int nubmer) {
        // The cast requires the host to be BuyerMyOrderFragmentActivity. The null check skips the
        // call when the fragment has no activity.
        BuyerMyOrderFragmentActivity instantiat = (BuyerMyOrderFragmentActivity) getActivity();
        if (instantiat != null) {
            instantiat.setOrderData(nubmer);
        }
    }

    /**
     * 跳转界面
     *
     * @param orderLIstModel
     * @param context
     */
    private void StartActivity(OrderLIstModel orderLIstModel, Context context) {
        if (orderLIstModel != null) {
            Intent intent;
            String shippingFee = orderLIstModel.getShipping_fee();
            // Orders of type "3" open FavorablePayActivity with only the order id. Every other
            // type sends the whole model to BuyerOrderDetailsActivity.
            if (StringUtils.isNoEmpty(orderLIstModel.getOrderType()) && orderLIstModel.getOrderType().equals("3")) {
                intent = new Intent(context, FavorablePayActivity.class);
                intent.putExtra("Order_id", orderLIstModel.getOrder_id());
            } else {
                // These setters change the same object that is held in list_data, not a copy.
                // The shipping fee is put back once the detail screen has been started.
                orderLIstModel.setAdd_time("");
                orderLIstModel.setShipping_fee("");
                orderLIstModel.setShipping_time("");
                orderLIstModel.setConfirm_time("");
                orderLIstModel.setShipping_name("");
                orderLIstModel.setInvoice_no("");
                orderLIstModel.setPay_time("");
                // Only the shipping fee is restored afterwards, so add time, shipping time,
                // confirm time, shipping name, invoice number and pay time stay blank on the list
                // item.
                intent = new Intent(context, BuyerOrderDetailsActivity.class);
                intent.putExtra("orderLIstModel", orderLIstModel);
            }

            context.startActivity(intent);
            // The model sits in the extra by reference until startActivity writes the intent out.
            // Restoring the fee only after that call keeps it blank for the detail screen while
            // the row's freight text, which reads this field, gets its value back.
            orderLIstModel.setShipping_fee(shippingFee);
        }
    }


    public class BuyerStayShipmentsAdapter extends BaseAdapter {


        private ArrayList<OrderLIstModel> list_Modeldata;
        private View mView;
        private Context context;

        public void setListData(ArrayList<OrderLIstModel> list_Modeldata) {
            this.list_Modeldata = list_Modeldata;
            notifyDataSetChanged();
        }


        public BuyerStayShipmentsAdapter(Context context, ArrayList<OrderLIstModel> list_data) {
            this.context = context;
            this.list_Modeldata = list_data;
        }

        @Override
        public int getCount() {
            // Both branches give the list size, for example 0 for the empty starting list.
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
            // Rows are recycled, so every text, visibility and listener below is set on each call,
            // and a reused row never keeps another order's state.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_buyer_order, null);
            }
            //联系卖家
            LinearLayout phonenumber_layout = AbViewHolder.get(convertView, R.id.phonenumber_layout);
            LinearLayout conversation_layout = AbViewHolder.get(convertView, R.id.conversation_layout);
            LinearLayout order_layout = AbViewHolder.get(convertView, R.id.order_layout);


            //订单列表数据
            TextView cancellation_order = AbViewHolder.get(convertView, R.id.cancellation_order);
            LinearLayout order_linear_list = AbViewHolder.get(convertView, R.id.order_linear_list);
            TextView seller_com = AbViewHolder.get(convertView, R.id.seller_com);
            TextView deal_type = AbViewHolder.get(convertView, R.id.deal_type);
            final TextView order_operation_text = AbViewHolder.get(convertView, R.id.order_operation_text);
            TextView money_tv = AbViewHolder.get(convertView, R.id.money_tv);
            TextView product_number = AbViewHolder.get(convertView, R.id.product_number);
            TextView freight_tv = AbViewHolder.get(convertView, R.id.freight_tv);

            final OrderLIstModel orderLIstModel = list_data.get(position);
            if (orderLIstModel != null) {

                String orderStatus = "";
                if (orderLIstModel.getCs_status() != null) {
                    orderStatus = orderLIstModel.getCs_status();
                }

                // A new ProductItemAdapter is built on each call from order_linear_list, the row
                // and this order's status, and then filled with the order's products.
                ProductItemAdapter Adapter = new ProductItemAdapter(context, order_linear_list, position, convertView, parent, orderStatus);
                // product_number is reset to "0" because the row may be recycled. A normal order
                // with three goods ends at "3", and a colour-card order whose converted list is
                // non-empty ends at "1".
                product_number.setText("0");
                if (StringUtils.isNoEmpty(orderLIstModel.getIsColorCard()) && orderLIstModel.getIsColorCard().equals("1")) {
                    if (orderLIstModel.getCard() != null) {
                        ArrayList<ShopCartInfo> list_cart_buy_now = CartAndOrderDisposeUtil.ColorCardToCeartGood(orderLIstModel.getCard());
                        if (list_cart_buy_now.size() > 0) {
                            Adapter.addItems(list_cart_buy_now);
                            product_number.setText("1");
                        }
                    }
                } else {
                    if (orderLIstModel.getGoods() != null && orderLIstModel.getGoods().size() > 0) {
                        Adapter.addItems(orderLIstModel.getGoods());
                        product_number.setText(orderLIstModel.getGoods().size() + "");
                    }
                }
                if (orderLIstModel.getShopName() != null && !orderLIstModel.getShopName().equals("")) {
                    seller_com.setText(orderLIstModel.getShopName());
                    CartAndOrderDisposeUtil.startSellShop(seller_com, context, orderLIstModel.getCompId());
                } else {
                    seller_com.setText("");
                }
                // A missing or empty amount shows "￥0.00". Otherwise the raw string gets the ￥
                // prefix, so "58.00" becomes "￥58.00".
                if (orderLIstModel.getOrder_amount() != null && !orderLIstModel.getOrder_amount().equals("")) {
                    money_tv.setText("￥" + orderLIstModel.getOrder_amount());
                } else {
                    money_tv.setText("￥0.00");
                }


                // Only the exact string "0.00" hides the freight text. "12.50" shows
                // "(含运费￥12.50)", while "0" would still show "(含运费￥0)".
                if (!StringUtils.isEmpty(orderLIstModel.getShipping_fee()) && !orderLIstModel.getShipping_fee().equals("0.00")) {
                    freight_tv.setVisibility(View.VISIBLE);
                    freight_tv.setText("(含运费￥" + orderLIstModel.getShipping_fee() + ")");
                } else {
                    freight_tv.setVisibility(View.GONE);
                }
                // The reminder button shows only when cs_status is await_ship and
                // reminded_delivery is not "1". The cancel text is hidden in both branches.
                if (orderStatus.equals("await_ship")) {
                    cancellation_order.setVisibility(View.GONE);
                    if (StringUtils.isNoEmpty(orderLIstModel.getReminded_delivery()) && orderLIstModel.getReminded_delivery().equals("1")) {
                        order_operation_text.setVisibility(View.GONE);
                    } else {
                        order_operation_text.setVisibility(View.VISIBLE);
                        order_operation_text.setText("提醒发货");
                    }
                } else {

                    cancellation_order.setVisibility(View.GONE);
                    order_operation_text.setVisibility(View.GONE);
                }
                // These listeners capture this row's model, so a reminder goes to the order drawn
                // in this call. The callback gets both the button and the model so it can hide one
                // and mark the other.
                order_operation_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderLIstModel != null) {
                            OrderApi.remindShip(user.getMid(), orderLIstModel.getOrder_id(), orderLIstModel.getOrder_sn(), orderLIstModel.getCompId(), new remindShipCallBack(order_operation_text, orderLIstModel));
                        }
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
                        // This listener looks the order up in list_data when clicked, so it opens
                        // whatever order is at this position at that moment.
                        StartActivity(list_data.get(position), context);
                    }
                });
            }

            return convertView;
        }

        /**
         * Type "3" or "4" picks the title and message, and any other type keeps the layout's own
         * texts. The right button shows the received toast and closes the dialog whatever the
         * type.
         */
        private void showDialog(final String type) {

            mView = View.inflate(context, R.layout.dialog_text_button, null);

            AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter, R.animator.fragment_top_exit,
                    R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
            TextView leftBtn1 = (TextView) mView.findViewById(R.id.left_btn);
            TextView rightBtn1 = (TextView) mView.findViewById(R.id.right_btn);
            TextView title_choices = (TextView) mView.findViewById(R.id.title_choices);
            TextView choice_one_text = (TextView) mView.findViewById(R.id.choice_one_text);

            if (type.equals("3")) {
                title_choices.setText("取消订单");
                choice_one_text.setText("确认取消订单吗？");
            } else if (type.equals("4")) {
                title_choices.setText("确认收货");
                choice_one_text.setText("确认已经收到货品？");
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
                    Toast.makeText(context, "已收货", Toast.LENGTH_SHORT).show();
                    AbDialogUtil.removeDialog(context);
                }
            });
        }
    }

    /**
     * Each instance serves one row, holding that row's reminder button and order model for the
     * success handler.
     */
    public class remindShipCallBack extends AsyncHttpResponseHandler {

        private TextView order_operation;
        private OrderLIstModel orderLIstModel;

        public remindShipCallBack(TextView order_operation, OrderLIstModel orderLIstModel) {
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
            // The UI changes only when judgeDataLegal accepts the response. Otherwise the button
            // stays visible, so the buyer can send the reminder again.
            if (JsonUtils.judgeDataLegal(content, getActivity())) {
                order_operation.setVisibility(View.GONE);
                // getView checks reminded_delivery, so without this flag the button would come
                // back the next time the row is drawn.
                orderLIstModel.setReminded_delivery("1");
                showToast("提醒发货成功");
                // The host activity is notified twice through setOrderData, first with 1 and then
                // with 4.
                setOrderData(1);
                setOrderData(4);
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
}
