/*
 * Handles the server reply to an add-to-cart request from SearchGoodsListFragment: a result_code
 * of "0" reloads the cart, and any other code shows a failure toast with result_dec appended.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.Toast;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class CartAddCallback implements ResultCallback{
	final SearchGoodsListFragment fragment;
	
	CartAddCallback(SearchGoodsListFragment fragment){
		this.fragment = fragment;
	}
	/**
	 * Cancel and failure do nothing here, so no progress indicator is hidden and no message is
	 * shown.
	 */
	@Override
	public void onCancel() {
		
	}

	@Override
	public void onSuccess(Object result) {
		BaseResponse resuBaseResponse = (BaseResponse) result;
		
		// result_code is compared as a string, and calling equals on the literal sends a null code
		// to the failure toast.
		if("0".equals(resuBaseResponse.result_code)){
			fragment.loadCart();
		}else{
			Toast.makeText(fragment.getActivity(), "添加购物车失败，" + resuBaseResponse.result_dec, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		
	}
	
}
