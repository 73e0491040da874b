/*
 * Positive button that deletes one picked image from CommentGoodsFragment.
 */
package com.valratix.microcommunity.ui.community;

import android.content.DialogInterface;

final class DeleteImageListener implements DialogInterface.OnClickListener {

	final CommentGoodsFragment fragment;
	final int index;

	DeleteImageListener(CommentGoodsFragment fragment, int index) {
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// index points into mAllImagePaths. Its path's position in mImagePaths removes both the
		// path and the thumbnail, so the two must stay in the same order.
		int i = fragment.mImagePaths.indexOf(fragment.mAllImagePaths.get(index));
		fragment.mImagePaths.remove(i);
		fragment.mImageContainer.removeViewAt(i);
		dialog.dismiss();
	}
}
