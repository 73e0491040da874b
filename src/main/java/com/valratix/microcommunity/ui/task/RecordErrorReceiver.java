/*
 * Listens for recorder error broadcasts. On error_code 2 it tells the user the recording failed
 * and gives the fragment a new SoundRecorder wired back to it.
 */
package com.valratix.microcommunity.ui.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valratix.microcommunity.logic.chat.recorder.SoundRecorder;

/**
 * 录音错误广播
 *
 */
final class RecordErrorReceiver extends BroadcastReceiver {
	
	
	final ContactPropertyFragment fragment;
	
	
	RecordErrorReceiver(ContactPropertyFragment fragment){
		this.fragment = fragment;
	}
	

	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as -1, so it is ignored along with every code other than 2.
		if(null != intent && 2 == intent.getIntExtra("error_code", -1)){
			Toast.makeText(fragment.getActivity(), "录音失败，请稍后再试！", Toast.LENGTH_SHORT).show();
			// After this replacement, the fragment's next recording uses the new instance, with
			// the fragment set as its listener.
			fragment.soundRecorder = new SoundRecorder(fragment.getActivity());
			fragment.soundRecorder.setListener(fragment);
		}
	}
}
