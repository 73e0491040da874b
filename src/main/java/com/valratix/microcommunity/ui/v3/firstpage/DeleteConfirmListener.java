/*
 * Confirms a pending cart deletion by dismissing the dialog, then deleting the product whose id is
 * in pendingDeleteItem, which CartItemClickListener set before the dialog opened.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener{
	
	final SearchGoodsListFragment fragment;
	DeleteConfirmListener(SearchGoodsListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.deleteGoods(fragment.pendingDeleteItem.product_id);
	}

}
