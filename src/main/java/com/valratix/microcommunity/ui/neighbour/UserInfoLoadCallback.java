package com.valratix.microcommunity.ui.neighbour;

import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.network.ResultCallback;

final class UserInfoLoadCallback
    implements ResultCallback
{
    final FriendSaidInfoFragment fragment;
    
    UserInfoLoadCallback(FriendSaidInfoFragment friendsaidinfofragment)
    {
        fragment = friendsaidinfofragment;
    }

    @Override
    public final void onCancel()
    {
        FriendSaidInfoFragment.access$6100(fragment);
    }

    @Override
    public final void onFailure()
    {
        FriendSaidInfoFragment.access$6100(fragment);
    }

    @Override
    public final void onSuccess(Object obj)
    {
        // The result is stored even for a non-"0" code, so userInfoResult may hold an error
        // response.
        fragment.userInfoResult = (UserInfoReceive)obj;
        // Only "0" sets userInfo before access$6000. Any other code, like cancel and failure, goes
        // to access$6100.
        if("0".equals(fragment.userInfoResult.result_code))
        {
            fragment.userInfo = fragment.userInfoResult.data;
            FriendSaidInfoFragment.access$6000(fragment);
            return;
        } else
        {
            FriendSaidInfoFragment.access$6100(fragment);
            return;
        }
    }
}
