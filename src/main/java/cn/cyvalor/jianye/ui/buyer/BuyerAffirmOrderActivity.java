/*
 * Shows the order confirmation screen for a list of sellers, each with its goods. The buyer picks
 * a delivery address or pickup point, adjusts quantities, adds notes and red packets, then
 * submits. onCreate runs initView, initData and initListener in that order. The rows edit the
 * ShopCartModel and ShopCartInfo objects of list_data in place, and the two totals methods and
 * checkoutOrder read them back. Address and red packet choices return through onActivityResult;
 * checkoutOrder posts a Gson body, and checkoutOrderCallBack opens the pay screen or finishes and
 * calls the statically registered listeners.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.OrderApi;
import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.listener.RefleshStockListener;
import cn.cyvalor.jianye.lib.util.CartAndOrderDisposeUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditTextView;
import cn.cyvalor.jianye.lib.view.MySwitchButtonView;
import cn.cyvalor.jianye.model.AddressList;
import cn.cyvalor.jianye.model.AffirmOrderModel;
import cn.cyvalor.jianye.model.BuyerWalletData;
import cn.cyvalor.jianye.model.CartAffirmOrderModel;
import cn.cyvalor.jianye.model.CartsInfo;
import cn.cyvalor.jianye.model.OrderForPayBean;
import cn.cyvalor.jianye.model.OrderInfoBean;
import cn.cyvalor.jianye.model.OrderListInfo;
import cn.cyvalor.jianye.model.ShopCartInfo;
import cn.cyvalor.jianye.model.ShopCartModel;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.getgoodinfo.GetGoodsInfo;
import cn.cyvalor.jianye.xbu.R;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 确认订单的界面
 * 
 */
public class BuyerAffirmOrderActivity extends BaseActivity {
	/**
	 * Each constant is both the request code passed to startActivityForResult and the result code
	 * onActivityResult matches on, so the three values must stay distinct.
	 */
	private static final int ADDRESSCORD = 10101;
	private static final int ONESELF_ADDRESSCORD = 10102;
	private static final int REDPACKET_CORD = 10103;
	private ListView affirmorder_listview;
	private View head_view;
	private View foot_view;
	private TextView commit_account, shopcart_money_text, shopcart_money;
	private LinearLayout consignee_information_layout, redpacket_money_layout;
	private RelativeLayout pickgoodsway_layout;
	private MySwitchButtonView myswitch_btn;
	/**
	 * Read by onClick to choose which list to open, and by setAddressInfo to choose whether
	 * address_id or pickup_point_id is filled.
	 */
	private boolean is_address_from = true;// true为从收货地址而来,false为从自提点而来
	private TextView order_name, order_phone, order_address, addressempty, more_seller_text, pick_goods_time,
			redpacket_money;
	/**
	 * Items whose quantity was changed by typing; savaEditProcute keeps one entry per item, and
	 * onClick refuses to submit while any of them is flagged below its minimum.
	 */
	private ArrayList<ShopCartInfo> edit_list_data;
	/**
	 * Last delivery address and pickup point chosen; either may stay null, and then the switch
	 * handlers open the matching list instead of showing it.
	 */
	private AddressList defautReceiptAddress, oneselfAddress;
	private String consignee, address, mobile;
	private boolean isfrom;// isfrom从购物车而来
	/**
	 * AffirmOrderAdapter holds this same list, so edits made through its rows are seen by the
	 * totals and by checkoutOrder.
	 */
	private ArrayList<ShopCartModel> list_data;// 数据源
	private AffirmOrderAdapter affirmOrderAdapter;
	private LinearLayout head_view_layout;
	/**
	 * redpack_money is the sum of the chosen red packet amounts as text, and empty means none.
	 * setAddressInfo fills one of address_id and pickup_point_id and clears the other;
	 * checkoutOrder needs at least one. The card fields carry a color-card item found while
	 * building a cart order.
	 */
	private String redpack_money = "", address_id = "", pickup_point_id = "", isColorCard = "", cardTypes = "",
			cardNumber = "", cardName = "", cardGoodsId = "", cardPicId = "", fromUID = "";

	/**
	 * initView must run first, because initData and initListener use the views it looks up, and
	 * initData sets the adapter only after the header and footer are attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_affirmorder);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		setTitle("确认订单", "", "", true, false, false);
		affirmorder_listview = (ListView) findViewById(R.id.affirmorder_listview);
		commit_account = (TextView) findViewById(R.id.commit_account);
		shopcart_money_text = (TextView) findViewById(R.id.shopcart_money_text);
		shopcart_money = (TextView) findViewById(R.id.shopcart_money);
		// Header and footer are inflated without a parent and attached to the list further down.
		head_view = View.inflate(context, R.layout.head_arrirmorder_layout, null);
		foot_view = View.inflate(context, R.layout.affirmorder_foot_view, null);
		foot_view.findViewById(R.id.foot_view_layout).setOnClickListener(this);
		consignee_information_layout = (LinearLayout) head_view.findViewById(R.id.consignee_information_layout);
		order_name = (TextView) head_view.findViewById(R.id.order_name);
		addressempty = (TextView) head_view.findViewById(R.id.addressempty);
		order_phone = (TextView) head_view.findViewById(R.id.order_phone);
		order_address = (TextView) head_view.findViewById(R.id.order_address);
		pick_goods_time = (TextView) head_view.findViewById(R.id.pick_goods_time); // 提货时间
		more_seller_text = (TextView) head_view.findViewById(R.id.more_seller_text);
		pickgoodsway_layout = (RelativeLayout) head_view.findViewById(R.id.pickgoodsway_layout);
		myswitch_btn = (MySwitchButtonView) head_view.findViewById(R.id.myswitch_btn);
		head_view_layout = (LinearLayout) head_view.findViewById(R.id.head_view_layout);
		// A cached default address with an id is shown at once; otherwise it is fetched from the
		// server and shown when the reply arrives.
		defautReceiptAddress = XBuApplication.getXbuClientApplication().getDefautReceiptAddress(context);// 获取默认收货地址
		if (null == defautReceiptAddress || null == defautReceiptAddress.getAddress_id()) {
			getDefaultConsignee();
		} else
			setAddress(defautReceiptAddress);
		// Header and footer are added here, before initAdapter sets the adapter in initData, which
		// is the order older ListView versions require.
		affirmorder_listview.addHeaderView(head_view);
		affirmorder_listview.addFooterView(foot_view);
		edit_list_data = new ArrayList<ShopCartInfo>();

	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			list_data = (ArrayList<ShopCartModel>) intent.getSerializableExtra("list_data");
			// isfrom marks entry from the cart and picks the cart branch in checkoutOrder; fromUID
			// is passed to the checkout call unchanged.
			isfrom = intent.getBooleanExtra("isfrom", false);
			fromUID = intent.getStringExtra("fromUID");
		}

		if (list_data != null) {// 判断是否需要选择地址
			// Two or more sellers hide the delivery and pickup switch, so only a delivery address
			// can be chosen. A single seller shows the switch only when its canPickup is 1.
			if (list_data.size() >= 2) {// 如果是多商家，那么需要多个地址
				pickgoodsway_layout.setVisibility(View.GONE);
				more_seller_text.setVisibility(View.VISIBLE);
			} else {// 如果是单一商家，那么可能存在自提点的情况
				if (list_data.get(0).getCanPickup() == 1) {// 可以自提
					pickgoodsway_layout.setVisibility(View.VISIBLE);
				} else {
					pickgoodsway_layout.setVisibility(View.GONE);
				}
				more_seller_text.setVisibility(View.GONE);
			}
		}
		// The adapter is created before the totals are counted; countNumberAndMoney needs
		// list_data to be non-null.
		initAdapter();
		countNumberAndMoney();
	}

	/**
	 * 获取默认收货地址的接口
	 */
	private void getDefaultConsignee() {
		RegUserApi.getDefaultConsignee(user.getMid(), new getDefaultConsigneeCallBack());
	}

