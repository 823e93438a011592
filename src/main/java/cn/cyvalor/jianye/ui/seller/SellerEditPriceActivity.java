/*
 * Shows one order passed in by intent and lets the seller change each item's price (by discount,
 * unit price or line total) and the freight, then sends the new prices to the server. Each item's
 * edits are written into its ShopCartInfo inside orderLIstModel. calculateAmount and ringhtClick
 * both read those objects to build the total. Each row's three fields are linked by text watchers,
 * and focus flags make sure only the watcher of the field being typed in reacts. The save request
 * goes through OrderApi. On success the activity sets a result, broadcasts an order-list refresh
 * and finishes.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.OrderApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.model.ChangeOrderBeanInfo;
import cn.cyvalor.jianye.model.ChangeOrderPriceBean;
import cn.cyvalor.jianye.model.OrderLIstModel;
import cn.cyvalor.jianye.model.ShopCartInfo;
import cn.cyvalor.jianye.xbu.R;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 卖家更改订单价格  (包括运费  Shipping_fee)
 */
public class SellerEditPriceActivity extends BaseActivity {
	/**
	 * Result code passed to setResult after a successful save, together with an "Indicate" extra
	 * of true.
	 */
	private final static int EditPriceCode = 6668;
	private LinearLayout orderdetails_linear_list;// 商品列表
	private TextView user_name;// 用户名
	private TextView product_number;// 商品个数
	private TextView product_money;// 合计
	private RelativeLayout freight_layout;// 运费布局
	private EditText freight_money;// 运费输入框
	
