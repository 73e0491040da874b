/*
 * Loads suggested search keywords into searchKeysAdapter when the reply's int result_code is 0.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import com.valratix.microcommunity.bean.v3.SearchWords;
import com.valratix.microcommunity.network.ResultCallback;

final class SearchWordsCallback implements ResultCallback{
	final SearchGoodsListFragment fragment;
	
	SearchWordsCallback(SearchGoodsListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCancel() {
		
	}

	@Override
	public void onSuccess(Object result) {
		SearchWords searchWords = (SearchWords)result;
		// A nonzero code, a cancel or a failure leaves the previous keyword list unchanged, with
		// no message shown.
		if(searchWords.result_code == 0){
			fragment.searchKeysAdapter.setItems(searchWords.data);
		}
		
	}

	@Override
	public void onFailure() {
		
	}
	
}
