package com.valratix.microcommunity.ui.neighbour;

import com.handmark.pulltorefresh.library.k;

final class PullRefreshHandler implements k {
    final HomePageSocialSaidFragment fragment;

    PullRefreshHandler(HomePageSocialSaidFragment homePageSocialSaidFragment) {
        this.fragment = homePageSocialSaidFragment;
    }

    // Pull down: reload the list from scratch
    @Override
    public final void a() {
        this.fragment.saidList.clear();
        this.fragment.loadSaidList();
    }

    // Pull up: load more
    @Override
    public final void b() {
        this.fragment.loadSaidList();
    }
}
