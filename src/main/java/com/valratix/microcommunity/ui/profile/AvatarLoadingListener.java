/*
 * Receives image-loader events for the profile avatar and hands a loaded bitmap to the edit
 * fragment. Cancel and start events are ignored, and failure is only logged.
 */
package com.valratix.microcommunity.ui.profile;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class AvatarLoadingListener implements ImageLoadingListener {
    final MyProfileEditFragment fragment;

    AvatarLoadingListener(MyProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadingCancelled(String str, View view) {
    }

    @Override
    public final void onLoadingComplete(String str, View view, Bitmap bitmap) {
        // showAvatarBitmap gets the decoded bitmap directly; the URI string and view arguments are
        // not used.
        MyProfileEditFragment.showAvatarBitmap(fragment, bitmap);
    }

    @Override
    public final void onLoadingFailed(String str, View view, FailReason failReason) {
        // No fallback image is applied here; only a debug log entry under the fragment's tag is
        // written.
        Log.d("MyProfileEditFragment", "Avatar image loading failed...");
    }

    @Override
    public final void onLoadingStarted(String str, View view) {
    }
}
