package com.valratix.microcommunity.ui.neighbour;

import android.content.DialogInterface;

final class FollowDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final FriendSaidInfoFragment fragment;
    final String type;
    
    FollowDialogListener(FriendSaidInfoFragment friendsaidinfofragment, String s)
    {
        fragment = friendsaidinfofragment;
        type = s;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Type "1" calls access$5300. Anything else, including "2" or null, calls access$5400.
        if("1".equals(type))
        {
            FriendSaidInfoFragment.access$5300(fragment);
            return;
        } else
        {
            FriendSaidInfoFragment.access$5400(fragment);
            return;
        }
    }
}
