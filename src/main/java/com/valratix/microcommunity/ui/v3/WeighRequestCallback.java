/*
 * Handles the response to a weighing request, and each outcome first dismisses the progress
 * indicator. Result_code "0" reloads the cart, and another code shows the server's result_dec.
 * Cancel and failure show toasts from string resources.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

/**
 * 秤重请求返回
 * */
final class WeighRequestCallback implements ResultCallback {

	final ShopCartFragment_3 shopCartFragment;
	WeighRequestCallback(ShopCartFragment_3 shopCartFragment) {
		this.shopCartFragment = shopCartFragment;
	}

	@Override
	public void onCancel() {
		ShopCartFragment_3.dismissProgress(shopCartFragment);
		Toast.makeText(shopCartFragment.getActivity(), R.string.connect_net_failed,Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object object) {
		ShopCartFragment_3.dismissProgress(shopCartFragment);
		BaseResponse  baseResponse = (BaseResponse)object;
		// The code is compared as a string, so a BaseResponse without a result_code counts as
		// failure.
		if("0".equals(baseResponse.result_code)){
			shopCartFragment.loadCart();
		}else{
			Toast.makeText(shopCartFragment.getActivity(), "去称重失败,"+baseResponse.result_dec, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		ShopCartFragment_3.dismissProgress(shopCartFragment);
		Toast.makeText(shopCartFragment.getActivity(), R.string.prase_data_failed,Toast.LENGTH_SHORT).show();
	}

}
