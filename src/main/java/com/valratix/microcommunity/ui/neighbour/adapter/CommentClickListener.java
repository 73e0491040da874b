/*
 * Opens the comment input for a said when its comment button is tapped, with no comment selected,
 * so the text is sent as a plain comment rather than a reply. The said comes from the button's
 * tag, which SaidListAdapter.getView sets on each bind. The adapter's host fragment picks the
 * branch: each of the three fragment types uses its own setter and method names. Any other host
 * ignores the tap.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.view.View;

import com.valratix.microcommunity.bean.social.SaidInfoList.SaidInfo;
import com.valratix.microcommunity.ui.neighbour.FriendSaidInfoFragment;
import com.valratix.microcommunity.ui.neighbour.HomePageSocialSaidFragment;
import com.valratix.microcommunity.ui.neighbour.MySaidInfoFragment;

/**************************************************
 * 评论按钮被点击
 **************************************************/
final class CommentClickListener implements View.OnClickListener
{
    final SaidListAdapter adapter;
    CommentClickListener(SaidListAdapter owner)
    {
        adapter = owner;
    }

    @Override
    public final void onClick(View v)
    {
        if (null != adapter.fragment && adapter.fragment instanceof MySaidInfoFragment)
        {
            MySaidInfoFragment fragment = (MySaidInfoFragment) adapter.fragment;
            // The tag holds the SaidInfo of the row this button was last bound to, so a recycled
            // row still reports its current said.
            SaidInfo said = (SaidInfo) v.getTag();
            fragment.setSelectedSaid(said);
            // Passing null drops any comment chosen earlier by CommentItemClickListener, so the
            // input is no longer tied to that comment.
            fragment.setSelectedComment(null);
            fragment.showCommentInput();
        }
        else if (null != adapter.fragment && adapter.fragment instanceof HomePageSocialSaidFragment)
        {
            HomePageSocialSaidFragment fragment = (HomePageSocialSaidFragment) adapter.fragment;
            SaidInfo said = (SaidInfo) v.getTag();
            fragment.setSaidInfo(said);
            fragment.setReplyComment(null);
            fragment.showCommentInput();
        }
        else if (null != adapter.fragment && adapter.fragment instanceof FriendSaidInfoFragment)
        {
            FriendSaidInfoFragment fragment = (FriendSaidInfoFragment) adapter.fragment;
            SaidInfo said = (SaidInfo) v.getTag();
            fragment.setSaidInfo(said);
            fragment.setReplyComment(null);
            fragment.showCommentBox();
        }
    }
}
