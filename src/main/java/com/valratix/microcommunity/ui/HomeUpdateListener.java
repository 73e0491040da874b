/*
 * Dialog button listener that starts a download-only update in the background and closes the home
 * activity.
 */
package com.valratix.microcommunity.ui;

import android.content.Intent;
import android.view.View;

import com.valratix.microcommunity.service.UpdateService;

final class HomeUpdateListener implements View.OnClickListener {
	final HomePageActivity activity;

	HomeUpdateListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The dialog is dismissed first, so it does not stay attached to the activity that
		// finishes below.
		activity.dismissUpdateDialog();
		Intent updateIntent = new Intent(activity.getApplicationContext(),
				UpdateService.class);
		// isOnlyDownload is true and the action is UpdateService.START; together these are the
		// extras the update service receives.
		updateIntent.putExtra("isOnlyDownload", true);
		updateIntent.setAction("UpdateService.START");
		activity.startService(updateIntent);
		activity.finish();
	}
}
