/*
 * Sends a praise for a said when its praise icon is tapped. SaidListAdapter.getView sets the
 * icon's tag to the row's ViewHolder2 and attaches this listener only while is_praise is 0. The
 * listener takes holder.said, makes it the host fragment's current said and calls sendComment with
 * "1". Each of the three fragment types has its own setter name, so each gets a branch; other
 * hosts ignore the tap.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.view.View;

import com.valratix.microcommunity.ui.neighbour.FriendSaidInfoFragment;
import com.valratix.microcommunity.ui.neighbour.HomePageSocialSaidFragment;
import com.valratix.microcommunity.ui.neighbour.MySaidInfoFragment;

/**************************************************
 * 点赞按钮被点击
 **************************************************/
final class PraiseClickListener implements View.OnClickListener
{
    final SaidListAdapter adapter;
    PraiseClickListener(SaidListAdapter owner)
    {
        adapter = owner;
    }

    @Override
    public final void onClick(View v)
    {
        // 点赞
        ViewHolder2 holder = (ViewHolder2) v.getTag();
        if (adapter.fragment instanceof MySaidInfoFragment)
        {
            MySaidInfoFragment frag = (MySaidInfoFragment) adapter.fragment;
            // The said must be set first, because sendComment receives only the "1" and no said of
            // its own.
            frag.setSelectedSaid(holder.said);
            frag.sendComment("1");
        }
        else if (adapter.fragment instanceof FriendSaidInfoFragment)
        {
            FriendSaidInfoFragment frag = (FriendSaidInfoFragment) adapter.fragment;
            frag.setSaidInfo(holder.said);
            frag.sendComment("1");
        }
        else if (adapter.fragment instanceof HomePageSocialSaidFragment)
        {
            HomePageSocialSaidFragment frag = (HomePageSocialSaidFragment) adapter.fragment;
            frag.setSaidInfo(holder.said);
            frag.sendComment("1");
        }
    }
}
