/*
 * Handles CommentGoodsFragment's add-image button. While fewer than three images are picked it
 * opens the photo-source choice; at three it shows the limit dialog instead.
 */
package com.valratix.microcommunity.ui.community;

import android.view.View;

final class AddImageClickListener implements View.OnClickListener {

	final CommentGoodsFragment fragment;

	AddImageClickListener(CommentGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (fragment.mImagePaths.size() < 3) {
			fragment.showPhotoChoice();
		} else {
			CommentGoodsFragment.showImageLimitDialog(fragment);
		}
	}
}
