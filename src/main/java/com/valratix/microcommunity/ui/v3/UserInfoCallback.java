/*
 * Handles the user info response. A non-null result is stored on the fragment, and on result code
 * "0" the fragment redraws its user info and saves it to UserPrefs. Cancel and failure show the
 * same error toast.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.network.ResultCallback;

final class UserInfoCallback implements ResultCallback {
	final CommunityOrderGoodsFragment_3 fragment;

	UserInfoCallback(final	CommunityOrderGoodsFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
		Toast.makeText(fragment.getActivity(), "获取个人信息出错", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(final Object object) {
		if (object != null) {
			// The response replaces userInfo even when its code is not "0"; only a "0" response is
			// redrawn and saved.
			fragment.userInfo = (UserInfoReceive) object;
			if ("0".equals(fragment.userInfo.result_code)) {
				fragment.refreshUserInfo();
				UserPrefs.getInstance().saveUserInfo(fragment.userInfo);
			}
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(fragment.getActivity(), "获取个人信息出错", Toast.LENGTH_SHORT).show();
	}
}
