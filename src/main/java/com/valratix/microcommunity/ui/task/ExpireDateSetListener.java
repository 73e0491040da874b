package com.valratix.microcommunity.ui.task;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Shows the picked date as yyyy-MM-dd; the picker's month is zero-based.
 */
final class ExpireDateSetListener implements DatePickerDialog.OnDateSetListener {

	final TaskSendFragment fragment;

	ExpireDateSetListener(TaskSendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		fragment.expireDateView.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
	}
}
