/*
 * Receives the payment result broadcast. A code extra of 0 opens the order detail. Any other code
 * shows a failure toast and, 500 ms later, switches the home page to its order tab through the
 * fragment's handler.
 */
package com.valratix.microcommunity.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class PaymentResultReceiver2 extends BroadcastReceiver {
	final CommunityOrderGoodsFragment_3 fragment;

	PaymentResultReceiver2(final	CommunityOrderGoodsFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// A missing code extra defaults to -1, so it counts as a failure.
		final int errorCode = intent.getIntExtra("code", -1);
		if (errorCode == 0) {
			CommunityOrderGoodsFragment_3.showOrderDetail(fragment);
		} else {
			Toast.makeText(fragment.getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
			fragment.handler.postDelayed(new PaymentFailedHomeRunnable(this), 500);
		}
	}
}
