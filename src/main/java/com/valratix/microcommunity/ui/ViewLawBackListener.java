/*
 * Back button listener for the web page screen that steps back in the browsing history before
 * leaving the screen.
 */
package com.valratix.microcommunity.ui;

import android.view.View;

final class ViewLawBackListener implements View.OnClickListener {
	final ViewLawActivity activity;

	ViewLawBackListener(ViewLawActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The activity finishes only when there is no web view or no page to go back to.
		if (activity.webView != null && activity.webView.canGoBack())
			activity.webView.goBack();
		else
			activity.finish();
	}
}
