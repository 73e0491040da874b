/*
 * Handles the profile lookup that ChattingFragment makes for the current user's id. When
 * result_code is "0", it starts loading data.avatar into the supplied image listener, which that
 * fragment sets to SelfAvatarLoadListener. Any other code, as well as cancellation or failure,
 * does nothing, so no self avatar appears.
 */
package com.valratix.microcommunity.ui.chat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.network.ResultCallback;

final class PeerInfoCallback implements ResultCallback
{

    final ChattingFragment fragment;
    final ImageLoadingListener listener;

    PeerInfoCallback(ChattingFragment fragment, ImageLoadingListener listener)
    {
        this.fragment = fragment;
        this.listener = listener;
    }

    public final void onCancel()
    {
    }

    public final void onSuccess(Object result)
    {
        UserInfoReceive mInfoReceive = (UserInfoReceive)result;
        if("0".equals(mInfoReceive.result_code))
        {
            ImageLoader.getInstance().loadImage(mInfoReceive.data.avatar, listener);
        }
    }

    public final void onFailure()
    {
    }
}
