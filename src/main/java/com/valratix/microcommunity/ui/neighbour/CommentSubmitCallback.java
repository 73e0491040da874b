/*
 * Applies the result of a comment submission to FriendSaidInfoFragment. Cancel and failure hand a
 * message to showCommentFailed. A result code of "0" builds a local Comment from the edit box
 * text, the current user and any reply target. It puts that comment at the front of saidInfo's
 * comment array, raises comment_amount and refreshes the adapter, so the list shows the comment
 * without a reload.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.social.SaidInfoList;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.network.ResultCallback;

final class CommentSubmitCallback
    implements ResultCallback
{
    final FriendSaidInfoFragment fragment;
    
    CommentSubmitCallback(FriendSaidInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel()
    {
        // Cancel passes a fixed network message, while failure passes an empty string.
        fragment.showCommentFailed("\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25");
    }

    @Override
    public final void onFailure()
    {
        fragment.showCommentFailed("");
    }

    @Override
    public final void onSuccess(Object obj)
    {
        // A null result or one that is not a BaseResponse changes nothing.
        if(obj != null && (obj instanceof BaseResponse))
        {
            BaseResponse response = (BaseResponse)obj;
            // result_code is compared as a string here, unlike the list callbacks, which compare
            // an int.
            if("0".equals(response.result_code))
            {
                Toast.makeText(fragment.getActivity(), "\u6210\u529F\u53D1\u9001\u8BC4\u8BBA", Toast.LENGTH_SHORT).show();
                fragment.saidInfo.said_comment.comment_amount++;
                SaidInfoList.SaidInfo.SaidComment.Comment newComment = new SaidInfoList.SaidInfo.SaidComment.Comment();
                // The text is read from commentEdit when the response arrives, not when the
                // request was sent, and is trimmed.
                newComment.comment_content = fragment.commentEdit.getText().toString().trim();
                UserPrefs.getInstance();
                newComment.comment_user = UserPrefs.getLoginName();
                // The nick falls back to the login name when selfInfoResult, its data or its nick
                // is missing or empty. UserInfoCallback2 fills selfInfoResult only on success.
                if(fragment.selfInfoResult != null && fragment.selfInfoResult.data != null && !TextUtils.isEmpty(fragment.selfInfoResult.data.nick))
                    newComment.comment_user_nick = fragment.selfInfoResult.data.nick;
                else
                    newComment.comment_user_nick = newComment.comment_user;
                UserPrefs.getInstance();
                newComment.comment_user_id = (new StringBuilder()).append(UserPrefs.getUserId()).toString();
                // Reply fields are filled only when a comment is being answered. Otherwise they
                // keep their defaults.
                if(fragment.replyComment != null)
                {
                    newComment.reply_user = fragment.replyComment.comment_user;
                    newComment.reply_user_nick = fragment.replyComment.comment_user_nick;
                    newComment.reply_user_id = fragment.replyComment.comment_user_id;
                }
                int j;
                int i;
                SaidInfoList.SaidInfo.SaidComment.Comment[] comment;
                // A null array counts as length 0, so the new array holds just the new comment.
                // With 3 existing comments the new array has 4 slots: the new one at 0 and the old
                // ones at 1 to 3.
                if(fragment.saidInfo.said_comment.comment == null)
                    j = 0;
                else
                    j = fragment.saidInfo.said_comment.comment.length;
                // the new comment goes first, followed by the existing ones
                comment = new SaidInfoList.SaidInfo.SaidComment.Comment[j + 1];
                comment[0] = newComment;
                for(i = 0; i < comment.length - 1; i++)
                    comment[i + 1] = fragment.saidInfo.said_comment.comment[i];

                fragment.saidInfo.said_comment.comment = comment;
                // Notifying after the array is replaced lets the adapter read the new array.
                fragment.adapter.notifyDataSetChanged();
                // hides the comment input after success
                fragment.commentLayout.setVisibility(View.GONE);
            } else
            {
                // A non-zero code passes result_dec to showCommentFailed.
                fragment.showCommentFailed(response.result_dec);
                return;
            }
        }
    }
}
