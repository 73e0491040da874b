/*
 * Shows each SearchWord's key_word as one text row in SearchGoodsListFragment's keyword list.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.v3.SearchWords.SearchWord;
import com.valratix.microcommunity.ui.community.adapter.BaseListAdapter;

final class SearchWordsAdapter extends BaseListAdapter{
	
	final SearchGoodsListFragment fragment;

	public SearchWordsAdapter(SearchGoodsListFragment fragment,Activity activity) {
		super(activity);
		this.fragment = fragment;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView skips inflation, and its text is always overwritten, so no stale
		// keyword remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.v3_search_words_list_item_3, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.search_words_item);
		// Each item is cast to SearchWord, so the list must hold only SearchWord objects.
		SearchWord searchWord = (SearchWord) getItem(position);
		textView.setText(searchWord.key_word);
		return convertView;
	}

}
