package com.valratix.microcommunity.ui.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.task.TaskList;
import com.valratix.microcommunity.util.DateUtil;
import com.valratix.microcommunity.util.StringResUtil;

/**
 * 小区任务列表，每行有一个接单按钮
 */
final class TaskListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private TaskItemListener listener;
	private TaskList taskList;

	TaskListAdapter(Context context, TaskItemListener listener) {
		this.context = context;
		this.listener = listener;
	}

	final void setTaskList(TaskList taskList) {
		this.taskList = taskList;
	}

	@Override
	public int getCount() {
		return (taskList != null && taskList.data != null) ? taskList.data.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return taskList.data[position];
	}

	@Override
	public long getItemId(int position) {
		return Long.parseLong(taskList.data[position].task_id);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.task_list_item, null);
			convertView.findViewById(R.id.task_list_item_receive).setOnClickListener(this);
		}
		TaskList.ListItem item = taskList.data[position];
		((TextView) convertView.findViewById(R.id.task_list_item_title)).setText(item.task_title);
		((TextView) convertView.findViewById(R.id.task_list_item_tip_count)).setText(item.task_tip
				+ context.getResources().getString(R.string.community_goods_price_yuan));
		((TextView) convertView.findViewById(R.id.task_list_item_addr)).setText(item.task_addr);
		((TextView) convertView.findViewById(R.id.task_list_item_publish_time)).setText(StringResUtil
				.getFormattedString(context, R.string.task_publish_time, DateUtil.formatToMinute(item.task_publishTime)));
		String validTime = DateUtil.formatToMinute(DateUtil.addMinutes(item.task_publishTime,
				Long.parseLong(item.task_remainTime)));
		((TextView) convertView.findViewById(R.id.task_list_item_vaild_time)).setText(StringResUtil
				.getFormattedString(context, R.string.task_vaild_time, validTime));
		convertView.findViewById(R.id.property_authentic).setVisibility(
				"2".equals(item.task_sender_type) ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.task_list_item_receive).setTag(item);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		listener.onReceiveTask((TaskList.ListItem) v.getTag());
	}
}
