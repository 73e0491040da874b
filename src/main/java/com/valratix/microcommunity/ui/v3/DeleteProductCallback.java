/*
 * Handles the delete-product response, and each path dismisses the progress indicator. Only a
 * BaseResponse with result_code "0" reloads the cart. Cancel, failure or any other result shows
 * the same failure toast.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

/**
 * 删除商品返回
 * */
final class DeleteProductCallback implements ResultCallback {
	final ShopCartFragment_3 shopCartFragment;
	DeleteProductCallback(ShopCartFragment_3 shopCartFragment) {
		this.shopCartFragment = shopCartFragment;
	}

	@Override
	public void onCancel() {
		ShopCartFragment_3.dismissProgress(shopCartFragment);
		Toast.makeText(shopCartFragment.getActivity(), "删除商品失败",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object object) {
		ShopCartFragment_3.dismissProgress(shopCartFragment);
		// result_code is compared as the string "0", so a null or non-BaseResponse object falls
		// into the failure branch.
		if(object!=null && object instanceof BaseResponse && "0".equals(((BaseResponse)object).result_code)){
			shopCartFragment.loadCart();
		}else{
			Toast.makeText(shopCartFragment.getActivity(), "删除商品失败",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		ShopCartFragment_3.dismissProgress(shopCartFragment);
		Toast.makeText(shopCartFragment.getActivity(), "删除商品失败",Toast.LENGTH_SHORT).show();
	}
	
}
