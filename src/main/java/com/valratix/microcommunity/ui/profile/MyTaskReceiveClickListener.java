/*
 * Handles a tap on any row's action button in the received-task list. It finds the row through the
 * holder stored as the button's tag and acts on that task's status. Statuses 3 and 4 ask the
 * action listener to open comment editing, and 6 and 7 ask it to show the comment. Status 2 sends
 * a complete-task request whose reply goes to MyTaskReceiveCallback, and any other status does
 * nothing.
 */
package com.valratix.microcommunity.ui.profile;

import android.view.View;

import com.valratix.microcommunity.callback.TaskRequest;

final class MyTaskReceiveClickListener
  implements View.OnClickListener
{
  final MyTaskReceiveAdapter adapter;

  MyTaskReceiveClickListener(MyTaskReceiveAdapter adapter)
  {
     this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    MyTaskReceiveViewHolder holder = (MyTaskReceiveViewHolder)view.getTag();
    if (("3".equals(adapter.taskList.data[holder.position].task_status)) || ("4".equals(adapter.taskList.data[holder.position].task_status)))
      adapter.actionListener.onGotoComment(holder.position);
    else if (("6".equals(adapter.taskList.data[holder.position].task_status)) || ("7".equals(adapter.taskList.data[holder.position].task_status)))
      adapter.actionListener.onViewComment(holder.position);
    else if ("2".equals(adapter.taskList.data[holder.position].task_status))
    {
      TaskRequest taskRequest = new TaskRequest(adapter.context);
      String taskId = adapter.taskList.data[holder.position].task_id;
      MyTaskReceiveCallback callback = new MyTaskReceiveCallback(this, holder);
      taskRequest.completeTask(taskId, callback);
    }
  }
}
