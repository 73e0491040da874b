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
		TaskInfoFragment.access$4200(fragment, null);
	}

	
	@Override
	public void onSuccess(Object result) {
		
		BaseResponse response = (BaseResponse) result;
		// Success calls access$4500. A non-"0" code passes result_dec to access$4200, while cancel
		// and failure pass null.
		if("0".equals(response.result_code)){
			TaskInfoFragment.access$4500(fragment);
		}
		else{
			TaskInfoFragment.access$4200(fragment, response.result_dec);
		}
	}

	
	@Override
	public void onFailure() {
		TaskInfoFragment.access$4200(fragment, null);
	}
}
