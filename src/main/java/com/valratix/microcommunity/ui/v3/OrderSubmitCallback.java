/*
 * Handles the order submission response, and every outcome first dismisses the progress dialog. On
 * result code 0 with data, it stores the order serial and branches on payTypeExt. Types "11" and
 * "21" go straight to the order detail. Other types need a non-empty paystr to start payment, and
 * a missing paystr shows an error toast. Any other code shows the server's description, and cancel
 * and failure show fixed messages.
 */
package com.valratix.microcommunity.ui.v3;

import android.text.TextUtils;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.CartSubmitResponseInfo;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.community.PayRunnable;

final class OrderSubmitCallback implements ResultCallback {
	final CommunityOrderGoodsFragment_3 fragment;

	OrderSubmitCallback(final	CommunityOrderGoodsFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
		CommunityOrderGoodsFragment_3.dismissProgress(fragment);
		Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(final Object object) {
		CommunityOrderGoodsFragment_3.dismissProgress(fragment);
		final CartSubmitResponseInfo reponse = (CartSubmitResponseInfo) object;
		// Here result_code is numeric and is compared with 0, not with the string "0".
		if (reponse.result_code == 0 && reponse.data != null) {
			Toast.makeText(fragment.getActivity(), "成功提交订单！", Toast.LENGTH_SHORT).show();
			// The serial is stored before any branch, so it stays set even when the payment
			// parameters turn out to be missing.
			fragment.orderSerial = reponse.data.order_serial;
			if ("11".equals(fragment.payTypeExt) || "21".equals(fragment.payTypeExt)) {
				CommunityOrderGoodsFragment_3.showOrderDetail(fragment);
			} else if (reponse.data != null && !TextUtils.isEmpty(reponse.data.paystr)) {
				if ("22".equals(fragment.payTypeExt))	{
					// Type "22" runs PayRunnable on a new thread that reports through the
					// fragment's handler. Any other type with a paystr goes to startWxPay.
					new Thread(new PayRunnable(fragment.handler, fragment.getActivity(), reponse.data.paystr)).start();
				} else {
					// This branch covers every type other than "11", "21" and "22" that has a
					// paystr, including unknown types.
					CommunityOrderGoodsFragment_3.startWxPay(fragment, reponse.data.paystr);
				}
			} else {
				Toast.makeText(fragment.getActivity(), "获取支付参数失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			// The server's description is appended directly to the failure text, so a null
			// description would show as "null".
			Toast.makeText(fragment.getActivity(), "下单失败！" + reponse.result_dec, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		CommunityOrderGoodsFragment_3.dismissProgress(fragment);
		Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
	}
}
