package com.valratix.microcommunity.ui.task;

import com.valratix.microcommunity.bean.task.TaskSendResult;
import com.valratix.microcommunity.network.ResultCallback;

final class SendTaskCallback implements ResultCallback {

	final TaskSendFragment fragment;

	SendTaskCallback(TaskSendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
		TaskSendFragment.onTaskSendFailed(fragment);
	}

	@Override
	public void onSuccess(Object result) {
		if ("0".equals(((TaskSendResult) result).result_code)) {
			TaskSendFragment.onTaskSendSuccess(fragment);
		} else {
			TaskSendFragment.onTaskSendFailed(fragment);
		}
	}

	@Override
	public void onFailure() {
		TaskSendFragment.onTaskSendFailed(fragment);
	}
}
