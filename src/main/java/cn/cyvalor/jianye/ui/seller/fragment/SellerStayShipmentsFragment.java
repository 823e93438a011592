/*
 * Lists the orders in the await_ship state for the current user's mid in a pull-to-refresh
 * XListView, and lets the user ship, cancel, open, phone or chat about each one. onCreate builds
 * the view once and starts an automatic refresh. onRefresh then calls initData, whose getOrderList
 * request ends in getOrderListCallBack, which either hands the new list to
 * SellerStayShipmentsAdapter or shows the empty layout. The adapter binds each row and wires its
 * buttons: shipping goes straight to OrderApi.shipGoods for pickup orders and to a logistics
 * screen otherwise, while cancel and row taps start other activities. Fragment and callbacks share
 * list_data, page and the inherited flags isLoad, isPullRefleshing and isPullLoading, which
 * onFinish resets.
 */
package cn.cyvalor.jianye.ui.seller.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.ShopCartInfo;
import cn.cyvalor.jianye.ui.pub.CloseOrderActivity;
import cn.cyvalor.jianye.ui.pub.FavorablePayActivity;
import cn.cyvalor.jianye.ui.pub.adapter.ProductItemAdapter;
import cn.cyvalor.jianye.ui.seller.SellerLogisticsInformationActivity;
import cn.cyvalor.jianye.ui.seller.SellerOrderDetailsActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 待发货
 *
 */
public class SellerStayShipmentsFragment extends BaseXlistFragment {

    private XListView xListview;
    /**
     * 1-based page number sent to the server; onRefresh resets it to 1, and onLoadMore steps it
     * up, stepping back when it passes totalpage.
     */
    private int page = 1;
    private SellerStayShipmentsAdapter sellerStayShipmentsAdapter;
    private TextView empty_text;
    private LinearLayout empty_layout;
    /**
     * Root view inflated once in onCreate and returned by every onCreateView call, so the list and
     * its state outlive a recreated fragment view.
     */
    private View view;
    /**
     * Latest order list; it starts as the empty list given to the adapter, and each successful
     * load replaces it rather than appending to it.
     */
    private ArrayList<OrderLIstModel> list_data;
    /**
     * Nothing in this class assigns it, so it stays 0 and onLoadMore takes its no-more-data
     * branch.
     */
    private int totalpage = 0;// 总的页数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built here rather than in onCreateView so initUi and the adapter exist
        // before autoRefresh fires.
        view = View.inflate(getActivity(), R.layout.fragment_buyer_staypay,
                null);
        initUi(view);
        creatAdapter();

