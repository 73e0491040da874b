/*
 * Moves the host screen to its order tab when run. The fragment's activity must be a
 * HomePageActivity, or the cast throws.
 */
package com.valratix.microcommunity.ui.v3;

import com.valratix.microcommunity.ui.HomePageActivity;

final class OrderDoneHomeRunnable implements Runnable {
	final CommunityOrderGoodsFragment_3 fragment;

	OrderDoneHomeRunnable(final	CommunityOrderGoodsFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		((HomePageActivity) fragment.getActivity()).showOrderTab();
	}
}
