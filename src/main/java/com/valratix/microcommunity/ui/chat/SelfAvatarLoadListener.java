/*
 * Receives the current user's avatar bitmap requested by PeerInfoCallback, stores it as the
 * adapter's self avatar and refreshes the list so outgoing rows show it; the other loading events
 * are ignored.
 */
package com.valratix.microcommunity.ui.chat;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class SelfAvatarLoadListener implements ImageLoadingListener
{

    final  ChattingFragment fragment;

    SelfAvatarLoadListener(ChattingFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onLoadingCancelled(String s, View view)
    {
    }

    public final void onLoadingComplete(String s, View view, Bitmap bitmap)
    {
    	fragment.adapter.setSelfAvatar(bitmap);
    	fragment.adapter.notifyDataSetChanged();
    }

    public final void onLoadingFailed(String s, View view, FailReason failreason)
    {
    }

    public final void onLoadingStarted(String s, View view)
    {
    }
}
