package cn.cyvalor.jianye.lib.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.ui.pub.PayCallBackActivity;

import com.alipay.sdk.app.PayTask;

import java.util.Locale;

/**
 * 支付界面的父类：支付宝支付。pay 拼出订单信息，交给支付宝 SDK 调起支付；
 * 支付成功后打开支付结果页 PayCallBackActivity。
 */
public abstract class BasePayActivity extends BaseActivity {

	private static final String TAG = "BasePayActivity";

	/** 支付宝异步通知的服务器地址 */
	private static final String NOTIFY_URL = XbuUrls.API + "alipay_notify.php";

	/** 支付来源，"CouponPay" 为优惠买单，其余为订单支付（子类从 intent 读入） */
	protected String FormPay;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 用支付宝支付。orderId 为商户订单号，price 为金额（元）。
	 */
	public void pay(String orderId, String subject, String body, double price) {
		final String payInfo = getOrderInfo(orderId, subject, body, price);
		// 支付宝 SDK 的 pay 会阻塞，须在子线程调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(BasePayActivity.this).pay(payInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onPayResult(result);
					}
				});
			}
		}).start();
	}

	/** 结果形如 resultStatus={9000};memo={...};result={...}，9000 为成功，8000 为处理中，6001 为取消 */
	private void onPayResult(String result) {
		LogUtil.debugD(TAG, "支付宝支付结果==>" + result);
		String status = getValue(result, "resultStatus");
		if ("9000".equals(status)) {
			Intent intent = new Intent(this, PayCallBackActivity.class);
			intent.putExtra("payway", "zhifubao");
			startActivity(intent);
		} else if ("8000".equals(status)) {
			showToast("支付结果确认中");
		} else if ("6001".equals(status)) {
			showToast("支付已取消");
		} else {
			showToast("支付失败");
		}
	}

	private static String getValue(String result, String key) {
		if (result == null) {
			return null;
		}
		for (String part : result.split(";")) {
			if (part.startsWith(key + "={")) {
				return part.substring(key.length() + 2, part.lastIndexOf('}'));
			}
		}
		return null;
	}

	private String getOrderInfo(String orderId, String subject, String body, double price) {
		return "out_trade_no=\"" + orderId + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + String.format(Locale.US, "%.2f", price) + "\""
				+ "&notify_url=\"" + NOTIFY_URL + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"";
	}
}
