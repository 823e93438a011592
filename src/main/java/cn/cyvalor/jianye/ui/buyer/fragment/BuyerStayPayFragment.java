/*
 * Shows the buyer's orders that are awaiting payment as a pull-to-refresh list, with actions per
 * order to pay, cancel, call or message the seller, or open the order's details. The root view is
 * built once in onCreate and reused each time the fragment's view is created. A refresh resets the
 * page to 1 and sends an order-list request. Its callback replaces list_data with the returned
 * orders and hands that list to the adapter, or switches to the empty layout. The callback's
 * onFinish then clears the refresh and load flags and sets isLoad, so lazyLoad only acts after the
 * first response.
 */
package cn.cyvalor.jianye.ui.buyer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import cn.cyvalor.jianye.ui.buyer.BuyerOrderDetailsActivity;
import cn.cyvalor.jianye.ui.pub.CloseOrderActivity;
import cn.cyvalor.jianye.ui.pub.FavorablePayActivity;
import cn.cyvalor.jianye.ui.pub.adapter.ProductItemAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * @Description:买家待付款
 */
public class BuyerStayPayFragment extends BaseXlistFragment {
    /**
     * Root view inflated once in onCreate and returned again on every onCreateView call.
     */
    private View view;
    private XListView xListview;
    private LinearLayout empty_layout;
    private View load_view;
    /**
     * Page currently requested; onRefresh resets it to 1 and onLoadMore moves it by one.
     */
    private int page = 1;
    /**
     * Upper bound that onLoadMore checks page against. While it holds its initial 0, every
     * load-more call is turned back.
     */
    private int totalpage = 0;
    /**
     * Rows shown by the adapter. The success callback replaces this reference rather than
     * appending to it, so each response replaces the rows already shown.
     */
    private ArrayList<OrderLIstModel> list_data;
    private BuyerStayPayAdapter buyerStayPayAdapter;
    private CartAndOrderDisposeUtil andOrderDisposeUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated here instead of in onCreateView so the same view and its list survive view
        // recreation.
        view = View.inflate(getActivity(), R.layout.fragment_buyer_staypay,
                null);
        initUi(view);
        creatAdapter();
        // isLoad stays false until the first request finishes, so lazyLoad does nothing before
        // data has arrived.
        isLoad = false;
        xListview.autoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A View can have only one parent. Adding the cached view while it is still attached to an
        // old container throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    // 获取UI 控件
    private void initUi(View view) {
        xListview = (XListView) view.findViewById(R.id.xListview);
        empty_layout = (LinearLayout) view.findViewById(R.id.empty_layout);
        initListener();
    }

    private void initListener() {
        xListview.setXListViewListener(this);
        xListview.setPullRefreshEnable(true);
        // Load-more is switched off, so only pull-to-refresh triggers requests from the list.
        xListview.setPullLoadEnable(false);
    }

    @Override
    protected void lazyLoad() {
        // Acts only after a response has finished (isLoad) and once the list exists. It collapses
        // the refresh header that may have been left showing.
        if (isLoad && xListview != null) {
            xListview.resetHeaderHeight();
        }
    }

    // 获取网络数据
    public void initData(int page) {
        // Without a user nothing is requested, and the list stays as it was.
        if (user != null) {
            // The empty layout is hidden before each request. The callback shows it again if the
            // server reports no orders or the body cannot be parsed.
            empty_layout.setVisibility(View.GONE);
            OrderApi.getOrderList(user.getMid(), "await_pay", "1", page
                    + "", "99", new getOrderListCallBack());
        }
    }

    private void creatAdapter() {
        // Starts empty, so the list shows no rows until the first response replaces it.
        list_data = new ArrayList<OrderLIstModel>();// 数据源
        empty_layout.setVisibility(View.GONE);
        buyerStayPayAdapter = new BuyerStayPayAdapter(getActivity(), list_data);
        xListview.setAdapter(buyerStayPayAdapter);
    }

