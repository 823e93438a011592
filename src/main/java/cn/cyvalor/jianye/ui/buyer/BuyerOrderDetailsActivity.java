/*
 * Shows the details of one buyer order. It first renders any order model passed in the intent,
 * then requests the same order from the server by id and renders the response over it.
 * initProductData fills the address or pickup block, the goods rows (built by the inner
 * ProductItemAdapter), the totals, the timestamps and the status banner. The status string
 * cs_status also decides what order_button does in onClick: pay, remind the seller to ship, or
 * confirm receipt. After a payment succeeds, a refund is applied for or receipt is confirmed,
 * getData runs again and redraws the screen from the fresh response.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.OrderApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.CartAndOrderDisposeUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.model.OrderDetailsBean;
import cn.cyvalor.jianye.model.OrderLIstModel;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.ShopCartInfo;
import cn.cyvalor.jianye.ui.pub.PayCallBackActivity;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.ShopDetailsFragmentActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 *
 * 订单详情界面
 *
 */
public class BuyerOrderDetailsActivity extends BaseActivity {
	private TextView order_state;
	private TextView order_consignee;
	private TextView seller_com;

	private TextView product_number;
	private TextView product_money;
	private TextView order_serial;
	private TextView order_address;
	private TextView logistics_order_number;
	private TextView order_creation_time;
	private TextView order_pay_time;
	private TextView order_shipments_time;
	private TextView order_logistics;
	private TextView order_logistics_number;
	private LinearLayout order_state_layout;
	private Button order_button;
	private LinearLayout seller_leave_word_layout;
	private LinearLayout detail_convesion;
	private LinearLayout detail_phone;
	private TextView seller_leave_word;
	private TextView order_other_state;
	private TextView order_other_reason; 
	private LinearLayout contact_layout;
	private LinearLayout orderdetails_linear_list;
	//自提控件
	private TextView oneself_opentiem;//自提时间
	private TextView oneself_text;//自提商铺信息
	private TextView freight_tv; //运费
	private LinearLayout is_wallet;//是否有钱包
	private TextView yunfei;
	private TextView wallet;
	private TextView heji;
	private TextView show_heji;
	private TextView show_fuhao;
	/**
	 * Taken from the passed model, or else from the "Order_id" string extra; getData sends nothing
	 * while it is empty.
	 */
	private String Order_id;// 订单id
	/**
	 * Starts as the intent copy and is replaced by each successful server response; the click
	 * handlers and every goods row read whichever copy is current.
	 */
	private OrderLIstModel orderLIstModel;
	private TextView order_ok_time;//确认时间

