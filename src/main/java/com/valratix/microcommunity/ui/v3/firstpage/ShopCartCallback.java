/*
 * Stores a freshly loaded cart in SearchGoodsListFragment and redraws what depends on it. All
 * three outcomes hide the progress indicator.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import com.valratix.microcommunity.bean.community.ShopCartList;
import com.valratix.microcommunity.network.ResultCallback;

final class ShopCartCallback implements ResultCallback{
	
	final SearchGoodsListFragment fragment;
	ShopCartCallback(SearchGoodsListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCancel() {
		fragment.hideProgress();
	}

	@Override
	public void onSuccess(Object result) {
		fragment.hideProgress();
		
		// cartList must be assigned before refreshCartViews and notifyDataSetChanged, because
		// SearchGoodsListAdapter reads the cart amount of each row from this field while
		// rebinding.
		fragment.cartList = (ShopCartList)result;
		fragment.refreshCartViews();
		
		fragment.goodsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure() {
		fragment.hideProgress();
	}
	
}
