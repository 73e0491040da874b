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
		Object[] os = new Object[1];
		UserPrefs.getInstance();
		os[0] = UserPrefs.getAccessToken();
		SettingFragment.openWebPage(fragment, String.format("http://app.community.example/scframe/jsp/card/cardindex.jsp?access_token=%1$s", os), "我的卡牌");
	}
}
