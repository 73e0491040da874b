/*
 * Sends a goods comment for CommunityCommentGoodsFragment. It builds the request from the
 * fragment's order and the selected level, shows a progress dialog and starts the JSON request.
 */
package com.valratix.microcommunity.ui.community;

import android.view.View;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.community.GoodsCommentCreateSendInfo;
import com.valratix.microcommunity.network.JsonHttpTask;

final class SubmitClickListener implements View.OnClickListener {

	final CommunityCommentGoodsFragment fragment;

	SubmitClickListener(CommunityCommentGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		GoodsCommentCreateSendInfo info = new GoodsCommentCreateSendInfo();
		info.order_id = fragment.orderInfo.order_id;
		info.serial_id = fragment.orderInfo.order_serial;
		info.comment_level = fragment.commentLevelView.getLevel();
		CommunityCommentGoodsFragment.showProgress(fragment, "正在提交评价...");
		// The access token goes into the query string. The reply is parsed as BaseResponse and
		// delivered to the fragment's presenter, which handles dismissing the dialog.
		String url = String.format("http://api.community.example/scframe/comment/service/create/?access_token=%1$s",
				UserPrefs.getInstance().getAccessToken());
		new JsonHttpTask(url, fragment.presenter, info, BaseResponse.class, fragment.getActivity());
	}
}
