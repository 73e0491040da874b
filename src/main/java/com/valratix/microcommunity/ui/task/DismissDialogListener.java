/*
 * Dialog button handler that just dismisses its dialog; it stores the fragment reference but does
 * not read it.
 */
package com.valratix.microcommunity.ui.task;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final ContactPropertyFragment fragment;
	
	DismissDialogListener(ContactPropertyFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
