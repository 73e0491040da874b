/*
 * Stops the pull-to-refresh indicator of the order list view, so it must run on the UI thread.
 */
package com.valratix.microcommunity.ui.v3;

/**
 * 刷新列表状态完成
 */
final class OrderListRefreshRunnable implements Runnable {
    final OrderListFragment_3 fragment;

    OrderListRefreshRunnable(OrderListFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.ordersListView.onRefreshComplete();
    }
}
