/*
 * Handles the add-to-cart reply on the search page. Every outcome hides the progress indicator
 * first. A string code "0" then reloads the cart; any other code shows result_dec in a toast, and
 * cancel or failure show string resources.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class SearchGoodsCartCallback implements ResultCallback{

	final SearchGoodsListFragment fragment;
	SearchGoodsCartCallback(SearchGoodsListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCancel() {
		fragment.hideProgress();
		Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onSuccess(Object result) {
		fragment.hideProgress();
		BaseResponse resuBaseResponse = (BaseResponse) result;
		
		// Calling equals on the literal means a null result_code takes the failure toast.
		if("0".equals(resuBaseResponse.result_code)){
			fragment.loadCart();
		}else{
			Toast.makeText(fragment.getActivity(), "添加购物车失败，" + resuBaseResponse.result_dec, Toast.LENGTH_SHORT).show();
		}
		
		
	}

	@Override
	public void onFailure() {
		fragment.hideProgress();
		Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
		
	}
	
}
