/*
 * Counts down CommentGoodsFragment's pending image uploads. Each finished upload, good or bad,
 * decrements uploadCount, and the callback that brings it to zero cancels the slow-upload message.
 */
package com.valratix.microcommunity.ui.community;

import android.widget.Toast;

import com.valratix.microcommunity.bean.UploadResult;
import com.valratix.microcommunity.callback.UploadListener;

final class ImageUploadListener implements UploadListener {

	final CommentGoodsFragment fragment;

	ImageUploadListener(CommentGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onError() {
		fragment.uploadCount.addAndGet(-1);
		Toast.makeText(fragment.getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
		// If the last upload to finish fails, the progress dialog closes and no comment is sent,
		// even when other images did upload.
		if (fragment.uploadCount.get() == 0) {
			fragment.handler.removeCallbacks(fragment.uploadTimeoutTask);
			CommentGoodsFragment.dismissProgress(fragment);
		}
	}

	@Override
	public final void onUploadComplete(UploadResult result) {
		fragment.uploadCount.addAndGet(-1);
		// Only results with result_code "0" add their server file. Failed ones are dropped, so the
		// comment carries whatever images uploaded.
		if (result != null && "0".equals(result.result_code))
			fragment.uploadedPaths.add(result.data.new_file);
		if (fragment.uploadCount.get() == 0) {
			fragment.handler.removeCallbacks(fragment.uploadTimeoutTask);
			CommentGoodsFragment.submitComment(fragment);
		}
	}
}
