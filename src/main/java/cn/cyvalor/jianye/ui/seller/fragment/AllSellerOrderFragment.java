/*
 * Shows a seller's orders as a pull-to-refresh list. A refresh or load-more sets the page and
 * calls initData, which asks OrderApi for that page. getOrderListCallBack parses the reply,
 * updates page and totalpage, and either replaces or extends list_data before handing it to
 * SellerOrderAdapter. The adapter draws one row per order, choosing status text and action buttons
 * from the order's cs_status. Its click handlers open the detail, pay, edit-price, logistics or
 * close-order screens, or ship a pickup order directly with shipGoodsCallBack reporting the
 * result. Once setData has run, the fragment and adapter hold the same list object, so rows
 * appended by the callback appear after notifyDataSetChanged.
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
import cn.cyvalor.jianye.ui.seller.SellerEditPriceActivity;
import cn.cyvalor.jianye.ui.seller.SellerLogisticsInformationActivity;
import cn.cyvalor.jianye.ui.seller.SellerOrderDetailsActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 卖家全部订单
 */
public class AllSellerOrderFragment extends BaseXlistFragment {
    private XListView xListview;
    /**
     * Inflated once in onCreate and returned by every onCreateView, so the list and its rows are
     * kept when the fragment's view is recreated.
     */
    private View view;

    /**
     * Created in creatAdapter; initAdapter builds a new one only if this is still null.
     */
    private SellerOrderAdapter sellerOrderAdapter;
    private LinearLayout empty_layout;
    // 订单请求接口分页专用

