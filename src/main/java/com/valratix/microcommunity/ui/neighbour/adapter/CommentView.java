/*
 * Builds one comment line as a single TextView with up to three clickable ranges: the commenter's
 * nickname, the optional replied-to nickname and the comment text. Each range is a LinkSpan around
 * a listener that keeps this object as owner, through which it reaches the context, the fragment
 * and the row view.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.social.SaidInfoList.SaidInfo.SaidComment.Comment;

/**
 * 带有可点击链接的评论视图
 */
public final class CommentView
{
    /**视图*/
    View view;
    private TextView usernameView;
    Context context;
    Fragment fragment;
    public CommentView(Context context, final Comment comment, Fragment fragment)
    {
        this.fragment = fragment;
        this.context = context;
        view = View.inflate(this.context, R.layout.social_said_item_comment_item, null);
        usernameView = (TextView) view.findViewById(R.id.said_comment_item_username);
        // The text is nick + 回复 + replyNick + ':' + content when both reply fields are non-empty,
        // otherwise nick + ':' + content; for example commenter A replying to B with hi gives
        // A回复B:hi.
        final SpannableString str = new SpannableString(comment.comment_user_nick
                + (!TextUtils.isEmpty(comment.reply_user_nick) && !TextUtils.isEmpty(comment.reply_user_id)
                        ? "回复" + comment.reply_user_nick + ":" : ":") + comment.comment_content);
        // The commenter range always starts at 0 and spans exactly the commenter's nickname.
        str.setSpan(new LinkSpan(new CommentUserSpan(this,comment)), 0, comment.comment_user_nick.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(comment.reply_user_nick) && !TextUtils.isEmpty(comment.reply_user_id))
        {
            // The reply nickname starts right after the commenter's nickname and the two
            // characters 回复. For A回复B:hi this is index 3, and the range ends before index 4.
            str.setSpan(new LinkSpan(new ReplyUserSpan(this,comment)),
                    (comment.comment_user_nick + "回复").length(), (comment.comment_user_nick + "回复").length()
                            + comment.reply_user_nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The content range is measured back from the end, so it is right whichever prefix was
        // built above.
        str.setSpan(new LinkSpan(new CommentContentSpan(this)), str.length() - comment.comment_content.length(),
                str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        usernameView.setText(str);
        // LinkMovementMethod is what routes taps on the text to the LinkSpan ranges.
        usernameView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    public final View getView()
    {
        return view;
    }
}
