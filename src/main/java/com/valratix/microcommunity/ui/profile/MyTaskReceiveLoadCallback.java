/*
 * Receives the result of loading the received tasks. A TaskList with result_code "0" goes to the
 * fragment's showTasks, while a cancel, a failure or any other code calls showLoadFailed. The
 * result is cast to TaskList, so the request must deliver that type.
 */
package com.valratix.microcommunity.ui.profile;

import com.valratix.microcommunity.bean.task.TaskList;
import com.valratix.microcommunity.network.ResultCallback;

final class MyTaskReceiveLoadCallback implements ResultCallback
{
  final MyTaskReceiveFragment fragment;
  MyTaskReceiveLoadCallback(MyTaskReceiveFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onCancel()
  {
    MyTaskReceiveFragment.showLoadFailed(this.fragment);
  }

  @Override
  public final void onSuccess(Object result)
  {
    TaskList taskList = (TaskList)result;
    if ("0".equals(taskList.result_code))
    {
    	MyTaskReceiveFragment.showTasks(this.fragment, taskList);
    }
    else
    {
      MyTaskReceiveFragment.showLoadFailed(this.fragment);
    }
  }

  @Override
  public final void onFailure()
  {
    MyTaskReceiveFragment.showLoadFailed(this.fragment);
  }
}
