/*
 * Reports the outcome of a password change request to its fragment. A result_code of "0" shows a
 * short success toast, while a cancel, a failure or any other code calls showChangeFailed.
 */
package com.valratix.microcommunity.ui.profile;

import android.widget.Toast;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class MyPasswordEditCallback implements ResultCallback
{
	final MyPasswordEditFragment fragment;

	  MyPasswordEditCallback(MyPasswordEditFragment fragment)
	  {
	    this.fragment = fragment;
	  }
  
  @Override
  public final void onCancel()
  {
	  fragment.showChangeFailed();
  }
  
  @Override
  public final void onSuccess(Object result)
  {
    BaseResponse response = (BaseResponse)result;
    boolean status = "0".equals(response.result_code);
    if (status)
    {
      // getActivity returns null once the fragment is detached, and in that case a success shows
      // no toast at all.
      if (fragment.getActivity() != null)
        Toast.makeText(fragment.getActivity(), "修改密码成功", Toast.LENGTH_SHORT).show();
    }
    else
      fragment.showChangeFailed();
  }

  @Override
  public final void onFailure()
  {
	  fragment.showChangeFailed();
  }
}
