package com.valratix.microcommunity.ui.task;

import android.widget.CompoundButton;

/**
 * submitTask reads the box's state when the task is sent, so a change needs nothing here.
 */
final class ProfessionalCheckListener implements CompoundButton.OnCheckedChangeListener {

	final TaskSendFragment fragment;

	ProfessionalCheckListener(TaskSendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
