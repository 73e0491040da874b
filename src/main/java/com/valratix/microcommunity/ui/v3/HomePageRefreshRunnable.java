/*
 * Switches the host home page to its order tab; the helper's fragment must be attached to a
 * HomePageActivity.
 */
package com.valratix.microcommunity.ui.v3;

import com.valratix.microcommunity.ui.HomePageActivity;

final class HomePageRefreshRunnable implements Runnable {

	final DelayedHandler helper;

	HomePageRefreshRunnable(DelayedHandler helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		((HomePageActivity) helper.fragment.getActivity()).showOrderTab();
	}
}
