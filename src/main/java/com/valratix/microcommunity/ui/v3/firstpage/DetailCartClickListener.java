/*
 * Does for GoodsDetailFragment_3 what CartItemClickListener does for the search page: it stores
 * the tapped view's CartInfo tag in selectedCartInfo and opens the delete dialog only when that
 * tag is not null.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.view.View;

import com.valratix.microcommunity.bean.community.ShopCartList.CartInfo;

final class DetailCartClickListener implements View.OnClickListener{
	
	final GoodsDetailFragment_3 fragment;
	
	DetailCartClickListener(GoodsDetailFragment_3 fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.selectedCartInfo = (CartInfo) v.getTag();
		
		if(null != fragment.selectedCartInfo){
			fragment.showDeleteDialog();
		}
		
	}
}
