/*
 * Confirm handler for GoodsDetailFragment_3's delete dialog: it dismisses the dialog, then passes
 * the product id of selectedCartInfo, set by DetailCartClickListener, to deleteCartItem.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.content.DialogInterface;

final class DetailDeleteConfirmListener implements DialogInterface.OnClickListener{
	
	final GoodsDetailFragment_3 fragment;

	DetailDeleteConfirmListener(GoodsDetailFragment_3 fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.deleteCartItem(fragment.selectedCartInfo.product_id);
	}

}
