package com.valratix.microcommunity.ui.task;

import android.view.View;

final class SubmitTaskClickListener implements View.OnClickListener {

	final TaskSendFragment fragment;

	SubmitTaskClickListener(TaskSendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		TaskSendFragment.submitTask(fragment);
	}
}