    private void initAdapter() {
        // Replaces the adapter's list with the current list_data instead of adding to it. For
        // example, a page 2 response would replace the page 1 rows.
        if (buyerStayPayAdapter == null) {
            buyerStayPayAdapter = new BuyerStayPayAdapter(getActivity(),
                    list_data);
            xListview.setAdapter(buyerStayPayAdapter);
        } else {
            buyerStayPayAdapter.setListData(list_data);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // page returns to 1 so a refresh always fetches the first page again.
        isPullRefleshing = true;
        page = 1;
        initData(page);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // page is raised before the check and lowered again if it passes totalpage. With totalpage
        // 0 and page 1, page becomes 2, the check fails, a toast is shown and page goes back to 1.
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

    public class BuyerStayPayAdapter extends BaseAdapter {
        private Context context;
        private View mView;
        ArrayList<OrderLIstModel> list_Modeldata;

        public void setListData(ArrayList<OrderLIstModel> list_Modeldat) {
            this.list_Modeldata = list_Modeldat;
            notifyDataSetChanged();
        }

        public BuyerStayPayAdapter(Context context,
                ArrayList<OrderLIstModel> list_data) {
            super();
            this.context = context;
            list_Modeldata = list_data;
        }

        @Override
        public int getCount() {
            // Both branches return the list size; an empty list gives 0 rows.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Every field below is therefore set or reset on each bind,
            // including the "0" count, the empty seller text and both visibility branches, so no
            // values carry over from a previous order.
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.item_buyer_order, null);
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
            TextView seller_com = AbViewHolder.get(convertView, R.id.seller_com);// 卖家
            TextView deal_type = AbViewHolder.get(convertView, R.id.deal_type);// 交易类型
            TextView order_operation_text = AbViewHolder.get(convertView,
                    R.id.order_operation_text);// 订单操作按钮
            TextView money_tv = AbViewHolder.get(convertView, R.id.money_tv);// 订单总额
            TextView product_number = AbViewHolder.get(convertView,
                    R.id.product_number);// 商品总数
            TextView freight_tv = AbViewHolder.get(convertView,
                    R.id.freight_tv);// 运费
            final OrderLIstModel orderLIstModel = list_Modeldata.get(position);
            if (orderLIstModel != null) {
                // cs_status is passed to the product adapter, with an empty string when the model
                // has none.
                String type = "";// cs_status字符串
                if (orderLIstModel.getCs_status() != null) {
                    type = orderLIstModel.getCs_status();
                }
                // A new product adapter is created on each bind to fill this row's product
                // container from the order's goods or colour-card items.
                ProductItemAdapter adapter = new ProductItemAdapter(context,
                        order_linear_list, position, convertView, parent, type);
                product_number.setText("0");

                // Colour-card orders show "1" as the product count whatever the size of the
                // converted list. Other orders show the number of goods.
                if (StringUtils.isNoEmpty(orderLIstModel.getIsColorCard())
                        && orderLIstModel.getIsColorCard().equals("1")) {
                    // 是色卡
                    if (orderLIstModel.getCard() != null) {
                        ArrayList<ShopCartInfo> list = CartAndOrderDisposeUtil
                                .ColorCardToCeartGood(orderLIstModel.getCard());
                        if (list.size() > 0) {
                            adapter.addItems(list);
                            product_number.setText("1");
                        }
                    }
                } else {
                    // 不是彩卡
                    if (orderLIstModel.getGoods() != null
                            && orderLIstModel.getGoods().size() > 0) {
                        adapter.addItems(orderLIstModel.getGoods());
                        product_number.setText(orderLIstModel.getGoods().size()
                                + "");
                    }
                }

                if (orderLIstModel.getShopName() != null &&
                        !orderLIstModel.getShopName().equals(""))
                {
                    seller_com.setText(orderLIstModel.getShopName());
                    // Opening the seller's shop is wired only when a shop name is present;
                    // otherwise the name is just cleared.
                    CartAndOrderDisposeUtil.startSellShop(seller_com, context,
                            orderLIstModel.getCompId());
                } else {
                    seller_com.setText("");
                }

                if (orderLIstModel.getOrder_amount() != null &&
                        !orderLIstModel.getOrder_amount().equals("")) {
                    money_tv.setText("￥" + orderLIstModel.getOrder_amount());
                } else {
                    money_tv.setText("￥0.00");
                }
                // The fee line appears only when the fee is non-empty and is not exactly "0.00". A
                // fee of "0" would still be shown as "(含运费￥0)".
                if (!StringUtils.isEmpty(orderLIstModel.getShipping_fee())
                        && !orderLIstModel.getShipping_fee().equals("0.00")) {
                    freight_tv.setVisibility(View.VISIBLE);
                    freight_tv.setText("(含运费￥"
                            + orderLIstModel.getShipping_fee() + ")");
                } else {
                    freight_tv.setVisibility(View.GONE);
                }

                deal_type.setText("");
                order_operation_text.setText("付款");
                // 色卡订单不显示付款按钮
                if (StringUtils.isNoEmpty(orderLIstModel.getIsColorCard())
                        && orderLIstModel.getIsColorCard().equals("1")) {
                    order_operation_text.setVisibility(View.GONE);
                } else {
                    order_operation_text.setVisibility(View.VISIBLE);
                }

                // The listener captures this row's final model, so a recycled row gets a new
                // listener bound to its new order on every bind.
                order_operation_text.setOnClickListener(new OnClickListener() {// 付款
                            @Override
                            public void onClick(View arg0) {
                                if(orderLIstModel!=null){
                                    CartAndOrderDisposeUtil.startPayActivity(orderLIstModel,context);
                                }
                            }
                        });
                // 取消
                cancellation_order.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Uses the fragment's activity rather than the adapter's context to start
                        // the close screen, and passes the order id under the "order_id" key.
                        Intent intent = new Intent(getActivity(),
                                CloseOrderActivity.class);
                        intent.putExtra("order_id",
                                orderLIstModel.getOrder_id());
                        getActivity().startActivity(intent);
                    }
                });
                // 电话联系
                phonenumber_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (orderLIstModel != null) {
                            Util.Phone(orderLIstModel.getMobile(), context);
                        }
                    }
                });
                // 在线联系
                conversation_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (orderLIstModel != null) {
                            Util.conversation(orderLIstModel.getCompId(),
                                    context, orderLIstModel.getShopName());
                        }
                    }
                });
                // 跳转到订单详情
                order_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Reads list_data, which holds the same list the adapter shows once
                        // initAdapter has run, at this bind's position.
                        StartActivity(list_data.get(position), context);
                    }
                });
            }
            return convertView;
        }

    }

    /**
     * 跳转订单详情
     * 
     * @param orderLIstModel
     * @param context
     */
    private void StartActivity(OrderLIstModel orderLIstModel,
            Context context) {
        // The shipping fee is saved before either branch, so putting it back after startActivity
        // works on both paths.
        if (orderLIstModel != null) {
            Intent intent;
            String shippingFee = orderLIstModel.getShipping_fee();
            // Orders of type "3" go to the favourable-pay screen with only the id, under the key
            // "Order_id" with a capital O. All other orders pass the whole model to the detail
            // screen.
            if (StringUtils.isNoEmpty(orderLIstModel.getOrderType()) && orderLIstModel.getOrderType().equals("3")) {
                intent = new Intent(context, FavorablePayActivity.class);
                intent.putExtra("Order_id", orderLIstModel.getOrder_id());
            } else {
                // These setters change the model held in the list itself. The shipping fee is
                // put back once the detail screen has been started.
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
            context.startActivity(intent);
            // Only the shipping fee is restored because the list row displays it. The other
            // cleared fields stay empty in the row's model until the list is reloaded.
            orderLIstModel.setShipping_fee(shippingFee);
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
            // Ends the refresh or load state whatever the outcome of the request. Setting isLoad
            // here is what lets lazyLoad start resetting the header.
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            isPullRefleshing = false;
            isLoad = true;
            isPullLoading = false;
            xListview.resetHeaderHeight();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD("待付款--->>" + content);
            if (content != null) {
                OrderBean orderBean = JsonUtils.getData(content,
                        OrderBean.class);
                if (orderBean != null) {
                    // Result 0 replaces the rows. Result 1 with retCode 9000 shows the empty
                    // layout. Any other result leaves the views as they were.
                    if (orderBean.getResult() == 0) {
                        xListview.setVisibility(View.VISIBLE);
                        empty_layout.setVisibility(View.GONE);
                        OrderBean.OrderLIstModelInfo datas = orderBean.getDatas();
                        // The new list becomes the adapter's data through initAdapter.
                        list_data = datas.getOrderList();
                        // 刷新适配器
                        initAdapter();
                    } else if (orderBean.getResult() == 1
                            && orderBean.getRetCode() == 9000) {
                        xListview.setVisibility(View.GONE);
                        empty_layout.setVisibility(View.VISIBLE);
                    }
                }else {
                    // Reached when the body cannot be parsed into an OrderBean. The list view is
                    // hidden under the empty layout.
                    xListview.setVisibility(View.GONE);
                    empty_layout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // No failure handling beyond the base class, so the rows and empty layout keep their
            // previous state.
            super.onFailure(error, content);
        }

    }


}
