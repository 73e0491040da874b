package com.valratix.microcommunity.ui.v3;

import com.handmark.pulltorefresh.library.k;

/**
 * 下拉刷新刷新事件监听器
 */
final class PullToRefreshListener implements k {
    final OrderListFragment_3 fragment;

    PullToRefreshListener(OrderListFragment_3 fragment) {
        this.fragment = fragment;
    }

    /**
     * Left empty. Only b() does any work.
     */
    @Override
    public final void a() {
    }

    @Override
    public final void b() {
        // Reloads the currently selected order type.
        fragment.loadOrders(fragment.orderType);
    }
}