    private int page = 1;
    /**
     * Last page number reported by the server. It stays 0 until a reply with page info arrives, so
     * onLoadMore refuses every request before then.
     */
    private int totalpage = 0;
    /**
     * Rows shown in the list. A page-1 reply replaces this reference with the server's list, and
     * later pages are appended to it.
     */
    private ArrayList<OrderLIstModel> list_data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built here rather than in onCreateView so the same instance can be returned
        // each time; autoRefresh then asks the list to start the first load straight away.
        view = View.inflate(getActivity(), R.layout.fragment_buyer_staypay, null);
        initUi(view);
        creatAdapter();
        xListview.autoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent. When the fragment's view is recreated the old container
        // may still hold it, and adding it to the new container would throw.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);// 必须要从容器里面移除
        }
        return view;
    }

    private void initUi(View view) {
        xListview = (XListView) view.findViewById(R.id.xListview);
        empty_layout =(LinearLayout) view.findViewById(R.id.empty_layout);
        initListener();

    }

    private void creatAdapter() {
        // Starts empty so getCount returns 0 until the first reply arrives.
        list_data = new ArrayList<OrderLIstModel>();
        sellerOrderAdapter = new SellerOrderAdapter(getActivity(), list_data);
        xListview.setAdapter(sellerOrderAdapter);
    }

    private void initAdapter() {
        // Normally the adapter already exists from creatAdapter, so the else branch is the one
        // that runs.
        if (sellerOrderAdapter == null) {
            sellerOrderAdapter = new SellerOrderAdapter(getActivity(), list_data);
            xListview.setAdapter(sellerOrderAdapter);
        } else {
            // setData ignores a null list, so a null response leaves the previous rows on
            // screen.
            sellerOrderAdapter.setData(list_data);
        }
    }

    /**
     * 初始化监听事件
     */

    private void initListener() {
        // The fragment itself receives onRefresh and onLoadMore. Load-more starts disabled and is
        // turned on only by getOrderListCallBack.onFinish once more than four rows are present.
        xListview.setXListViewListener(this);
        xListview.setPullRefreshEnable(true);
        xListview.setPullLoadEnable(false);
    }

    /**
     * 懒加载
     */
    protected void lazyLoad() {
        // Acts only after a load has finished (isLoad is set in onFinish) and rows exist; an empty
        // list is left alone.
        if (isLoad == true && list_data != null && list_data.size() > 0) {
            xListview.resetHeaderHeight();
        }
    }

    /**
     * 加载网络数据
     */
    public void initData(int page) {
        // Without a user nothing is requested and the callback never runs. The page number is sent
        // as a string, so page 2 becomes "2".
        if (null != user) {
            /**
             * 获取订单列表
             */
            OrderApi.getOrderList(user.getMid(), "", "2", "" + page, "99", new getOrderListCallBack());
        }
    }

    /**
     * 下拉刷新重写方法
     */
    public void onRefresh() {
        super.onRefresh();
        // Page is reset to 1 so that the reply replaces the rows instead of being appended to
        // them.
        isPullRefleshing = true;
        page = 1;
        initData(page);
    }

    /**
     * 上拉加载更多重写方法
     */
    public void onLoadMore() {
        super.onLoadMore();
        // The page is advanced before the check and stepped back when it passes totalpage. With
        // page 3 of 3 it becomes 4, fails the test, shows the toast and returns to 3. On success
        // the reply's page info overwrites page again.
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

    // 订单点击跳转
    private void StartActivity(OrderLIstModel orderLIstModel, Context context) {
        Intent intent;
        if (orderLIstModel != null) {
            String shippingFee = orderLIstModel.getShipping_fee();
            // Orders of type 3 open the pay screen with only their id; all other orders open the
            // details screen with the whole model.
            if (StringUtils.isNoEmpty(orderLIstModel.getOrderType()) && orderLIstModel.getOrderType().equals("3")) {
                intent = new Intent(context, FavorablePayActivity.class);
                intent.putExtra("Order_id", orderLIstModel.getOrder_id());
            } else {
                // These fields are cleared on the row's own model before it is passed on. The
                // shipping fee is put back once the details screen has been started.
                orderLIstModel.setAdd_time("");
                // Of these fields, getView reads only the shipping fee, and that is the one
                // restored below, so the row's freight text is unaffected. The other six stay
                // empty on the list's model afterwards.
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
            // Runs after startActivity in both branches. For type 3 the fee was never cleared, so
            // the same value is written back.
            orderLIstModel.setShipping_fee(shippingFee);
        }
    }

    // 发货回调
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
            // Empty or unparseable content shows nothing. A retCode of 0 counts as success and
            // refreshes the order red-point count; any other code shows the server's message. The
            // list is not reloaded here, so the row keeps its await_ship display until the next
            // refresh.
            if (content != null && !content.equals("")) {
                // 解析成实体类
                PostResultBean pR = JsonUtils.getData(content, PostResultBean.class);
                if (pR != null) {
                    if (pR.getRetCode() == 0) {
                        showToast("发货数据提交成功");
                        new CartAndOrderDisposeUtil(getActivity(), user).getOrderRedPoint(null);
                    } else {
                        showToast("" + pR.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            showToast("发货数据提交失败");
        }
    }

    /**
     * 卖家全部订单列表
     */
    public class SellerOrderAdapter extends BaseAdapter {
        /**
         * Holds its own list reference, which setData swaps. getCount, getItem and getView all
         * read this field, so they always see the same rows.
         */
        private Context context;
        private ArrayList<OrderLIstModel> list_data;

        public SellerOrderAdapter(Context context, ArrayList<OrderLIstModel> list_data) {
            this.context = context;
            this.list_data = list_data;
        }

        @Override
        public int getCount() {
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

        /**
         * Points at the row view currently being filled and is reassigned at the start of every
         * getView call.
         */
        private View mView;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every branch below must set its own text, visibility and
            // listeners. Anything left unset would keep the previous order's values.
            if (convertView == null) {
                convertView = mView = View.inflate(context, R.layout.item_seller_orders, null);
            } else {
                mView = convertView;
            }
            LinearLayout phonenumber_layout = (LinearLayout) AbViewHolder.get(mView, R.id.phonenumber_layout);
            LinearLayout conversation_layout = (LinearLayout) AbViewHolder.get(mView, R.id.conversation_layout);
            LinearLayout order_layout = (LinearLayout) AbViewHolder.get(mView, R.id.order_layout);
            TextView cancellation_order = (TextView) AbViewHolder.get(mView, R.id.cancellation_order);
            LinearLayout order_linear_list = (LinearLayout) AbViewHolder.get(mView, R.id.order_linear_list);
            TextView seller_com = (TextView) AbViewHolder.get(mView, R.id.seller_com);
            TextView deal_type = (TextView) AbViewHolder.get(mView, R.id.deal_type);
            final TextView order_operation_text = (TextView) AbViewHolder.get(mView, R.id.order_operation_text);
            final TextView product_number = (TextView) AbViewHolder.get(mView, R.id.product_number);
            TextView money_tv = (TextView) AbViewHolder.get(mView, R.id.money_tv);
            TextView freight_tv = (TextView) AbViewHolder.get(mView, R.id.freight_tv);
            // Reset on every bind because convertView may come from another row.
            order_operation_text.setBackgroundResource(R.drawable.btn_sele_white_orange);
            final OrderLIstModel orderLIstModel = list_data.get(position);
            if (orderLIstModel != null) {
                String type = "";
                // A missing cs_status becomes an empty type. That type matches none of the named
                // statuses, so the row falls to the last branch with a blank status and no
                // buttons.
                if (orderLIstModel.getCs_status() != null) {
                    type = orderLIstModel.getCs_status();
                }
                ProductItemAdapter adapter = new ProductItemAdapter(context, order_linear_list, position, convertView, parent, type);
                // The count starts at 0 and is replaced only when items are added. A colour-card
                // order with any cards shows 1, while an order with 3 goods shows 3.
                product_number.setText("0");
                if (StringUtils.isNoEmpty(orderLIstModel.getIsColorCard()) && orderLIstModel.getIsColorCard().equals("1")) {
                    if (orderLIstModel.getCard() != null) {
                        // The card data is turned into cart items so colour-card orders fill the
                        // same item list as goods orders.
                        ArrayList<ShopCartInfo> colorLIst = CartAndOrderDisposeUtil.ColorCardToCeartGood(orderLIstModel.getCard());
                        if (colorLIst.size() > 0) {
                            adapter.addItems(colorLIst);
                            product_number.setText("1");
                        }
                    }
                } else {
                    if (orderLIstModel.getGoods() != null && orderLIstModel.getGoods().size() > 0) {
                        adapter.addItems(orderLIstModel.getGoods());
                        product_number.setText("" + orderLIstModel.getGoods().size());
                    }
                }

                // A blank buyer name clears the text and skips the buyer-information hookup on the
                // name view.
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
                // The freight note is hidden for an empty fee or a fee of exactly 0.00. Any other
                // text shows, so a fee of 12.50 gives (含运费￥12.50), and so does a fee written as 0.
                if (StringUtils.isEmpty(orderLIstModel.getShipping_fee()) || orderLIstModel.getShipping_fee().equals("0.00")) {
                    freight_tv.setVisibility(View.GONE);
                } else {
                    freight_tv.setVisibility(View.VISIBLE);
                    freight_tv.setText("(含运费￥" + orderLIstModel.getShipping_fee() + ")");
                }

                if (type.equals("await_ship")) {
                    deal_type.setText("待发货");
                    order_operation_text.setText("发货");
                    cancellation_order.setVisibility(View.VISIBLE);
                    order_operation_text.setVisibility(View.VISIBLE);
                    order_operation_text.setOnClickListener(new View.OnClickListener() {

                        // Pickup orders (is_pickup equal to 1) are shipped at once with empty
                        // logistics values. Other orders open the logistics screen with the order
                        // id.
                        public void onClick(View v) {
                            // 根据是否自提判断直接发货还是进入发货界面
                            if (orderLIstModel.getIs_pickup().equals("1")) {
                                // 自提订单 发货回调
                                OrderApi.shipGoods(user.getMid(), orderLIstModel.getOrder_id(), "", "", new shipGoodsCallBack());
                            } else {
                                //非自提订单 进入发货界面
                                Intent intent = new Intent(getActivity(), SellerLogisticsInformationActivity.class);
                                intent.putExtra("order_id", orderLIstModel.getOrder_id());
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                    // In the await_ship state the close screen always receives the order amount.
                    cancellation_order.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), CloseOrderActivity.class);
                            intent.putExtra("order_id", orderLIstModel.getOrder_id());
                            intent.putExtra("money", orderLIstModel.getOrder_amount());// 订单总金额
                            getActivity().startActivity(intent);
                        }
                    });
                } else if (type.equals("await_pay")) {
                    deal_type.setText("未付款");
                    order_operation_text.setText("编辑");
                    cancellation_order.setVisibility(View.VISIBLE);
                    // Colour-card orders cannot be edited from this row, so the edit button is
                    // hidden for them.
                    if (StringUtils.isNoEmpty(orderLIstModel.getIsColorCard()) && orderLIstModel.getIsColorCard().equals("1")) {
                        order_operation_text.setVisibility(View.GONE);
                    } else {
                        order_operation_text.setVisibility(View.VISIBLE);
                    }
                    order_operation_text.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {

                            // When a bonus id other than 0 is present, a confirmation dialog comes
                            // first. Its left button opens the price editor and closes the dialog;
                            // its right button only closes it. Without a bonus id the editor opens
                            // directly.
                            if (StringUtils.isNoEmpty(orderLIstModel.getBonus_id()) && !orderLIstModel.getBonus_id().equals("0")) {
                                View vieww =View.inflate(context,R.layout.item_edit_price,null);
                                AbDialogUtil.showDialog(vieww, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
                                TextView edit_left_btn =(TextView) vieww.findViewById(R.id.edit_left_btn);
                                TextView edit_right_btn =(TextView) vieww.findViewById(R.id.edit_right_btn);
                                edit_left_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, SellerEditPriceActivity.class);
                                        intent.putExtra("orderLIstModel", orderLIstModel);
                                        getActivity().startActivity(intent);
                                        AbDialogUtil.removeDialog(context);
                                    }
                                });
                                edit_right_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AbDialogUtil.removeDialog(context);
                                    }
                                });

                            }else {
                                Intent intent = new Intent(context, SellerEditPriceActivity.class);
                                intent.putExtra("orderLIstModel", orderLIstModel);
                                getActivity().startActivity(intent);
                            }

                        }
                    });
                    cancellation_order.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), CloseOrderActivity.class);
                            intent.putExtra("order_id", orderLIstModel.getOrder_id());
                            // Here the amount is passed only when pay_status is 2; otherwise the
                            // close screen gets just the order id.
                            if (!StringUtils.isEmpty(orderLIstModel.getPay_status()) && orderLIstModel.getPay_status().equals("2")) {
                                intent.putExtra("money", orderLIstModel.getOrder_amount());// 订单总金额
                            }
                            getActivity().startActivity(intent);
                        }
                    });
                } else if (type.equals("shipped")) {
                    deal_type.setText("待收货");
                    cancellation_order.setVisibility(View.GONE);
                    order_operation_text.setVisibility(View.GONE);
                } else if (type.equals("finished")) {
                    deal_type.setText("交易成功");
                    cancellation_order.setVisibility(View.GONE);
                    order_operation_text.setVisibility(View.GONE);
                } else if (type.equals("cancel")) {
                    deal_type.setText("交易关闭");
                    cancellation_order.setVisibility(View.GONE);
                    order_operation_text.setVisibility(View.GONE);
                } else if (type.equals("backing")) {
                    deal_type.setText("买家申请退款");
                    cancellation_order.setVisibility(View.GONE);
                    order_operation_text.setVisibility(View.GONE);
                } else if (type.equals("backed")) {
                    deal_type.setText("已退款");
                    cancellation_order.setVisibility(View.GONE);
                    order_operation_text.setVisibility(View.GONE);
                } else if (type.equals("back_fail")) {
                    deal_type.setText("退款失败");
                    // The button shows 发货 but its listener is cleared, so a click does nothing and
                    // no listener left from a recycled row can fire.
                    order_operation_text.setText("发货");
                    order_operation_text.setOnClickListener(null);
                    cancellation_order.setVisibility(View.GONE);
                    order_operation_text.setVisibility(View.VISIBLE);
                } else {
                    deal_type.setText("");
                    cancellation_order.setVisibility(View.GONE);
                    order_operation_text.setVisibility(View.GONE);
                }
                phonenumber_layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (orderLIstModel != null) {
                            Util.Phone(orderLIstModel.getMobile(), context);
                        }
                    }
                });
                conversation_layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (orderLIstModel != null) {
                            Util.conversation(orderLIstModel.getBuyerId(), context, orderLIstModel.getBuyerName());
                        }
                    }
                });
                order_layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The order is read from list_data when the row is clicked, not captured
                        // at bind time, so it follows whatever list the adapter holds at that
                        // moment.
                        StartActivity(list_data.get(position), context);
                    }
                });

            }
            return convertView;
        }

        /**
         * Keeps the current list when given null.
         */
        public void setData(ArrayList<OrderLIstModel> list_data) {
            if (null != list_data) {
                this.list_data = list_data;
                notifyDataSetChanged();
            }
        }
    }

    // 卖家全部订单回调
    class getOrderListCallBack extends AsyncHttpResponseHandler {
        // 请求开始执行
        @Override
        public void onStart() {
            super.onStart();
        }

        // 请求完毕执行
        @Override
        public void onFinish() {
            super.onFinish();
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            isPullRefleshing = false;
            // From now on lazyLoad may reset the header when rows exist.
            isLoad = true;
            isPullLoading = false;
            xListview.resetHeaderHeight();
            // Five rows turn load-more on; four or fewer turn it off.
            if (list_data.size() > 4) { // 当大于4的时候加载跟多
                xListview.setPullLoadEnable(true);
            } else { // 其他的时候隐藏
                xListview.setPullLoadEnable(false);
            }
        }

        // 请求成功执行
        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD("卖家全部订单碎片--->>" + content);
            if (content != null) {
                // Any non-null reply first hides the empty layout. The empty layout is shown again
                // only for an empty result, a result of 1 with retCode 9000, or unparseable
                // content. Other result codes leave the list as it was.
                empty_layout.setVisibility(View.GONE);
                OrderBean order = JsonUtils.getData(content, OrderBean.class);
                if (order != null) {
                    if (order.getResult() == 0) {
                        empty_layout.setVisibility(View.GONE);
                        xListview.setVisibility(View.VISIBLE);
                        OrderBean.OrderLIstModelInfo models = order.getDatas();
                        // The reply's page info keeps page and totalpage in step with the rows
                        // shown, whichever call asked for the page.
                        if (order.getPageinfo() != null) {
                            page = order.getPageinfo().getCurrentpage();
                            totalpage = order.getPageinfo().getTotalpage();
                        }
                        // The first page replaces the rows; a later page is added after them.
                        if (page > 1) {
                            list_data.addAll(models.getOrderList());
                        } else {
                            list_data = models.getOrderList();
                        }
                        // initAdapter passes the current reference to the adapter. On a later page
                        // it is the same list that was appended to, and setData still calls
                        // notifyDataSetChanged to redraw it.
                        initAdapter();
                        if (list_data != null && list_data.isEmpty()) {
                            empty_layout.setVisibility(View.VISIBLE);
                            xListview.setVisibility(View.GONE);
                        }
                    } else if (order.getResult() == 1&&order.getRetCode()==9000) {
                        empty_layout.setVisibility(View.VISIBLE);
                        xListview.setVisibility(View.GONE);
                    }
                } else {
                    // Content that cannot be parsed shows the empty layout and hides the list.
                    empty_layout.setVisibility(View.VISIBLE);
                    xListview.setVisibility(View.GONE);
                }

            }
        }

        // 请求失败执行
        @Override
        public void onFailure(Throwable error, String content) {
            // A failed request leaves the rows and the empty layout unchanged.
            super.onFailure(error, content);

        }
    }

}
