/*
 * Runs the payment SDK's pay call on whatever thread executes it. The result string is handed,
 * unparsed, to a main-thread Handler as message 0 for PayResultHandler to decode.
 */
package com.valratix.microcommunity.ui.community;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 在后台线程中调用支付宝SDK进行支付
 */

public final class PayRunnable implements Runnable {

	private Activity activity;
	private Handler handler;
	/**
	 * 要支付的订单信息
	 */
	private String orderInfo = null;

	/**
	 * @param handler
	 *            接收支付结果的主线程Handler
	 * @param activity
	 * @param orderInfo
	 *            要支付的订单信息
	 */
	public PayRunnable(Handler handler, Activity activity, String orderInfo) {
		// A handler whose looper is not the main looper is rejected with IllegalAccessError. This
		// guarantees the result is delivered on the UI thread, where toasts and listener calls can
		// touch views.
		if(!handler.getLooper().equals(Looper.getMainLooper())){
			throw new IllegalAccessError("handler not run in main Thread");
		}
		this.handler = handler;
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	/**
	 * 通过支付宝SDK进行支付，并将支付结果发送给handler
	 */
	@Override
	public final void run() {
		// PayTask is created with the activity on each run.
		PayTask payTask = new PayTask(activity);
		String result = payTask.pay(orderInfo);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = result;
		handler.sendMessage(msg);
	}

}
