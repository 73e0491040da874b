/*
 * Each click builds a new TaskRequest and asks it to complete the task whose detail the fragment
 * has loaded, with TaskAcceptCallback receiving the outcome.
 */
package com.valratix.microcommunity.ui.task;

import android.view.View;

import com.valratix.microcommunity.callback.TaskRequest;

final class TaskAcceptClickListener implements View.OnClickListener {
	final TaskInfoFragment fragment;
	TaskAcceptClickListener(TaskInfoFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		TaskRequest taskAccepter = new TaskRequest(fragment.getActivity());
		taskAccepter.completeTask(fragment.taskDetail.data.task_id, new TaskAcceptCallback(this));
	}
}
