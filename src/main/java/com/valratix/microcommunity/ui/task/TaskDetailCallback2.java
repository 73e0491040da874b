/*
 * Passes a loaded task detail to TaskInfoFragment, or reports that the load failed.
 */
package com.valratix.microcommunity.ui.task;

import com.valratix.microcommunity.bean.task.TaskDetail;
import com.valratix.microcommunity.network.ResultCallback;

/**
 * 查看详情
 *
 */
final class TaskDetailCallback2 implements ResultCallback {

	
	final TaskInfoFragment fragment;

	
	TaskDetailCallback2(TaskInfoFragment fragment){
		this.fragment = fragment;
	}
	
	
	@Override
	public void onCancel() {
		TaskInfoFragment.onTaskDetailFailed(fragment);
	}

	
	@Override
	public void onSuccess(Object result) {
		// onSuccess expects a non-null TaskDetail, which carries its own result_code and is passed
		// on whole to onTaskDetailLoaded.
		TaskDetail detail = (TaskDetail) result;
		// Only result_code "0" passes the detail on. Cancel, failure and other codes all call
		// onTaskDetailFailed.
		if("0".equals(detail.result_code)){
			TaskInfoFragment.onTaskDetailLoaded(fragment, detail);
		}
		else{
			TaskInfoFragment.onTaskDetailFailed(fragment);
		}
		
	}

	
	@Override
	public void onFailure() {
		TaskInfoFragment.onTaskDetailFailed(fragment);
	}
}
