/*
 * Opens the peer's profile when an avatar in the chat list is clicked, passing chatWithUserId
 * under the user_id key to FriendSaidInfoFragment through FragmentSwitcher. The adapter gives both
 * avatars this listener, so clicking the user's own avatar also opens the peer's profile.
 */
package com.valratix.microcommunity.ui.chat;

import android.os.Bundle;
import android.view.View;

import com.valratix.microcommunity.ui.neighbour.FriendSaidInfoFragment;
import com.valratix.microcommunity.util.FragmentSwitcher;

final class FriendInfoClickListener implements android.view.View.OnClickListener
{

    final ChattingFragment fragment;

    FriendInfoClickListener(ChattingFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", fragment.chatWithUserId);
        FragmentSwitcher.getInstance();
        FragmentSwitcher.switchFragment(fragment, FriendSaidInfoFragment.class, bundle);
    }
}
