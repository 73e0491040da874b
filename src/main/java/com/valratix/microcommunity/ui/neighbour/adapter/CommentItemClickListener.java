/*
 * Starts a reply to one comment when its row in a said's comment list is tapped.
 * SaidListAdapter.getView tags each comment row with its SaidInfo and tags the row's username
 * TextView with the Comment. This listener reads both tags and hands them to the host fragment as
 * the current said and the comment being replied to, then opens the input. Each of the three
 * fragment types needs its own setter and method names, hence one branch each; other hosts do
 * nothing.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.view.View;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.social.SaidInfoList.SaidInfo;
import com.valratix.microcommunity.bean.social.SaidInfoList.SaidInfo.SaidComment.Comment;
import com.valratix.microcommunity.ui.neighbour.FriendSaidInfoFragment;
import com.valratix.microcommunity.ui.neighbour.HomePageSocialSaidFragment;
import com.valratix.microcommunity.ui.neighbour.MySaidInfoFragment;

/**************************************************
 * 评论列表项被点击,回复该条评论
 **************************************************/
final class CommentItemClickListener implements View.OnClickListener
{
    final SaidListAdapter adapter;
    CommentItemClickListener(SaidListAdapter owner)
    {
        adapter = owner;
    }

    @Override
    public final void onClick(View v)
    {
        if (null != adapter.fragment && adapter.fragment instanceof MySaidInfoFragment)
        {
            MySaidInfoFragment fragment = (MySaidInfoFragment) adapter.fragment;
            // The row's own tag holds the said, not the comment, because getView sets it that way
            // for every comment row.
            SaidInfo said = (SaidInfo) v.getTag();
            fragment.setSelectedSaid(said);
            // The Comment is read from the child with id said_comment_item_username. That view id
            // and its tag must stay in step with what getView sets.
            Comment comment = (Comment) v.findViewById(R.id.said_comment_item_username).getTag();
            fragment.setSelectedComment(comment);
            fragment.showCommentInput();
        }
        else if (null != adapter.fragment && adapter.fragment instanceof HomePageSocialSaidFragment)
        {
            HomePageSocialSaidFragment fragment = (HomePageSocialSaidFragment) adapter.fragment;
            SaidInfo said = (SaidInfo) v.getTag();
            fragment.setSaidInfo(said);
            Comment comment = (Comment) v.findViewById(R.id.said_comment_item_username).getTag();
            fragment.setReplyComment(comment);
            fragment.showCommentInput();
        }
        else if (null != adapter.fragment && adapter.fragment instanceof FriendSaidInfoFragment)
        {
            FriendSaidInfoFragment fragment = (FriendSaidInfoFragment) adapter.fragment;
            SaidInfo said = (SaidInfo) v.getTag();
            fragment.setSaidInfo(said);
            Comment comment = (Comment) v.findViewById(R.id.said_comment_item_username).getTag();
            fragment.setReplyComment(comment);
            fragment.showCommentBox();
        }
    }
}
