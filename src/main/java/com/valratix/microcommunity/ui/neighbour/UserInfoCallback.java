/*
 * Stores each reply delivered to onSuccess in fragment.userInfo before checking it, so a reply
 * with another result_code is kept too. The comment and praise callbacks read the nickname from
 * that field. Code "0" calls showUserInfo, and anything else calls onUserInfoFailed.
 */
package com.valratix.microcommunity.ui.neighbour;

import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.network.ResultCallback;

final class UserInfoCallback implements ResultCallback {
	
	final HomePageSocialSaidFragment fragment;
	
	UserInfoCallback(HomePageSocialSaidFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel() {
		HomePageSocialSaidFragment.onUserInfoFailed(fragment);
	}

	@Override
	public final void onSuccess(Object t) {
		fragment.userInfo = (UserInfoReceive) t;
		if ("0".equals(fragment.userInfo.result_code)) {
			HomePageSocialSaidFragment.showUserInfo(fragment,
					fragment.userInfo);
		} else {
			HomePageSocialSaidFragment.onUserInfoFailed(fragment);
		}
	}

	@Override
	public final void onFailure() {
		HomePageSocialSaidFragment.onUserInfoFailed(fragment);
	}

}
