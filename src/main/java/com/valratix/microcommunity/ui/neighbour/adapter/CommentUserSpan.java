/*
 * Link listener for the commenter's nickname at the start of a CommentView line. A tap opens
 * FriendSaidInfoFragment for comment_user_id through FragmentSwitcher. When the CommentView was
 * built inside a FriendSaidInfoFragment, it calls switchUser on that fragment instead. The
 * nickname is drawn blue without underline.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.os.Bundle;
import android.text.TextPaint;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.social.SaidInfoList.SaidInfo.SaidComment.Comment;
import com.valratix.microcommunity.ui.neighbour.FriendSaidInfoFragment;
import com.valratix.microcommunity.util.FragmentSwitcher;

/**************************************************
 * 用户昵称被点击
 **************************************************/
final class CommentUserSpan implements LinkSpanListener
{
    final CommentView owner;
    /**评论*/
    final Comment comment;
    CommentUserSpan(CommentView owner,Comment comment)
    {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public final void onSpanClick()
    {
        String user_id = comment.comment_user_id;
        Bundle param = new Bundle();
        param.putString("user_id", user_id);
        // The fragment is the one handed to CommentView, which SaidListAdapter fills with its own
        // host fragment.
        if (!(this.owner.fragment instanceof FriendSaidInfoFragment))
        {
            FragmentSwitcher.getInstance();
            FragmentSwitcher.switchFragment(owner.fragment, FriendSaidInfoFragment.class, param);
        }
        else
        {
            (( FriendSaidInfoFragment) owner.fragment).switchUser(user_id);
        }
    }

    @Override
    public final void onSpanDrawState(TextPaint ds)
    {
        // Blue marks both nicknames as links, against the gray used for the comment text.
        ds.setColor(this.owner.context.getResources().getColor(R.color.blue));
        ds.setUnderlineText(false);
    }
}
