/*
 * Confirms a follow or unfollow choice. The type string captured at construction decides, on any
 * dialog button, whether the fragment follows or unfollows the shown user.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.content.DialogInterface;

final class FollowDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final FriendSaidInfoFragment fragment;
    /**
     * Compared only against "1". FollowClickListener uses "1" and UnfollowClickListener uses "2".
     */
    final String type;
    
    FollowDialogListener(FriendSaidInfoFragment fragment, String s)
    {
        this.fragment = fragment;
        type = s;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        // Type "1" calls followFriend. Anything else, including "2" or null, calls unfollowFriend.
        if("1".equals(type))
        {
            fragment.followFriend();
            return;
        } else
        {
            fragment.unfollowFriend();
            return;
        }
    }
}
