/*
 * Connects the fragment list's pull gestures to its list loading. Both directions call the same
 * load routine; pulling down differs only in clearing the current items first.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshHandler implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final HomePageSocialSaidFragment fragment;

    PullRefreshHandler(HomePageSocialSaidFragment homePageSocialSaidFragment) {
        this.fragment = homePageSocialSaidFragment;
    }

    // Pull down: reload the list from scratch
    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The old items are cleared before the load starts, whatever the load's outcome.
        this.fragment.saidList.clear();
        this.fragment.loadSaidList();
    }

    // Pull up: load more
    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.loadSaidList();
    }
}
