/*
 * Settings listener that opens the rules page in the in-app web view, with the laws title from
 * string resources.
 */
package com.valratix.microcommunity.ui;

import android.view.View;

import com.valratix.microcommunity.R;

final class LawLinkClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	LawLinkClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		SettingFragment.openWebPage(fragment, "http://app.community.example/scframe/jsp/rule/1.htm", fragment.getString(R.string.my_info_laws_title));
	}
}
