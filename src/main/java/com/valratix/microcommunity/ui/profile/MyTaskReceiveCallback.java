package com.valratix.microcommunity.ui.profile;

import android.widget.Toast;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.task.TaskList;
import com.valratix.microcommunity.network.ResultCallback;

/**
 * Handles the reply to one row's complete-task request. It keeps the row's task from click time,
 * so the reply marks that task whichever row shows it by then.
 */
final class MyTaskReceiveCallback
  implements ResultCallback
{
  final MyTaskReceiveViewHolder holder;
  final MyTaskReceiveClickListener clickListener;
  final TaskList.ListItem task;

  MyTaskReceiveCallback(MyTaskReceiveClickListener listener, MyTaskReceiveViewHolder viewHolder)
  {
    clickListener = listener;
    holder = viewHolder;
    task = listener.adapter.taskList.data[viewHolder.position];
  }
  
  @Override
  public final void onCancel()
  {
    // A cancelled request shows the same message as a failed one.
    Toast.makeText(clickListener.adapter.context, "设置任务完成失败！", Toast.LENGTH_SHORT).show();
  }
  
  @Override
  public final void onSuccess(Object result)
  {
    BaseResponse response = (BaseResponse)result;
    if ("0".equals(response.result_code))
    {
      Toast.makeText(clickListener.adapter.context, "成功设置任务完成！", Toast.LENGTH_SHORT).show();
      // The status is set to 3 locally and the list redrawn, so the row changes without a reload.
      task.task_status = "3";
      clickListener.adapter.notifyDataSetChanged();
    }
    else
    {
      Toast.makeText(clickListener.adapter.context, "设置任务完成失败！" + response.result_dec, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public final void onFailure()
  {
    Toast.makeText(clickListener.adapter.context, "设置任务完成失败！", Toast.LENGTH_SHORT).show();
  }
}
