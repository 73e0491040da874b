/*
 * Handles CommentGoodsFragment's navigation bar: the left button goes back and the right button
 * submits.
 */
package com.valratix.microcommunity.ui.community;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valratix.microcommunity.R;

final class NavClickListener implements View.OnClickListener {

	final CommentGoodsFragment fragment;

	NavClickListener(CommentGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_left_button:
			fragment.getFragmentManager().popBackStack();
			break;
		case R.id.nav_right_button:
			// Text made only of whitespace counts as empty. It shows a "content cannot be empty"
			// toast and stops the submit.
			if (TextUtils.isEmpty(fragment.saidContent.getText().toString().trim())) {
				Toast.makeText(fragment.getActivity(), "评价内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Without images the comment is sent at once. With images, uploadImages runs first,
			// and the upload callback that ends last sends the comment.
			if (fragment.mImagePaths.isEmpty()) {
				CommentGoodsFragment.submitComment(fragment);
			} else {
				CommentGoodsFragment.uploadImages(fragment);
			}
			break;
		}
	}
}
