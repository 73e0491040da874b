package com.valratix.microcommunity.ui.task;

import com.valratix.microcommunity.bean.task.TaskList;

/**
 * Row action of TaskListAdapter: the receive button of a task row.
 */
interface TaskItemListener {
	void onReceiveTask(TaskList.ListItem item);
}
