/*
 * Opens ViewImageActivity on the task's photos, starting at the image whose index is stored in the
 * clicked view's tag.
 */
package com.valratix.microcommunity.ui.profile;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valratix.microcommunity.ui.ViewImageActivity;

//体现实现查看图片
final class PropertyTaskImageClickListener implements View.OnClickListener {
	final MyPropertyTaskInfoFragment fragment;

	PropertyTaskImageClickListener(MyPropertyTaskInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view's tag must hold an Integer, or this unboxing cast fails.
		final int index = (Integer) v.getTag();
		Intent intent = new Intent(fragment.getActivity(),
				ViewImageActivity.class);
		// Each photo string is parsed to a Uri in the same order, so the tag index picks the same
		// photo in the array.
		Uri[] imgIds = new Uri[fragment.detail.photo.length];
		for (int i = 0; i < (fragment.detail.photo).length; i++) {
			imgIds[i] = Uri.parse(fragment.detail.photo[i]);
		}
		intent.putExtra("image_paths",
				imgIds);
		intent.putExtra("index",
				index);
		fragment.startActivity(intent);
	}
}
