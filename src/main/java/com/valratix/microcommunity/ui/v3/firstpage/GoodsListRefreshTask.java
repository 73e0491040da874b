/*
 * When run, it ends the refresh state of the fragment's goodsListView, so a refresh can be
 * finished from a posted task.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

final class GoodsListRefreshTask implements Runnable {
    final HomeGoodsListPageFragment fragment;

    GoodsListRefreshTask(HomeGoodsListPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.goodsListView.onRefreshComplete();
    }
}
