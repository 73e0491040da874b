/*
 * Receives payment outcomes for the order list fragment. Success shows a toast, empties the list
 * and reloads the current order type. Any other message from the payment code is just shown as a
 * toast.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.ui.community.PayResultListener;

/**
 * 支付结果回调函数
 * 
 */
final class PaymentResultListener implements PayResultListener {

	final OrderListFragment_3 fragment;

	PaymentResultListener(OrderListFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPaySuccess() {
		Toast.makeText(fragment.activity, "支付成功", Toast.LENGTH_SHORT)
				.show();
		fragment.orders.clear();
		fragment.orderListAdapter.notifyDataSetChanged();
		fragment.loadOrders(fragment.orderType);
	}

	@Override
	public final void onPayMessage(String errorTips) {
		Toast.makeText(fragment.activity, errorTips, Toast.LENGTH_SHORT)
				.show();
	}
}
