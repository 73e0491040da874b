/*
 * Opens ViewImageActivity on the tapped thumbnail of CommentGoodsFragment and passes it the
 * current image list.
 */
package com.valratix.microcommunity.ui.community;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;

import com.valratix.microcommunity.ui.ViewImageActivity;

final class ImageClickListener implements View.OnClickListener {

	final CommentGoodsFragment fragment;

	ImageClickListener(CommentGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// The tag indexes mAllImagePaths. Looking that entry up in mImagePaths gives the
		// thumbnail's position among the images still picked, which becomes the start index.
		int index = fragment.mImagePaths.indexOf(fragment.mAllImagePaths.get((Integer) view.getTag()));
		Intent intent = new Intent(fragment.getActivity(), ViewImageActivity.class);
		// The elements must be Uri objects so that the array can travel as Parcelables.
		intent.putExtra("image_paths", (Parcelable[]) fragment.mImagePaths.toArray(new Uri[0]));
		intent.putExtra("index", index);
		fragment.startActivity(intent);
	}
}
