/*
 * Binds a TaskList of received tasks to list rows. The fragment supplies the list through
 * setTaskList and a TaskOperationListener through setActionListener. getView fills each row from
 * data[position] and records that position in the row's holder. One click listener serves every
 * row's action button and later reads taskList, actionListener and context from this adapter's
 * fields, so a click always acts on the list that is current when it happens. The action the
 * button offers is chosen from the task_status string.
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

public final class MyTaskReceiveAdapter extends BaseAdapter
{
	  public MyTaskReceiveAdapter(Context context)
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
	    MyTaskReceiveViewHolder holder;
	    // A new row builds its holder and tags it onto both the row and its action button, so the
	    // shared click listener can find the tapped row. A recycled row just reads its holder back
	    // from the tag.
	    if (convertView == null)
	    {
	      holder = new MyTaskReceiveViewHolder(this,
	    		  (byte)0);
	      convertView = this.inflater.inflate(R.layout.my_task_receive_list_item, null);
	      holder.titleView = ((TextView)convertView
	        .findViewById(R.id.my_receive_task_title));
	      holder.tipCountView = ((TextView)convertView
	        .findViewById(R.id.my_receive_task_tip_count));
	      holder.addrView = ((TextView)convertView
	        .findViewById(R.id.my_receive_task_addr));
	      holder.publishTimeView = ((TextView)convertView
	        .findViewById(R.id.my_receive_task_publish_time));
	      holder.validTimeView = ((TextView)convertView
	        .findViewById(R.id.my_receive_task_vaild_time));
	      holder.statusButton = ((Button)convertView
	        .findViewById(R.id.my_receive_task_comment_status));
	      holder.authenticView = ((TextView)convertView
	        .findViewById(R.id.property_authentic));
	      holder.actionButton = ((Button)convertView
	    		        .findViewById(R.id.my_receive_task_comment_action));
	      holder.actionButton
	        .setOnClickListener(this.clickListener);
	      holder.actionButton.setTag(holder);
	      convertView.setTag(holder);
	    }
	    else
	    {
	      holder = (MyTaskReceiveViewHolder)convertView
	        .getTag();
	    }
	    TaskList.ListItem item = this.taskList.data[position];
	    holder.titleView.setText(item.task_title);
	    // The tip text is task_tip followed by the currency string taken from resources.
	    holder.tipCountView.setText(item.task_tip
	      + this.context.getResources().getString(
	      R.string.community_goods_price_yuan));
	    holder.addrView.setText(item.task_addr);
	    String publishTime = item.task_publishTime;
	    holder.publishTimeView.setText(StringResUtil
	      .getFormattedString(this.context, R.string.task_publish_time, 
	      DateUtil.formatToMinute(publishTime)));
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
	    if (("1".equals(item.task_status))
	      || ("5".equals(item.task_status)))
	      holder.actionButton.setVisibility(View.GONE);
	    else if ("2".equals(item.task_status))
	    {
	      holder.actionButton
	        .setText(R.string.my_task_set_finished);
	      // 8 is View.GONE, so rows with status 2 also hide the button even though its text is
	      // set.
	      holder.actionButton.setVisibility(8);
	    }
	    else if (("3".equals(item.task_status))
	      || ("4".equals(item.task_status)))
	      holder.actionButton
	        .setText(R.string.my_task_goto_comment);
	    else if (("6".equals(item.task_status))
	      || ("7".equals(item.task_status)))
	      holder.actionButton
	        .setText(R.string.my_task_view_comment);
	    // Storing the position on every bind keeps a recycled holder pointing at the row it shows
	    // now.
	    holder.position = position;
	    // Only task_sender_type "2" shows the authentic badge; every other value hides it.
	    if ("2".equals(item.task_sender_type))
	    	holder.authenticView.setVisibility(View.VISIBLE);
	    else
	    	holder.authenticView.setVisibility(View.GONE);
	    return convertView;
	  }

	  /**
	   * These fields are package-visible so the click listener and the reply callback can read the
	   * current list, listener and context.
	   */
	  TaskOperationListener actionListener;
	  Context context;
	  private LayoutInflater inflater;
	  /**
	   * A single listener instance serves every row and only keeps a reference to this adapter.
	   */
	  private View.OnClickListener clickListener = new MyTaskReceiveClickListener(this);
	  TaskList taskList;
}
