/*
 * Confirms the removal of one voice message: removes it from audioMsgs, refreshes the list and
 * closes the dialog.
 */
package com.valratix.microcommunity.ui.task;

import android.content.DialogInterface;

final class RemoveAudioListener implements DialogInterface.OnClickListener {
	
	final int position;
	
	final ContactPropertyFragment fragment;
	
	
	RemoveAudioListener(ContactPropertyFragment fragment, int position){
		this.fragment = fragment;
		this.position = position;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// position is fixed when the listener is built, so it must still be a valid index into
		// audioMsgs at click time.
		fragment.audioMsgs.remove(position);
		fragment.audioAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
