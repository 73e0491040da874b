/*
 * Handles the reply to submitting a task comment. Result code "0" shows a success toast and pops
 * the fragment's back stack to leave the editor. Another code shows the failure text followed by
 * result_dec. A cancel shows a network message and a failure shows a parse-error message.
 */
package com.valratix.microcommunity.ui.profile;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class TaskCommentInfoSubmitCallback
  implements ResultCallback
{
  final TaskCommentInfoEditFragment fragment;
  TaskCommentInfoSubmitCallback(TaskCommentInfoEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onCancel()
  {
        Toast.makeText(fragment.getActivity(), 
                R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
  }
  
  @Override
  public final void onSuccess(Object result)
  {
    // A null result is ignored: no toast is shown and the editor stays open.
    if (result != null)
    {
      BaseResponse response = (BaseResponse)result;
      if ("0".equals(response.result_code))
      {
        Toast.makeText(fragment.getActivity(),  
        		R.string.task_comment_info_submit_succeed, Toast.LENGTH_SHORT).show();
        fragment.getFragmentManager().popBackStack();
      }
      else
      {
        Toast.makeText(fragment.getActivity(), 
        fragment.getResources().getString(R.string.task_comment_info_submit_failed) + response.result_dec, Toast.LENGTH_SHORT)
          .show();
      }
    }
  }
  
  @Override
  public final void onFailure()
  {
    Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
  }
}
