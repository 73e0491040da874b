package com.valratix.microcommunity.ui.task;

import android.view.View;

final class SendTaskAudioClickListener implements View.OnClickListener {

	final TaskSendFragment fragment;

	SendTaskAudioClickListener(TaskSendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		TaskSendFragment.playRecordedAudio(fragment);
	}
}
