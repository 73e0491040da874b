/*
 * Tells the fragment's pull-to-refresh list that refreshing is complete, which ends its loading
 * indicator when run.
 */
package com.valratix.microcommunity.ui.neighbour;

final class DelayedRefreshRunnable implements Runnable {
    final HomePageSocialSaidFragment fragment;

    DelayedRefreshRunnable(HomePageSocialSaidFragment homePageSocialSaidFragment) {
        this.fragment = homePageSocialSaidFragment;
    }

    @Override
    public final void run() {
        this.fragment.listView.onRefreshComplete();
    }
}
