/*
 * Dialog button listener that closes the update dialog and then finishes the home activity.
 */
package com.valratix.microcommunity.ui;

import android.view.View;

final class HomeExitListener implements View.OnClickListener {
	final HomePageActivity activity;

	HomeExitListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.dismissUpdateDialog();
		activity.finish();
	}
}
