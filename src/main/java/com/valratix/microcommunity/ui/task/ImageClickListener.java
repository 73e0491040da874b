/*
 * Opens ViewImageActivity on a tapped image, passing every picked image Uri along with the index
 * of the tapped one.
 */
package com.valratix.microcommunity.ui.task;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;

import com.valratix.microcommunity.ui.ViewImageActivity;

/**
 * 查看图片大图
 */
final class ImageClickListener implements View.OnClickListener {
	
	final ContactPropertyFragment fragment;
	
	
	ImageClickListener(ContactPropertyFragment fragment){
		this.fragment = fragment;
	}
	
	
	@Override
	public void onClick(View v) {
		int pos = (Integer)v.getTag();
		// The view's tag indexes imageViews, and that entry is then looked up in imageUris, so
		// index points at its place in the image_paths array.
		int realPos = fragment.imageUris.indexOf(fragment.imageViews.get(pos));
		Intent intent = new Intent(fragment.getActivity(), ViewImageActivity.class);
		intent.putExtra("image_paths", (Parcelable[]) fragment.imageUris.toArray(new Uri[0]));
		intent.putExtra("index", realPos);
		fragment.startActivity(intent);
	}
}
