/*
 * Keeps two delivery choices mutually exclusive: when the watched box changes, homeDeliveryBox is
 * set to the opposite state.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.CompoundButton;

final class DeliveryCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CommunityOrderGoodsFragment_3 fragment;

	DeliveryCheckListener(final	CommunityOrderGoodsFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		fragment.homeDeliveryBox.setChecked(! isChecked);
	}
}
