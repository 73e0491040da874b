/*
 * Handles the reply to a goods deletion in SearchGoodsListFragment. Each of the three outcomes
 * hides the progress indicator first. A result code of "0" then reloads the cart, while
 * cancellation, failure or any other code shows a failure toast.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.Toast;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class DeleteGoodsCallback implements ResultCallback{
	
	final SearchGoodsListFragment fragment;
	
	DeleteGoodsCallback(SearchGoodsListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCancel() {
		fragment.hideProgress();
		Toast.makeText(fragment.getActivity(), "删除商品失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object result) {
		fragment.hideProgress();
		
		// The null and instanceof checks run before result_code is read, so a result that is not a
		// BaseResponse goes to the else branch.
		if(null != result && result instanceof BaseResponse 
				&& "0".equals(((BaseResponse)result).result_code)){
			fragment.loadCart();
		}else{
			Toast.makeText(fragment.getActivity(), "删除商品失败," + ((BaseResponse)result).result_dec, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		fragment.hideProgress();
		Toast.makeText(fragment.getActivity(), "删除商品失败", Toast.LENGTH_SHORT).show();
	}

}
