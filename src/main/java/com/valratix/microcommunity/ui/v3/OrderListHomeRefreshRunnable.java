/*
 * Switches the home page to its order tab; the order list fragment must be attached to a
 * HomePageActivity, or the cast fails.
 */
package com.valratix.microcommunity.ui.v3;

import com.valratix.microcommunity.ui.HomePageActivity;

/**
 * 处理页面刷新的Runnable
 * 
 */
final class OrderListHomeRefreshRunnable implements Runnable {

	final OrderListFragment_3 fragment;

	OrderListHomeRefreshRunnable(OrderListFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		((HomePageActivity) fragment.getActivity()).showOrderTab();
	}
}
