/*
 * Hands every received broadcast Intent, unchanged, to the task fragment's onSendResult; the
 * receiver itself does no filtering or parsing.
 */
package com.valratix.microcommunity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HomePageTaskReceiver extends BroadcastReceiver {
    final HomePageTaskFragment fragment;

    HomePageTaskReceiver(HomePageTaskFragment taskFragment) {
        fragment = taskFragment;
    }

    public final void onReceive(Context context, Intent intent) {
        fragment.onSendResult(intent);
    }
}