	/**
	 * Handles the default address reply. An address with an id replaces defautReceiptAddress, is
	 * shown and is cached in the application; any other parsed reply shows the empty address hint.
	 * An empty reply changes nothing.
	 */
	private class getDefaultConsigneeCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			if (StringUtils.isNoEmpty(content)) {
				AddressList addressList = JsonUtils.getData(content, AddressList.class);
				if (null != addressList && StringUtils.isNoEmpty(addressList.getAddress_id())) {
					defautReceiptAddress = addressList;
					setAddress(addressList);
					app.saveDefautReceiptAddress(addressList);// 保存默认地址
				} else {// 没有默认收货地址
					addressempty.setVisibility(View.VISIBLE);
					consignee_information_layout.setVisibility(View.GONE);
				}
			}
		}
	}

	private void initListener() {
		commit_account.setOnClickListener(this);
		head_view_layout.setOnClickListener(this);
		myswitch_btn.setSwitchBtnListener(new MySwitchButtonView.SwitchBtnListener() {
			@Override
			public void setSwitchState(int state) {
				// State 0 is delivery and state 1 is pickup. Going back to delivery shows the
				// known delivery address through setAddressInfo, which also clears
				// pickup_point_id.
				if (state == 0) {//从收货地址而来
					is_address_from = true;
					if (null != defautReceiptAddress)
						setAddressInfo(defautReceiptAddress);
				} else if (state == 1) {//从自提点而来
					is_address_from = false;
					if (null == oneselfAddress) {//这里如果没有自提点，则跳转到自提点列表
						Intent intent = new Intent(BuyerAffirmOrderActivity.this, BuyerOneselfAddressActivity.class);
						// list_data.get(0) is the only seller here, because the switch is visible
						// only when there is a single seller.
						intent.putExtra("compId", list_data.get(0).getCompId());
						startActivityForResult(intent, ONESELF_ADDRESSCORD);
					} else//有自提点就展示在界面上
						setAddressInfo(oneselfAddress);
				}
			}
		});
	}

	/**
	 * Creates the adapter over list_data once; later calls only ask the list to redraw.
	 */
	private void initAdapter() {
		if (affirmOrderAdapter == null) {
			affirmOrderAdapter = new AffirmOrderAdapter(list_data);
			affirmorder_listview.setAdapter(affirmOrderAdapter);
		} else
			affirmOrderAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.commit_account:// 确认提交
			// is_execute is set by the quantity watcher when the typed count is below the item's
			// minimum. The first such item stops submission with a toast naming its minimum; for
			// example, 5 typed against a minimum of 10 shows 10.
			if (edit_list_data != null && edit_list_data.size() > 0) {//这里是判断每个商品的数量是否符合条件
				for (int i = 0; i < edit_list_data.size(); i++) {
					ShopCartInfo shopCartInfo = edit_list_data.get(i);
					if (shopCartInfo.isIs_execute()) {
						int lowNumber = GetGoodsInfo.getlowNumberByNumber(shopCartInfo);
						showToast(shopCartInfo.getGoods_name() + "最低购买数量是" + lowNumber);
						return;
					}
				}
			}
			// checkoutOrder makes its own check that an address or pickup point is set.
			checkoutOrder();
			break;
		case R.id.foot_view_layout:// 跳转到买家服务协议的页面
			Intent agreementIntent = new Intent(this, BuyerAgreementActivity.class);
			startActivity(agreementIntent);
			break;
		case R.id.head_view_layout:// 选择地址
			if (is_address_from) {// 如果是从收货地址而来，则跳转到收货地址列表
				Intent intent = new Intent(this, BuyerReceiptAddressListActivity.class);
				intent.putExtra("defautReceiptAddress", defautReceiptAddress);
				intent.putExtra("isAffirmOrder", true);
				startActivityForResult(intent, ADDRESSCORD);
			} else {// 如果是从自提点而来，则跳转到自提点列表，这里选择下个界面则需要根据商家id判断
				// The pickup list gets the current point and the single seller's compId, so it
				// lists only that seller's pickup points.
				Intent intent = new Intent(this, BuyerOneselfAddressActivity.class);
				intent.putExtra("oneselfAddress", oneselfAddress);
				intent.putExtra("compId", list_data.get(0).getCompId());
				startActivityForResult(intent, ONESELF_ADDRESSCORD);
			}
			break;
		}
	}

	/**
	 * 初始化数量和价格
	 */
	private void countNumberAndMoney() {
		// Recounts the grand totals over every seller's goods and writes them to the bottom bar,
		// where checkoutOrder later reads them back as the submitted totals. Each goods_number
		// must parse as an int, or parseInt throws.
		int ProducNumber = 0;
		BigDecimal Money = new BigDecimal("0.00");
		for (int i = 0; i < list_data.size(); i++) {
			for (int j = 0; j < list_data.get(i).getGoods().size(); j++) {
				ShopCartInfo shopCartInfo = list_data.get(i).getGoods().get(j);
				ProducNumber = ProducNumber + Integer.parseInt(shopCartInfo.getGoods_number());
				if (shopCartInfo.getGoods_price() != null) {// BigDecimal 相加
					// Each line total is quantity times the price, computed as BigDecimal and
					// then rounded half-up to 2 places. For example, 3 × 1.5 gives 4.5, shown as
					// 4.50.
					BigDecimal amountMoney = new BigDecimal(shopCartInfo.getGoods_price()).multiply(
							new BigDecimal(Integer.parseInt(shopCartInfo.getGoods_number()))).setScale(2, BigDecimal.ROUND_HALF_UP);
					Money = Money.add(amountMoney);
				}
			}
		}
		// Red packets are taken off the summed total, and the result is clamped at zero; goods of
		// 20.00 with 25 in red packets show 0.00. redpacket_money_layout is looked up in
		// onActivityResult before the first call that reaches this branch.
		if (StringUtils.isNoEmpty(redpack_money)) {// 如果使用了红包，则要改变价格
			BigDecimal red_money = new BigDecimal(redpack_money);
			Money = Money.subtract(red_money);
			if (Money.doubleValue() < 0)
				Money = new BigDecimal("0.00");
			redpacket_money_layout.setVisibility(View.VISIBLE);
			redpacket_money.setText("￥" + red_money + "元");
		}
		// ProducNumber counts pieces, not lines: two items with 3 and 4 pieces show 7.
		shopcart_money_text.setText(ProducNumber + "");
		shopcart_money.setText(Money + "");
	}

	/**
	 * 统一处理editTextView事件
	 */
	private void editTextViewDispose(ShopCartInfo shopCartInfo, int parseInt, TextView login_price_money,
			EditText edit_pay_number) {
		// Applies a new quantity to one item. Color cards keep their price, bargain ("1") and
		// big-cut ("2") items keep the stored price, and other items take the tier price for the
		// new count from GetGoodsInfo. The count is then written to the box, which fires the row's
		// text watcher, and to the model.
		String price = "";
		if (shopCartInfo.getIsColorCard() != null && shopCartInfo.getIsColorCard().equals("1")) {// 如果是色卡，价格不变
		} else {
			if ((StringUtils.isNoEmpty(shopCartInfo.getBargain()) && shopCartInfo.getBargain().equals("1"))
					|| (StringUtils.isNoEmpty(shopCartInfo.getBigCut()) && shopCartInfo.getBigCut().equals("2"))) { // 此商品为砍价商品，并且砍价成功 || 如果是大促销商品
				price = shopCartInfo.getGoods_price();
			} else {// 根据已有的数据得到具体价格
				price = GetGoodsInfo.getPriceByNumber(shopCartInfo, parseInt);
			}
			// The label and the model change only when the price differs; getGoods_price must be
			// non-null here.
			if (!shopCartInfo.getGoods_price().equals(price)) {// 假如价格发生变化在改
				login_price_money.setText("￥" + price + "/" + shopCartInfo.getUnits());
				shopCartInfo.setGoods_price(price);
			}
		}
		edit_pay_number.setText(parseInt + "");
		shopCartInfo.setGoods_number(parseInt + "");
	}

	/**
	 * 数量是否与库存相吻合
	 */
	private boolean stock(ShopCartInfo shopCartInfo, int parseInt) {
		// Returns true, with a toast, when the count is above the item's stock; an empty stock
		// value sets no limit. With stock 8, a count of 9 is refused and 8 is allowed.
		if (StringUtils.isNoEmpty(shopCartInfo.getStock())) {// 库存
			if (parseInt > Integer.parseInt(shopCartInfo.getStock())) {// 如果数量大于库存，则提示
				showToast("不能超过库存数量");
				return true;
			}
		}
		return false;
	}

	/**
	 * The branch is chosen by the result code the started screen returns, not by the request code,
	 * so those screens must return ADDRESSCORD, ONESELF_ADDRESSCORD or REDPACKET_CORD as their
	 * result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == ADDRESSCORD) {// 选中了哪个收货地址
			// A chosen delivery address switches the screen to delivery mode; setAddressInfo
			// ignores a null address.
			defautReceiptAddress = (AddressList) data.getSerializableExtra("defautReceiptAddress");
			is_address_from = true;
			setAddressInfo(defautReceiptAddress);
		} else if (resultCode == ONESELF_ADDRESSCORD) {// 选中了哪个自提点
			oneselfAddress = (AddressList) data.getSerializableExtra("oneselfAddress");
			if (null != oneselfAddress) {
				is_address_from = false;
				setAddressInfo(oneselfAddress);
			}
		} else if (resultCode == REDPACKET_CORD) {// 这里得到选中的红包
			// list_position is the seller row that opened the wallet; -1 or an index outside
			// list_data is ignored.
			int position = data.getIntExtra("list_position", -1);
			BuyerWalletData buyerWalletData = (BuyerWalletData) data.getSerializableExtra("BuyerWalletData");
			if ((buyerWalletData != null) && (position < list_data.size()) && (position != -1)) {
				ShopCartModel shopCartModel = list_data.get(position);
				// redpack_money keeps the sum over all sellers. If this seller already had a
				// packet, its old amount is replaced: a sum of 10 with 5 from this seller and a
				// new 8 gives 10 - 5 + 8 = 13.0. Otherwise the new amount is added. The sum is
				// rebuilt from a double, so it carries a decimal part such as "13.0".
				if (redpack_money.equals("")) {
					redpack_money = buyerWalletData.getMoney();
				} else {
					Double before_money = 0.0;
					if (StringUtils.isNoEmpty(shopCartModel.getBonus_id())) {
						before_money = Double.parseDouble(redpack_money)
								- Double.parseDouble(shopCartModel.getRedpacket_money())
								+ Double.parseDouble(buyerWalletData.getMoney());
						redpack_money = before_money + "";
					} else {
						before_money = Double.parseDouble(redpack_money)
								+ Double.parseDouble(buyerWalletData.getMoney());
						redpack_money = before_money + "";
					}
				}
				// The seller keeps the packet's name, id and amount. The id is sent with the
				// order, and the amount is what a later change for this seller subtracts.
				shopCartModel.setBonus_name(buyerWalletData.getBonus_name());
				shopCartModel.setBonus_id(buyerWalletData.getBonus_id());
				shopCartModel.setRedpacket_money(buyerWalletData.getMoney());
				// These views are looked up on first use, so the layout and label exist before
				// countNumberAndMoney below shows the deduction.
				if (redpacket_money_layout == null) {
					redpacket_money_layout = (LinearLayout) findViewById(R.id.redpacket_money_layout);
					redpacket_money = (TextView) findViewById(R.id.redpacket_money);
				}
				// Marking every item of this seller makes initItem disable its quantity controls
				// when the list redraws.
				for (int i = 0; i < shopCartModel.getGoods().size(); i++) {
					shopCartModel.getGoods().get(i).setUse_bonus(true);
				}
				affirmOrderAdapter.notifyDataSetChanged();
				countNumberAndMoney();
			}
		} else {// 假如没有地址被设置为默认，那么就需要跳到地址列表的界面，点击返回，则切换状态
			if (is_address_from) {// 收货地址
				if (defautReceiptAddress != null) {
					myswitch_btn.setState(0);
					is_address_from = true;
				}
			} else {// 自提点
				if (oneselfAddress != null) {
					myswitch_btn.setState(1);
					is_address_from = false;
				} else {// 假如自提点为空，那么默认是收货地址
					if (defautReceiptAddress != null) {
						myswitch_btn.setState(0);
						is_address_from = true;
					}
				}
			}
		}
	}

	/**
	 * 将地址展示在界面上
	 */
	private void setAddressInfo(AddressList addressList) {
		// Shows a delivery address or a pickup point, as is_address_from decides, so
		// is_address_from must be set before the call. The displayed address is province, city,
		// district and street joined with no separator.
		if (addressList != null) {
			addressempty.setVisibility(View.GONE);
			consignee_information_layout.setVisibility(View.VISIBLE);
			consignee = addressList.getConsignee();
			address = addressList.getProvince() + addressList.getCity() + addressList.getDistrict()
					+ addressList.getAddress();
			mobile = addressList.getMobile();
			if (is_address_from) {
				if (consignee != null && !consignee.equals(""))
					order_name.setText("收件人：" + consignee);
				if (mobile != null && !mobile.equals(""))
					order_phone.setText(mobile);
				pick_goods_time.setVisibility(View.GONE); // 收货地址隐藏提货时间
				address_id = addressList.getAddress_id();
				pickup_point_id = "";
			} else {
				order_name.setText(addressList.getShop_name());
				order_phone.setText(addressList.getContact_way());
				pickup_point_id = addressList.getPickup_id();
				address_id = "";
				// The pickup time line is shown only when business hours are non-empty; otherwise
				// its visibility is left as it was.
				if (addressList.getBusiness_hours() != null && !addressList.getBusiness_hours().equals("")) {
					pick_goods_time.setVisibility(View.VISIBLE); // 自提点显示提货时间
					pick_goods_time.setText("提货时间:" + addressList.getBusiness_hours());
				}
			}
			if (address != null && !address.equals(""))
				order_address.setText(address);
		}
	}

	/**
	 * 提交订单
	 */
	private void checkoutOrder() {
		// Builds the JSON body only when a delivery address id or pickup point id is set. The
		// totals come from the bottom bar text, so they already include any red packet deduction.
		if (StringUtils.isEmpty(address_id) && StringUtils.isEmpty(pickup_point_id)) {
			showToast("地址为空");
		} else {
			String json = "";
			// A cart order sends one OrderListInfo per seller, each with the seller's note, red
			// packet id and one CartsInfo per item.
			if (isfrom) {// 假如是从购物车进入的话
				CartAffirmOrderModel affirmOrderModel = new CartAffirmOrderModel();
				ArrayList<OrderListInfo> orderListInfos = new ArrayList<OrderListInfo>();
				affirmOrderModel.setTotalAmount(shopcart_money_text.getText().toString());
				affirmOrderModel.setTotalMoney(shopcart_money.getText().toString().toString());
				for (int i = 0; i < list_data.size(); i++) {
					ShopCartModel shopCartModel = list_data.get(i);
					OrderListInfo orderListInfo = new OrderListInfo();
					orderListInfo.setCompId(shopCartModel.getCompId());
					orderListInfo.setMsg(shopCartModel.getMsg());
					orderListInfo.setBonus_id(shopCartModel.getBonus_id());
					ArrayList<ShopCartInfo> goods = shopCartModel.getGoods();
					ArrayList<CartsInfo> CartIds = new ArrayList<CartsInfo>();
					for (int j = 0; j < goods.size(); j++) {
						ShopCartInfo shopCartInfo = goods.get(j);
						CartsInfo cartsInfo = new CartsInfo();
						cartsInfo.setRec_id(shopCartInfo.getCartId());
						cartsInfo.setCompId(shopCartModel.getCompId());
						cartsInfo.setGoodsId(shopCartInfo.getGoodsId());
						cartsInfo.setGoods_name(shopCartInfo.getGoods_name());
						cartsInfo.setGoods_number(shopCartInfo.getGoods_number());
						cartsInfo.setGoods_price(shopCartInfo.getGoods_price());
						cartsInfo.setMsg(shopCartModel.getMsg());
						cartsInfo.setPicId(shopCartInfo.getPicId());
						cartsInfo.setUnits(shopCartInfo.getUnits());
						cartsInfo.setColor(shopCartInfo.getColor());
						CartIds.add(cartsInfo);
						// If several items are color cards, the last one seen supplies the card
						// fields; cardNumber is the total piece count of the whole order.
						if (shopCartInfo.getIsColorCard() != null && shopCartInfo.getIsColorCard().equals("1")) {
							isColorCard = "1";
							cardTypes = shopCartInfo.getCardTypes();
							cardGoodsId = shopCartInfo.getGoodsId();
							cardName = shopCartInfo.getGoods_name();
							cardNumber = shopcart_money_text.getText().toString(); // 这里传的是商品数量
							cardPicId = shopCartInfo.getPicId();
						}
					}
					orderListInfo.setCarts(CartIds);
					orderListInfos.add(orderListInfo);
				}
				affirmOrderModel.setOrderList(orderListInfos);
				Gson gson = new Gson();
				json = gson.toJson(affirmOrderModel);
			} else {// 假如是立即购买
				// Only the first seller and its first item are sent, with goods_number taken from
				// the total piece count, so this path expects a single item.
				AffirmOrderModel affirmOrderModel = new AffirmOrderModel();
				OrderInfoBean orderInfoBean = new OrderInfoBean();
				affirmOrderModel.setTotalAmount(shopcart_money_text.getText().toString());
				affirmOrderModel.setTotalMoney(shopcart_money.getText().toString());
				if (list_data != null && list_data.size() > 0) {// 这里是判断空字段
					ShopCartModel shopCartModel = list_data.get(0);
					orderInfoBean.setCompId(shopCartModel.getCompId());
					orderInfoBean.setMsg(shopCartModel.getMsg());
					orderInfoBean.setBonus_id(shopCartModel.getBonus_id());
					ArrayList<ShopCartInfo> goods = shopCartModel.getGoods();
					ShopCartInfo shopCartInfo = goods.get(0);
					orderInfoBean.setBigCut(shopCartInfo.getBigCut());
					orderInfoBean.setGoods_number(shopcart_money_text.getText().toString());
					orderInfoBean.setGoods_price(shopCartInfo.getGoods_price());
					orderInfoBean.setGoodsId(shopCartInfo.getGoodsId());
					orderInfoBean.setPicId(shopCartInfo.getPicId());
					orderInfoBean.setUnits(shopCartInfo.getUnits());
					orderInfoBean.setColor(shopCartInfo.getColor());
					affirmOrderModel.setOrder(orderInfoBean);
				}
				Gson gson = new Gson();
				json = gson.toJson(affirmOrderModel);
			}
			// isColorCard and the displayed total are handed to the callback now, so its routing
			// uses the values at the moment of submission.
			OrderApi.checkout(user.getMid(), address_id, pickup_point_id, json, isColorCard, cardTypes, cardGoodsId,
					cardPicId, cardNumber, cardName, fromUID, new checkoutOrderCallBack(isColorCard, shopcart_money
							.getText().toString()));
		}
	}

	/**
	 * Handles the checkout reply and keeps a progress dialog up from the start of the request to
	 * its end.
	 */
	class checkoutOrderCallBack extends AsyncHttpResponseHandler {
		private String isColorCard, TotalMoney;

		private checkoutOrderCallBack(String isColorCard, String TotalMoney) {
			super();
			this.isColorCard = isColorCard;
			this.TotalMoney = TotalMoney;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD("checkoutOrderCallBack onSuccess = " + content);
			if (StringUtils.isNoEmpty(content)) {
				OrderForPayBean orderForPayBean = JsonUtils
						.getData(content, OrderForPayBean.class);
				if (orderForPayBean != null) {
					// retCode 0 means the order was placed. Color-card orders, or replies with
					// notThirdPaid "1", end here with a toast; other orders open BuyerPayActivity.
					if (orderForPayBean.getRetCode() == 0) {// 下单成功后去哪里
						if (isColorCard.equals("1") || ((StringUtils.isNoEmpty(orderForPayBean.getNotThirdPaid()))
								&& orderForPayBean.getNotThirdPaid().equals("1"))) {// 假如是色卡
							showToast("下单成功");
							finish();
						} else {// 如果不是色卡进去支付界面
							// An order with several sellers pays by its parent order id, and a
							// single-seller order by its first order id.
							if(list_data!=null){
								if(list_data.size()>=2){
									orderForPayBean.setPayorderId(orderForPayBean.getParentOrderId());
								}else{
									orderForPayBean.setPayorderId(orderForPayBean.getOrderId().get(0));
								}
							}
							orderForPayBean.setTotalMoney(TotalMoney);
							Intent intent = new Intent(BuyerAffirmOrderActivity.this, BuyerPayActivity.class);
							intent.putExtra("payBean", orderForPayBean);
							startActivity(intent);
							finish();
						}
						// After success the cart screen is told to refresh when the order came
						// from the cart. The cart badge is then set from numInCart, which is 0
						// when empty, and the order badge is refreshed.
						if (isfrom && affirmOrderListener != null)
							affirmOrderListener.onReflesh();
						int NumInCart = 0;
						CartAndOrderDisposeUtil andOrderDisposeUtil = new CartAndOrderDisposeUtil(context, user);
						if (!StringUtils.isEmpty(orderForPayBean.getNumInCart())) {
							NumInCart = Integer.parseInt(orderForPayBean.getNumInCart());
						}
						andOrderDisposeUtil.savaNoticationNumberAndSend(NumInCart, "cart_red_point_key");
						andOrderDisposeUtil.getOrderRedPoint(null);
					} else if (StringUtils.isNoEmpty(orderForPayBean.getMessage())) {// 下单失败后做处理
						showToast(orderForPayBean.getMessage());
						// Code 15003 asks the source screen to reload: the cart listener for cart
						// orders, the stock listener for direct purchases.
						if (orderForPayBean.getRetCode() == 15003) {// 库存不足
							if (isfrom) {// 购物车
								affirmOrderListener.onReflesh();
							} else {
								if (refleshStockListener != null)// 商品详情
									refleshStockListener.RefleshStock();
							}
						}
					}
				} else
					showToast("下单失败，请稍后重试");
			}
		}

		@Override
		public void onStart() {
			BuyerAffirmOrderActivity.this.showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("请求失败,请稍后重试..");
		}

		@Override
		public void onFinish() {
			BuyerAffirmOrderActivity.this.removeProgressDialog();
		}
	}

	/**
	 * 将地址展示在界面上
	 */
	private void setAddress(AddressList addressList) {
		// Shows the initial default delivery address. Unlike setAddressInfo, it expects a non-null
		// address, leaves pickup_point_id and the pickup time untouched and does not read
		// is_address_from.
		addressempty.setVisibility(View.GONE);
		consignee_information_layout.setVisibility(View.VISIBLE);
		consignee = addressList.getConsignee();
		address = addressList.getProvince() + addressList.getCity() + addressList.getDistrict()
				+ addressList.getAddress();
		mobile = addressList.getMobile();
		if (consignee != null && !consignee.equals(""))
			order_name.setText("收件人:" + consignee);
		if (address != null && !address.equals(""))
			order_address.setText(address);
		if (mobile != null && !mobile.equals(""))
			order_phone.setText(mobile);
		address_id = addressList.getAddress_id();
	}

	/**
	 * These fields are static, so a listener registered by another screen stays set across
	 * instances of this activity until it is replaced. checkoutOrderCallBack calls them after an
	 * order succeeds or fails for stock.
	 */
	public static AffirmOrderListener affirmOrderListener;
	public static RefleshStockListener refleshStockListener;

	/**
	 * 刷新购物车的时候
	 */
	public static void OnShoppingCartListener(AffirmOrderListener affirmOrderListener) {
		BuyerAffirmOrderActivity.affirmOrderListener = affirmOrderListener;
	}

	/**
	 * 刷新库存的时候
	 */
	public static void OnRefleshStockListener(RefleshStockListener refleshStockListener) {
		BuyerAffirmOrderActivity.refleshStockListener = refleshStockListener;
	}

	public interface AffirmOrderListener {
		public void onReflesh();
	}

	/**
	 * Fills one seller's LinearLayout with a row per item and wires quantity controls that edit
	 * each ShopCartInfo in place. position_number is the seller's index in list_data, and
	 * convertView is that seller's row, used to write its subtotal.
	 */
	public class OrderItemAdapter {
		private LinearLayout layout;
		private View convertView;
		private int position_number;
		private ViewGroup parent;
		private Context context;
		private ImageLoader imageLoader;
		private String compId;

		public OrderItemAdapter(Context context, LinearLayout layout, int position_number, View convertView,
				ViewGroup parent, String compId) {
			this.context = context;
			this.layout = layout;
			this.position_number = position_number;
			this.convertView = convertView;
			this.parent = parent;
			this.compId = compId;
		}

		/**
		 * Clears the layout first, so a redraw does not duplicate rows; each row is tagged with
		 * its index as text.
		 */
		public void addItems(final ArrayList<ShopCartInfo> quotes, final boolean checked) {
			if (layout != null) {
				layout.removeAllViews();
			}
			if (quotes != null && quotes.size() > 0) {
				for (int i = 0; i < quotes.size(); i++) {
					View v = View.inflate(context, R.layout.item_arrirmorder_info_layout, null);
					v.setTag(i + "");
					initItem(v, quotes.get(i), i, checked);
					layout.addView(v);
				}
			}
		}

		private void initItem(View layoutView, final ShopCartInfo shopCartInfo, final int position, boolean checked) {
			if (layoutView != null) {
				LinearLayout layout = (LinearLayout) layoutView.findViewById(R.id.layout);
				final TextView shopcart_order_money = (TextView) layoutView.findViewById(R.id.shopcart_order_money);
				TextView view = (TextView) layoutView.findViewById(R.id.shopcart_order_static);
				TextView procute_unit = (TextView) layoutView.findViewById(R.id.procute_unit);
				ImageView shopcart_product_photo = (ImageView) layoutView.findViewById(R.id.shopcart_product_photo);
				TextView shopcart_order_title = (TextView) layoutView.findViewById(R.id.shopcart_order_title);
				TextView seka_tx = (TextView) layoutView.findViewById(R.id.seka_tx);
				TextView color_tv = (TextView) layoutView.findViewById(R.id.color_tv);
				final ImageView subtract_number = (ImageView) layoutView.findViewById(R.id.subtract_number);
				final ImageView add_number = (ImageView) layoutView.findViewById(R.id.add_number);
				final MyEditTextView edit_pay_number = (MyEditTextView) layoutView.findViewById(R.id.edit_pay_number);
				// Prices are recomputed only for items whose color-card flag is present and not
				// "1". Bargain and big-cut items keep their price with price type 1; others take
				// the type and tier price for their current count.
				if (shopCartInfo.getIsColorCard() != null && !shopCartInfo.getIsColorCard().equals("1")) {
					int priceType = 0;
					String price = "";
					if ((shopCartInfo.getBargain() != null && shopCartInfo.getBargain().equals("1"))
							|| (StringUtils.isNoEmpty(shopCartInfo.getBigCut()) && shopCartInfo.getBigCut().equals("2"))) { // 此商品为砍价商品，并且砍价成功 || 如果是大促销商品
						priceType = 1;
						price = shopCartInfo.getGoods_price();
					} else {
						priceType = GetGoodsInfo.getPriceType(shopCartInfo);// 设置是有哪个阶梯价那个还是单身价
						price = GetGoodsInfo.getPriceByNumber(shopCartInfo,
								Integer.parseInt(shopCartInfo.getGoods_number()));
					}
					shopCartInfo.setPriceType(priceType);
					shopCartInfo.setGoods_price(price);
				}
				// Tapping the item opens its product detail page as a buyer, for this seller.
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BuyerAffirmOrderActivity.this, ProductDetailsActivityForPub.class);
						intent.putExtra("lookBy", "buyer");
						intent.putExtra("sellerId", compId);
						intent.putExtra("goodsId", shopCartInfo.getGoodsId());
						startActivity(intent);
					}
				});
				ImageLoaderInitial(shopCartInfo.getLitpic(), shopcart_product_photo);
				color_tv.setText(shopCartInfo.getColor());
				if (shopCartInfo.getUnits() != null && !shopCartInfo.getUnits().equals(""))
					shopcart_order_money.setText("￥" + shopCartInfo.getGoods_price() + "/" + shopCartInfo.getUnits());
				else
					shopcart_order_money.setText("￥" + shopCartInfo.getGoods_price());
				shopcart_order_title.setText(shopCartInfo.getGoods_name());
				if (shopCartInfo.getIsColorCard() != null && shopCartInfo.getIsColorCard().equals("1")) {// 色卡
					seka_tx.setVisibility(View.VISIBLE);
					seka_tx.setText(OtherUtil.getCardTypes(shopCartInfo.getCardTypes()));
					color_tv.setVisibility(View.GONE);
				} else {
					seka_tx.setVisibility(View.GONE);
					color_tv.setVisibility(View.VISIBLE);
				}
				if (shopCartInfo.getUnits() != null && !shopCartInfo.getUnits().equals("")) {
					procute_unit.setVisibility(View.VISIBLE);
					procute_unit.setText("(" + shopCartInfo.getUnits() + ")");
				} else
					procute_unit.setVisibility(View.GONE);
				// The box is filled before the text watcher is attached below, so this first fill
				// does not trigger a recount.
				edit_pay_number.setText(shopCartInfo.getGoods_number() + "");
				subtract_number.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Lowers the count by one only from 2 upward and never below the item's
						// minimum. With a minimum of 5, 6 becomes 5, and 5 stays 5 with a toast.
						// An empty box is ignored.
						String pay_number = edit_pay_number.getText().toString();
						if (pay_number == null || pay_number.equals("")) {
						} else {
							int parseInt = Integer.parseInt(pay_number);
							if (parseInt > 1) {
								parseInt--;
								int lowNumber = GetGoodsInfo.getlowNumberByNumber(shopCartInfo);
								if (parseInt < lowNumber)
									showToast("不能再减少了，亲");
								else
									editTextViewDispose(shopCartInfo, parseInt, shopcart_order_money, edit_pay_number);
							} else
								showToast("数量必须大于等于1");
						}
					}
				});
				add_number.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String pay_number = edit_pay_number.getText().toString();
						if (pay_number == null || pay_number.equals("")) {
						} else {
							// A rise that fails the stock check, such as 8 to 9 against stock 8,
							// only shows the stock toast.
							int parseInt = Integer.parseInt(pay_number);
							parseInt++;
							// Only the text is changed here, and the watcher updates the quantity,
							// the tier price and the totals.
							if (!stock(shopCartInfo, parseInt))
								edit_pay_number.setText(parseInt + "");
						}
					}
				});
				edit_pay_number.addTextChangedListener(new TextWatcher() {
					// Holds the text from before each change, so afterTextChanged can skip edits
					// that leave the count the same.
					String before_number = "";// 存放修改前的数量

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						before_number = s.toString();
					}

					@Override
					public void afterTextChanged(Editable s) {
						String pay_number = edit_pay_number.getText().toString();
						// 只有数量为空或者发生改变时才处理
						if (before_number == null || before_number.equals("") || pay_number == null
								|| pay_number.equals("") || !before_number.equals(pay_number)) {
							// Color cards accept any count, with no minimum and no price change,
							// and recount the seller subtotal and the grand total.
							if (shopCartInfo.getIsColorCard() != null && shopCartInfo.getIsColorCard().equals("1")) {// 色卡
								if (pay_number == null || pay_number.equals("")) {
								} else {
									int parseInt = Integer.parseInt(pay_number);
									shopCartInfo.setGoods_number(parseInt + "");
									countItemNumberAndMoney();
									countNumberAndMoney();
								}
							} else {// 关于非色卡
								if (pay_number == null || pay_number.equals("")) {
								} else {
									int parseInt = Integer.parseInt(pay_number);
									int lowNumber = GetGoodsInfo.getlowNumberByNumber(shopCartInfo);
									// A count below the minimum is only flagged, which leaves the
									// model's old count and the totals unchanged and makes onClick
									// refuse to submit. With a minimum of 10, typing 5 flags the
									// item, and typing 12 clears the flag and stores 12.
									if (parseInt < lowNumber) {
										shopCartInfo.setIs_execute(true);
									} else {
										shopCartInfo.setIs_execute(false);
										shopCartInfo.setGoods_number(parseInt + "");
										// The tier price follows the new quantity, as editTextViewDispose sets it.
										if (!((StringUtils.isNoEmpty(shopCartInfo.getBargain()) && shopCartInfo.getBargain().equals("1"))
												|| (StringUtils.isNoEmpty(shopCartInfo.getBigCut()) && shopCartInfo.getBigCut().equals("2")))) {
											String price = GetGoodsInfo.getPriceByNumber(shopCartInfo, parseInt);
											if (!shopCartInfo.getGoods_price().equals(price)) {
												shopcart_order_money.setText("￥" + price + "/" + shopCartInfo.getUnits());
												shopCartInfo.setGoods_price(price);
											}
										}
										// The seller subtotal is counted first, then the grand
										// total, both from the updated models.
										countItemNumberAndMoney();
										countNumberAndMoney();
									}
								}
								// Every edit of a non-color-card item is recorded, flagged or not,
								// so onClick can check it.
								savaEditProcute(shopCartInfo);
							}
						}
					}
				});
				edit_pay_number.setInputType(InputType.TYPE_CLASS_NUMBER);
				edit_pay_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					String beforeText_number = "";

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// On gaining focus, the caret moves to the end and the current text is
						// saved so it can be restored if the new count is rejected.
						if (hasFocus) {
							edit_pay_number.setSelection(edit_pay_number.getText().length());
							beforeText_number = edit_pay_number.getText().toString();
						} else {
							// On losing focus, a count within stock is applied through
							// editTextViewDispose. A count below the minimum is rejected with a
							// toast, and the saved text is restored. An over-stock count only
							// shows the toast and leaves the text.
							String pay_number = edit_pay_number.getText().toString();// 获取输入的数量
							if (pay_number != null && !pay_number.equals("")
									&& !stock(shopCartInfo, Integer.parseInt(pay_number))) {
								if (shopCartInfo.getIsColorCard() != null
										&& shopCartInfo.getIsColorCard().equals("1")) {// 色卡
									if (pay_number == null || pay_number.equals("")) {
									} else {
										int parseInt = Integer.parseInt(pay_number);
										editTextViewDispose(shopCartInfo, parseInt, shopcart_order_money,
												edit_pay_number);
									}
								} else {
									if (pay_number == null || pay_number.equals("")) {
									} else {
										int parseInt = Integer.parseInt(pay_number);
										int lowNumber = GetGoodsInfo.getlowNumberByNumber(shopCartInfo);
										if (parseInt < lowNumber) {
											showToast(shopCartInfo.getGoods_name() + "最低购买数量是" + lowNumber);
											edit_pay_number.setText(beforeText_number);
										} else {
											editTextViewDispose(shopCartInfo, parseInt, shopcart_order_money,
													edit_pay_number);
										}
									}
								}
							}
						}
					}
				});
				if (shopCartInfo.isUse_bonus()) {// 假如这个商家使用了红包，那么不能编辑商品的数量
					subtract_number.setEnabled(false);
					add_number.setEnabled(false);
					edit_pay_number.setEnabled(false);
					// Taking focusability away keeps the box from gaining focus, so the focus
					// handler above never applies a count to it.
					edit_pay_number.setFocusable(false);
				}
			}
		}

		/**
		 * 存储已经编辑的商品信息
		 */
		private void savaEditProcute(ShopCartInfo shopCartInfo) {
			// Removes and re-adds the item, so it appears only once, at the end of the list;
			// matching uses ShopCartInfo's equals.
			if (edit_list_data != null) {
				if (edit_list_data.contains(shopCartInfo))
					edit_list_data.remove(shopCartInfo);
				edit_list_data.add(shopCartInfo);
			}
		}

		/**
		 * 修改每个商家的数量和价格
		 */
		private void countItemNumberAndMoney() {
			// Sums this seller's pieces and money as doubles and rounds half up to 2 places once
			// at the end; 2 × 19.99 gives 39.98. getView instead rounds each line separately with
			// BigDecimal.
			int ProducNumber = 0;
			double Product_money = 0.00;
			for (int j = 0; j < list_data.get(position_number).getGoods().size(); j++) {
				ShopCartInfo shopCartInfo = list_data.get(position_number).getGoods().get(j);
				ProducNumber = ProducNumber + Integer.parseInt(shopCartInfo.getGoods_number());
				if (shopCartInfo.getGoods_price() != null) {
					Product_money = Product_money
							+ Double.parseDouble(shopCartInfo.getGoods_price())
							* Integer.parseInt(shopCartInfo.getGoods_number());
				}
			}
			// The totals are written into this seller's row directly, so the row being edited
			// stays in place.
			View childAt = convertView;
			if (childAt != null) {
				LinearLayout number_money_layout = (LinearLayout) childAt.findViewById(R.id.number_money_layout);
				TextView product_number = (TextView) number_money_layout.findViewById(R.id.product_number);
				TextView product_money = (TextView) number_money_layout.findViewById(R.id.product_money);
				product_number.setText("共计" + ProducNumber + "件商品，合计:");
				product_money.setText("￥" + BigDecimal.valueOf(Product_money).setScale(2, BigDecimal.ROUND_HALF_UP));
			}
		}
	}

	/**
	 * Lists one row per seller over the same list as the activity, so the changes the rows make
	 * show up in the activity's totals and in checkoutOrder.
	 */
	public class AffirmOrderAdapter extends BaseAdapter {
		private ArrayList<ShopCartModel> list_data;

		public AffirmOrderAdapter(ArrayList<ShopCartModel> list_data) {
			this.list_data = list_data;
		}

		@Override
		public int getCount() {
			// A null or empty list gives no rows.
			return (list_data == null || list_data.size() == 0 ? 0 : list_data.size());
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
			// A new row is inflated on every call, and convertView is not used, so each call
			// rebuilds the item rows and their listeners from the current models.
			View view = View.inflate(context, R.layout.item_arrirmorder_list, null);
			TextView com_name = (TextView) view.findViewById(R.id.com_name);
			LinearLayout order_item_layout = (LinearLayout) view.findViewById(R.id.order_item_layout);
			final TextView product_number = (TextView) view.findViewById(R.id.product_number);// 共计，几件商品
			final TextView product_money = (TextView) view.findViewById(R.id.product_money);// 合计:钱
			RelativeLayout red_packet_layout = (RelativeLayout) view.findViewById(R.id.red_packet_layout);
			final EditText leave_word_edit = (EditText) view.findViewById(R.id.leave_word_edit);
			int ProducNumber = 0;
			BigDecimal Money = new BigDecimal("0.00");
			final ShopCartModel shopCartModel = list_data.get(position);
			// The item adapter gets this row view, so its quantity listeners can update the
			// subtotal in place.
			OrderItemAdapter adapter = new OrderItemAdapter(context, order_item_layout, position, view, parent,
					shopCartModel.getCompId());
			if (shopCartModel != null) {
				com_name.setText(shopCartModel.getShopName());
				if (shopCartModel.getGoods() != null && shopCartModel.getGoods().size() > 0) {
					adapter.addItems(shopCartModel.getGoods(), shopCartModel.isCheck());
				}
			}
			// The red packet line is shown only when allow_use_bonus is "1".
			if ((shopCartModel != null) && (StringUtils.isNoEmpty(shopCartModel.getAllow_use_bonus()))
					&& (shopCartModel.getAllow_use_bonus().equals("1"))) {// 假如是1的话，则可以使用红包
				TextView redpacket_tv = (TextView) view.findViewById(R.id.redpacket_tv);
				TextView redpacket_state = (TextView) view.findViewById(R.id.redpacket_state);
				red_packet_layout.setVisibility(View.VISIBLE);
				red_packet_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BuyerAffirmOrderActivity.this, BuyerWalletActivity.class);
						// The subtotal label reads like "￥39.98"; splitting on the currency sign
						// leaves the amount at index 1, which is sent as goods_amount. The
						// position tells onActivityResult which seller the packet is for.
						String[] split = product_money.getText().toString().split("￥");
						if (StringUtils.isNoEmpty(split[1]))
							intent.putExtra("goods_amount", split[1]);
						intent.putExtra("list_position", position);
						intent.putExtra("compId", shopCartModel.getCompId());
						startActivityForResult(intent, REDPACKET_CORD);
					}
				});
				if (StringUtils.isNoEmpty(shopCartModel.getBonus_name()))
					redpacket_tv.setText(shopCartModel.getBonus_name());
				else
					redpacket_tv.setText("");
				if (StringUtils.isNoEmpty(shopCartModel.getNotice())) {
					redpacket_state.setVisibility(View.VISIBLE);
					redpacket_state.setText(shopCartModel.getNotice());
				} else {
					redpacket_state.setVisibility(View.GONE);
				}
			} else {
				red_packet_layout.setVisibility(View.GONE);
			}
			// The subtotal multiplies each line in BigDecimal and rounds it half up to 2 places
			// before adding; 3 × 2.333 gives 7.00.
			for (int i = 0; i < shopCartModel.getGoods().size(); i++) {
				ShopCartInfo shopCartInfo = shopCartModel.getGoods().get(i);
				ProducNumber = ProducNumber + Integer.parseInt(shopCartInfo.getGoods_number());
				if (shopCartInfo.getGoods_price() != null) {// BigDecimal 相加
					BigDecimal amountMoney = new BigDecimal(shopCartInfo.getGoods_price()).multiply(
							new BigDecimal(Integer.parseInt(shopCartInfo.getGoods_number()))).setScale(2, BigDecimal.ROUND_HALF_UP);
					Money = Money.add(amountMoney);
				}
			}
			product_number.setText("共计" + ProducNumber + "件商品，合计:");
			product_money.setText("￥" + Money);
			// The spacer below the row is hidden for the last seller, and also when there is a
			// single seller with a single item.
			if ((list_data.size() == 1 && list_data.get(position).getGoods().size() == 1)
					|| position == list_data.size() - 1) {// 假如是最后一条数据
				View list_empt_view = view.findViewById(R.id.list_empt_view);
				list_empt_view.setVisibility(View.GONE);
			}
			leave_word_edit.setText(shopCartModel.getMsg());
			// The note typed here is written back to the seller's model, and checkoutOrder sends
			// it as msg.
			leave_word_edit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					list_data.get(position).setMsg(leave_word_edit.getText().toString());
				}
			});
			return view;
		}
	}

}
