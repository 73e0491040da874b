/*
 * Handles clicks in the report panel with one listener, shared by four type options and the OK and
 * cancel buttons and told apart by view id. Picking a type records its label and marks that option
 * as selected; OK sends the report and closes the panel.
 */
package com.valratix.microcommunity.ui.task;

import android.view.View;

import com.valratix.microcommunity.R;

/**
 * 点击举报类型
 *
 */
final class ReportOptionClickListener implements View.OnClickListener {

	final TaskInfoFragment fragment;

	
	ReportOptionClickListener(TaskInfoFragment fragment){
		this.fragment = fragment;
	}
	
	
	@Override
	public void onClick(View v) {
		// Clicks from views with any other id match no case and have no effect.
		switch (v.getId()) {
		case R.id.illegal_report_type_fd:
			// Each type option stores its label text as reportType and passes its own view id to
			// setReportTypeSelected.
			fragment.reportType = fragment.getResources().getString(R.string.illegal_report_type_fd);
			TaskInfoFragment.setReportTypeSelected(fragment, R.id.illegal_report_type_fd);
			break;
			
		case R.id.illegal_report_type_bl:
			// Picking again overwrites reportType, so only the last type chosen is kept.
			fragment.reportType = fragment.getResources().getString(R.string.illegal_report_type_bl);
			TaskInfoFragment.setReportTypeSelected(fragment, R.id.illegal_report_type_bl);
			break;
			
		case R.id.illegal_report_type_hs:
			fragment.reportType = fragment.getResources().getString(R.string.illegal_report_type_hs);
			TaskInfoFragment.setReportTypeSelected(fragment, R.id.illegal_report_type_hs);
			break;
			
		case R.id.illegal_report_type_qt:
			fragment.reportType = fragment.getResources().getString(R.string.illegal_report_type_qt);
			TaskInfoFragment.setReportTypeSelected(fragment, R.id.illegal_report_type_qt);
			break;
			
		case R.id.illegal_report_dia_ok:
			// OK calls sendReport before hideReportPanel. Cancel calls only hideReportPanel.
			TaskInfoFragment.sendReport(fragment);
			
			// The panel is hidden in the same click, right after sendReport returns.
			TaskInfoFragment.hideReportPanel(fragment);
			break;
			
		case R.id.illegal_report_dia_cancel:
			TaskInfoFragment.hideReportPanel(fragment);
			break;
		}
	}
}
