/*
 * Lookup from pay-type codes to display labels for the order detail fragment; a code not listed
 * gives null from get.
 */
package com.valratix.microcommunity.ui.v3;

import java.util.HashMap;

final class DetailPayTypeMap extends HashMap {
    final OrderDetailFragment_3 fragment;

    DetailPayTypeMap(OrderDetailFragment_3 fragment) {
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
