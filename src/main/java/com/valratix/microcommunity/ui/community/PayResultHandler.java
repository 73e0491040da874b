/*
 * Turns the raw result string that PayRunnable sends as message 0 into UI feedback. The string is
 * parsed into an AliPayResult, and its resultStatus selects success, pending, cancelled or failed.
 * Success calls the listener's onPaySuccess; the other three outcomes show a toast and pass the
 * same text to onPayMessage. Other message codes are ignored.
 */
package com.valratix.microcommunity.ui.community;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.valratix.microcommunity.bean.community.AliPayResult;

/**
 * 处理支付宝支付结果
 */

public final class PayResultHandler extends Handler {

	/**
	 * Used only as the context for toasts.
	 */
	private Activity activity;

	/** 支付结果监听器 */
	private PayResultListener listener;

	public PayResultHandler(Activity activity, PayResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// msg.obj must be a String; PayRunnable puts the SDK's pay result here.
			String resultInfo = (String) msg.obj;
			AliPayResult result = new AliPayResult(resultInfo);
			String resultStatus = result.resultStatus;
			// resultStatus 为“9000”代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				listener.onPaySuccess();
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				// “8000”代表支付结果确认中
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT)
							.show();
					listener.onPayMessage("支付结果确认中");
				} else {
					if (TextUtils.equals(resultStatus, "6001")) {
						Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT)
								.show();
						listener.onPayMessage("取消支付");
					} else {
						// 其他值视为支付失败
						Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT)
								.show();
						listener.onPayMessage("支付失败");
					}
				}
			}
			break;
		default:
			break;
		}
	}

}
