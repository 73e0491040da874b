/*
 * Loads the viewed user's profile for FriendSaidInfoFragment. On code "0" the response's data
 * becomes userInfo and showUserInfo runs. Every other outcome goes to onUserInfoFailed.
 * FollowClickListener and UnfollowClickListener read userInfo.username for their prompts.
 */
package com.valratix.microcommunity.ui.neighbour;

import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.network.ResultCallback;

final class UserInfoLoadCallback
    implements ResultCallback
{
    final FriendSaidInfoFragment fragment;
    
    UserInfoLoadCallback(FriendSaidInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel()
    {
        fragment.onUserInfoFailed();
    }

    @Override
    public final void onFailure()
    {
        fragment.onUserInfoFailed();
    }

    @Override
    public final void onSuccess(Object obj)
    {
        // The response is kept before its code is checked, so userInfoResult also holds responses
        // that failed.
        fragment.userInfoResult = (UserInfoReceive)obj;
        // Only "0" sets userInfo before showUserInfo. Any other code, like cancel and failure, goes
        // to onUserInfoFailed.
        if("0".equals(fragment.userInfoResult.result_code))
        {
            fragment.userInfo = fragment.userInfoResult.data;
            fragment.showUserInfo();
            return;
        } else
        {
            fragment.onUserInfoFailed();
            return;
        }
    }
}
