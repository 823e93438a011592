/*
 * Shows the outcome of a completed payment: the method used and the amount remembered for the
 * current user. It also notifies whichever screens registered static callbacks. Those screens must
 * set the listeners before this activity is created, because the callbacks fire from onCreate
 * through initListener. Each time, exactly one of the coupon or order callbacks runs, followed by
 * the general payCallListener. The buttons then either close this screen or open another one and
 * finish.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.ui.buyer.BuyerMyOrderFragmentActivity;
import cn.cyvalor.jianye.xbu.R;

/**
 * 订单付款成功后回调activity
 */
public class PayCallBackActivity extends BaseActivity{


	public static interface PayCallListener{
		public void onSucceed();
	}

	public static interface OrderPayCallListener{
		public void onSucceed();
	}

	public static interface CouponPayCallListener{
		public void onSucceed();
	}
	//支付成功后的回调
	public static PayCallListener payCallListener;
	/**
	 * Static fields are shared across the whole process, so each setter replaces the previously
	 * registered listener.
	 */
	public static OrderPayCallListener orderPayCallListener;
	public static CouponPayCallListener couponPayCallListener;

	private Button btn_index,btn_order;
	private TextView pay_money,pay_way;
	private ImageView toptitle_back_img;
	/**
	 * Holds the stored "CouponPay" preference; only the exact value "CouponPay" routes the
	 * notification to the coupon listener.
	 */
	private String FormPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payway_result);

		// Only "weixin" selects the WeChat label; any other value, including null, shows Alipay.
		String KeyS=getIntent().getStringExtra("payway");

		btn_index=(Button)findViewById(R.id.btn_index);
		btn_order=(Button)findViewById(R.id.btn_order);
		pay_money=(TextView)findViewById(R.id.pay_money);
		pay_way=(TextView)findViewById(R.id.pay_way);
		toptitle_back_img=(ImageView)findViewById(R.id.toptitle_back_img);
		FormPay=SharedPreferencesUtil.getStr(context, "CouponPay","");

		if (StringUtils.isNoEmpty(KeyS)&&KeyS.equals("weixin")) {
			pay_way.setText("付款方式：微信支付");
		}else{
			pay_way.setText("付款方式：支付宝支付");
		}
		String mid=XBuApplication.getXbuClientApplication().getUserBean().getMid();
		// The amount is stored per user, e.g. mid "42" reads key "orderM42"; an empty value hides
		// the amount line.
		String orderM=SharedPreferencesUtil.getStr(this, "orderM"+mid, "");
		if (StringUtils.isNoEmpty(orderM)&&!orderM.equals("")) {
			pay_money.setVisibility(View.VISIBLE);
			pay_money.setText("付款金额：￥"+orderM);
		}else{
			pay_money.setVisibility(View.GONE);
		}
		// 显示后清空保存的订单金额
		SharedPreferencesUtil.saveStr(this, "orderM"+mid, "");
		initListener();
	}

	/**
	 * Runs on every onCreate, so the callbacks fire again if the activity is recreated.
	 */
	private void initListener(){
		btn_index.setOnClickListener(this);
		btn_order.setOnClickListener(this);
		toptitle_back_img.setOnClickListener(this);

		// The coupon and order callbacks are exclusive; payCallListener below fires in both cases.
		if (StringUtils.isNoEmpty(FormPay)&&FormPay.equals("CouponPay")) {
			if(couponPayCallListener!=null){
				couponPayCallListener.onSucceed();
			}
		}else{
			if(orderPayCallListener!=null){
				orderPayCallListener.onSucceed();
			}
		}

		if(payCallListener!=null){
			payCallListener.onSucceed();
		}

	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// The back arrow only closes this screen; the two buttons start a target activity and then
		// finish.
		switch (v.getId()) {
			case R.id.toptitle_back_img:
				finish();
				break;
			case R.id.btn_order:
				intent = new Intent(this, BuyerMyOrderFragmentActivity.class);
				break;
			case R.id.btn_index:
				intent = new Intent(this, TabHostActivity.class);
				// Sets the static index_view to 0 before TabHostActivity is started.
				TabHostActivity.index_view = 0;
				break;
			default:
				break;
		}
		if (intent != null) {
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Passing null clears the registration so nothing is notified on the next success.
	 */
	public static void setOnPayCallListener(PayCallListener listener){
		payCallListener = listener;
	}

	public static void setOnOrderPayCallListener(OrderPayCallListener listener){
		orderPayCallListener = listener;
	}
	public static void setCouponPayCallListenerr(CouponPayCallListener listener){
		couponPayCallListener = listener;
	}
}
