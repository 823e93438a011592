/*
 * Lets the user pay for an order passed in as an OrderForPayBean. It either requests a prepay
 * order from the server and hands the reply to the WeChat SDK, or calls the inherited pay method.
 * initView works out the order id, amount, body and subject from the bean, and both click paths
 * use them. The amount is saved in preferences under "orderM" plus the user's mid. A listener set
 * on PayCallBackActivity closes this screen when payment succeeds.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.cyvalor.jianye.api.OrderApi;
import cn.cyvalor.jianye.lib.base.BasePayActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.OrderForPayBean;
import cn.cyvalor.jianye.model.WXBean;
import cn.cyvalor.jianye.model.WXPayBean;
import cn.cyvalor.jianye.ui.pub.PayCallBackActivity;
import cn.cyvalor.jianye.xbu.R;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;

/**
 * 选择支付方式
 * 
 */
public class BuyerPayActivity extends BasePayActivity {

	private LinearLayout wx_pay;
	private LinearLayout zfb_pay;
	/**
	 * Created with a null app id in onCreate; the app is registered only right before a request is
	 * sent.
	 */
	private IWXAPI api;

	private OrderForPayBean payBean;
	private String PayorderId;
	private String TotalMoney;
	private String Body;
	private String subject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_pay);
		api = WXAPIFactory.createWXAPI(this, null);
		initView();
		initListener();
	}

	private void initView() {
		setTitle("选择支付方式", "", "", true, false, false);
		wx_pay = (LinearLayout) findViewById(R.id.wx_pay);
		zfb_pay = (LinearLayout) findViewById(R.id.zfb_pay);
		Intent intent = getIntent();
		if (intent != null) {
			payBean = (OrderForPayBean) intent.getSerializableExtra("payBean");
			// FormPay is inherited; when non-empty it is saved under "CouponPay", and getWxOrder
			// checks whether it equals "CouponPay".
			FormPay = intent.getStringExtra("FormPay");
			if (StringUtils.isNoEmpty(FormPay)) {
				SharedPreferencesUtil.saveStr(context, "CouponPay", FormPay);
			}
			// An empty order_sn with a non-zero payorder id uses that id, so 987 gives "987".
			// Otherwise order_sn is used even if it is empty.
			if (StringUtils.isEmpty(payBean.getOrder_sn())
					&& payBean.getPayorderId() != 0) {
				PayorderId = payBean.getPayorderId() + "";
			} else {
				PayorderId = payBean.getOrder_sn();
			}
			if (StringUtils.isNoEmpty(payBean.getTotalMoney())) {
				TotalMoney = payBean.getTotalMoney();
			}
			if (StringUtils.isNoEmpty(payBean.getBody())) {
				Body = payBean.getBody();
			}
			// Subject falls back to body, and body then falls back to the order id. So an order
			// "A1" with no body or subject ends with an empty subject and Body "A1", and the
			// zfb_pay branch then passes Body as the subject.
			if (StringUtils.isNoEmpty(payBean.getSubject())) {
				subject = payBean.getSubject();
			} else {
				subject = payBean.getBody();
			}
			if (StringUtils.isEmpty(Body)) {
				Body = PayorderId;
			}
		}
	}

	private void initListener() {
		// Clicks reach the onClick override, which passes the view to the superclass first and
		// then switches on the id.
		wx_pay.setOnClickListener(this);
		zfb_pay.setOnClickListener(this);
		// 支付完成回调
		PayCallBackActivity.setOnPayCallListener(new PayCallBackActivity.PayCallListener() {

			@Override
			public void onSucceed() {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.wx_pay:
			getWxOrder();

			break;
		case R.id.zfb_pay:
			if (payBean != null) {
				// The amount is stored before pay runs, so it is present while that payment is
				// handled.
				SharedPreferencesUtil.saveStr(context, "orderM" + user.getMid(), payBean.getTotalMoney());
				pay(PayorderId, StringUtils.isNoEmpty(subject) ? subject : Body, Body,
						Double.parseDouble(TotalMoney));
			}

			break;

		default:
			break;
		}
	}

	private void getWxOrder() {
		if (payBean != null) {
			// For the coupon flow, order_sn goes in the third argument and the second is empty;
			// otherwise the payorder id goes in the second and the third is empty.
			if (StringUtils.isNoEmpty(FormPay)
					&& FormPay.equals("CouponPay")) {
				OrderApi.getWxOrder(user.getMid(), "", payBean.getOrder_sn(),
						TotalMoney, "APP", new getWxOrderCallBack());
			} else {
				OrderApi.getWxOrder(user.getMid(),
						payBean.getPayorderId() + "", "", TotalMoney,
						"APP", new getWxOrderCallBack());
			}
		}
	}

	public class getWxOrderCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			super.onSuccess(statusCode, headers, content);
			System.out.println("微信支付回调>>>>>>>" + content);
			if (content != null) {
				WXBean data = JsonUtils.getData(content, WXBean.class);
				if (data != null) {
					// Only retCode 0 goes on. A return_code of "err_code_des" shows the message.
					// "SUCCESS" with an empty err_code_des builds and sends the PayReq, and any
					// other return_code shows a failure toast.
					if (data.getRetCode() == 0) {
						WXPayBean body = data.getDatas();
						if (body != null && body.getReturn_code().equals("err_code_des")) {
							if (data.getMessage() != null) {
								showToast(data.getMessage());
							}
						} else if (body != null) {
							PayReq body_req = new PayReq();
							if (body.getReturn_code().equals("SUCCESS")) {
								if (StringUtils.isNoEmpty(body.getErr_code_des())) {
									showToast(body.getErr_code_des());
								}else {
									body_req.appId = body.getAppid();
									body_req.partnerId = body.getPartnerid();
									body_req.prepayId = body.getPrepayid();
									body_req.nonceStr = body.getNoncestr();
									body_req.timeStamp = body.getTimestamp();
									// The WeChat app pay request uses this fixed package value
									// rather than one from the server.
									body_req.packageValue = "Sign=WXPay";
									body_req.sign = body.getSign();
									Toast.makeText(BuyerPayActivity.this,
											"正在启动微信支付", Toast.LENGTH_SHORT).show();
									// The app is registered right before the request so the SDK
									// accepts it.
									api.registerApp("WX_APP_ID_PLACEHOLDER");
									api.sendReq(body_req);
									SharedPreferencesUtil.saveStr(context, "orderM" + user.getMid(), payBean.getTotalMoney());
								}

							} else {
								showToast("调起支付失败，请稍后重试");
							}
						}
					} else {
						if (data != null && data.getMessage() != null) {
							showToast(data.getMessage());
						}
					}
				} else {
					// A null parsed bean means the reply could not be read, so the user is pointed
					// to the other payment method.
					showToast("调起微信支付失败，请尝试支付宝支付");
				}
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			showToast("请求失败，请稍后重试");
		}

	}

}
