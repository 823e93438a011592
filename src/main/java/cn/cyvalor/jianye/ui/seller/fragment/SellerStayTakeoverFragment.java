/*
 * Shows the seller's orders, fetched page by page with the fixed status filter "shipped", in a
 * pull-to-refresh XListView. onCreate builds the view once and starts a refresh. onRefresh and
 * onLoadMore set page and call initData, and getOrderListCallBack then replaces list_data (page 1)
 * or appends to it and hands it to SellerStayTakeoverAdapter through initAdapter. page and
 * totalpage are shared between the pull handlers and the callback, and onFinish clears the pull
 * flags and decides whether loading more is offered. Tapping a row opens either a payment screen
 * or the order details screen.
 */
package cn.cyvalor.jianye.ui.seller.fragment;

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
import cn.cyvalor.jianye.ui.pub.FavorablePayActivity;
import cn.cyvalor.jianye.ui.pub.adapter.ProductItemAdapter;
import cn.cyvalor.jianye.ui.seller.SellerOrderDetailsActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 未收货页面
 */
public class SellerStayTakeoverFragment extends BaseXlistFragment {

    private LinearLayout empty_layout;
    private TextView empty_text;
    private XListView xListview;
    /**
     * Inflated once in onCreate and returned by every onCreateView, so the list, its rows and its
     * adapter are reused whenever the fragment's view is rebuilt.
     */
    private View view;
    private SellerStayTakeoverAdapter sellerStayTakeoverAdapter;
    // 获取页面的第一个数据
    private int page = 1;
    // 当前总页数变量
    private int totalpage = 0;
    /**
     * Created in creatAdapter before the first request, so onFinish can read its size even before
     * any reply has filled it.
     */
    private ArrayList<OrderLIstModel> list_data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent because no container exists yet; onCreateView only detaches and
        // returns it.
        view = View.inflate(getActivity(),
                R.layout.fragment_buyer_staytakeover, null);
        initUi(view);
        creatAdapter();
        // isLoad stays false until a reply reaches onFinish, which sets it back to true.
        isLoad = false;
        // Starts the first page load through the XListView listener registered in initListener.
        xListview.autoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view that still has a parent cannot be handed to a new container, so it is first
        // removed from the one it was last shown in; on the first call the parent is null.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initUi(View view) {
        xListview = (XListView) view.findViewById(R.id.xListview);
        empty_layout = (LinearLayout) view.findViewById(R.id.empty_layout);
        empty_text = (TextView) view.findViewById(R.id.empty_text);
        empty_text.setText("目前没有已收货的订单");
        initListener();
    }

    private void initListener() {
        xListview.setXListViewListener(this);
        xListview.setPullRefreshEnable(true);
        // Loading more starts off; onFinish turns it on once more than four rows are shown.
        xListview.setPullLoadEnable(false);
    }

    @Override
    protected void lazyLoad() {
        // Guards against lazyLoad running before initUi has found the list.
        if (xListview != null) {
            xListview.resetHeaderHeight();
        }
    }

    public void initData(int page) {
        // With no user, no request is sent, so no callback runs and the list and pull flags stay
        // as they were.
        if (user != null) {
            // page is sent as text; the other arguments are fixed values passed through unchanged.
            OrderApi.getOrderList(user.getMid(), "shipped", "2", page + "", "99", new getOrderListCallBack());
        }
    }

    private void creatAdapter() {
        // The adapter receives this same list object, so rows appear once it is filled and the
        // adapter is notified.
        list_data = new ArrayList<OrderLIstModel>();
        sellerStayTakeoverAdapter = new SellerStayTakeoverAdapter(getActivity(), list_data);
        xListview.setAdapter(sellerStayTakeoverAdapter);
    }

    /**
     * A first-page onSuccess swaps list_data for a new list object, so the adapter must be handed
     * the new reference. Changing the old list would not reach the rows.
     */
    private void initAdapter() {
        if (sellerStayTakeoverAdapter == null) {
            sellerStayTakeoverAdapter = new SellerStayTakeoverAdapter(getActivity(), list_data);
            xListview.setAdapter(sellerStayTakeoverAdapter);
        } else {
            sellerStayTakeoverAdapter.setListData(list_data);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        isPullRefleshing = true;
        // A first-page response replaces list_data instead of appending to it. A refresh
        // therefore shows exactly page 1.
        page = 1;
        initData(page);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Example: with totalpage 3 and page 3, page becomes 4, fails the check, the toast is
        // shown and page returns to 3. Until a reply with page info arrives totalpage is 0, so
        // every load-more is refused.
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

    private void showEmptyData() {
    }

    // 优惠付款单进入付款页面，其余进入订单详情
    private void StartActivity(OrderLIstModel orderLIstModel, Context context) {
        // A null model opens nothing.
        if (orderLIstModel != null) {
            Intent intent;
            // Saved before the fields are blanked below, so it can be set back after
            // startActivity.
            String shippingFee = orderLIstModel.getShipping_fee();
            // Order type "3" goes to FavorablePayActivity with only the order id; any other or
            // empty type goes to the details screen with the whole model.
            if (StringUtils.isNoEmpty(orderLIstModel.getOrderType()) && orderLIstModel.getOrderType().equals("3")) {
                intent = new Intent(context, FavorablePayActivity.class);
                intent.putExtra("Order_id", orderLIstModel.getOrder_id());
            } else {
                // These setters change the same object held in list_data. The shipping fee is
                // put back once the details screen has been started.
                orderLIstModel.setAdd_time("");
                orderLIstModel.setShipping_fee("");
                orderLIstModel.setShipping_time("");
                orderLIstModel.setConfirm_time("");
                orderLIstModel.setShipping_name("");
                orderLIstModel.setInvoice_no("");
                orderLIstModel.setPay_time("");
                intent = new Intent(context, SellerOrderDetailsActivity.class);
                intent.putExtra("orderLIstModel", orderLIstModel);
            }
            context.startActivity(intent);
            // Runs on both branches; on the type "3" branch the fee was never changed. The other
            // blanked fields are not set back, and among them getView reads only the shipping fee,
            // for the freight label.
            orderLIstModel.setShipping_fee(shippingFee);
        }
    }

    /**
     * Binds each OrderLIstModel to an item_seller_orders row showing product items, buyer name,
     * amount and freight, with click handlers for the details, phone and chat areas. It keeps its
     * own list reference, separate from the fragment's list_data field.
     */
    public class SellerStayTakeoverAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<OrderLIstModel> list_data;

        /**
         * Swaps the list the rows are drawn from and redraws every row.
         */
        public void setListData(ArrayList<OrderLIstModel> orderListModel) {
            this.list_data = orderListModel;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list_data.size() == 0 ? 0 : list_data.size();
        }

        public SellerStayTakeoverAdapter(Context context, ArrayList<OrderLIstModel> list_data) {
            this.context = context;
            this.list_data = list_data;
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

            // Rows are recycled, so each view below is set again on every bind, and the three
            // click listeners are replaced each time.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_seller_orders, null);
            }
            LinearLayout phonenumber_layout = AbViewHolder.get(convertView, R.id.phonenumber_layout);
            LinearLayout conversation_layout = AbViewHolder.get(convertView, R.id.conversation_layout);
            LinearLayout order_layout = AbViewHolder.get(convertView, R.id.order_layout);
            TextView cancellation_order = AbViewHolder.get(convertView, R.id.cancellation_order);
            LinearLayout order_linear_list = AbViewHolder.get(convertView, R.id.order_linear_list);
            TextView seller_com = AbViewHolder.get(convertView, R.id.seller_com);
            TextView deal_type = AbViewHolder.get(convertView, R.id.deal_type);
            TextView order_operation_text = AbViewHolder.get(convertView, R.id.order_operation_text);
            TextView product_number = AbViewHolder.get(convertView, R.id.product_number);
            TextView money_tv = AbViewHolder.get(convertView, R.id.money_tv);
            TextView freight_tv = AbViewHolder.get(convertView, R.id.freight_tv);
            final OrderLIstModel orderLIstModel = list_data.get(position);
            if (orderLIstModel != null) {

                String cs_status = "";

                if (orderLIstModel.getCs_status() != null) {
                    cs_status = orderLIstModel.getCs_status();
                }

                // A new ProductItemAdapter is made on every bind to fill order_linear_list for
                // this row.
                ProductItemAdapter adapter = new ProductItemAdapter(context, order_linear_list, position, convertView, parent, "StayTakeover");
                // The product count starts at "0" and changes only when items are added below.
                product_number.setText("0");

                // Colour-card orders, where getIsColorCard is "1", turn their card into cart items
                // and show a count of 1 however many items result. Other orders show the size of
                // getGoods, so 3 goods give "3".
                if (StringUtils.isNoEmpty(orderLIstModel.getIsColorCard()) && orderLIstModel.getIsColorCard().equals("1")) {
                    if (orderLIstModel.getCard() != null) {
                        ArrayList<ShopCartInfo> shopCartInfos = CartAndOrderDisposeUtil.ColorCardToCeartGood(orderLIstModel.getCard());
                        if (shopCartInfos.size() > 0) {
                            adapter.addItems(shopCartInfos);
                            product_number.setText("1");
                        }
                    }
                } else {
                    if (orderLIstModel.getGoods() != null && orderLIstModel.getGoods().size() > 0) {
                        adapter.addItems(orderLIstModel.getGoods());
                        product_number.setText("" + orderLIstModel.getGoods().size());
                    }
                }

                if (orderLIstModel.getBuyerName() != null && !orderLIstModel.getBuyerName().equals("")) {
                    seller_com.setText(orderLIstModel.getBuyerName());
                    CartAndOrderDisposeUtil.startBuyerInformation(seller_com, context, orderLIstModel.getBuyerId());
                } else {
                    seller_com.setText("");
                }

                if (orderLIstModel.getOrder_amount() != null && !orderLIstModel.getOrder_amount().equals("")) {
                    money_tv.setText("￥" + orderLIstModel.getOrder_amount());
                } else {
                    money_tv.setText("￥0.00");
                }

                // Freight is shown only for a non-empty fee whose text is not exactly "0.00"; a
                // fee of "5.00" shows the label with 5.00.
                if (!StringUtils.isEmpty(orderLIstModel.getShipping_fee()) && !orderLIstModel.getShipping_fee().equals("0.00")) {
                    freight_tv.setVisibility(View.VISIBLE);
                    freight_tv.setText("(含运费￥" + orderLIstModel.getShipping_fee() + ")");
                } else {
                    freight_tv.setVisibility(View.GONE);
                }

                // These three fields are hidden in every row of this list.
                deal_type.setVisibility(View.GONE); // 账款状态
                cancellation_order.setVisibility(View.GONE); // 取消单
                order_operation_text.setVisibility(View.GONE);


                order_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Looks up the adapter's current list by position when clicked, whereas
                        // the phone and chat handlers use the model captured at bind time.
                        StartActivity(list_data.get(position), context);
                    }

                });

                //打电话
                phonenumber_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (orderLIstModel != null) {
                            Util.Phone(orderLIstModel.getMobile(), context);
                        }
                    }
                });

                //发送咨询
                conversation_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (orderLIstModel != null) {
                            Util.conversation(orderLIstModel.getBuyerId(), context, orderLIstModel.getBuyerName());
                        }
                    }
                });

            }
            return convertView;
        }

        public void setData(ArrayList<OrderLIstModel> orderListModel) {

            if (orderListModel != null && orderListModel.size() > 0) {
                this.list_data = orderListModel;
                notifyDataSetChanged();
            }
        }

    }

    /***
     * 获取订单列表的回调接口
     */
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
            isPullRefleshing = false;
            // isLoad becomes true once a reply has been handled.
            isLoad = true;
            isPullLoading = false;
            xListview.resetHeaderHeight();
            // More than four rows turns pull-to-load on: 4 rows keep it off and 5 turn it on.
            if (list_data.size() > 4) {
                xListview.setPullLoadEnable(true);
            } else {
                xListview.setPullLoadEnable(false);
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);

            LogUtil.debugD("已收货--->>" + content);

            // A reply that cannot be parsed gives null and falls through to the empty layout at
            // the end.
            OrderBean orderBean = JsonUtils.getData(content, OrderBean.class);

            if (orderBean != null) {

                // Result 0 shows the list. Result 1 with retCode 9000 shows the empty layout. Any
                // other result or code leaves the screen unchanged.
                if (orderBean.getResult() == 0) {

                    xListview.setVisibility(View.VISIBLE);
                    empty_layout.setVisibility(View.GONE);

                    OrderBean.OrderLIstModelInfo orderblist = orderBean.getDatas();

                    // The reply's page info keeps page and totalpage in step with the rows
                    // shown, whichever call asked for the page.
                    if (orderBean.getPageinfo() != null) {
                        page = orderBean.getPageinfo().getCurrentpage();
                        totalpage = orderBean.getPageinfo().getTotalpage();
                    }

                    // The first page replaces the rows; a later page is added after them.
                    if (page > 1) {
                        // Without page info, page keeps the value the request was sent with.
                        // Example: page info reporting page 2 adds those rows after page 1's rows.
                        list_data.addAll(orderblist.getOrderList());
                    } else {
                        list_data = orderblist.getOrderList();
                    }

                    initAdapter();

                } else if (orderBean.getResult() == 1) {

                    if (orderBean.getRetCode() == 9000) {

                        xListview.setVisibility(View.GONE);
                        empty_layout.setVisibility(View.VISIBLE);

                    }

                }

            } else {

                // The empty layout is shown here and the list is hidden.
                xListview.setVisibility(View.GONE);
                empty_layout.setVisibility(View.VISIBLE);

            }

        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    }

}
