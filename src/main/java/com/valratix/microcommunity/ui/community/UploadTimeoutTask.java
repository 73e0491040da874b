/*
 * Posted with a delay while CommentGoodsFragment uploads images. If the progress dialog is still
 * open, it replaces the message with a "large file, still uploading" notice.
 */
package com.valratix.microcommunity.ui.community;

final class UploadTimeoutTask implements Runnable {

	final CommentGoodsFragment fragment;

	UploadTimeoutTask(CommentGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.setMessage("文件较大，正在为您努力上传...");
		}
	}
}
