package com.valratix.microcommunity.ui.task;

import android.view.View;
import android.widget.AdapterView;

/**
 * pos indexes audioMsgs directly, so the list must show those messages in that order.
 */
final class AudioItemClickListener implements AdapterView.OnItemClickListener {

	final ContactPropertyFragment fragment;
	AudioItemClickListener(ContactPropertyFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1,
			int pos, long arg3) {
		// play the selected audio message.
		this.fragment.soundRecorder.startPlayback(((ContactPropertyFragment.AudioMsg) fragment.audioMsgs.get(pos)).audioPath);
	}
}
