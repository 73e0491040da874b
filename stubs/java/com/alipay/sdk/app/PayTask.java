// Stand-in for the Alipay SDK (billing through the Alipay app): no payment can be made here, so every
// payment answers as cancelled by the user (resultStatus 6001), in Alipay's result text format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Blocking call; returns the result text. */
	public String pay(String orderInfo) {
		return pay(orderInfo, true);
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
