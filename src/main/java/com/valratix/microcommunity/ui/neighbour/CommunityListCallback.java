/*
 * Receives the community list reply for HomePageSocialSaidFragment, and every outcome first hides
 * the progress dialog. Only a reply whose result_code is "0" is passed to applyCommunityList.
 * Cancel, failure and any other code go to onCommunityListFailed.
 */
package com.valratix.microcommunity.ui.neighbour;

import com.valratix.microcommunity.bean.community.CommunityListInfo;
import com.valratix.microcommunity.network.ResultCallback;

final class CommunityListCallback implements ResultCallback {

	final HomePageSocialSaidFragment fragment;
	
	CommunityListCallback(HomePageSocialSaidFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel() {
		fragment.hideProgress();
		HomePageSocialSaidFragment.onCommunityListFailed(fragment);
	}

	@Override
	public final void onSuccess(Object t) {
		fragment.hideProgress();
		CommunityListInfo info = (CommunityListInfo) t;
		if ("0".equals(((CommunityListInfo) t).result_code)) {
			HomePageSocialSaidFragment.applyCommunityList(fragment, info);
		} else {
			HomePageSocialSaidFragment.onCommunityListFailed(fragment);
		}
	}

	@Override
	public final void onFailure() {
		fragment.hideProgress();
		HomePageSocialSaidFragment.onCommunityListFailed(fragment);
	}

}
