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
		switch (v.getId()) {
		case R.id.illegal_report_type_fd:
			// Each type option stores its label text as reportType and passes its own view id to
			// access$3900.
			fragment.reportType = fragment.getResources().getString(R.string.illegal_report_type_fd);
			TaskInfoFragment.access$3900(fragment, R.id.illegal_report_type_fd);
			break;
			
		case R.id.illegal_report_type_bl:
			fragment.reportType = fragment.getResources().getString(R.string.illegal_report_type_bl);
			TaskInfoFragment.access$3900(fragment, R.id.illegal_report_type_bl);
			break;
			
		case R.id.illegal_report_type_hs:
			fragment.reportType = fragment.getResources().getString(R.string.illegal_report_type_hs);
			TaskInfoFragment.access$3900(fragment, R.id.illegal_report_type_hs);
			break;
			
		case R.id.illegal_report_type_qt:
			fragment.reportType = fragment.getResources().getString(R.string.illegal_report_type_qt);
			TaskInfoFragment.access$3900(fragment, R.id.illegal_report_type_qt);
			break;
			
		case R.id.illegal_report_dia_ok:
			// OK calls access$4800 before access$4700. Cancel calls only access$4700.
			TaskInfoFragment.access$4800(fragment);
			
			TaskInfoFragment.access$4700(fragment);
			break;
			
		case R.id.illegal_report_dia_cancel:
			TaskInfoFragment.access$4700(fragment);
			break;
		}
	}
}
