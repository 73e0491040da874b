/*
 * Dialog button handler that only dismisses the dialog; it stores the fragment but never reads it.
 */
package com.valratix.microcommunity.ui.task;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
	
	final ContactPropertyFragment fragment;
	
	CloseDialogListener(ContactPropertyFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
