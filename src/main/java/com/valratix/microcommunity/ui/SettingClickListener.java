/*
 * Settings listener that opens the password editing screen through SettingFragment.
 */
package com.valratix.microcommunity.ui;

import android.view.View;

final class SettingClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	SettingClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		SettingFragment.openPasswordEdit(fragment);
	}
}
