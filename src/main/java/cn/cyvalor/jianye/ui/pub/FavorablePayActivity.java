/*
 * Shows the details of one discount-pay order named by the "Order_id" extra. onCreate reads the
 * extra, binds views and listeners, and initData requests the detail through
 * OrderApi.getOrderDetail only when the id is non-empty. The callback parses an OrderDetailsBean,
 * and when its result is 0 with data it stores orderLIstModel and passes it to initProductData.
 * That method fills the text views and the counterpart fields used by onClick. The chat and phone
 * actions do nothing until that detail has loaded.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.OrderApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.model.OrderDetailsBean;
import cn.cyvalor.jianye.model.OrderLIstModel;
import cn.cyvalor.jianye.xbu.R;

/**
 * 优惠买单界面
 */

public class FavorablePayActivity extends BaseActivity {

	private LinearLayout top_layout, detail_convesion, detail_phone;
	private TextView state_tv, name_tv, logistics_order_number, order_money, order_paymoney, order_time;

	private OrderLIstModel orderLIstModel;
	/**
	 * Counterpart name, id and phone filled by initProductData; they stay null until a detail
	 * response has set them.
	 */
	private String phoneNumber, showName, convesionName, friendId;
	private String Order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_favorablepay);
		// If the extra is missing, Order_id stays null and initData sends no request, leaving the
		// layout's default content.
		if (getIntent() != null) {
			Order_id = getIntent().getStringExtra("Order_id");
		}
		initView();
		initListener();
		initData();

	}

	private void initView() {
		setTitle("订单详情", "", "", true, false, false);
		top_layout = (LinearLayout) findViewById(R.id.top_layout);
		state_tv = (TextView) findViewById(R.id.state_tv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		detail_convesion = (LinearLayout) findViewById(R.id.detail_convesion);
		detail_phone = (LinearLayout) findViewById(R.id.detail_phone);
		logistics_order_number = (TextView) findViewById(R.id.logistics_order_number);
		order_money = (TextView) findViewById(R.id.order_money);
		order_paymoney = (TextView) findViewById(R.id.order_paymoney);
		order_time = (TextView) findViewById(R.id.order_time);
	}

	private void initListener() {
		top_layout.setOnClickListener(this);
		detail_convesion.setOnClickListener(this);
		detail_phone.setOnClickListener(this);
	}

	private void initData() {
		if (!StringUtils.isEmpty(Order_id)) {
			OrderApi.getOrderDetail(user.getMid(), Order_id, user.getUserType(), new getOrderDetailCallBack());
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.detail_convesion:
			// The guard only proves a detail arrived; friendId and convesionName can still be null
			// if the server left those fields empty.
			if(orderLIstModel != null){
				Util.conversation(friendId, context,convesionName);
			}

			break;
		case R.id.detail_phone:
			// Dials phoneNumber only once the detail has loaded and its seller mobile is non-null.
			if (orderLIstModel != null && orderLIstModel.getSeller_mobile() != null) {
				Util.Phone(phoneNumber, context);
			}
			break;
		// User type "1" opens ShopDetailsFragmentActivity with extra key "friendId" and friendType
		// "2". Other types open FriendsDetailInforActivity with key "friend_id" and friendType
		// "1". With an empty friendId, intent stays null and nothing starts.
		case R.id.top_layout: {
			Intent intent = null;
			if (user.getUserType().equals("1")) {
				if (StringUtils.isNoEmpty(friendId)) {
					intent = new Intent(context, ShopDetailsFragmentActivity.class);
					intent.putExtra("friendId", friendId);
					intent.putExtra("friendType", "2");
				}
			} else {
				if (StringUtils.isNoEmpty(friendId)) {
					intent = new Intent(context, FriendsDetailInforActivity.class);
					intent.putExtra("friend_id", friendId);
					intent.putExtra("friendType", "1");
				}
			}
			if(intent!=null)startActivity(intent);
		}

			break;

		default:
			break;
		}
	}

	private void initProductData(OrderLIstModel orderLIstModel) {
		// User type "1" takes the shop's name and id, the shop name for chat and the seller mobile.
		// Other types take the buyer's side. A field is only overwritten when the new value is
		// non-empty, so earlier values are kept.
		if (orderLIstModel != null) {
			if (user.getUserType().equals("1")) {
				if (!StringUtils.isEmpty(orderLIstModel.getShopName())) {
					showName = orderLIstModel.getShopName();

				}
				if (!StringUtils.isEmpty(orderLIstModel.getCompId())) {
					friendId = orderLIstModel.getCompId();
				}
				if (StringUtils.isNoEmpty(orderLIstModel.getShopName())) {
					convesionName = orderLIstModel.getShopName();
				}
				if (StringUtils.isNoEmpty(orderLIstModel.getSeller_mobile())) {
					phoneNumber = orderLIstModel.getSeller_mobile();
				}
			} else {
				if (!StringUtils.isEmpty(orderLIstModel.getBuyerName())) {
					showName = orderLIstModel.getBuyerName();
				}
				if (!StringUtils.isEmpty(orderLIstModel.getBuyerId())) {
					friendId = orderLIstModel.getBuyerId();
				}
				if (StringUtils.isNoEmpty(orderLIstModel.getBuyerName())) {
					convesionName = orderLIstModel.getBuyerName();
				}
				if (StringUtils.isNoEmpty(orderLIstModel.getBuyer_mobile())) {
					phoneNumber = orderLIstModel.getBuyer_mobile();
				}
			}
			// showName keeps its earlier value when the new one is empty, so the name view is only
			// rewritten with a non-empty name.
			if (StringUtils.isNoEmpty(showName)) {
				name_tv.setText(showName);
			}

			if (!StringUtils.isEmpty(orderLIstModel.getOrder_sn())) {
				logistics_order_number.setText("订单编号：" + orderLIstModel.getOrder_sn());
			}

			// The time row is hidden when add_time is empty, "0" or "false"; for example "0"
			// yields a hidden row instead of "下单时间：0".
			if (!StringUtils.isEmpty(orderLIstModel.getAdd_time()) && !orderLIstModel.getAdd_time().equals("0")&&!orderLIstModel.getAdd_time().equals("false")) {
				order_time.setVisibility(View.VISIBLE);
				order_time.setText("下单时间：" + orderLIstModel.getAdd_time());
			} else {
				order_time.setVisibility(View.GONE);
			}

			// Amounts are shown as the server sends them plus a 元 suffix: "12.50" becomes
			// "订单总额：12.50元". An empty value leaves the view's previous text.
			if (!StringUtils.isEmpty(orderLIstModel.getGoods_amount())) {
				order_money.setText("订单总额：" + orderLIstModel.getGoods_amount() + "元");
			}

			if (!StringUtils.isEmpty(orderLIstModel.getOrder_amount())) {
				order_paymoney.setText("用户支付：" + orderLIstModel.getOrder_amount() + "元");
			}
		}
	}

	public class getOrderDetailCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// Only a result of 0 with non-null datas updates the screen; any other response or a
			// network failure leaves the views untouched and shows no message.
			if (content != null) {
				OrderDetailsBean orderBean = JsonUtils.getData(content, OrderDetailsBean.class);
				if (orderBean != null && orderBean.getResult() == 0) {
					if (orderBean.getDatas() != null) {
						orderLIstModel = orderBean.getDatas();
						initProductData(orderLIstModel);

					}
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

}
