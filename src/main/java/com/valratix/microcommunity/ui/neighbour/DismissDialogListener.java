/*
 * Closes the AlertDialog it was built with when the attached view is clicked, making no request
 * and changing no fragment state.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	final AlertDialog dialog;
	final HomePageSocialSaidFragment fragment;

	DismissDialogListener(HomePageSocialSaidFragment fragment,
			AlertDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
