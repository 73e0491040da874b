/*
 * Confirm button of the delete dialog: closes the dialog, then deletes the product whose id
 * CartItemClickListener last stored in selectedProductId.
 */
package com.valratix.microcommunity.ui.v3;

import android.content.DialogInterface;

/**
 * 删除确认框点击事件
 * */
final class DeleteConfirmListener implements
		DialogInterface.OnClickListener {
	final ShopCartFragment_3 shopCartFragment;
	DeleteConfirmListener(ShopCartFragment_3 shopCartFragment) {
		this.shopCartFragment = shopCartFragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ShopCartFragment_3.deleteProduct(shopCartFragment, shopCartFragment.selectedProductId);
	}
}
