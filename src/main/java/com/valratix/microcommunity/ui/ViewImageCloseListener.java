/*
 * Close button listener that finishes the image viewer.
 */
package com.valratix.microcommunity.ui;

import android.view.View;

final class ViewImageCloseListener implements View.OnClickListener {
	final ViewImageActivity activity;

	ViewImageCloseListener(ViewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
