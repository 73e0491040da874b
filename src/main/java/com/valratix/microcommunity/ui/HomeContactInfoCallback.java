/*
 * Handles the result of the community contact-info request by saving the data on the home
 * activity.
 */
package com.valratix.microcommunity.ui;

import com.valratix.microcommunity.bean.community.CommunityContactInfo;
import com.valratix.microcommunity.network.ResultCallback;

final class HomeContactInfoCallback implements ResultCallback {
	final HomePageActivity activity;

	HomeContactInfoCallback(HomePageActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancel and failure are ignored, so any previously saved contact info stays as it was.
	 */
	@Override
	public final void onCancel() {
	}

	@Override
	public final void onSuccess(Object result) {
		// Only a CommunityContactInfo with result code "0" and non-null data is saved; anything
		// else is dropped without notice.
		if (result != null && result instanceof CommunityContactInfo) {
			CommunityContactInfo resp = (CommunityContactInfo) result;
			if ("0".equals(resp.result_code) && resp.data != null)
				activity.saveContactInfo(resp.data);
		}
	}

	@Override
	public final void onFailure() {
	}
}
