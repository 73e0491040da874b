/*
 * Handles the community contact response. On result code "0" with data, it saves the community
 * address to UserPrefs and shows it in the fragment's shop delivery box. Cancel and failure do
 * nothing.
 */
package com.valratix.microcommunity.ui.v3;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.community.CommunityContactInfo;
import com.valratix.microcommunity.network.ResultCallback;

final class CommunityContactCallback implements ResultCallback {
	final CommunityOrderGoodsFragment_3 fragment;

	CommunityContactCallback(final	CommunityOrderGoodsFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onSuccess(final Object result) {
		if (result != null && result instanceof CommunityContactInfo) {
			final CommunityContactInfo info = (CommunityContactInfo) result;
			if ("0".equals(info.result_code) && info.data != null) {
				UserPrefs.getInstance().saveCommunityAddress(info.data.community_addr);
				// The address is saved even if the fragment is detached; only the text update is
				// skipped, which avoids touching views of a detached fragment.
				if (!fragment.isDetached() &&  fragment.shopDeliveryBox != null) {
					fragment.shopDeliveryBox.setText(info.data.community_addr);
				}
			}
		}
	}

	@Override
	public void onFailure() {
	}
}
