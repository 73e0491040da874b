/*
 * Receives the outcome of the avatar image load started by UserInfoResponseCallback. On success it
 * puts the bitmap on that callback's thread entry and asks the adapter to redraw, so the next
 * getView for that row shows the bitmap without requesting it again; cancel, failure and start do
 * nothing.
 */
package com.valratix.microcommunity.ui.chat;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class AvatarImageLoadListener implements ImageLoadingListener {
    final UserInfoResponseCallback callback;

    AvatarImageLoadListener(UserInfoResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onLoadingCancelled(String s, View view) {
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        callback.threadInfo.setAvatar(bitmap);
        callback.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onLoadingFailed(String s, View view, FailReason failreason) {
    }

    @Override
    public final void onLoadingStarted(String s, View view) {
    }
}
