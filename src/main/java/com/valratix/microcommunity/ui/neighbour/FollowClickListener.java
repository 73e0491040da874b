package com.valratix.microcommunity.ui.neighbour;

import android.view.View;

final class FollowClickListener
    implements android.view.View.OnClickListener
{
    final FriendSaidInfoFragment fragment;
    
    FollowClickListener(FriendSaidInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // Passes a prompt ending in the target's username with type "1", the value
        // FollowDialogListener sends to followFriend.
        fragment.showConfirmDialog((new StringBuilder("\u662F\u5426\u5173\u6CE8\u7528\u6237\uFF1A")).append(fragment.userInfo.username).toString(), "1");
    }
}
