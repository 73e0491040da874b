package com.valratix.microcommunity.ui.neighbour;

import android.view.View;

final class UnfollowClickListener
    implements android.view.View.OnClickListener
{
    final FriendSaidInfoFragment fragment;
    
    UnfollowClickListener(FriendSaidInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // Passes a prompt ending in the target's username with type "2". Any value other than "1"
        // leads FollowDialogListener to unfollowFriend.
        fragment.showConfirmDialog((new StringBuilder("\u662F\u5426\u53D6\u6D88\u5173\u6CE8\u7528\u6237\uFF1A")).append(fragment.userInfo.username).toString(), "2");
    }
}
