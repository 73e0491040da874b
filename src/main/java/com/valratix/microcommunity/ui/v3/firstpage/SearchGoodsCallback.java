/*
 * Handles a goods-search reply for SearchGoodsListFragment and fills its goods list. Every outcome
 * hides the progress indicator first. A code of 0 shows the results or clears the list, and any
 * other code shows result_dec in a toast.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.GoodsInfoList;
import com.valratix.microcommunity.bean.community.GoodsInfoList.GoodsInfo;
import com.valratix.microcommunity.network.ResultCallback;

final class SearchGoodsCallback implements ResultCallback{
	
	final SearchGoodsListFragment fragment;
	
	SearchGoodsCallback(SearchGoodsListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCancel() {
		// A cancelled request shows the connection-failure string resource, while onFailure below
		// shows the parse-failure string.
		fragment.hideProgress();
		Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object result) {
		fragment.hideProgress();
		
		GoodsInfoList goodsInfoList = (GoodsInfoList)result;
		// Unlike the cart callbacks, result_code here is compared as an int.
		if(goodsInfoList.result_code == 0){
			if(null != goodsInfoList.data && goodsInfoList.data.length > 0){
				fragment.goodsAdapter.setItems(goodsInfoList.data);
				// Jumps back to the first row so a new search doesn't open partway down the
				// previous results.
				fragment.goodsListView.setSelection(0);
			}else{
				// A null or empty data array replaces the list with an empty array, so the old
				// results are cleared before the "no matching goods" toast.
				fragment.goodsAdapter.setItems(new GoodsInfo[0]);
				Toast.makeText(fragment.getActivity(), "很抱歉，没有相关商品", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(fragment.getActivity(), "搜索商品失败:" + goodsInfoList.result_dec, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		fragment.hideProgress();
		Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
	}

}
