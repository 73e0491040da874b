/*
 * Image-loader callback for the peer's avatar. When the bitmap arrives it is stored in the chat
 * adapter and the list is redrawn, so incoming rows show it. Cancellation, failure and start are
 * ignored, leaving those rows without an avatar.
 */
package com.valratix.microcommunity.ui.chat;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

//avatar load listener
final class PeerAvatarLoadListener implements ImageLoadingListener {

    final ChattingFragment fragment;

    PeerAvatarLoadListener(ChattingFragment fragment) {
        this.fragment = fragment;
    }

    public final void onLoadingCancelled(String imageUri, View view) {
    }

    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        fragment.adapter.setPeerAvatar(loadedImage);
        fragment.adapter.notifyDataSetChanged();
    }

    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    public final void onLoadingStarted(String imageUri, View view) {
    }
}
