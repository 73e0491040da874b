package com.valratix.microcommunity.ui.task;

import android.view.View;
import android.widget.AdapterView;

final class TaskListItemClickListener implements AdapterView.OnItemClickListener {

	final TaskListFragment fragment;

	TaskListItemClickListener(TaskListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// id is TaskListAdapter.getItemId, the numeric task_id.
		TaskListFragment.openTaskInfo(fragment, id);
	}
}
