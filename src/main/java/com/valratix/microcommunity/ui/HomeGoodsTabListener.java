/*
 * Tab button listener that clears the fragment back stack and switches to the goods list tab.
 */
package com.valratix.microcommunity.ui;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.valratix.microcommunity.ui.v3.firstpage.HomeGoodsListPageFragment;

final class HomeGoodsTabListener implements View.OnClickListener {
	final HomePageActivity activity;

	HomeGoodsTabListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// All back-stack entries are popped first, so no nested page is left over when the goods
		// tab is shown.
		activity.getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// The tab tag is the fragment class name and must match the registered tab.
		activity.tabHost
				.setCurrentTabByTag(HomeGoodsListPageFragment.class.getName());
	}
}
