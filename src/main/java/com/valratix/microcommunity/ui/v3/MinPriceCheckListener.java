/*
 * Enforces the home-delivery minimum order. A check is undone when the goods total is below
 * freeDeliveryThreshold; otherwise shopDeliveryBox is set to the opposite state.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.CompoundButton;

final class MinPriceCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CommunityOrderGoodsFragment_3 fragment;

	MinPriceCheckListener(final	CommunityOrderGoodsFragment_3 fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Example: a total of 20 with a threshold of 30 unchecks homeDeliveryBox and leaves
		// shopDeliveryBox as it is.
		if (isChecked && fragment.computeGoodsTotal() < fragment.freeDeliveryThreshold) {
			fragment.homeDeliveryBox.setChecked(false);
		} else {
			fragment.shopDeliveryBox.setChecked(!isChecked);
		}
	}
}
