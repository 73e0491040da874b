/*
 * Click listener whose only action is asking its home-page task fragment to show the receive tab.
 */
package com.valratix.microcommunity.ui;

import android.view.View;

final class HomePageTaskRefreshListener implements View.OnClickListener {
    final HomePageTaskFragment fragment;

    HomePageTaskRefreshListener(HomePageTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showReceiveTab();
    }
}
