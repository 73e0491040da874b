/*
 * Binds a TaskList of sent tasks to list rows, showing each task's receiver account. The fragment
 * supplies the list through setTaskList and a TaskOperationListener through setActionListener.
 * getView fills each row from data[position] and records that position in the row's holder. One
 * click listener shared by every row's action button reads taskList, actionListener and context
 * from this adapter's fields when a tap happens. The button text is chosen from task_status, with
 * a mapping that differs from the received-task list.
 */
package com.valratix.microcommunity.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.task.TaskDetail;
import com.valratix.microcommunity.bean.task.TaskList;
import com.valratix.microcommunity.util.DateUtil;
import com.valratix.microcommunity.util.StringResUtil;

public final class MyTaskSendAdapter extends BaseAdapter
{
	  public MyTaskSendAdapter(Context context)
	  {
	    this.context = context;
	    this.inflater = LayoutInflater.from(this.context);
	  }

	  public final void setTaskList(TaskList taskList)
	  {
	    this.taskList = taskList;
	  }

	  public final void setActionListener(TaskOperationListener listener)
	  {
	    this.actionListener = listener;
	  }

	  @Override
	  public final int getCount()
	  {
	    // Stays zero when no list has been set or its data is null, so the list shows empty before
	    // the first load arrives.
	    int count = 0;
	    if ((this.taskList != null) && (this.taskList.data != null))
	      count = this.taskList.data.length;
	    return count;
	  }

	  @Override
	  public final Object getItem(int position)
	  {
	    return this.taskList.data[position];
	  }

	  @Override
	  public final long getItemId(int position)
	  {
	    // Returns 0 while no list is set. Otherwise task_id is parsed as a long, so a non-numeric
	    // id throws NumberFormatException.
	    long id = 0L;
	    if (this.taskList != null)
	      id = Long.parseLong(this.taskList.data[position].task_id);
	    return id;
	  }

	  @Override
	  public final View getView(int position, View convertView, ViewGroup parent)
	  {
	    MyTaskSendViewHolder holder;
	    // A new row builds its holder and tags it onto both the row and its action button, so the
	    // shared click listener can find the tapped row. A recycled row reads its holder back from
	    // the tag.
	    if (convertView == null)
	    {
	    	holder = new MyTaskSendViewHolder(this,
	    		  (byte)0);
	      convertView = this.inflater.inflate(R.layout.my_task_send_list_item, null);
	      holder.titleView = ((TextView)convertView
	        .findViewById(R.id.my_send_task_title));
	      holder.tipCountView = ((TextView)convertView
	        .findViewById(R.id.my_send_task_tip_count));
	      holder.receiverNameView = ((TextView)convertView
	        .findViewById(R.id.my_send_task_receiver_name));
	      holder.publishTimeView = ((TextView)convertView
	        .findViewById(R.id.my_send_task_publish_time));
	      holder.validTimeView = ((TextView)convertView
	        .findViewById(R.id.my_send_task_vaild_time));
	      holder.statusButton = ((Button)convertView
	        .findViewById(R.id.my_send_task_comment_status));
	      holder.actionButton = ((Button)convertView
	        .findViewById(R.id.my_send_task_comment_action));
	      holder.authenticView = ((TextView)convertView
	        .findViewById(R.id.property_authentic));
	      holder.actionButton
	        .setOnClickListener(this.clickListener);
	      holder.actionButton.setTag(holder);
	      convertView.setTag(holder);
	    }
	    else
	    {
	      holder = (MyTaskSendViewHolder)convertView
	        .getTag();
	    }
	    TaskList.ListItem item = this.taskList.data[position];
	    holder.titleView.setText(item.task_title);
	    // Unlike the received list, the currency suffix here is a literal string rather than a
	    // resource.
	    holder.tipCountView
	      .setText(item.task_tip + "元");
	    holder.receiverNameView
	      .setText(item.task_reciver_account);
	    String publishTime = item.task_publishTime;
	    String publishTimeText = DateUtil.formatToMinute(publishTime);
	    holder.publishTimeView.setText(StringResUtil
	      .getFormattedString(this.context, R.string.task_publish_time, publishTimeText));
	    // The valid-until text comes from passing the publish time and task_remainTime, parsed as
	    // a long, to DateUtil.addMinutes; a non-numeric task_remainTime throws
	    // NumberFormatException.
	    String validTime = DateUtil.formatToMinute(DateUtil.addMinutes(publishTime,
	      Long.parseLong(item.task_remainTime)));
	    holder.validTimeView.setText(StringResUtil
	      .getFormattedString(this.context, R.string.task_vaild_time, validTime));
	    holder.statusButton
	      .setText(TaskDetail.getTaskStatusDesc(item.task_status));
	    // Visibility is reset first because a recycled row may still have the button hidden from
	    // the status it showed before.
	    holder.actionButton.setVisibility(View.VISIBLE);
	    // Statuses 1 and 5 hide the button. Status 2 shows the mark-finished action, 3 and 6 the
	    // write-comment action, and 4 and 7 the view-comment action. MyTaskSendClickListener must
	    // use the same grouping.
	    if (("1".equals(item.task_status))
	      || ("5".equals(item.task_status)))
	      holder.actionButton.setVisibility(View.GONE);
	    else if ("2".equals(item.task_status))
	    	holder.actionButton.setText(R.string.my_task_set_finished);
	    else if (("3".equals(item.task_status))
	      || ("6".equals(item.task_status)))
	    	holder.actionButton.setText(R.string.my_task_goto_comment);
	    else if (("4".equals(item.task_status))
	      || ("7".equals(item.task_status)))
	    	holder.actionButton.setText(R.string.my_task_view_comment);
	    // Only task_sender_type "2" shows the authentic badge; every other value hides it.
	    if ("2".equals(item.task_sender_type))
	    	holder.authenticView.setVisibility(View.VISIBLE);
	    else
	    	holder.authenticView.setVisibility(View.GONE);
	    // Storing the position on every bind keeps a recycled holder pointing at the row it shows
	    // now.
	    holder.position = position;
	    return convertView;
	  }
	  
	  /**
	   * The list, listener and context are package-visible so the click listener and the reply
	   * callback can read their current values.
	   */
	  private LayoutInflater inflater;
	  private View.OnClickListener clickListener = 
			  new MyTaskSendClickListener(this);
	  Context context;
	  TaskList taskList;
	  TaskOperationListener actionListener;
}
