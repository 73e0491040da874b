/*
 * Starts deleting a cart row in SearchGoodsListFragment: the tapped view's tag is a CartInfo, and
 * it is stored in pendingDeleteItem before the confirmation dialog opens.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.view.View;

import com.valratix.microcommunity.bean.community.ShopCartList.CartInfo;

final class CartItemClickListener implements View.OnClickListener{
	final SearchGoodsListFragment fragment;
	
	CartItemClickListener(SearchGoodsListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.pendingDeleteItem = (CartInfo) v.getTag();
		
		// A view with no tag still overwrites pendingDeleteItem with null, but no dialog is shown.
		if(null != fragment.pendingDeleteItem){
			fragment.showDeleteDialog();
		}
		
	}
	
}
