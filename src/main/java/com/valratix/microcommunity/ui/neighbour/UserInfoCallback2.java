/*
 * Stores the current user's profile response in selfInfoResult. CommentSubmitCallback and
 * PraiseCallback2 read its nick. Cancel and failure leave it as it was, so they fall back to the
 * login name.
 */
package com.valratix.microcommunity.ui.neighbour;

import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.network.ResultCallback;

final class UserInfoCallback2
    implements ResultCallback
{
    final FriendSaidInfoFragment fragment;
    
    UserInfoCallback2(FriendSaidInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel()
    {
    }

    @Override
    public final void onFailure()
    {
    }

    @Override
    public final void onSuccess(Object obj)
    {
        fragment.selfInfoResult = (UserInfoReceive)obj;
    }
}
