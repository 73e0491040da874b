/*
 * Receives the result of loading the sent tasks. A TaskList with result_code "0" goes to showTasks
 * with this callback's fragment. A cancel, a failure or any other code calls the static
 * showLoadFailed, which takes no fragment argument.
 */
package com.valratix.microcommunity.ui.profile;

import com.valratix.microcommunity.bean.task.TaskList;
import com.valratix.microcommunity.network.ResultCallback;

final class MyTaskSendLoadCallback implements ResultCallback
{
	final MyTaskSendFragment fragment;

	  MyTaskSendLoadCallback(MyTaskSendFragment fragment)
	  {
	    this.fragment = fragment;
	  }
  
  @Override
  public final void onCancel()
  {
     MyTaskSendFragment.showLoadFailed();
  }

  @Override
  public final void onSuccess(Object result)
  {
    TaskList taskList = (TaskList)result;
    if ("0".equals(taskList.result_code))
    	MyTaskSendFragment.showTasks(fragment, taskList);
    else
    	MyTaskSendFragment.showLoadFailed();
  }

  @Override
  public final void onFailure()
  {
	  MyTaskSendFragment.showLoadFailed();
  }
}
