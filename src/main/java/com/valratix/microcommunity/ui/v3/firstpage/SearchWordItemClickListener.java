/*
 * Runs a search from a tapped suggested keyword. The word is written into searchInput, the search
 * starts, and the keyword panel is hidden.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.view.View;
import android.widget.AdapterView;

import com.valratix.microcommunity.bean.v3.SearchWords.SearchWord;

final class SearchWordItemClickListener implements AdapterView.OnItemClickListener{
	final SearchGoodsListFragment fragment;
	SearchWordItemClickListener(SearchGoodsListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchWord searchword = (SearchWord)parent.getItemAtPosition(position);
		// The input is filled before searchGoods is called, so anything the search reads from
		// searchInput already holds the chosen keyword.
		fragment.searchInput.setText(searchword.key_word);
		fragment.searchGoods();
		fragment.searchKeysLayout.setVisibility(View.GONE);
	}
	
}
