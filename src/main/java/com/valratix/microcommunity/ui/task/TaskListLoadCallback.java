package com.valratix.microcommunity.ui.task;

import com.valratix.microcommunity.bean.task.TaskList;
import com.valratix.microcommunity.network.ResultCallback;

final class TaskListLoadCallback implements ResultCallback {

	final TaskListFragment fragment;

	TaskListLoadCallback(TaskListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
		TaskListFragment.onTaskListLoadFailed(fragment);
	}

	@Override
	public void onSuccess(Object result) {
		TaskList list = (TaskList) result;
		if ("0".equals(list.result_code)) {
			TaskListFragment.onTaskListLoaded(fragment, list);
		} else {
			TaskListFragment.onTaskListLoadFailed(fragment);
		}
	}

	@Override
	public void onFailure() {
		TaskListFragment.onTaskListLoadFailed(fragment);
	}
}
