/*
 * Refreshes the cart when a broadcast carries the string extra "type" equal to "WEIGHT". Other
 * broadcasts, or ones without that extra, are ignored.
 */
package com.valratix.microcommunity.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器，接收到称重广播后，刷新购物车
 * */
final class WeightBroadcastReceiver extends BroadcastReceiver {
	final ShopCartFragment_3 shopCartFragment;
	WeightBroadcastReceiver(ShopCartFragment_3 shopCartFragment) {
		this.shopCartFragment = shopCartFragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if("WEIGHT".equals(intent.getStringExtra("type")))shopCartFragment.refresh();
	}
}
