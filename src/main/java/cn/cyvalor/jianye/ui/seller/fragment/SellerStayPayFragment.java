/*
 * Shows a seller's orders that are still awaiting payment, in a pull-to-refresh list. onCreate
 * builds the view and adapter once and starts a refresh; onRefresh resets the page and calls
 * initData, which asks OrderApi for the "await_pay" list and hands the reply to
 * getOrderListCallBack. On a successful parse the callback replaces list_data and passes it to the
 * adapter through initAdapter, and onFinish clears the loading flags. Each row offers price
 * editing, closing the order, opening its details, calling or messaging the buyer, and these all
 * act on the OrderLIstModel shown in that row.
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
import cn.cyvalor.jianye.ui.pub.CloseOrderActivity;
import cn.cyvalor.jianye.ui.pub.FavorablePayActivity;
import cn.cyvalor.jianye.ui.pub.adapter.ProductItemAdapter;
import cn.cyvalor.jianye.ui.seller.SellerEditPriceActivity;
import cn.cyvalor.jianye.ui.seller.SellerOrderDetailsActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerStayPayFragment extends BaseXlistFragment {
    private View view;
    private XListView xListview;
    private LinearLayout empty_layout;
    private TextView empty_text;

    
    /**
     * 数据源
     */
    private ArrayList<OrderLIstModel> list_data;
    /**
     * 页面
     */
	private int page = 1;

	/**
	 * 总页数
	 */
	private int totalpage = 0;
	/**
	 * Created once in creatAdapter; after that only its list reference is swapped, through
	 * setListData.
	 */
	private SellerStayPayAdapter sellerStayPayAdapter;
	private View load_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated here, not in onCreateView, so the same view and its loaded list
        // survive when the fragment's view is rebuilt.
        view=View.inflate(getActivity(), R.layout.fragment_buyer_staypay, null);
        initUi(view);
        creatAdapter();
        // With isLoad false, lazyLoad returns early until the first response has finished and
        // onFinish sets isLoad to true.
        isLoad=false;
		xListview.autoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A View can have only one parent, and adding one that still has a parent throws
        // IllegalStateException, so the cached view is detached from its old container before it
        // is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    private void initUi(View view) {
        xListview = (XListView)view.findViewById(R.id.xListview);
        empty_layout = (LinearLayout)view.findViewById(R.id.empty_layout);
        empty_text = (TextView)view.findViewById(R.id.empty_text);
        // The empty layout is shown only by getOrderListCallBack, for a failed parse or a result 1
        // reply with retCode 9000.
        empty_text.setText("目前没有未付款的订单");
        initListener();

    }
    private void initListener() {
        xListview.setXListViewListener(this);
		// 允许下拉
		xListview.setPullRefreshEnable(true);
		// 不允许自动加载
		xListview.setPullLoadEnable(false);
    }
    /**
     * Runs only after one response has finished; then it just resets the list header and issues no
     * new request.
     */
    @Override
    protected void lazyLoad() {
        if (!isLoad || xListview == null) {
            return;
        }
        xListview.resetHeaderHeight();
    }

   /**
    * Sends no request when user is null, so nothing changes on screen. Otherwise the empty view is
    * hidden before the request, and page is sent as its decimal string, e.g. 2 becomes "2".
    */
   public void initData(int page){
       if (user != null) {
           empty_layout.setVisibility(View.GONE);
           OrderApi.getOrderList(user.getMid(), "await_pay", "2", page + "", "99", new getOrderListCallBack());

       }
   }

    /**
     * 初始化适配器
     */
    private void creatAdapter() {
		// 初始化数据源
		list_data = new ArrayList<OrderLIstModel>();
		// 适配器
		sellerStayPayAdapter = new SellerStayPayAdapter(getActivity(),list_data);
		// The adapter is attached to the still-empty list before the first request, so the list
		// always has an adapter when data arrives.
		xListview.setAdapter(sellerStayPayAdapter);

	}
    /**
     * onSuccess assigns a brand-new list to list_data, and the adapter keeps its own reference, so
     * that reference must be passed on through setListData. Without it the adapter would go on
     * showing the old list. Because the whole list is replaced, each page that comes back replaces
     * the rows on screen rather than being appended to them.
     */
    private void initAdapter() {
		if (sellerStayPayAdapter == null) {
			sellerStayPayAdapter = new SellerStayPayAdapter(getActivity(),list_data);
			xListview.setAdapter(sellerStayPayAdapter);
		} else {
			sellerStayPayAdapter.setListData(list_data);
		}

	}
    @Override
    public void onRefresh() {
        super.onRefresh();
        isPullRefleshing = true;
		// A refresh always starts again from the first page.
		page = 1;
		// 刷新页面数据
		initData(page);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        	// page is raised first and checked against totalpage. For example, with page 2 and
        	// totalpage 2, page becomes 3 and fails the check, so a toast is shown and page is put
        	// back to 2. That way a later load-more asks for the same next page again.
        	page++;
		if (page <= totalpage) {
			isPullLoading = true;
			// 转入加载更多
			initData(page);

		} else {
			// xList停止加载
			xListview.setRefleahTime(1);

			isPullLoading = false;
			showToast("没有更多数据可加载");
			page--;

		}

    }

    private void showEmptyData(){
    }

    /**
     * Binds one row per OrderLIstModel. It reads from the list reference it was handed, which
     * creatAdapter and initAdapter keep the same as the fragment's list_data.
     */
    public class SellerStayPayAdapter extends BaseAdapter {
        private Context context;
		private ArrayList<OrderLIstModel> list_datas;

		/**
		 * Stores the caller's list itself, not a copy, and redraws the list.
		 */
		public void setListData(ArrayList<OrderLIstModel> list_datas) {
			this.list_datas = list_datas;
			notifyDataSetChanged();
		}

		public SellerStayPayAdapter(Context context,ArrayList<OrderLIstModel> list_datas) {
			this.context = context;
			this.list_datas=list_datas;
		}

        @Override
        public int getCount() {
            return (list_datas.size() == 0) ? 0: list_datas.size();
        }

        @Override
        public Object getItem(int postion) {
            return list_datas.get(postion);
        }
        @Override
        public long getItemId(int postion) {
            return postion;
        }
        /**
         * Reuses convertView when one is given and finds its child views through AbViewHolder. A
         * fresh ProductItemAdapter fills order_linear_list with the order's products each time a
         * row is bound. Every listener is set again on each call, so a recycled row always acts on
         * the order at its current position.
         */
        @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_seller_orders, null);
			}
            LinearLayout phonenumber_layout = AbViewHolder.get(convertView, R.id.phonenumber_layout);
			LinearLayout conversation_layout = AbViewHolder.get(convertView, R.id.conversation_layout);
			LinearLayout order_layout = AbViewHolder.get(convertView, R.id.order_layout);
			TextView cancellation_order = AbViewHolder.get(convertView, R.id.cancellation_order);
			LinearLayout order_linear_list = AbViewHolder.get(convertView, R.id.order_linear_list);
			TextView seller_com = AbViewHolder.get(convertView, R.id.seller_com);
            TextView deal_type = AbViewHolder.get(convertView,R.id.deal_type);
            TextView order_operation_text = AbViewHolder.get(convertView,R.id.order_operation_text);
            TextView product_number = AbViewHolder.get(convertView,R.id.product_number);
            TextView money_tv = AbViewHolder.get(convertView,R.id.money_tv);
            TextView freight_tv = AbViewHolder.get(convertView, R.id.freight_tv);
            // Declared final so the click listeners below can capture the order of this row.
            final OrderLIstModel orderLIstModel= list_datas.get(position);
            if(orderLIstModel!=null){
                String type = "";
                if(orderLIstModel.getCs_status()!=null){
                    type = orderLIstModel.getCs_status();
                }
                // type falls back to the empty string when cs_status is null.
                ProductItemAdapter productItemAdapter= new ProductItemAdapter(context,order_linear_list,position,convertView,parent,type);
                product_number.setText("0");
                // Colour-card orders (isColorCard "1") are converted by CartAndOrderDisposeUtil
                // and count as one product. Other orders show the size of their goods list; for
                // example, three goods show "3".
                if(StringUtils.isNoEmpty(orderLIstModel.getIsColorCard())&&orderLIstModel.getIsColorCard().equals("1")){
                    if(orderLIstModel.getCard()!=null){
                        ArrayList<ShopCartInfo> shopCartInfos = CartAndOrderDisposeUtil.ColorCardToCeartGood(orderLIstModel.getCard());
                        if(shopCartInfos.size() > 0){
                            productItemAdapter.addItems(shopCartInfos);
                            // This is only set when the conversion produced items. Otherwise the
                            // row shows 0.
                            product_number.setText("1");
                        }

                    }
                }else {
                    if(orderLIstModel.getGoods()!=null&&orderLIstModel.getGoods().size()>0){
                        productItemAdapter.addItems(orderLIstModel.getGoods());
                        product_number.setText(orderLIstModel.getGoods().size()+"");
                    }
                }
                if(orderLIstModel.getBuyerName()!=null&&!orderLIstModel.getBuyerName().equals("")){
                    seller_com.setText(orderLIstModel.getBuyerName());
                    CartAndOrderDisposeUtil.startBuyerInformation(seller_com,context,orderLIstModel.getBuyerId());
                }else {
                    seller_com.setText("");
                }
                if(orderLIstModel.getOrder_amount()!=null&&!orderLIstModel.getOrder_amount().equals("")){
                    money_tv.setText("￥"+orderLIstModel.getOrder_amount());
                }else {
                    money_tv.setText("￥0.00");
                }
                // The freight note appears only when the fee is non-empty and not exactly "0.00".
                // For example, "5.00" shows "(含运费￥5.00)", while "0" still shows, because only the
                // literal "0.00" is matched.
                if(!StringUtils.isEmpty(orderLIstModel.getShipping_fee())&&!orderLIstModel.getShipping_fee().equals("0.00")){
                    freight_tv.setVisibility(View.VISIBLE);
                    freight_tv.setText("(含运费￥" + orderLIstModel.getShipping_fee()+")");
                }else{
                    freight_tv.setVisibility(View.GONE);
                }

                deal_type.setVisibility(View.GONE);
                order_operation_text.setText("编辑");
                cancellation_order.setVisibility(View.VISIBLE);
                // Colour-card orders get no edit button; the close-order button stays visible for
                // every order.
                if(StringUtils.isNoEmpty(orderLIstModel.getIsColorCard())&&orderLIstModel.getIsColorCard().equals("1")){
                    order_operation_text.setVisibility(View.GONE);
                }else {
                    order_operation_text.setVisibility(View.VISIBLE);
                }
                order_operation_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // A bonus_id that is non-empty and not "0" makes the edit first open a
                        // dialog. Its left button opens SellerEditPriceActivity and its right
                        // button only closes the dialog. Without a bonus the edit page opens at
                        // once, with the same model extra.
                        if (StringUtils.isNoEmpty(orderLIstModel.getBonus_id())
                                && !orderLIstModel.getBonus_id().equals("0")) {
                            final View vieww = View.inflate(context, R.layout.item_edit_price, null);
                            AbDialogUtil
                                    .showDialog(vieww, R.animator.fragment_top_enter,
                                            R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
                                            R.animator.fragment_pop_top_exit);//编辑金额
                            TextView edit_left_btn = (TextView) vieww.findViewById(R.id.edit_left_btn);
                            TextView edit_right_btn = (TextView) vieww.findViewById(R.id.edit_right_btn);
                            edit_left_btn.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    Intent intent=new Intent(context,SellerEditPriceActivity.class);
                                    intent.putExtra("orderLIstModel",orderLIstModel);
                                    getActivity().startActivity(intent);
                                    AbDialogUtil.removeDialog(context);

                                }
                            });
                            edit_right_btn.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    AbDialogUtil.removeDialog(context);

                                }
                            });
                        } else {
                            Intent intent=new Intent(context,SellerEditPriceActivity.class);
                            intent.putExtra("orderLIstModel",orderLIstModel);
                            getActivity().startActivity(intent);
                        }
                    }
                });
                cancellation_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getActivity(),CloseOrderActivity.class);
                        intent.putExtra("order_id",orderLIstModel.getOrder_id());
                        getActivity().startActivity(intent);
                    }
                });
                order_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Reads the row's order from the fragment's list_data. That is the same
                        // list the adapter binds, so it gives the same item as orderLIstModel.
                        StartActivity(list_data.get(position),context);
                    }
                });
                phonenumber_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(orderLIstModel!=null){
                            Util.Phone(orderLIstModel.getMobile(),context);
                        }

                    }
                });
                conversation_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(orderLIstModel!=null){
                            Util.conversation(orderLIstModel.getBuyerId(),context,orderLIstModel.getBuyerName());
                        }

                    }
                });
            }


            return convertView;
        }
        private View mView;
        /**
         * Builds a confirm dialog on R.layout.dialog_text_button, coloured with seller_background.
         * Cancel only dismisses it. Confirm clears the layout's background, sets the text back to
         * "编辑" and disables the EditText before dismissing. mView holds the most recently inflated
         * dialog view.
         */
        private void showDialog(String type, final LinearLayout layout,final EditText editText,final TextView textView) {
            mView = View.inflate(context,
                    R.layout.dialog_text_button, null);
            AbDialogUtil.showDialog(mView,
                    R.animator.fragment_top_enter,
                    R.animator.fragment_top_exit,
                    R.animator.fragment_pop_top_enter,
                    R.animator.fragment_pop_top_exit);
            TextView leftBtn1 = (TextView) mView.findViewById(R.id.left_btn);
            TextView rightBtn1 = (TextView) mView.findViewById(R.id.right_btn);
            TextView title_choices = (TextView) mView.findViewById(R.id.title_choices);
            TextView choice_one_text = (TextView) mView.findViewById(R.id.choice_one_text);
            leftBtn1.setTextColor(getResources().getColor(R.color.seller_background));
            rightBtn1.setTextColor(getResources().getColor(R.color.seller_background));
            title_choices.setTextColor(getResources().getColor(R.color.seller_background));
            title_choices.setText("确认编辑完成");
            choice_one_text.setText("确认需要修改订单金额？");
            leftBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AbDialogUtil.removeDialog(context);
                }
            });
            rightBtn1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    layout.setBackground(null);
                    textView.setText("编辑");
                    editText.setEnabled(false);
                    AbDialogUtil.removeDialog(context);
                }

            });

        }

    }
	/**
	 * Handles the reply to initData; onFinish runs the cleanup of the list state.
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
			// Once this is true, later lazyLoad calls only reset the header.
			isLoad = true;
			isPullLoading = false;
			xListview.resetHeaderHeight();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD("待付款--->>" + content);
			if (content != null) {
				OrderBean orderBean = JsonUtils
						.getData(content, OrderBean.class);
				if (orderBean != null) {
					// Result 0 shows the list with the new data, and result 1 with retCode 9000
					// shows the empty view. Any other result, or a null body, leaves both views as
					// they were.
					if (orderBean.getResult() == 0) {
						xListview.setVisibility(View.VISIBLE);
						empty_layout.setVisibility(View.GONE);
						OrderBean.OrderLIstModelInfo datas = orderBean
								.getDatas();
						// Replaces the whole data source with the orders of the page just loaded.
						list_data = datas.getOrderList();
						// 初始化数据
						 initAdapter();

					} else if (orderBean.getResult() == 1&&orderBean.getRetCode()==9000) {

						xListview.setVisibility(View.GONE);
					    empty_layout.setVisibility(View.VISIBLE);
					}
				}else {
					// When the body cannot be parsed, the empty view is shown and the list is
					// hidden.
					xListview.setVisibility(View.GONE);
					empty_layout.setVisibility(View.VISIBLE);
				}
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Only defers to the parent handler; the list and the empty view keep their current
			// state.
			super.onFailure(error, content);
		}

	}
    /**
     * Order type "3" opens FavorablePayActivity with just the order id. Every other order opens
     * SellerOrderDetailsActivity with the whole model, after its time, shipping and invoice fields
     * have been blanked. A Serializable or Parcelable extra is written out when startActivity
     * runs, so the details page gets the blanked values.
     */
    private void StartActivity(OrderLIstModel orderLIstModel,Context context) {
        if(orderLIstModel!=null){
            Intent intent = null;
            String shippingFee = orderLIstModel.getShipping_fee();
            if(StringUtils.isNoEmpty(orderLIstModel.getOrderType())
                    && orderLIstModel.getOrderType().equals("3")){
                intent=new Intent(context,FavorablePayActivity.class);
                intent.putExtra("Order_id", orderLIstModel.getOrder_id());
            }else{
                // These setters change the list item itself, not a copy. The shipping fee is put
                // back once the details page has been started.
                orderLIstModel.setAdd_time("");
                orderLIstModel.setShipping_fee("");
                orderLIstModel.setShipping_time("");
                orderLIstModel.setConfirm_time("");
                orderLIstModel.setShipping_name("");
                orderLIstModel.setInvoice_no("");
                orderLIstModel.setPay_time("");
                intent=new Intent(context,SellerOrderDetailsActivity.class);
                intent.putExtra("orderLIstModel",orderLIstModel);
            }
            context.startActivity(intent);
            // Only the shipping fee is put back because getView reads it for the freight label.
            // The other blanked fields are not read by the row. For an order of type "3" the fee
            // was never changed, so this line leaves it the same.
            orderLIstModel.setShipping_fee(shippingFee);
        }

    }




}
