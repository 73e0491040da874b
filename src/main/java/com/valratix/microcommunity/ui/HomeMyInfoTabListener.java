/*
 * Tab button listener that clears the fragment back stack and switches to the my-info tab.
 */
package com.valratix.microcommunity.ui;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.valratix.microcommunity.ui.v3.HomePageMyInfoFragment_3;

final class HomeMyInfoTabListener implements View.OnClickListener {
	final HomePageActivity activity;

	HomeMyInfoTabListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Every back-stack entry is popped before the switch, so the tab starts at its root page.
		activity.getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// The tab is looked up by the fragment's class name, which must be the tag it was
		// registered under.
		activity.tabHost.setCurrentTabByTag(HomePageMyInfoFragment_3.class
				.getName());
	}
}
