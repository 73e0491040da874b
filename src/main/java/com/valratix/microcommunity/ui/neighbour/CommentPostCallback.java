/*
 * Handles the server reply to posting a comment on the said item held by
 * HomePageSocialSaidFragment. A reply with result_code "0" updates that item locally instead of
 * reloading it. The comment count goes up, and a Comment built from the current input and the
 * logged-in user is placed at the head of the comment array. The adapter is then refreshed. Other
 * codes, cancel and failure go through showCommentFailed; a null or non-BaseResponse reply is
 * ignored.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.social.SaidInfoList.SaidInfo.SaidComment.Comment;
import com.valratix.microcommunity.network.ResultCallback;

final class CommentPostCallback implements ResultCallback {
	final HomePageSocialSaidFragment fragment;

	CommentPostCallback(HomePageSocialSaidFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel() {
		HomePageSocialSaidFragment.showCommentFailed(fragment, "网络连接失败");
	}

	@Override
	public final void onSuccess(Object t) {
		if (t != null && t instanceof BaseResponse) {
			BaseResponse response = (BaseResponse) t;
			if ("0".equals(response.result_code)) {
				Toast.makeText(fragment.getActivity(), "成功发送评论", Toast.LENGTH_SHORT).show();
				fragment.saidInfo.said_comment.comment_amount++;
				Comment comment = new Comment();
				// The text is read from commentEdit when the reply arrives, not when the request
				// was sent.
				comment.comment_content = fragment.commentEdit.getText()
						.toString().trim();
				comment.comment_user = UserPrefs.getInstance().getLoginName();
				// Falls back to the login name when no user info or nickname has been loaded.
				if (fragment.userInfo != null
						&& fragment.userInfo.data != null
						&& !TextUtils.isEmpty(fragment.userInfo.data.nick)) {
					comment.comment_user_nick = fragment.userInfo.data.nick;
				} else {
					comment.comment_user_nick = comment.comment_user;
				}
				comment.comment_user_id = String.valueOf(UserPrefs.getInstance()
						.getUserId());
				// Reply fields are filled only when the fragment holds a comment being replied to.
				if (fragment.replyComment != null) {
					comment.reply_user = fragment.replyComment.comment_user;
					comment.reply_user_id = fragment.replyComment.comment_user_id;
					comment.reply_user_nick = fragment.replyComment.comment_user_nick;
				}
				// the new comment goes first, followed by the existing ones
				int length;
				if (fragment.saidInfo.said_comment.comment == null) {
					length = 0;
				} else {
					length = fragment.saidInfo.said_comment.comment.length;
				}
				// Example: 3 existing comments give a new array of 4, with the new one at 0 and
				// the old ones at 1 to 3; a null array gives an array of 1.
				length++;
				Comment[] comments = new Comment[length];
				comments[0] = comment;
				for (int i = 0; i < comments.length - 1; i++) {
					comments[i + 1] = fragment.saidInfo.said_comment.comment[i];
				}
				fragment.saidInfo.said_comment.comment = comments;
				fragment.adapter.notifyDataSetChanged();
				fragment.commentLayout.setVisibility(View.GONE);

			} else {
				HomePageSocialSaidFragment.showCommentFailed(fragment, response.result_dec);
			}
		}

	}

	@Override
	public final void onFailure() {
		HomePageSocialSaidFragment.showCommentFailed(fragment, "");
	}

}