	/**
	 * Set from the intent extra in getData; both the total calculation and the save request depend
	 * on it, and item watchers write edited unitMoney and productAmount into its goods entries.
	 */
	private OrderLIstModel orderLIstModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_editprice);
		// initView must run first, because getData writes into the views that initView looks up.
		initView();
		getData();
	}
	
	private void initView(){
		setTitle("价格编辑","完成","",true,false,true);
		orderdetails_linear_list = (LinearLayout)findViewById(R.id.orderdetails_linear_list);
		
		user_name = (TextView)findViewById(R.id.user_name);
		product_number = (TextView)findViewById(R.id.product_number);
		product_money = (TextView)findViewById(R.id.product_money);
		freight_layout = (RelativeLayout)findViewById(R.id.freight_layout);
		freight_money = (EditText)findViewById(R.id.freight_money);
		
		// Each freight edit recomputes the total shown in product_money, so the total follows the
		// freight field as the seller types.
		freight_money.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				calculateAmount(false);
			}
		});
		
	}
	
	private void getData(){
		Intent intent =  getIntent();
		if(intent != null){
			// The extra must be present: the lines after this one and initProductData dereference
			// the model without a null check.
			orderLIstModel = (OrderLIstModel) getIntent().getSerializableExtra("orderLIstModel");
			product_number.setText(""+orderLIstModel.getGoods().size());
			if(orderLIstModel.getOrder_amount() != null && !orderLIstModel.getOrder_amount().equals("")){
			}
			// Pickup orders hide the freight row and leave its field empty, so no freight is added
			// to the totals.
			if(StringUtils.isNoEmpty(orderLIstModel.getIs_pickup()) && orderLIstModel.getIs_pickup().equals("1")){
				freight_layout.setVisibility(View.GONE);
			}else if(StringUtils.isNoEmpty(orderLIstModel.getShipping_fee())){
				freight_layout.setVisibility(View.VISIBLE);
				// A fee of "0.00" shows as an empty field. Any other text set here fires the
				// freight watcher, which computes the first total as soon as the order loads.
				if(orderLIstModel.getShipping_fee().equals("0.00")){
					freight_money.setText("");
				}else{
					freight_money.setText(orderLIstModel.getShipping_fee());
				}
			}
			if(orderLIstModel.getBuyerName() != null && !orderLIstModel.getBuyerName().equals("")){
				user_name.setVisibility(View.VISIBLE);
				user_name.setText(orderLIstModel.getBuyerName());
			}
			
		}
		initProductData(orderLIstModel);
		
	}
	
	private void initProductData(OrderLIstModel orderLIstModel){
		// Inflates one row per goods item into the list layout and wires that row's price fields.
		ProductItemAdapter productItemAdapter = new ProductItemAdapter(context, orderdetails_linear_list, orderLIstModel.getCompId());
		productItemAdapter.addItems(orderLIstModel.getGoods());
	}
	
	/**
	 * 右键点击
	 */
	@Override
	public void ringhtClick() {
		super.ringhtClick();
		// Nothing is sent unless the order has an id and a goods list.
		if(orderLIstModel != null && orderLIstModel.getOrder_id() != null
				&& orderLIstModel.getGoods() !=null ){
			BigDecimal MoneyAmout = new BigDecimal("0.00"); //合计总额(金额对象)
			BigDecimal feeMoney = null;// 运费(金额对象)
			ChangeOrderPriceBean bean = new ChangeOrderPriceBean();
			
			// Freight is included only when the field has text other than a lone ".", which
			// BigDecimal could not parse.
			if(freight_money.getText() != null && StringUtils.isNoEmpty(freight_money.getText().toString())
					&& !freight_money.getText().toString().equals(".")){
				bean.setShipping_fee(freight_money.getText().toString());
				feeMoney = new BigDecimal(bean.getShipping_fee());
			}
			
			if(product_money.getText() != null && !product_money.getText().toString().equals("")){
				bean.setTotalMoney(product_money.getText().toString());
			}
			BigDecimal Money = null;// 金额对象
			if(orderLIstModel.getGoods().size() > 0){
				 ArrayList<ChangeOrderBeanInfo> arrayList = new ArrayList<ChangeOrderBeanInfo>();
				 for(int i=0;i<orderLIstModel.getGoods().size();i++){
					 ShopCartInfo shopCartInfo = orderLIstModel.getGoods().get(i);
					 ChangeOrderBeanInfo goods = new ChangeOrderBeanInfo();
					 goods.setGoodsId(shopCartInfo.getGoodsId());
					 goods.setOrder_goods_id(shopCartInfo.getOrder_goods_id());
					 // The edited unit money wins over the original goods_price. A line total
					 // typed by the user is sent as rounded unit price times quantity: price 4.00,
					 // quantity 3, total typed as 10 gives unit 3.33, so this loop counts 9.99.
					 if(shopCartInfo.getUnitMoney() != null && !shopCartInfo.getUnitMoney().equals("") ){
						 goods.setMoney(shopCartInfo.getUnitMoney());
						}else{
							goods.setMoney(shopCartInfo.getGoods_price());
					 }
					 arrayList.add(goods);
					 Money = new BigDecimal(goods.getMoney());
					 BigDecimal tempAmountMoney =  Money.multiply(new BigDecimal(shopCartInfo.getGoods_number()));// 当前单个产品总额
					 // Summed as unit money times goods_number. With unit 3.20 and quantity 3 the
					 // line adds 9.60, and a fee of 5 then makes 14.60.
					 MoneyAmout = MoneyAmout.add(tempAmountMoney);
				 }
				 bean.setGoods(arrayList);
			} 
			if(feeMoney != null){
				MoneyAmout = MoneyAmout.add(feeMoney);
			}
			// The computed sum replaces any total copied from product_money above, so the request
			// total always matches the goods and freight being sent.
			bean.setTotalMoney(MoneyAmout.toString());//合计
			Gson gson = new Gson();
			// The whole bean, holding the goods list, shipping_fee and total, is serialized to
			// JSON and sent with the member id and the order id.
			String param = gson.toJson(bean);
			if(param !=null && !param.equals("")){
				OrderApi.changeOrderPrice(user.getMid(), orderLIstModel.getOrder_id(), param, new changeOrderPriceCallBack());
			}
		}
	}
	/**
	 * Shows a progress dialog from start to finish. Only a response that judgeDataLegal accepts
	 * leads to the result, the "RECEIVER_ORDERLIST" broadcast and finish(). On failure the screen
	 * stays open for another attempt.
	 */
	class changeOrderPriceCallBack extends AsyncHttpResponseHandler{
		public void onStart() {
			super.onStart();
			showProgressDialog();
		};
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		};
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD("编辑订单价格--->>"+ content);
			if(JsonUtils.judgeDataLegal(content, context)){
				Intent intent = new Intent();
				intent.putExtra("Indicate", true);
				setResult(EditPriceCode, intent);
				Util.sendBroadcast(context, "RECEIVER_ORDERLIST", "allAndawitPay");
				finish();
			}
		
		};
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		};
	}
	
	/**
	 * 商品列表数据--ITEM适配
	 */
	public class ProductItemAdapter {
		private Context context;
		private LinearLayout layout;
		
		/**
		 * The flags record which of a row's fields has focus, and each watcher acts only when its
		 * own flag is set. Without them, the setText calls one watcher makes on its sibling fields
		 * would fire the siblings' watchers and recalculate in a loop. Focus listeners set one
		 * flag and clear the others, and losing focus clears it again.
		 */
		private boolean discountedit_tag = false;
		private boolean unitprice_tag = false;
		private boolean prioceamount_tag = false;
		private BigDecimal unitMoney;
		
		public ProductItemAdapter(Context context, LinearLayout layout, String compId) {
			this.context = context;
			this.layout = layout;
		}

		/**
		 * Clears the container first, so calling this again replaces the rows instead of
		 * appending. Each row is tagged with its index as a string.
		 */
		public void addItems(ArrayList<ShopCartInfo> goods) {
			if(layout != null){
				layout.removeAllViews();
			}
			if (goods != null && goods.size()>0) {
				for (int i = 0; i < goods.size(); i++) {
					View v = View.inflate(context, R.layout.item_editprice, null);
					v.setTag(i + "");
					initItem(v, goods.get(i), i);
					layout.addView(v);
				}
			}
		}
		
		private void initItem(View layoutView,final ShopCartInfo shopCartInfo,int position) {
			if(layoutView != null){
				ImageView product_photo = (ImageView) layoutView.findViewById(R.id.product_photo);// 图片
				TextView order_content = (TextView) layoutView.findViewById(R.id.order_content);// 商品名称
				TextView order_quantity = (TextView) layoutView.findViewById(R.id.order_quantity);// 数量
				TextView order_money = (TextView) layoutView.findViewById(R.id.order_money);// 金额
				
				final TextView tv_amount = (TextView) layoutView.findViewById(R.id.tv_amount);// 金额
				final EditText discount_edit = (EditText) layoutView.findViewById(R.id.discount_edit);// 折扣
				final EditText unit_price = (EditText) layoutView.findViewById(R.id.unit_price);// 单价
				final EditText prioce_amount = (EditText) layoutView.findViewById(R.id.prioce_amount);// 总额
				
				if(shopCartInfo != null ){
					XBuApplication.getXbuClientApplication().ImageLoaderInitial(shopCartInfo.getLitpic(), product_photo);
					if(shopCartInfo.getGoods_name() != null && !shopCartInfo.getGoods_name().equals("")){
						order_content.setText(shopCartInfo.getGoods_name());
					}
					if(shopCartInfo.getGoods_number() != null && !shopCartInfo.getGoods_number().equals("") ){
						order_quantity.setText(shopCartInfo.getGoods_number()+shopCartInfo.getUnits());
					}
					if(shopCartInfo.getGoods_price() != null && !shopCartInfo.getGoods_price().equals("")){
						order_money.setText(shopCartInfo.getGoods_price());
					}
					
					//----------------------数据初始化加载------------------------
					unitMoney = new BigDecimal(shopCartInfo.getGoods_price());
					final String amount = unitMoney.multiply(new BigDecimal(shopCartInfo.getGoods_number())).toString();
					tv_amount.setText("￥"+amount);
					
					discount_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if(hasFocus){
								discountedit_tag = true;
								unitprice_tag = false;
								prioceamount_tag = false;
							}else{
								discountedit_tag = false;
							}
						}
					});
					unit_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if(hasFocus){
								discountedit_tag = false;
								unitprice_tag = true;
								prioceamount_tag = false;
							}else{
								unitprice_tag = false;
							}
						}
					});
					prioce_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if(hasFocus){
								discountedit_tag = false;
								unitprice_tag = false;
								prioceamount_tag = true;
							}else{
								prioceamount_tag = false;
							}
						}
					});
					//--------------------折扣--------------------------------
					discount_edit.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before,
								int count) {
							
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							// The discount is typed on a 0–10 scale and divided by ten to get a
							// multiplier, so 8 becomes 0.8. An empty entry or a lone "." clears
							// the row's edited values and sibling fields, so calculateAmount falls
							// back to price times quantity.
							if(discountedit_tag){
								if(s != null && !s.toString().equals("") && !s.toString().equals(".")){
									double discountNumber = Double.parseDouble(s.toString());
									BigDecimal discount_Money = BigDecimal.valueOf(discountNumber).divide(BigDecimal.TEN);
									discountDispose(shopCartInfo, discount_Money, unit_price, prioce_amount, amount);
								}else{
									shopCartInfo.setProductAmount("");
									shopCartInfo.setUnitMoney("");
									unit_price.setText("");
									prioce_amount.setText("");
									calculateAmount(false);
								}
							}
						}
					});
					//--------------------单价--------------------------------
					unit_price.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before,
								int count) {
							
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							if(unitprice_tag){
								// The watcher uses the original price as the base. The discount is
								// the new price divided by the original, to 3 places. The line
								// total is the base total times the new price divided by the
								// original, to 2 places. Example: original 4.00, base 12.00,
								// typing 3 gives discount 0.750 (shown as 7.500), total 9.00 and
								// unit 3.00.
								if(s != null && !s.toString().equals("") && !s.toString().equals(".") ){
									BigDecimal  amount_Money = new BigDecimal(amount);
									double currentInput = Double.parseDouble(s.toString());
									double preInput = Double.parseDouble(shopCartInfo.getGoods_price());
									// A zero original price would make the divisions below fail,
									// so the edit is refused with a toast and nothing is stored.
									if(preInput == 0){
										showToast("单价为0，不能修改");
										return;
									}else{
										BigDecimal currentMoney = BigDecimal.valueOf(currentInput);
										BigDecimal unitMoney = new BigDecimal(shopCartInfo.getGoods_price());//原始单价
										BigDecimal discount_Money = currentMoney.divide(unitMoney, 3, BigDecimal.ROUND_HALF_UP);//折扣
										BigDecimal prioceAmout1 = amount_Money.multiply(currentMoney).divide(unitMoney, 2, BigDecimal.ROUND_HALF_UP);// 总额
										BigDecimal unitMoney1 =  unitMoney.multiply(currentMoney).divide(unitMoney, 2, BigDecimal.ROUND_HALF_UP);// 单价
										discount_Money = discount_Money.setScale(3, BigDecimal.ROUND_HALF_UP);
										prioceAmout1 = prioceAmout1.setScale(2, BigDecimal.ROUND_HALF_UP);
										unitMoney1 = unitMoney1.setScale(2, BigDecimal.ROUND_HALF_UP);
										// These setText calls fire the sibling watchers, but their
										// flags are false while unit_price holds focus, so they do
										// nothing.
										discount_edit.setText(discount_Money.multiply(new BigDecimal("10")).toString());
										prioce_amount.setText(prioceAmout1.toString());
										shopCartInfo.setUnitMoney(unitMoney1.toString());
										shopCartInfo.setProductAmount(prioceAmout1.toString());
										calculateAmount(true);
									}
								}else{
									shopCartInfo.setProductAmount("");
									shopCartInfo.setUnitMoney("");
									discount_edit.setText("");
									prioce_amount.setText("");
									calculateAmount(false);
								}
							}
						}
					});
					//--------------------总额--------------------------------
					prioce_amount.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before,
								int count) {
							
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							// The new line total is divided by the row's base total to get the
							// discount, and the unit price is scaled by the same ratio. Example:
							// base 12.00 and price 4.00, typing 10 gives discount 0.833 (shown as
							// 8.330) and unit price 3.33. A zero base total is refused first, for
							// the same divide-by-zero reason.
							if(prioceamount_tag){
								if(s != null && !s.toString().equals("") && !s.toString().equals(".") ){
									double currentInput = Double.parseDouble(s.toString());
									double preInput = Double.parseDouble(amount);
									if(preInput == 0){
										showToast("总额为0，不能修改");
										return;
									}else{
										BigDecimal currentMoney = BigDecimal.valueOf(currentInput);
										BigDecimal unitMoney = new BigDecimal(shopCartInfo.getGoods_price());//原始单价
										BigDecimal discount_Money = currentMoney.divide(new BigDecimal(amount), 3, BigDecimal.ROUND_HALF_UP);//折扣
										BigDecimal unitMoney1 =  unitMoney.multiply(currentMoney).divide(new BigDecimal(amount), 2, BigDecimal.ROUND_HALF_UP);// 单价
										discount_Money = discount_Money.setScale(3, BigDecimal.ROUND_HALF_UP);
										unitMoney1 = unitMoney1.setScale(2, BigDecimal.ROUND_HALF_UP);
										discount_edit.setText(discount_Money.multiply(new BigDecimal("10")).toString());
										unit_price.setText(unitMoney1.toString());
										shopCartInfo.setUnitMoney(unitMoney1.toString());
										// The stored amount comes from the parsed double, so
										// typing 10 stores "10.0". calculateAmount reads this
										// string, and it parses back to the same value.
										shopCartInfo.setProductAmount(currentInput+"");
										calculateAmount(true);
									}
								}else{
									shopCartInfo.setProductAmount("");
									shopCartInfo.setUnitMoney("");
									unit_price.setText("");
									discount_edit.setText("");
									calculateAmount(false);
								}
							}
						}
					});
				}
				
			}
			
		}
		/**
		 * 折扣处理逻辑
		 * @param shopCartInfo
		 * @param discount_Money
		 * @param unit_price
		 * @param prioce_amount
		 * @param amount
		 */
		private void discountDispose(ShopCartInfo shopCartInfo,BigDecimal discount_Money,EditText unit_price, EditText prioce_amount, String amount){
		    // Applies the multiplier to both the original unit price and the base line total,
		    // rounding each half-up to 2 places. With 4.00 and 12.00 at 0.8 this gives 3.20 and
		    // 9.60, which are written to the fields and the item before the total is refreshed.
		    BigDecimal amount_Money = new BigDecimal(amount);//原始总额
			BigDecimal unitMoney = new BigDecimal(shopCartInfo.getGoods_price());//原始单价
			
			unitMoney = unitMoney.multiply(discount_Money);// 单价--折扣
			
			amount_Money = amount_Money.multiply(discount_Money);// 总额--折扣
			
			unitMoney = unitMoney.setScale(2, BigDecimal.ROUND_HALF_UP);
			amount_Money = amount_Money.setScale(2, BigDecimal.ROUND_HALF_UP);
			unit_price.setText(unitMoney.toString());
			prioce_amount.setText(amount_Money.toString());
			shopCartInfo.setUnitMoney(unitMoney.toString());
			shopCartInfo.setProductAmount(amount_Money.toString());
			calculateAmount(true);
		}
			
	}
	/**
	 * 统计采购总额
	 */
	private void calculateAmount(boolean getamount){
		// The per-item total is the edited product amount when one is set, otherwise the price
		// times the quantity. Freight counts unless is_pickup is "1", and a
		// lone "." counts as zero.
		if(orderLIstModel !=  null  && orderLIstModel.getGoods().size() > 0){
			// Works only when the goods list is non-empty; otherwise product_money is left as it
			// was. Example: one item edited to 9.60, another unedited at 5.00 times 2, and freight
			// 6 give 9.60 + 10.00 + 6 = 25.60.
			BigDecimal MoneyAmout = new BigDecimal("0.00"); //合计总额
			BigDecimal feeMoney = new BigDecimal("0.00");// 运费
			BigDecimal TopMoney = new BigDecimal("0.00"); //商品总额
			BigDecimal Money = new BigDecimal("0.00"); // 金额对象
			 for(int i=0;i<orderLIstModel.getGoods().size();i++){
				 ShopCartInfo shopCartInfo = orderLIstModel.getGoods().get(i);
				 BigDecimal tempAmountMoney = new BigDecimal("0.00"); 
				 if(shopCartInfo.getProductAmount() != null && !shopCartInfo.getProductAmount().equals("")){
					 tempAmountMoney = new BigDecimal(shopCartInfo.getProductAmount());
				 }else{
					 // Unedited items are priced from goods_price and goods_number, the same base
					 // total each row starts from.
					 Money = new BigDecimal(shopCartInfo.getGoods_price());
					 String amount = Money.multiply(new BigDecimal(shopCartInfo.getGoods_number())).toString();
					 tempAmountMoney = new BigDecimal(amount);
				 }
				
				 TopMoney = TopMoney.add(tempAmountMoney);
			 }
			if(freight_money.getText() != null && StringUtils.isNoEmpty(freight_money.getText().toString())){
				if(!"1".equals(orderLIstModel.getIs_pickup())){
					if(!freight_money.getText().toString().equals(".") ){
						feeMoney= new BigDecimal(freight_money.getText().toString());
					}
				}
			}
			// Freight stays 0.00 for pickup orders and for an empty field, so the shown total is
			// then goods only.
			MoneyAmout = TopMoney.add(feeMoney);
			if(!MoneyAmout.equals("0.00")){
				product_money.setText(MoneyAmout.toString());
			}
		}
	}
}
