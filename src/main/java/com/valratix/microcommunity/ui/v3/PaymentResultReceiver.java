/*
 * Handles a broadcast payment result: code 0 clears the order list and reloads it for the current
 * type, and any other code toasts a failure.
 */
package com.valratix.microcommunity.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class PaymentResultReceiver extends BroadcastReceiver {
    final OrderListFragment_3 fragment;

    PaymentResultReceiver(OrderListFragment_3 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing code extra defaults to -1 and is treated as a failed payment.
        int code = intent.getIntExtra("code", -1);
        if (code == 0) {
            fragment.orders.clear();
            fragment.orderListAdapter.notifyDataSetChanged();
            fragment.loadOrders(fragment.orderType);
        } else {
            Toast.makeText(fragment.getActivity(), "支付失败",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
