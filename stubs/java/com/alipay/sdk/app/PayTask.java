// Stand-in for the Alipay SDK's PayTask (billing is not rebuilt): every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Answers as the SDK does for a payment that did not go through (resultStatus 4000). */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={4000};memo={未支付};result={}";
	}
}
