package com.valratix.microcommunity.ui.task;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.task.TaskList;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.util.ProgressDialogUtils;

/**
 * 接单：发送接受任务请求，并把结果交给列表页
 */
final class TaskListActionListener implements TaskItemListener, ResultCallback {

	final TaskListFragment fragment;

	TaskListActionListener(TaskListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceiveTask(TaskList.ListItem item) {
		fragment.receiveProgressDialog = ProgressDialogUtils.showProgressDialog(fragment.getActivity(), "正在接受任务...");
		fragment.taskRequester.acceptTask(item.task_id, this);
	}

	@Override
	public void onCancel() {
		TaskListFragment.onReceiveTaskFailed(fragment, null);
	}

	@Override
	public void onSuccess(Object result) {
		BaseResponse response = (BaseResponse) result;
		if ("0".equals(response.result_code)) {
			TaskListFragment.onReceiveTaskSuccess(fragment);
		} else {
			TaskListFragment.onReceiveTaskFailed(fragment, response.result_dec);
		}
	}

	@Override
	public void onFailure() {
		TaskListFragment.onReceiveTaskFailed(fragment, null);
	}
}
