/*
 * Caches the views of one cart row and the CartInfo currently bound to it. ShopCartListAdapter
 * reuses the holder for recycled rows, and the fragment's shared listeners get it back through
 * view tags to find the item behind a click.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratix.microcommunity.bean.v3.ShopCartList_3;

final class CartItemViewHolder {
	CheckBox checkBox;
	ImageView picView;
	TextView minusView;
	TextView addView;
	TextView numView;
	TextView priceView;
	ImageView deleteView;
	TextView unitView;
	TextView moneyView;
	TextView nameView;
	ShopCartList_3.CartInfoType.CartInfo cartInfo;
	TextView marketPriceView;

	final ShopCartFragment_3 fragment;

	CartItemViewHolder(final ShopCartFragment_3 fragment) {
		this.fragment = fragment;
	}
}
