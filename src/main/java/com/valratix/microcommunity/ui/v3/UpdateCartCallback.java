/*
 * Handles a cart-update response. Result_code "0" reloads the cart, and any other code shows a
 * toast with result_dec. Cancel and failure are ignored.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

/**
 * 更新购物车返回，刷新购物车
 * */
final class UpdateCartCallback implements ResultCallback {
	final ShopCartFragment_3 shopCartFragment;
	UpdateCartCallback(ShopCartFragment_3 shopCartFragment) {
		this.shopCartFragment = shopCartFragment;
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onSuccess(Object object) {
		BaseResponse response = (BaseResponse)object;
		if("0".equals(response.result_code)){
			shopCartFragment.loadCart();
		}else{
			Toast.makeText(shopCartFragment.getActivity(), "修改购物车失败！"+response.result_dec, Toast.LENGTH_SHORT).show();
		}		
	}

	@Override
	public void onFailure() {
	}
}
