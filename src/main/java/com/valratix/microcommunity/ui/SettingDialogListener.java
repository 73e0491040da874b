/*
 * Dialog button listener that logs out through SettingFragment, whichever button index it
 * receives.
 */
package com.valratix.microcommunity.ui;

import android.content.DialogInterface;

final class SettingDialogListener implements DialogInterface.OnClickListener {
	final SettingFragment fragment;

	SettingDialogListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SettingFragment.logout(fragment);
	}
}