        // isLoad stays false until the first response finishes in getOrderListCallBack.onFinish;
        // autoRefresh then drives onRefresh to fetch page 1.
        isLoad = false;
        xListview.autoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view can have only one parent, and the old container may still hold it when the
        // fragment's view is recreated; adding a view that already has a parent throws
        // IllegalStateException, so it is detached first.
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
        empty_text.setText("目前没有待发货的订单");
        initListener();
    }

    private void initListener() {
        // 列表下拉刷新监听，关闭上拉加载
        xListview.setXListViewListener(this);
        xListview.setPullRefreshEnable(true);
        xListview.setPullLoadEnable(false);
    }

    @Override
    protected void lazyLoad() {
        // Once the first load has finished, a lazy load only collapses the refresh header and does
        // not request data again.
        if (isLoad) {
            if (xListview != null) {
                xListview.resetHeaderHeight();
            }
        }
    }

    public void initData(int page) {
        // With no user nothing is requested, so neither callback runs.
        if (user == null) {
            return;
        }
        // Hidden before each request so an earlier empty state does not linger while the new page
        // loads.
        empty_layout.setVisibility(View.GONE);
        // Sends the page as a string, so page 1 travels as "1".
        OrderApi.getOrderList(user.getMid(), "await_ship", "2", page + "",
                "" + 99, new getOrderListCallBack());
    }

    //初始化Adapter
    private void creatAdapter() {
        // The same ArrayList instance goes to the adapter, so it starts empty and getCount returns
        // 0 until a load succeeds.
        list_data = new ArrayList<OrderLIstModel>();
        sellerStayShipmentsAdapter = new SellerStayShipmentsAdapter(
                getActivity(), list_data);
        xListview.setAdapter(sellerStayShipmentsAdapter);
    }

    //刷新Adapter中的数据
    private void initAdapter() {
        // The adapter normally exists from creatAdapter and the null branch only rebuilds it;
        // otherwise the new list is handed over and the rows are redrawn.
        if (sellerStayShipmentsAdapter == null) {
            sellerStayShipmentsAdapter = new SellerStayShipmentsAdapter(
                    getActivity(), list_data);
            xListview.setAdapter(sellerStayShipmentsAdapter);
        } else {
            sellerStayShipmentsAdapter.setListData(list_data);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        isPullRefleshing = true;
        // A refresh always restarts from page 1, and its result replaces the whole list.
        page = 1;
        initData(page);
    }

    /**
     * 上拉加载刷新数据
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Worked case: from page 1 the step gives 2; with totalpage still 0, 2 > 0, so the toast
        // shows and page drops back to 1.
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
     * 显示空页面
     */
    private void showEmptyData() {
        // The list stays hidden until onSuccess receives a later result with orders and makes it
        // visible again.
        xListview.setVisibility(View.GONE);
        empty_layout.setVisibility(View.VISIBLE);
    }

    //点击进入详情页面，orderType = 3 时进入优惠付款页面，否则进入订单详情页面
    private void StartActivity(OrderLIstModel orderLIstModel, Context context) {
        if (orderLIstModel == null) {
            return;
        }
        final Intent intent;
        String shippingFee = orderLIstModel.getShipping_fee();
        // orderType must be exactly "3" for the pay screen; null, empty or any other value opens
        // the details screen.
        if (StringUtils.isNoEmpty(orderLIstModel.getOrderType())
                && orderLIstModel.getOrderType().equals("3")) {
            intent = new Intent(context, FavorablePayActivity.class);
            intent.putExtra("Order_id", orderLIstModel.getOrder_id());
        } else {
            // These setters change the same object the adapter holds, not a copy. The shipping
            // fee is put back once the details screen has been started.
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
        // Only the fee is put back; the add, shipping, confirm and pay times, shipping name and
        // invoice number stay empty on the row's model. The fee matters because getView reads it
        // for freight_tv the next time the row is bound.
        orderLIstModel.setShipping_fee(shippingFee);
    }

    /**
     * Binds each OrderLIstModel to an item_seller_orders row and wires its buttons; it keeps its
     * own reference to the list, which setListData or setData replace.
     */
    public class SellerStayShipmentsAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<OrderLIstModel> list_data;
        /**
         * Dialog content view, inflated anew by each showDialog call.
         */
        private View mView;

        public void setListData(ArrayList<OrderLIstModel> list_data) {
            // Replaces the list even when it is empty, unlike setData.
            this.list_data = list_data;
            notifyDataSetChanged();
        }

        public SellerStayShipmentsAdapter(Context context,
                                          ArrayList<OrderLIstModel> list_data) {
            this.context = context;
            this.list_data = list_data;
        }

        @Override
        public int getCount() {
            // Both branches give the list size; the list must be non-null, which creatAdapter and
            // the non-empty check in onSuccess ensure.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view below is set on each call, reset and else branches
            // included.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_seller_orders,
                        null);
            }
            LinearLayout phonenumber_layout = AbViewHolder.get(convertView,
                    R.id.phonenumber_layout);
            LinearLayout conversation_layout = AbViewHolder.get(convertView,
                    R.id.conversation_layout);
            LinearLayout order_layout = AbViewHolder.get(convertView,
                    R.id.order_layout);
            TextView cancellation_order = AbViewHolder.get(convertView,
                    R.id.cancellation_order);
            LinearLayout order_linear_list = AbViewHolder.get(convertView,
                    R.id.order_linear_list);
            TextView seller_com = AbViewHolder.get(convertView, R.id.seller_com);
            TextView deal_type = AbViewHolder.get(convertView, R.id.deal_type);
            TextView order_operation_text = AbViewHolder.get(convertView,
                    R.id.order_operation_text);
            TextView product_number = AbViewHolder.get(convertView,
                    R.id.product_number);
            TextView money_tv = AbViewHolder.get(convertView, R.id.money_tv);
            TextView freight_tv = AbViewHolder.get(convertView, R.id.freight_tv);

            final OrderLIstModel orderLIstModel = list_data.get(position);
            if (orderLIstModel != null) {
                String type = "";
                if (orderLIstModel.getCs_status() != null) {
                    type = orderLIstModel.getCs_status();
                }
                // Product rows are added into order_linear_list through this adapter; type is the
                // order's cs_status, or "" when that is null.
                ProductItemAdapter adapter = new ProductItemAdapter(context, order_linear_list,
                        position, convertView, parent, type);
                // Reset first, because a recycled row may still show another order's count.
                product_number.setText("0");
                // When IsColorCard is "1" the card is turned into cart goods and the count shows 1
                // however many goods that yields; other orders show their goods count, e.g. 3
                // goods give "3".
                if (StringUtils.isNoEmpty(orderLIstModel.getIsColorCard())
                        && orderLIstModel.getIsColorCard().equals("1")) {
                    if (orderLIstModel.getCard() != null) {
                        ArrayList<ShopCartInfo> goods = CartAndOrderDisposeUtil
                                .ColorCardToCeartGood(orderLIstModel.getCard());
                        if (goods.size() > 0) {
                            adapter.addItems(goods);
                            product_number.setText("1");
                        }
                    }
                } else {
                    if (orderLIstModel.getGoods() != null) {
                        if (orderLIstModel.getGoods().size() > 0) {
                            adapter.addItems(orderLIstModel.getGoods());
                            product_number.setText(""
                                    + orderLIstModel.getGoods().size());
                        }
                    }
                }
                if (orderLIstModel.getBuyerName() != null
                        && !orderLIstModel.getBuyerName().equals("")) {
                    seller_com.setText(orderLIstModel.getBuyerName());
                    CartAndOrderDisposeUtil.startBuyerInformation(seller_com,
                            context, orderLIstModel.getBuyerId());
                } else {
                    // Cleared so a recycled row does not keep another buyer's name.
                    seller_com.setText("");
                }

                if (orderLIstModel.getOrder_amount() != null
                        && !orderLIstModel.getOrder_amount().equals("")) {
                    money_tv.setText("￥" + orderLIstModel.getOrder_amount());

                } else {
                    money_tv.setText("￥0.00");
                }

                // Freight shows only for a non-empty fee other than the exact text "0.00": "12.00"
                // gives "(含运费￥12.00)", "0.00" hides the label, and "0" would still show it.
                if (!StringUtils.isEmpty(orderLIstModel.getShipping_fee()) &&
                        !orderLIstModel.getShipping_fee().equals("0.00")) {
                    freight_tv.setVisibility(View.VISIBLE);
                    freight_tv.setText("(含运费￥" + orderLIstModel.getShipping_fee() + ")");
                } else {
                    freight_tv.setVisibility(View.GONE);
                }

                // Every row here hides deal_type and shows both the ship and cancel actions.
                deal_type.setVisibility(View.GONE);
                order_operation_text.setText("发货");
                cancellation_order.setVisibility(View.VISIBLE);
                order_operation_text.setVisibility(View.VISIBLE);
                // Pickup orders (is_pickup "1") are shipped at once through OrderApi.shipGoods
                // with two empty strings in place of logistics data; other orders open
                // SellerLogisticsInformationActivity with the order id.
                order_operation_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // 发货
                        if (orderLIstModel.getIs_pickup().equals("1")) {
                            //自己取货，直接调接口发货
                            OrderApi.shipGoods(user.getMid(),
                                    orderLIstModel.getOrder_id(), "", "",
                                    new shipGoodsCallBack());
                        } else {
                            // 不是自己取货，需要填写物流信息
                            Intent intent = new Intent(getActivity(),
                                    SellerLogisticsInformationActivity.class);
                            intent.putExtra("order_id",
                                    orderLIstModel.getOrder_id());
                            getActivity().startActivity(intent);
                        }
                    }
                });
                // Cancellation goes to CloseOrderActivity with the order id and amount; no
                // confirmation is asked here.
                cancellation_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(getActivity(),
                                CloseOrderActivity.class);
                        intent.putExtra("order_id", orderLIstModel.getOrder_id());
                        intent.putExtra("money", orderLIstModel.getOrder_amount());
                        getActivity().startActivity(intent);
                    }
                });
                // Unlike the other listeners this reads list_data at click time, so it opens
                // whatever order sits at that position in the adapter's current list.
                order_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        StartActivity(list_data.get(position), context);
                    }
                });
                phonenumber_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (orderLIstModel != null) {
                            Util.Phone(orderLIstModel.getMobile(), context);
                        }
                    }
                });

                // Chat is opened by buyer id and name, the same buyer shown in seller_com.
                conversation_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (orderLIstModel != null) {
                            Util.conversation(orderLIstModel.getBuyerId(),
                                    context, orderLIstModel.getBuyerName());
                        }
                    }
                });
            }

            return convertView;
        }

        /**
         * Shows a confirmation dialog titled 取消订单. On confirm, type "3" and "4" only show a toast,
         * "6" clears layout's background, sets textView to 编辑 and disables editText, and any other
         * value just closes the dialog.
         */
        private void showDialog(final String type,
                                final LinearLayout layout,
                                final EditText editText,
                                final TextView textView) {
            mView = View.inflate(context, R.layout.dialog_text_button, null);
            AbDialogUtil.showDialog(mView,
                    R.animator.fragment_top_enter,
                    R.animator.fragment_top_exit,
                    R.animator.fragment_pop_top_enter,
                    R.animator.fragment_pop_top_exit);
            TextView leftBtn1 = (TextView) mView.findViewById(R.id.left_btn);
            TextView rightBtn1 = (TextView) mView.findViewById(R.id.right_btn);
            TextView title_choices = (TextView) mView
                    .findViewById(R.id.title_choices);
            TextView choice_one_text = (TextView) mView
                    .findViewById(R.id.choice_one_text);

            leftBtn1.setTextColor(getResources().getColor(
                    R.color.seller_background));
            rightBtn1.setTextColor(getResources().getColor(
                    R.color.seller_background));
            title_choices.setTextColor(getResources().getColor(
                    R.color.seller_background));

            title_choices.setText("取消订单");
            choice_one_text.setText("确认取消订单吗？");

            leftBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AbDialogUtil.removeDialog(context);
                }
            });
            rightBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type.equals("3")) {
                        Toast.makeText(context, "取消订单", Toast.LENGTH_SHORT).show();
                    } else if (type.equals("4")) {
                        Toast.makeText(context, "已收货", Toast.LENGTH_SHORT).show();
                    } else if (type.equals("6")) {
                        layout.setBackground(null);
                        textView.setText("编辑");
                        editText.setEnabled(false);
                    }
                    AbDialogUtil.removeDialog(context);
                }
            });
        }

        /**
         * Ignores null or empty lists so the current rows stay; only setListData can empty the
         * adapter.
         */
        public void setData(ArrayList<OrderLIstModel> list_data) {
            if (list_data != null && list_data.size() > 0) {
                this.list_data = list_data;
                notifyDataSetChanged();
            }
        }
    }

    //获取订单列表回调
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
            // Clears the loading flags and sets isLoad, so later lazyLoad calls only reset the
            // header.
            isPullRefleshing = false;
            isLoad = true;
            isPullLoading = false;
            xListview.resetHeaderHeight();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD("待发货--->>" + content);
            // A null body leaves the list and the empty state untouched.
            if (content == null) {
                return;
            }
            OrderBean data = JsonUtils
                    .getData(content, OrderBean.class);
            if (data != null) {
                // Result 0 with orders swaps in the new list; result 0 with none, result 1 with
                // retCode 9000, or unparsable content show the empty page; any other result leaves
                // the screen as it was.
                if (data.getResult() == 0) {
                    xListview.setVisibility(View.VISIBLE);
                    empty_layout.setVisibility(View.GONE);
                    OrderBean.OrderLIstModelInfo orderList = data.getDatas();
                    if (orderList != null && orderList.getOrderList().size() > 0) {
                        // The server's list becomes the fragment's list, and initAdapter passes it
                        // to the adapter.
                        list_data = orderList.getOrderList();
                        initAdapter();
                    } else {
                        showEmptyData();
                    }
                } else if (data.getResult() == 1 && data.getRetCode() == 9000) {
                    showEmptyData();
                }
            } else {
                showEmptyData();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Only the base handling runs, so the list keeps its previous contents.
            super.onFailure(error, content);
        }

    }

    //自己取货的订单直接发货后的回调
    class shipGoodsCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD("物流信息--->>" + content);
            // A null or empty body, or JSON that does not parse, produces no toast.
            if (content != null && !content.equals("")) {
                PostResultBean postResultBean = JsonUtils.getData(content,
                        PostResultBean.class);
                if (postResultBean != null) {
                    // Success is judged by retCode 0 here, whereas the list callback checks
                    // getResult.
                    if (postResultBean.getRetCode() == 0) {
                        showToast("发货数据提交成功");
                        // After a successful shipment only the order red point is refreshed; this
                        // list still holds the shipped order until the next refresh.
                        new CartAndOrderDisposeUtil(getActivity(), user).getOrderRedPoint(null);
                    } else {
                        // Appending "" turns a null message into the text "null" rather than
                        // passing null to showToast.
                        showToast(postResultBean.getMessage() + "");
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // A failed request gets a fixed failure toast, and the list is left as it was.
            showToast("发货数据提交失败");
        }
    }

}
