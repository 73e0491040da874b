/*
 * Lookup from the delivery status codes "-1", "0" and "1" to display labels for the order list
 * fragment.
 */
package com.valratix.microcommunity.ui.v3;

import java.util.HashMap;

final class DeliveryStatusMap extends HashMap {
    final OrderListFragment_3 fragment;

    DeliveryStatusMap(OrderListFragment_3 fragment) {
        super();
        this.fragment = fragment;
        put("-1", "未配送");
        put("0", "开始配送");
        put("1", "配送完成");
    }
}
