/*
 * Tab button listener that switches the home screen to the blank tab with a fresh stack.
 */
package com.valratix.microcommunity.ui;

import android.support.v4.app.FragmentManager;
import android.view.View;

final class HomeBlankTabListener implements View.OnClickListener {
	final HomePageActivity activity;

	HomeBlankTabListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Passing null with INCLUSIVE pops every back-stack entry, so the tab opens on its root
		// fragment rather than a nested page.
		activity.getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// The tab tag is the fragment's class name, so it must match the tag used when the tab was
		// added.
		activity.tabHost.setCurrentTabByTag(HomeBlankFragment.class.getName());
	}
}
