/*
 * Keeps the task-info fragment's pending counter balanced across image loads: a start adds one,
 * and each of the three ending events removes one.
 */
package com.valratix.microcommunity.ui.profile;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class ImageLoadingStateListener implements ImageLoadingListener {
    final MyPropertyTaskInfoFragment fragment;

    ImageLoadingStateListener(MyPropertyTaskInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadingCancelled(String str, View view) {
        // Cancelled, complete and failed each subtract one, so a load nets zero however it ends.
        // For example, two loads started with one failed leaves the count at +1.
        MyPropertyTaskInfoFragment.addPending(fragment, -1);
    }

    @Override
    public final void onLoadingComplete(String str, View view, Bitmap bitmap) {
        MyPropertyTaskInfoFragment.addPending(fragment, -1);
    }

    @Override
    public final void onLoadingFailed(String str, View view, FailReason failReason) {
        MyPropertyTaskInfoFragment.addPending(fragment, -1);
    }

    @Override
    public final void onLoadingStarted(String str, View view) {
        MyPropertyTaskInfoFragment.addPending(fragment, 1);
    }
}
