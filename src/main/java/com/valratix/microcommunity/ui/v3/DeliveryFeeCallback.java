/*
 * Handles the config response that sets the home-delivery minimum order amount. Every outcome
 * first dismisses the progress dialog. Code "0" stores the threshold, shows it on homeDeliveryBox
 * and re-checks that box; other codes, cancel and failure show a toast.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.config.ConfigInfo;
import com.valratix.microcommunity.network.ResultCallback;

final class DeliveryFeeCallback implements ResultCallback {
	final CommunityOrderGoodsFragment_3 fragment;

	DeliveryFeeCallback(final	CommunityOrderGoodsFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
		CommunityOrderGoodsFragment_3.dismissProgress(fragment);
		Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(final Object object) {
		CommunityOrderGoodsFragment_3.dismissProgress(fragment);
		final ConfigInfo reponse = (ConfigInfo) object;
		if ("0".equals(reponse.result_code)) {
			if (reponse.data != null) {
				fragment.freeDeliveryThreshold = reponse.data.config_value;
				// The int cast drops the decimals from the label only, so a threshold of 29.9 is
				// shown as 29.
				fragment.homeDeliveryBox.setText("(起送价" + (int) fragment.freeDeliveryThreshold + "元)");
			}
			// A CompoundButton notifies its listener only when its state changes. Unchecking first
			// forces a real change, so the check listener runs again against the new threshold
			// even if the box was already checked.
			fragment.homeDeliveryBox.setChecked(false);
			fragment.homeDeliveryBox.setChecked(true);
		} else {
			Toast.makeText(fragment.getActivity(), reponse.result_dec, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		CommunityOrderGoodsFragment_3.dismissProgress(fragment);
		Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
	}
}
