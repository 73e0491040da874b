/*
 * Settings button listener that shows a checking toast and asks the home activity to check for a
 * new version.
 */
package com.valratix.microcommunity.ui;

import android.view.View;
import android.widget.Toast;

import com.valratix.microcommunity.R;

final class CheckVersionClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	CheckVersionClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(fragment.getActivity().getApplicationContext(),
				R.string.new_version_checking, Toast.LENGTH_SHORT).show();
		((HomePageActivity) fragment.getActivity()).startUpdateService(false);
	}
}
