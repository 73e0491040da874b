/*
 * Handles one page of comments for CommunityGoodsCommentListFragment. Each callback first ends the
 * loading state, and a successful non-empty page is appended to the fragment's comments and handed
 * to its adapter.
 */
package com.valratix.microcommunity.ui.community;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.CommentInfoList;
import com.valratix.microcommunity.network.ResultCallback;

import java.util.Arrays;

final class CommentResponseListener implements ResultCallback {

	final CommunityGoodsCommentListFragment fragment;

	CommentResponseListener(CommunityGoodsCommentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel() {
		CommunityGoodsCommentListFragment.finishLoading(fragment);
		Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(Object result) {
		CommunityGoodsCommentListFragment.finishLoading(fragment);
		// Anything that is not a CommentInfoList, null included, is ignored without a message.
		if (result != null && result instanceof CommentInfoList) {
			CommentInfoList list = (CommentInfoList) result;
			// Here result_code is an int, not the string compared in the comment-create listeners.
			// The adapter receives the whole accumulated list, not just the new page.
			if (list.result_code == 0 && list.data != null && list.data.length > 0) {
				fragment.comments.addAll(Arrays.asList(list.data));
				fragment.adapter.setItems(fragment.comments);
			} else if (list.result_code == 0) {
				// A successful page with no data marks the end of the comments, so scrolling stops
				// asking for more.
				CommunityGoodsCommentListFragment.markNoMoreComments(fragment);
			} else {
				Toast.makeText(fragment.getActivity(), list.result_dec, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onFailure() {
		CommunityGoodsCommentListFragment.finishLoading(fragment);
		Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
	}
}
