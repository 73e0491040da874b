/*
 * Handles the result of the settings login request: it hides the progress indicator on every
 * outcome and stores the new access token when the result code is "0".
 */
package com.valratix.microcommunity.ui;

import com.valratix.microcommunity.bean.account.AccessTokenReceive;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.network.ResultCallback;

final class SettingLoginCallback implements ResultCallback {
	final SettingFragment fragment;

	SettingLoginCallback(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel() {
		SettingFragment.dismissProgress(fragment);
	}

	@Override
	public final void onSuccess(Object result) {
		SettingFragment.dismissProgress(fragment);
		// The cast is unchecked, so the request must deliver an AccessTokenReceive.
		AccessTokenReceive access = (AccessTokenReceive) result;
		// On any other code the progress indicator is hidden, but nothing is saved and the screen
		// stays open.
		if ("0".equals(access.result_code)) {
			UserPrefs.getInstance().saveAccessToken(access);
			UserPrefs.getInstance();
			// The token is saved first, then the session is flagged as a visitor, and then the
			// settings page is popped off the back stack.
			UserPrefs.setVisitor(true);
			fragment.getFragmentManager().popBackStack();
		}
	}

	@Override
	public final void onFailure() {
		SettingFragment.dismissProgress(fragment);
	}
}
