/*
 * Handles a tap on an avatar in the said list. It reads the user id that SaidListAdapter.getView
 * stores in the avatar's tag. It then opens FriendSaidInfoFragment for that user, or, when the
 * adapter's fragment already is a FriendSaidInfoFragment, asks that fragment to switch user.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.os.Bundle;
import android.view.View;

import com.valratix.microcommunity.ui.neighbour.FriendSaidInfoFragment;
import com.valratix.microcommunity.util.FragmentSwitcher;

/**************************************************
 * 说说头像被点击
 **************************************************/
final class AvatarClickListener implements View.OnClickListener
{
    final SaidListAdapter adapter;
    AvatarClickListener(SaidListAdapter owner)
    {
        adapter = owner;
    }

    @Override
    public final void onClick(View v)
    {
        String user_id = (String) v.getTag();
        Bundle param = new Bundle();
        param.putString("user_id", user_id);
        // Inside FriendSaidInfoFragment the page is reloaded through switchUser instead of pushing
        // another fragment.
        if (!(adapter.fragment instanceof FriendSaidInfoFragment))
        {
            FragmentSwitcher.getInstance();
            FragmentSwitcher.switchFragment(adapter.fragment, FriendSaidInfoFragment.class, param);
        }
        else
        {
            ((FriendSaidInfoFragment) adapter.fragment).switchUser(user_id);
        }
    }
}
