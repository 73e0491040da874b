/*
 * Item-click listener tied to a SearchGoodsListFragment whose handler has an empty body, so taps
 * on its list's items change nothing.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.view.View;
import android.widget.AdapterView;

final class EmptyItemClickListener implements AdapterView.OnItemClickListener{
	final SearchGoodsListFragment fragment;
	EmptyItemClickListener(SearchGoodsListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
}
