/*
 * Pay-type code to label lookup for the order list fragment, with the same six entries as the
 * detail fragment's map.
 */
package com.valratix.microcommunity.ui.v3;

import java.util.HashMap;

final class ListPayTypeMap extends HashMap {
    final OrderListFragment_3 fragment;

    ListPayTypeMap(OrderListFragment_3 fragment) {
        super();
        this.fragment = fragment;
        put("11", "现金");
        put("12", "刷卡");
        put("13", "混合");
        put("21", "区享卡");
        put("22", "支付宝");
        put("23", "微信");
    }
}
