/*
 * Handles the photo-source dialog of CommentGoodsFragment.
 */
package com.valratix.microcommunity.ui.community;

import android.content.DialogInterface;

final class PhotoChoiceListener implements DialogInterface.OnClickListener {

	final CommentGoodsFragment fragment;

	PhotoChoiceListener(CommentGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Item 0 starts the camera and any other item opens the gallery. The dialog is dismissed
		// in both cases.
		if (which == 0) {
			CommentGoodsFragment.takePhoto(fragment);
		} else {
			fragment.openGallery();
		}
		dialog.dismiss();
	}
}
