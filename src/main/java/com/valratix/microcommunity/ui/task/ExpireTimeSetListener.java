package com.valratix.microcommunity.ui.task;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Shows the picked time as HH:mm.
 */
final class ExpireTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final TaskSendFragment fragment;

	ExpireTimeSetListener(TaskSendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		fragment.expireTimeView.setText(String.format("%02d:%02d", hour, minute));
	}
}
