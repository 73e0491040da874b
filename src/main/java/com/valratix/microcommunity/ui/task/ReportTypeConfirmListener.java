package com.valratix.microcommunity.ui.task;

import android.content.DialogInterface;
import android.widget.Spinner;

/**
 * Confirm of the report type dialog: the picked type is reported.
 */
final class ReportTypeConfirmListener implements DialogInterface.OnClickListener {

	final TaskInfoFragment fragment;
	final Spinner spinner;

	ReportTypeConfirmListener(TaskInfoFragment fragment, Spinner spinner) {
		this.fragment = fragment;
		this.spinner = spinner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.reportType = (String) spinner.getSelectedItem();
		TaskInfoFragment.sendReport(fragment);
	}
}
