/*
 * Maps order status codes to display labels for the order list fragment; several codes share one
 * label, so the map cannot be inverted.
 */
package com.valratix.microcommunity.ui.v3;

import java.util.HashMap;

final class OrderStatusMap extends HashMap {
    final OrderListFragment_3 fragment;

    OrderStatusMap(OrderListFragment_3 fragment) {
        super();
        this.fragment = fragment;
        put("21", "待支付");
        put("5", "未到货");

        put("1", "待收货");
        put("2", "待收货");
        put("22", "待收货");
        put("11", "待收货");

        put("12", "待收货");

        put("3", "已完成");
        put("4", "已取消");
        put("23", "已取消");
    }
}
