/*
 * Click listener whose only action is asking its home-page task fragment to show the send tab.
 */
package com.valratix.microcommunity.ui;

import android.view.View;

final class HomePageTaskActionListener implements View.OnClickListener {
    final HomePageTaskFragment fragment;

    HomePageTaskActionListener(HomePageTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showSendTab();
    }
}
