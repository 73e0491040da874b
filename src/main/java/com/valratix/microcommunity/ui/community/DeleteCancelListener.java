/*
 * Negative button of CommentGoodsFragment's delete-image confirmation. It only dismisses the
 * dialog and leaves the picked images and their thumbnails as they were.
 */
package com.valratix.microcommunity.ui.community;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {

	final CommentGoodsFragment fragment;

	DeleteCancelListener(CommentGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
