/*
 * Settings listener that opens the contact-us page in the in-app web view, with its title taken
 * from string resources.
 */
package com.valratix.microcommunity.ui;

import android.view.View;

import com.valratix.microcommunity.R;

final class ContactUsClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	ContactUsClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// This address is the same help page that HelpLinkClickListener opens; only the title
		// differs.
		SettingFragment.openWebPage(fragment, "http://app.community.example/scframe/jsp/help/help.htm", fragment.getString(R.string.my_info_contact_us_title));
	}
}
