/*
 * Handles the reply to posting a comment on a post in MySaidInfoFragment. On success it updates
 * the selected post in memory instead of reloading: it raises comment_amount and builds a Comment
 * from the text still in commentEdit and the current user. It marks that Comment as a reply when a
 * comment was selected, puts it first in the array and refreshes the adapter. selectedSaid,
 * selectedComment and commentEdit must therefore still hold what the request used when this runs.
 * Every outcome first dismisses the progress dialog.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.view.View;
import android.widget.Toast;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.social.SaidInfoList;
import com.valratix.microcommunity.network.ResultCallback;

final class MySaidCommentCallback
  implements ResultCallback
{
  final MySaidInfoFragment fragment;

  MySaidCommentCallback(MySaidInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onCancel()
  {
    this.fragment.dismissProgress();
    this.fragment.showCommentFailed("网络连接失败");
  }

  @Override
  public final void onFailure()
  {
    this.fragment.dismissProgress();
    this.fragment.showCommentFailed("");
  }

  @Override
  public final void onSuccess(Object result)
  {
    this.fragment.dismissProgress();
    // A null or non-BaseResponse result only dismisses progress.
    if ((result != null) && ((result instanceof BaseResponse)))
    {
      BaseResponse response = (BaseResponse)result;
      if ("0".equals(response.result_code))
      {
        Toast.makeText(this.fragment.getActivity(), "成功发送评论", Toast.LENGTH_SHORT).show();
        this.fragment.selectedSaid.said_comment.comment_amount++;
        SaidInfoList.SaidInfo.SaidComment.Comment comment = new SaidInfoList.SaidInfo.SaidComment.Comment();
        // Reads the edit box again rather than the sent text, so the box must not be cleared
        // before the reply arrives.
        comment.comment_content = this.fragment.commentEdit.getText().toString().trim();
        // Prefers the loaded profile. Without it, the login name also serves as the nickname and
        // the numeric user id is turned into a string.
        if ((this.fragment.userInfo != null) && (this.fragment.userInfo.data != null))
        {
          comment.comment_user = this.fragment.userInfo.data.loginName;
          comment.comment_user_nick = this.fragment.userInfo.data.nick;
          comment.comment_user_id = this.fragment.userInfo.data.userId;
        }
        else
        {
          comment.comment_user = UserPrefs.getLoginName();
          comment.comment_user_nick = comment.comment_user;
          comment.comment_user_id = String.valueOf(UserPrefs.getUserId());
        }
        // A selected comment means this was a reply, so that comment's author becomes the reply
        // target.
        if (this.fragment.selectedComment != null)
        {
          comment.reply_user = this.fragment.selectedComment.comment_user;
          comment.reply_user_id = this.fragment.selectedComment.comment_user_id;
          comment.reply_user_nick = this.fragment.selectedComment.comment_user_nick;
        }
        // A null comment array counts as empty, giving a new array of length one.
        int count;
        if (this.fragment.selectedSaid.said_comment.comment == null)
          count = 0;
        else
          count = this.fragment.selectedSaid.said_comment.comment.length;
        // Put the new comment first, followed by the existing ones
        SaidInfoList.SaidInfo.SaidComment.Comment[] comments = new SaidInfoList.SaidInfo.SaidComment.Comment[count + 1];
        comments[0] = comment;
        // Shifts each old entry up by one. For example, with two old comments the new length is 3,
        // and old [0] and [1] go to [1] and [2].
        for (int j = 0; j < -1 + comments.length; j++)
          comments[(j + 1)] = this.fragment.selectedSaid.said_comment.comment[j];
        this.fragment.selectedSaid.said_comment.comment = comments;
        this.fragment.adapter.notifyDataSetChanged();
        // Hides the comment input once the new comment is in the list.
        this.fragment.commentLayout.setVisibility(View.GONE);
        return;
      }
      // Any code other than "0" shows the server's description.
      this.fragment.showCommentFailed(response.result_dec);
    }
  }
}
