/*
 * Routes the result of a task action request to TaskInfoFragment, calling either
 * onAcceptTaskSuccess or onAcceptTaskFailed.
 */
package com.valratix.microcommunity.ui.task;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class TaskActionCallback implements ResultCallback {
	

	final TaskInfoFragment fragment;

	
	TaskActionCallback(TaskInfoFragment fragment){
		this.fragment = fragment;
	}

	
	@Override
	public void onCancel() {
		TaskInfoFragment.onAcceptTaskFailed(fragment, null);
	}

	
	@Override
	public void onSuccess(Object result) {
		
		// The result is cast with no null or type check, so onSuccess expects a non-null
		// BaseResponse.
		BaseResponse response = (BaseResponse) result;
		// Success calls onAcceptTaskSuccess. A non-"0" code passes result_dec to onAcceptTaskFailed, while cancel
		// and failure pass null.
		if("0".equals(response.result_code)){
			TaskInfoFragment.onAcceptTaskSuccess(fragment);
		}
		else{
			TaskInfoFragment.onAcceptTaskFailed(fragment, response.result_dec);
		}
	}

	
	@Override
	public void onFailure() {
		TaskInfoFragment.onAcceptTaskFailed(fragment, null);
	}
}
