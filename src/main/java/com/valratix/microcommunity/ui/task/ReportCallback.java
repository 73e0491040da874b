/*
 * Turns the outcome of a report request into a single true-or-false call to
 * TaskInfoFragment.onReportResult.
 */
package com.valratix.microcommunity.ui.task;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class ReportCallback implements ResultCallback {
	

	
	final TaskInfoFragment fragment;

	
	ReportCallback(TaskInfoFragment fragment){
		this.fragment = fragment;
	}

	
	@Override
	public void onCancel() {
		TaskInfoFragment.onReportResult(fragment, false);
	}

	
	@Override
	public void onSuccess(Object result) {
		// Only a BaseResponse with result_code "0" reports true. A null result, a result of
		// another type or any other code reports false, as do cancel and failure.
		if(null != result && result instanceof BaseResponse){
			BaseResponse response = (BaseResponse) result;
			if("0".equals(response.result_code)){
				TaskInfoFragment.onReportResult(fragment, true);
			}
			else{
				TaskInfoFragment.onReportResult(fragment, false);
			}
		}
		else{
			TaskInfoFragment.onReportResult(fragment, false);
		}
	}

	
	@Override
	public void onFailure() {
		TaskInfoFragment.onReportResult(fragment, false);
	}
}
