/*
 * Closes the fragment's weight-tip dialog on any click on a view it is attached to, and does
 * nothing else.
 */
package com.valratix.microcommunity.ui.v3;

import android.view.View;

/**
 * 秤重框点击事件
 * */
final class DismissDialogClickListener implements View.OnClickListener {
	final ShopCartFragment_3 shopCartFragment;
	DismissDialogClickListener(ShopCartFragment_3 shopCartFragment) {
		this.shopCartFragment = shopCartFragment;
	}
	@Override
	public void onClick(View v) {
		shopCartFragment.weightTipDialog.dismiss();
	}
}
