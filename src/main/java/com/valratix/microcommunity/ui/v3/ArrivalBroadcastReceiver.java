/*
 * Listens for broadcasts for the order list fragment and acts only when the intent's "type" extra
 * equals "ARRIVAL".
 */
package com.valratix.microcommunity.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ArrivalBroadcastReceiver extends BroadcastReceiver {
    final OrderListFragment_3 fragment;

    ArrivalBroadcastReceiver(OrderListFragment_3 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        // Any other type value, or a missing extra, leaves the list and selection untouched.
        if ("ARRIVAL".equals(type)) {
            // 如果是到货通知，清空列表
            fragment.orders.clear();
            fragment.selectOrderType(4);
        }
    }
}
