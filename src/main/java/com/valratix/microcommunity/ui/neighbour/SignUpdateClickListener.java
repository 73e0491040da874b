/*
 * Sends the signature typed in the dialog. It closes the dialog, puts the trimmed text in a
 * UserInfoUpdateSend and also stores it in fragment.signText before any reply arrives. It then
 * shows progress and calls updateUserInfo with the fragment's signUpdateCallback.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.valratix.microcommunity.bean.account.UserInfoUpdateSend;

final class SignUpdateClickListener implements View.OnClickListener {
	final AlertDialog dialog;
	final HomePageSocialSaidFragment fragment;
	final TextView signInput;

	SignUpdateClickListener(HomePageSocialSaidFragment fragment,
			AlertDialog dialog, TextView signInput) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.signInput = signInput;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		UserInfoUpdateSend in = new UserInfoUpdateSend();
		in.sign = signInput.getText().toString().trim();
		fragment.signText = signInput.getText().toString().trim();
		fragment.showProgress("正在更新...");
		fragment.userInfoLoader.updateUserInfo(in, fragment.signUpdateCallback);
	}

}
