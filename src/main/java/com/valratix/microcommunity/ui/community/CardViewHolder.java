/*
 * Caches the views of one card list row so CardListAdapter looks them up once at inflation and
 * reuses them when the row is recycled.
 */
package com.valratix.microcommunity.ui.community;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 区享卡列表ViewHolder
 */
final class CardViewHolder {

	/** 余额显示 */
	TextView balanceView;

	/** 过期日期显示 */
	TextView expireView;

	/** 卡号 */
	TextView cardNoView;

	/** 状态显示 */
	TextView statusView;

	/** 金额 */
	TextView valueView;

	/** 金额布局 */
	LinearLayout valueLayout;
	
	final ShoppingCardListFragment fragment;
	
	CardViewHolder(ShoppingCardListFragment f){
		fragment = f;
	}
}
