package com.valratix.microcommunity.ui.profile;

import android.widget.Toast;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

/**
 * Handles the reply to one row's complete-task request. The row's position is kept from when the
 * request is made.
 */
final class MyTaskSendCallback implements ResultCallback
{
	final MyTaskSendClickListener clickListener;
	final MyTaskSendViewHolder holder;
	private final int position;
	
	MyTaskSendCallback(MyTaskSendClickListener listener, MyTaskSendViewHolder viewHolder)
	{
	   clickListener = listener;
	   holder = viewHolder;
	   position = viewHolder.position;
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
      // The position is taken when the request is made. The status is set to 3 locally and the list redrawn
      // instead of reloaded.
      clickListener.adapter.taskList.data[position].task_status = "3";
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
