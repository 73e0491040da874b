/*
 * Opens the card page in the in-app web view when the view is clicked, with the current access
 * token put into the page address.
 */
package com.valratix.microcommunity.ui;

import android.view.View;

import com.valratix.microcommunity.UserPrefs;

final class CardLinkClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	CardLinkClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		SettingFragment fragment = this.fragment;
		UserPrefs.getInstance();
		// The token is placed at %1$s of the address, and the last argument is the page title
		// passed to openWebPage.
		SettingFragment.openWebPage(fragment, String.format("http://app.community.example/scframe/jsp/card/cardindex.jsp?access_token=%1$s", UserPrefs.getAccessToken()), "我的卡牌");
	}
}
