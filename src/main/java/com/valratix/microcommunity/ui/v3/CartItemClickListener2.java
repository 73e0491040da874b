/*
 * Shows the weighing tip when a weighed-goods cart row is tapped, unless that row's item is
 * already in status "3". The adapter attaches this listener only to weighed-goods rows.
 */
package com.valratix.microcommunity.ui.v3;

import android.view.View;

final class CartItemClickListener2 implements View.OnClickListener {
	final ShopCartListAdapter adapter;

	CartItemClickListener2(final ShopCartListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v) {
		// The row's tag is the CartItemViewHolder that ShopCartListAdapter sets on every row it
		// inflates, so the cast holds for those rows.
		final CartItemViewHolder holder = (CartItemViewHolder) v.getTag();
		if (!"3".equals(holder.cartInfo.status)) {
			ShopCartFragment_3.showWeightTipDialog(adapter.fragment);
		}
	}
}