	private Intent intent;
	/**
	 * Only overwritten when the model carries a non-empty shop id, so a response without one keeps
	 * the earlier value; the shop-name click does nothing while it is empty.
	 */
	private String compId;//店铺id
	/**
	 * Request code for the refund application screen, matched again in onActivityResult.
	 */
	private static final int ReimburseCode = 0x1A0E;
	/**
	 * False while the intent copy is shown and true once server data has arrived; the shop name
	 * and the per-item refund buttons are drawn only when it is true.
	 */
	private boolean is_LoadData=false;//是否请求过数据
	/**
	 * Copied from the model in initProductData; it picks the banner text and the action of
	 * order_button.
	 */
	private String cs_status;
	/**
	 * Reset before the goods rows are rebuilt and set by initItem when any item's refund status is
	 * "backing". Because the rows are built before the status block, the await_ship and shipped
	 * branches see the value for the current data.
	 */
	private boolean has_backing=false;//是否有商品退款中
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initview looks up views, or every findViewById would
		// return null.
		setXBContentView(R.layout.activity_buyerorder_details);
		initview();
	}
	/**
	 * Binds all views first, then listeners, then loads data; initData renders straight into these
	 * fields, so they must already be assigned.
	 */
	private void initview(){
		
		
		setTitle("订单详情", "", "",true, false, false);
		order_state_layout=(LinearLayout)findViewById(R.id.order_state_layout);
		order_state=(TextView)findViewById(R.id.order_state);
		order_other_state=(TextView)findViewById(R.id.order_other_state);
		order_consignee=(TextView)findViewById(R.id.order_consignee);
		order_serial=(TextView)findViewById(R.id.order_serial);
		order_other_reason=(TextView)findViewById(R.id.order_other_reason);
		order_address=(TextView)findViewById(R.id.order_address);
		seller_com=(TextView)findViewById(R.id.seller_com);
		product_number=(TextView)findViewById(R.id.product_number);
		product_money=(TextView)findViewById(R.id.product_money);
		detail_convesion=(LinearLayout)findViewById(R.id.detail_convesion);
		detail_phone=(LinearLayout)findViewById(R.id.detail_phone);
		logistics_order_number=(TextView)findViewById(R.id.logistics_order_number);
		order_creation_time=(TextView)findViewById(R.id.order_creation_time);
		order_pay_time=(TextView)findViewById(R.id.order_pay_time);
		order_shipments_time=(TextView)findViewById(R.id.order_shipments_time);
		order_ok_time=(TextView)findViewById(R.id.order_ok_time);
		order_logistics=(TextView)findViewById(R.id.order_logistics);
		order_logistics_number=(TextView)findViewById(R.id.order_logistics_number);
		freight_tv=(TextView)findViewById(R.id.freight_tv);
		oneself_opentiem=(TextView)findViewById(R.id.oneself_opentiem);
		oneself_text=(TextView)findViewById(R.id.oneself_text);
		contact_layout=(LinearLayout)findViewById(R.id.contact_layout);
		orderdetails_linear_list=(LinearLayout)findViewById(R.id.orderdetails_linear_list);
		order_button=(Button)findViewById(R.id.order_button);
		seller_leave_word_layout=(LinearLayout)findViewById(R.id.seller_leave_word_layout);
		seller_leave_word=(TextView)findViewById(R.id.seller_leave_word);
		is_wallet=(LinearLayout)findViewById(R.id.is_wallet);
		yunfei=(TextView)findViewById(R.id.yunfei);
		wallet=(TextView)findViewById(R.id.wallet);
		heji=(TextView)findViewById(R.id.heji);
		show_heji=(TextView)findViewById(R.id.show_heji);
		show_fuhao=(TextView)findViewById(R.id.show_fuhao);
		initListener();
		initData();
		
		
		
	}
	/**
	 * Supports two entry modes: a full serialized OrderLIstModel under "orderLIstModel", or just
	 * an id under "Order_id".
	 */
	private void initData(){
		intent=getIntent();
		if(intent!=null){
			// Rendering the passed copy right away fills the screen before the request returns;
			// is_LoadData stays false so the shop name and refund buttons wait for server data.
			orderLIstModel=(OrderLIstModel) getIntent().getSerializableExtra("orderLIstModel");
			if(orderLIstModel!=null){
				 Order_id=orderLIstModel.getOrder_id();
				initProductData(orderLIstModel);
				is_LoadData=false;
			}else{
				Order_id=getIntent().getStringExtra("Order_id");
			}
			// Runs in both modes, so even a passed model is refreshed from the server.
			getData();
		}
		
	}
	/**
	 * 请求订单详情
	 */
	
	private void getData(){
		if(!StringUtils.isEmpty(Order_id)){
			// The buyer's id and user type go with the order id; getOrderDetailCallBack parses the
			// reply and calls initProductData again.
			OrderApi.getOrderDetail(user.getMid(), Order_id, user.getUserType(), new getOrderDetailCallBack());
				
		}
	}
	/**
	 * 初始化订单详情展示数据(包括数据更新)
	 */
	private void initProductData( final OrderLIstModel orderLIstModel){
		// Called once with the intent copy and again with each server response, so every branch
		// has to overwrite what the previous call showed.
		if(orderLIstModel!=null){
		
			// When Is_pickup is "1", the consignee, phone and address views show the pickup shop,
			// its contact and its address instead of the delivery address.
			if(orderLIstModel.getIs_pickup()!=null&&orderLIstModel.getIs_pickup().equals("1")){//判断是否是自提（1是自提）
				if(!StringUtils.isEmpty(orderLIstModel.getPickup_shop())){order_consignee.setText( orderLIstModel.getPickup_shop());}
				if(!StringUtils.isEmpty(orderLIstModel.getPickup_contact_way())){order_serial.setText(orderLIstModel.getPickup_contact_way());}
				if(!StringUtils.isEmpty(orderLIstModel.getPickup_address())){ order_address.setText( orderLIstModel.getPickup_address());oneself_text.setVisibility(View.VISIBLE);}
				// Business hours are shown with the pickup-time label, e.g. hours "9:00-18:00"
				// become "提货时间9:00-18:00".
				if(!StringUtils.isEmpty(orderLIstModel.getPickup_business_hours())){oneself_opentiem.setVisibility(View.VISIBLE);oneself_opentiem.setText("提货时间"+ orderLIstModel.getPickup_business_hours());}
			}else{
			if(!StringUtils.isEmpty(orderLIstModel.getConsignee())){order_consignee.setText("收货人："+ orderLIstModel.getConsignee());}
			//联系方式
			if(!StringUtils.isEmpty(orderLIstModel.getBuyer_mobile())){order_serial.setText(orderLIstModel.getBuyer_mobile());}
			//收货地址
			if(!StringUtils.isEmpty(orderLIstModel.getAddress())){order_address.setText(orderLIstModel.getAddress());}
			}
			//商家名称
			if(is_LoadData){//判断数据是否是接口请求
				// The shop name is filled only from a server response, never from the intent copy.
				if(!StringUtils.isEmpty(orderLIstModel.getShopName())){
					seller_com.setText(orderLIstModel.getShopName());
				}
				
			}
			if(!StringUtils.isEmpty(orderLIstModel.getCompId())){
				compId=orderLIstModel.getCompId();}
			
				// Cleared here so that only rows built from this model can set it again.
				has_backing=false;
				// addItems removes all old rows before adding new ones. When neither branch below
				// calls addItems, the rows from an earlier render stay on screen.
				ProductItemAdapter itemAdapter=new ProductItemAdapter(context, orderdetails_linear_list,orderLIstModel.getCompId(),orderLIstModel.getIsColorCard());
				//判断是否是色卡订单
				if(StringUtils.isNoEmpty(orderLIstModel.getIsColorCard())&&orderLIstModel.getIsColorCard().equals("1")){
					if(orderLIstModel.getCard()!=null){
						// A colour-card order is converted into cart items for display, and the
						// item count shows "1" whatever the list size.
						ArrayList<ShopCartInfo> listShop=CartAndOrderDisposeUtil.ColorCardToCeartGood(orderLIstModel.getCard());
						if(listShop.size()>0){
							itemAdapter.addItems(listShop);
							product_number.setText("1");
						}
					}
				}else{
				// For normal orders the count is the number of goods entries, e.g. three entries
				// show "3".
				if((orderLIstModel.getGoods())!=null&&(orderLIstModel.getGoods()).size()>0){
					itemAdapter.addItems(orderLIstModel.getGoods());
					product_number.setText(""+orderLIstModel.getGoods().size());
					}
				}
				//优惠券数据
				
				if(StringUtils.isNoEmpty(orderLIstModel.getBonus())&&!orderLIstModel.getBonus().equals("0")){
					// A non-empty bonus other than "0" switches to a breakdown row: the plain
					// total and freight text are hidden and coupon, total and freight are shown
					// separately with red amounts.
					is_wallet.setVisibility(View.VISIBLE);
					show_heji.setText("件商品，");
					show_fuhao.setVisibility(View.GONE);
					product_money.setVisibility(View.GONE);//隐藏合计
					freight_tv.setVisibility(View.GONE);//隐藏运费
					// For example, bonus "5" renders as "-优惠券:￥5" with "￥5" in red.
					wallet.setText(Html.fromHtml("-优惠券:<font color='#ff0000'>￥"+ orderLIstModel.getBonus()+"</font>"));
				
					//处理合计和运费显示
					if(!StringUtils.isEmpty(orderLIstModel.getOrder_amount())){heji.setText(Html.fromHtml("合计:<font color='#ff0000'>￥"+orderLIstModel.getOrder_amount()+"</font>"));}else{heji.setVisibility(View.GONE);}
					// Only the exact string "0.00" counts as no freight here; any other non-empty
					// fee is shown.
					if(!StringUtils.isEmpty(orderLIstModel.getShipping_fee())&&!orderLIstModel.getShipping_fee().equals("0.00")){yunfei.setText(Html.fromHtml("运费:<font color='#ff0000'>￥"+ orderLIstModel.getShipping_fee()+"</font>"));}else{yunfei.setVisibility(View.GONE);}
				}
				// The total is written even when the coupon branch has hidden this view.
				if(!StringUtils.isEmpty(orderLIstModel.getOrder_amount())){
					product_money.setText(orderLIstModel.getOrder_amount());}
				// A fee of "8.00" appends "(含运费￥8.00)" after the total.
				if(!StringUtils.isEmpty(orderLIstModel.getShipping_fee())&&!orderLIstModel.getShipping_fee().equals("0.00")){
					freight_tv.setText("(含运费￥"+ orderLIstModel.getShipping_fee()+")");
				}
				//买家留言
				if(!StringUtils.isEmpty(orderLIstModel.getBuyer_msg())){
					seller_leave_word_layout.setVisibility(View.VISIBLE);
					seller_leave_word.setText("买家留言："+ orderLIstModel.getBuyer_msg());}
				//订单编号
				if(!StringUtils.isEmpty(orderLIstModel.getOrder_sn())){
					logistics_order_number.setText("订单编号："+ orderLIstModel.getOrder_sn());}
				//创建时间
				if(!StringUtils.isEmpty(orderLIstModel.getAdd_time())&&!orderLIstModel.getAdd_time().equals("0")&&!orderLIstModel.getAdd_time().equals("false")){
					order_creation_time.setVisibility(View.VISIBLE);
					order_creation_time.setText("创建时间："+ orderLIstModel.getAdd_time());}
				else{order_creation_time.setVisibility(View.GONE);}
				//付款时间
				if(!StringUtils.isEmpty(orderLIstModel.getPay_time())&&!orderLIstModel.getPay_time().equals("0")&&!orderLIstModel.getPay_time().equals("false")&&!"1".equals(orderLIstModel.getIsColorCard())){
					order_pay_time.setVisibility(View.VISIBLE);
					order_pay_time.setText("付款时间："+ orderLIstModel.getPay_time());
					}
				else{order_pay_time.setVisibility(View.GONE);}
				//发货时间
				if(!StringUtils.isEmpty(orderLIstModel.getShipping_time())&&!orderLIstModel.getShipping_time().equals("0")&&!orderLIstModel.getShipping_time().equals("false")&&!"1".equals(orderLIstModel.getIsColorCard())){
					order_shipments_time.setVisibility(View.VISIBLE);
					order_shipments_time.setText("发货时间："+ orderLIstModel.getShipping_time());}
				else{order_shipments_time.setVisibility(View.GONE);}
				//物流
				if(!StringUtils.isEmpty(orderLIstModel.getShipping_name())&&!orderLIstModel.getShipping_name().equals("0")&&!orderLIstModel.getShipping_name().equals("false")){
					order_logistics.setVisibility(View.VISIBLE);
					order_logistics.setText("物流："+ orderLIstModel.getShipping_name());
					}
				else{order_logistics.setVisibility(View.GONE);}
				//物流单号
				if(!StringUtils.isEmpty(orderLIstModel.getInvoice_no())&&!orderLIstModel.getInvoice_no().equals("0")&&!orderLIstModel.getInvoice_no().equals("false")){
					order_logistics_number.setVisibility(View.VISIBLE);
					order_logistics_number.setText("物流单号："+ orderLIstModel.getInvoice_no());}
				else{order_logistics_number.setVisibility(View.GONE);}
				
			//cs_status
			cs_status =orderLIstModel.getCs_status();
			// An empty status leaves the banner and button as the previous render set them.
			if(!StringUtils.isEmpty(cs_status)){
				// The three refund states do not have banners of their own; the banner falls back
				// to the shipping status through ShowOrderView.
				if(cs_status.equals("backing")){
					ShowOrderView(orderLIstModel.getShipping_status());
				}else if(cs_status.equals("backed")){
					ShowOrderView(orderLIstModel.getShipping_status());
				}else if(cs_status.equals("back_fail")){
					ShowOrderView(orderLIstModel.getShipping_status());
				}else if(cs_status.equals("await_pay")){
					// Awaiting payment: red banner, and the button becomes the pay action. For
					// colour-card orders both the button and the status text are hidden.
					order_state_layout.setBackgroundColor(getResources().getColor(R.color.red));
					order_state_layout.setVisibility(View.VISIBLE);
					order_button.setText("付款");
					order_state.setText("等待买家付款");
					order_other_state.setVisibility(View.GONE);
					if(StringUtils.isNoEmpty(orderLIstModel.getIsColorCard())&&orderLIstModel.getIsColorCard().equals("1")){
						order_button.setVisibility(View.GONE);
						order_state.setVisibility(View.GONE);
					}else{
						order_button.setVisibility(View.VISIBLE);
						order_state.setVisibility(View.VISIBLE);
					}
					
				}else if(cs_status.equals("await_ship")){
					order_state_layout.setBackgroundColor(getResources().getColor(R.color.buyer_login_bg));
					order_state_layout.setVisibility(View.VISIBLE);
					
					//判断是否提醒过发货
					if(StringUtils.isNoEmpty(orderLIstModel.getReminded_delivery())&&!orderLIstModel.getReminded_delivery().equals("1")){
						// The reminder text and button appear only when Reminded_delivery is
						// non-empty and not "1". An empty value takes the else branch, so the
						// button is also hidden.
						order_state.setText("买家已付款");
						order_other_state.setText("等待卖家发货");
						
						// A refund in progress on any item hides the action button.
						order_button.setVisibility(has_backing?View.GONE:View.VISIBLE);
						order_button.setText("提醒发货");
					}else{
						order_button.setVisibility(View.GONE);
					}
					
				}else if(cs_status.equals("shipped")){
					order_state_layout.setBackgroundColor(getResources().getColor(R.color.buyer_login_bg));
					order_state_layout.setVisibility(View.VISIBLE);
					order_state.setText("卖家已发货");
					// Handler text is shown under the shipped banner only when the server supplies
					// it.
					if(StringUtils.isNoEmpty(orderLIstModel.getHandler())){
						order_other_state.setVisibility(View.VISIBLE);
						order_other_state.setText(orderLIstModel.getHandler());}
					
						// The button confirms receipt through showDialog unless an item is being
						// refunded.
						order_button.setVisibility(has_backing?View.GONE:View.VISIBLE);
						order_button.setText("确认收货");
						
					
				}else if(cs_status.equals("finished")){
					// onClick has no action for finished orders, so the button text left here does
					// nothing if the button is visible.
					order_state_layout.setBackgroundColor(getResources().getColor(R.color.buyer_login_bg));
					order_state_layout.setVisibility(View.VISIBLE);
					order_other_state.setVisibility(View.GONE);
					order_state.setText("交易成功");
					if(StringUtils.isNoEmpty(orderLIstModel.getConfirm_time())){
						order_ok_time.setText("确认时间：" + orderLIstModel.getConfirm_time());
					}
					
				}else if(cs_status.equals("cancel")){
					// Closed orders get a fixed banner height of 70dp, converted to pixels, to fit
					// the extra close time and close reason lines.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AbViewUtil.dip2px(context, 70));
					order_state_layout.setLayoutParams(params);//布局
					order_state_layout.setVisibility(View.GONE);
					order_other_state.setVisibility(View.VISIBLE);
					
					// The closer's name is shown when available, e.g. "订单由卖家关闭"; otherwise a
					// generic closed message.
					if(orderLIstModel.getUserCancel()!=null&&StringUtils.isNoEmpty(orderLIstModel.getUserCancel())){
						order_state.setText("订单由"+orderLIstModel.getUserCancel() + "关闭");
					}else{order_state.setText("订单关闭");}
					
					order_state_layout.setVisibility(View.VISIBLE);
					if(StringUtils.isNoEmpty(orderLIstModel.getClose_time())){
					order_other_state.setText("关闭时间："+orderLIstModel.getClose_time());
					}
					if(StringUtils.isNoEmpty(orderLIstModel.getClose_reason())){
					order_other_reason.setText("关闭原因："+orderLIstModel.getClose_reason());
					}
					order_state_layout.setBackgroundColor(getResources().getColor(R.color.red));
					// The banner ends up visible with a red background even though it was hidden a
					// few lines earlier.
					order_state_layout.setVisibility(View.VISIBLE);
					order_other_reason.setVisibility(View.VISIBLE);

				}else{
					// Any other status hides the banner.
					order_state_layout.setVisibility(View.GONE);
				}
			}		
		}
		
	}

	
	
	/**
	 * 初始化监听器
	 */
	private void initListener(){
		order_button.setOnClickListener(this);
		
		detail_convesion.setOnClickListener(this);
		detail_phone.setOnClickListener(this);
		seller_com.setOnClickListener(this);
		
		// The pay-success listener is registered through a static method of PayCallBackActivity,
		// and it reloads the order so the new status appears.
		PayCallBackActivity.setOnOrderPayCallListener(new PayCallBackActivity.OrderPayCallListener() {
			
			@Override
			public void onSucceed() {
			getData();
			}
		});
	}
	/**
	 * Sets the banner from the shipping status: "0" means paid and waiting for shipment, "1" means
	 * shipped, and anything else hides the banner. The argument must not be null, because equals
	 * is called on it.
	 */
	private void ShowOrderView(String satatic){
		if(satatic.equals("0")){
			order_state_layout.setBackgroundColor(getResources().getColor(R.color.buyer_login_bg));
			order_state_layout.setVisibility(View.VISIBLE);
			order_state.setText("买家已付款");
			order_other_state.setText("等待卖家发货");
		}else if(satatic.equals("1")){
			order_state_layout.setBackgroundColor(getResources().getColor(R.color.buyer_login_bg));
			order_state_layout.setVisibility(View.VISIBLE);
			order_state.setText("卖家已发货");
			
		}else{
			order_state_layout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Only the shop-name case builds an intent; it is started once after the switch, so the other
	 * cases start activities themselves or do nothing.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.seller_com://店铺名称
			if(StringUtils.isNoEmpty(compId)){
				intent=new Intent(context,ShopDetailsFragmentActivity.class);
				intent.putExtra("friendId", compId);
				// The shop id opens the shop screen with friendType "2".
				intent.putExtra("friendType", "2");
				}
			break;
			
		case R.id.detail_convesion:
			// 会话
			if(orderLIstModel!=null){
				// Opens a conversation with the shop, using the shop id and name from the current
				// model.
				Util.conversation(orderLIstModel.getCompId(), context,orderLIstModel.getShopName());
			}
			break;
		case R.id.detail_phone:
			// 拨号
			if(orderLIstModel!=null&&orderLIstModel.getSeller_mobile()!=null){
				Util.Phone(orderLIstModel.getSeller_mobile(), context);
			}
			
			break;
		case R.id.order_button://付款、提醒发货、确认收货
			// What the button does is decided again from cs_status at click time; statuses other
			// than the three below make the click do nothing.
			if(StringUtils.isNoEmpty(cs_status)){
				
				if(cs_status.equals("await_pay")){//待付款
					if(orderLIstModel!=null){
						CartAndOrderDisposeUtil.startPayActivity(orderLIstModel, context);//付款方式
						
					}
				}else if(cs_status.equals("await_ship")){//提醒发货
					
					// The button is handed to the callback so it can be hidden once the reminder
					// succeeds.
					OrderApi.remindShip(user.getMid(), orderLIstModel.getOrder_id(), orderLIstModel.getOrder_sn(), orderLIstModel.getCompId(), new remindShipCallBack(order_button));
				}else if(cs_status.equals("shipped")){//确认收货
					showDialog();
				}
				
			}
			
			break;
		default:
			break;
		}

		if (intent != null) {
			startActivity(intent);
		}
	}
	
	
	/**
	 * Builds a confirm-receipt dialog. The left button only closes it; the right one sends the
	 * receipt request and closes the dialog at once, without waiting for the reply.
	 */
	private void showDialog() {
	    View mView = View.inflate(context, R.layout.dialog_take_goods, null);
	    
		AbDialogUtil.showDialog(mView,R.animator.fragment_top_enter, R.animator.fragment_top_exit,R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
	    TextView leftBtn1 = (TextView) mView.findViewById(R.id.left_btn);
	    TextView rightBtn1 = (TextView) mView.findViewById(R.id.right_btn);
	    TextView title_choices = (TextView) mView.findViewById(R.id.title_choices);
	    TextView choice_one_text = (TextView) mView.findViewById(R.id.choice_one_text);
	    title_choices.setText("确认收货");
	    choice_one_text.setText("请您在确认收货前请确保货物已收到，您确认收货后，订单的货款将打到卖家账户上。收货后出现的任何交易问题,请联系商家处。           ");
	    leftBtn1.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	AbDialogUtil.removeDialog(context);
	        }
	    });
	    rightBtn1.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        // receiveGoodsCallBack hides the button and reloads the order after the request
	        // returns.
	        OrderApi.receiveGoods(user.getMid(), orderLIstModel.getOrder_id(), new receiveGoodsCallBack());
	        AbDialogUtil.removeDialog(context);
	        
	        }
	    });
	}

	
	/**
	 * Only the refund request code is handled. A true "Indicate" extra means the refund was
	 * submitted, so the order and the order badge are refreshed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ReimburseCode://申请退款返回
			if(data!=null){
				boolean booleanExtra=data.getBooleanExtra("Indicate", false);//是否 申请退款成功标致
				if(booleanExtra){//判断申请退款成功
					getData();
					new CartAndOrderDisposeUtil(context, user).getOrderRedPoint(null);
				}
				}
			break;

		default:
			break;
		}
		
	}
	
	
	
	
	/**
	 * Handles the ship-reminder request: a progress dialog is shown from start to finish, and the
	 * button passed in is hidden on success.
	 */
	public class remindShipCallBack extends AsyncHttpResponseHandler {
		private Button order_button;
		public remindShipCallBack(Button order_button) {
			this.order_button=order_button;
		}
		
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD("提醒发货>>>>>>" + content);
			PostResultBean postResultBean = JsonUtils.getData(content, PostResultBean.class);
			if(postResultBean!=null){
				// A retCode of 0 means success; otherwise the server message is shown, and an
				// unparseable body gets a generic retry toast.
				if(postResultBean.getRetCode()==0){
				showToast("提醒发货成功，等待卖家发货");
				order_button.setVisibility(View.GONE);
				
				new CartAndOrderDisposeUtil(context, user).getOrderRedPoint(null);
				}else{
					showToast(postResultBean.getMessage());
				}
			}else{
				showToast("操作失败，请稍后重试");
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}
    }
	/**
	 * Handles the confirm-receipt request. The body is only logged and not parsed, so any success
	 * response hides the button, refreshes the badge and reloads the order.
	 */
	public class receiveGoodsCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD("确认收货>>>>>>" + content);
			order_button.setVisibility(View.GONE);//隐藏 确认收货按钮
			new CartAndOrderDisposeUtil(context, user).getOrderRedPoint(null);//刷新订单红点
			getData();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}

	}

	/**
	 * Loads the order details. When the body parses with result 0 and has data, the model is
	 * replaced and the screen redrawn; on other responses or failure, the intent copy stays on
	 * screen.
	 */
	public class getOrderDetailCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD("买家订单详情>>>>>>>"+content);
			if(content!=null){
				OrderDetailsBean orderBean = JsonUtils.getData(content, OrderDetailsBean.class);
				if(orderBean!=null&&orderBean.getResult()==0&&orderBean.getDatas()!=null){
					orderLIstModel =orderBean.getDatas();
				// Must be set before initProductData so that the shop name and the refund buttons
				// are drawn from this data.
				is_LoadData=true;//标记请求过数据
				initProductData(orderLIstModel);
				}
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
	 * Renders goods rows into a LinearLayout. The shop id and colour-card flag are fixed at
	 * construction and used for price display and product links.
	 */
	public class ProductItemAdapter {
		private Context context;
		private LinearLayout layout;
		private String compId;
		private String isColorCard;

		public ProductItemAdapter(Context context, LinearLayout layout,String compId,String IsColorCard) {

			this.context = context;

			this.layout = layout;
			this.compId=compId;
			this. isColorCard=IsColorCard;
		}

		/**
		 * Replaces all existing rows: the container is cleared, then one order_layout row is
		 * inflated per item in list order.
		 */
		public void addItems(final ArrayList<ShopCartInfo> listShop) {
			if (layout != null) {
				layout.removeAllViews();
			}
			if (listShop != null && listShop.size() > 0) {

				for (int i = 0; i < listShop.size(); i++) {
					View v = View.inflate(context,
							R.layout.order_layout, null);
					
					// Tags each row with its index as a string, e.g. the third row gets "2".
					v.setTag("" + i);
					initItem(v, listShop.get(i),i);

					layout.addView(v);
				}
			}

		}

		/**
		 * Fills one row. position is the item's index, which the refund click uses to address the
		 * same entry in orderLIstModel's goods list.
		 */
		@SuppressWarnings("deprecation")
		private void initItem(View layoutView,
				 final ShopCartInfo shopCartInfo, final int position) {

			if (layoutView != null) {
				RelativeLayout product_date_layout = (RelativeLayout) layoutView.findViewById(R.id.product_date_layout);
				ImageView product_photo = (ImageView) layoutView.findViewById(R.id.product_photo);
				TextView order_content = (TextView) layoutView.findViewById(R.id.order_content);
				TextView order_quantity = (TextView) layoutView.findViewById(R.id.order_quantity);
				TextView order_money = (TextView) layoutView.findViewById(R.id.order_money);
				TextView color_tv=(TextView) layoutView.findViewById(R.id.color_tv);
				final Button btn_order = (Button) layoutView.findViewById(R.id.btn_order);
				if (shopCartInfo != null) {
					// 图片
					XBuApplication.getXbuClientApplication().ImageLoaderInitial(shopCartInfo.getLitpic(), product_photo);
					// 内容介绍
					if (shopCartInfo.getGoods_name() != null&&!(shopCartInfo.getGoods_name()).equals("")) {
						order_content.setText(shopCartInfo.getGoods_name());
					}
					//颜色
					if(!StringUtils.isEmpty(shopCartInfo.getColor())){
						color_tv.setText(shopCartInfo.getColor());
						color_tv.setVisibility(View.VISIBLE);
					}else{
						color_tv.setVisibility(View.GONE);
					}
					
					// 数量
					if (shopCartInfo.getGoods_number() != null&&!(shopCartInfo.getGoods_number()).equals("")) {
						// Colour-card quantities are shown as given; otherwise as " x" plus number
						// plus units, e.g. number "2" followed by its unit text.
						if(!StringUtils.isEmpty(shopCartInfo.getIsColorCard())&&shopCartInfo.getIsColorCard().equals("1")){
							order_quantity.setText(shopCartInfo.getGoods_number());
						}else{
						order_quantity.setText(" x"	+ shopCartInfo.getGoods_number() + shopCartInfo.getUnits());}
					}
					// 商品单价
					if (shopCartInfo.getGoods_price() != null	&&!(shopCartInfo.getGoods_price()).equals("")) {
						// Normal prices get a "￥" prefix, e.g. "12.50" becomes "￥12.50";
						// colour-card prices are shown as given.
						if(!StringUtils.isEmpty(isColorCard)&&isColorCard.equals("1")){
							order_money.setText(shopCartInfo.getGoods_price());
						}else{
							order_money.setText("￥" + shopCartInfo.getGoods_price());
						}
						
					}
					// Refund controls are decided only from server data. When pay_status is null,
					// the button's visibility is left as the layout has it.
					if(is_LoadData){
					String pay_status=orderLIstModel.getPay_status();
					if(pay_status!=null){
						// The refund button is hidden when pay_status is "0" or "1", or when the
						// order's colour-card flag is empty or "1".
						if(pay_status.equals("0")||pay_status.equals("1")||!StringUtils.isNoEmpty(isColorCard)||isColorCard.equals("1")){//判断具体退款条件
							btn_order.setVisibility(View.GONE);
						}else{
							String refund_cs_status=shopCartInfo.getRefund_cs_status();//退款状态
							if(orderLIstModel!=null){
							// It is also hidden while nothing has shipped (shipping_status "0")
							// and for finished orders; otherwise its label reflects the item's
							// refund state.
							if(orderLIstModel.getShipping_status().equals("0")||orderLIstModel.getIsColorCard().equals("1")||orderLIstModel.getCs_status().equals("finished")){
								btn_order.setVisibility(View.GONE);
							}else{
								btn_order.setVisibility(View.VISIBLE);//显示按钮
								//判断是否在退款状态（按钮文字）
								if(!StringUtils.isEmpty(refund_cs_status)){
									// A refund in progress also hides the order action button
									// right away and sets the flag that the later status branches
									// check.
									if(refund_cs_status.equals("backing")){
										btn_order.setText("退款中");
										has_backing=true;
										order_button.setVisibility(View.GONE);
									}else if(refund_cs_status.equals("back_fail")){
										btn_order.setText("退款失败");
									}else if(refund_cs_status.equals("backed")){
										btn_order.setText("退款成功");
									}
								}else{
									btn_order.setText("申请退款");
								}
							}
							}
							// The click handler is attached in this branch even when the button
							// has just been hidden.
							btn_order.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// The action is chosen by the button label: "申请退款" opens the
									// refund form, and any other label opens the refund details.
									if(btn_order.getText().equals("申请退款")){//点击申请退款跳转退款页面
									// Counts how many other goods already have a refund status, to
									// tell whether this is the last item without one.
									int is_number=0;
									//判断退款商品数等于订单数退款加上运费
									for (int i = 0; i < orderLIstModel.getGoods().size(); i++) {//循环遍历商品，判断是否可以是全部退款
										
										if(i!=position){
											if(StringUtils.isNoEmpty(orderLIstModel.getGoods().get(i).getRefund_cs_status())){
												is_number++;
											}
										}
									}
									//此判断为最后一个商品退款时把运费添加
									if((orderLIstModel.getGoods().size()-1==is_number)&&StringUtils.isNoEmpty(orderLIstModel.getShipping_fee())){
										orderLIstModel.getGoods().get(position).setRefund_shipping_fee(orderLIstModel.getShipping_fee());
									}
									Intent intent=new Intent(BuyerOrderDetailsActivity.this,BuyerApplyRefund.class);
									// The order id is put on the goods entry so the refund screen
									// receives it with the item.
									orderLIstModel.getGoods().get(position).setOrder_id(orderLIstModel.getOrder_id());
									
									// The whole order model is passed under the key "bonus", and
									// the selected item under "goods".
									intent.putExtra("bonus", orderLIstModel);
									intent.putExtra("goods", orderLIstModel.getGoods().get(position));
									// The result comes back to onActivityResult under
									// ReimburseCode.
									startActivityForResult(intent, ReimburseCode);
									}else{//查看退款详情
										// Refund details are looked up by the order id and the
										// item's order-goods id.
										Intent intent=new Intent(BuyerOrderDetailsActivity.this,BuyerRefundDetail.class);
										intent.putExtra("Order_id", orderLIstModel.getOrder_id());
										intent.putExtra("Order_goods_id",orderLIstModel.getGoods().get(position).getOrder_goods_id());
										startActivity(intent);
									}
								}
							});
							}
					}
					
					
					// 点击商品查看
					product_date_layout.setOnClickListener(new View.OnClickListener() {
						/*跳转商品详情界面*/
						@Override
						public void onClick(View view) {
							// Product details open only when both the shop id and the goods id are
							// non-empty and not "0".
							if(!StringUtils.isEmpty(compId)&&!compId.equals("0")&&StringUtils.isNoEmpty(shopCartInfo.getGoodsId())&&!shopCartInfo.getGoodsId().equals("0")){
					    	Intent intentService = new Intent(BuyerOrderDetailsActivity.this, ProductDetailsActivityForPub.class);
						    intentService.putExtra("lookBy", "buyer");
						    intentService.putExtra("sellerId", compId);//店铺id
						    intentService.putExtra("goodsId", shopCartInfo.getGoodsId());//商品id
							startActivity(intentService);
							}
						}
					});
				}
				}
			}
			
		}

	}
}
