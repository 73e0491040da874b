/*
 * Loads more orders when the list is pulled up, by asking the fragment to load its current order
 * type, which the list callback appends.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新刷新事件监听器
 */
final class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final OrderListFragment_3 fragment;

    PullToRefreshListener(OrderListFragment_3 fragment) {
        this.fragment = fragment;
    }

    /**
     * Left empty. Only onPullUpToRefresh does any work.
     */
    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The list is not cleared first, so newly loaded orders are added after those already
        // shown.
        fragment.loadOrders(fragment.orderType);
    }
}
