/*
 * Caches one search-result row's views for SearchGoodsListAdapter. The holder tags the row and its
 * add, minus, detail and wholesale-tag views, and goodsInfo is rebound on every getView.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratix.microcommunity.bean.community.GoodsInfoList.GoodsInfo;

final class SearchGoodsViewHolder {
	
	View detailView;
	
	ImageView picture;
	
	TextView name;

	TextView addButton;

	TextView num;

	TextView minusButton;

	TextView price;

	TextView unit;

	TextView tagWhole;

	TextView marketPrice;

	GoodsInfo goodsInfo;
	/**
	 * Set once in the constructor; the view fields and goodsInfo are assigned by the adapter
	 * afterwards.
	 */
	final SearchGoodsListFragment fragment;
	SearchGoodsViewHolder(SearchGoodsListFragment fragment){
		this.fragment = fragment;
	}
	
}
