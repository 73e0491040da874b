/*
 * Handles the reply to praising the selected post. After dismissing progress on a "0" result_code,
 * it marks the post as praised, raises praise_amount and adds the user's nick to praise_users when
 * a profile is loaded. It then refreshes the adapter. Cancellation, failure or another code go to
 * showPraiseFailed.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.text.TextUtils;
import android.widget.Toast;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class MySaidPraiseCallback
  implements ResultCallback
{
  final MySaidInfoFragment fragment;

  MySaidPraiseCallback(MySaidInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onCancel()
  {
    this.fragment.dismissProgress();
    this.fragment.showPraiseFailed("网络连接失败");
  }

  @Override
  public final void onFailure()
  {
    this.fragment.dismissProgress();
    this.fragment.showPraiseFailed("");
  }

  @Override
  public final void onSuccess(Object result)
  {
    this.fragment.dismissProgress();
    // A null or other-typed result does nothing beyond dismissing progress.
    if ((result != null) && ((result instanceof BaseResponse)))
    {
      BaseResponse response = (BaseResponse)result;
      if ("0".equals(response.result_code))
      {
        Toast.makeText(this.fragment.getActivity(), "成功点赞", Toast.LENGTH_SHORT).show();
        // The post is updated in memory, so the list shows the new state without a reload.
        this.fragment.selectedSaid.said_comment.is_praise = 1;
        this.fragment.selectedSaid.said_comment.praise_amount++;
        // Prepend the current user's nick to the list of users who praised
        if ((this.fragment.userInfo != null) && (this.fragment.userInfo.data != null)) {
          // For example, praise_users "A" and nick "B" give "B，A", and an empty praise_users gives
          // just "B". Without a loaded profile the count still rises but no name is added.
          this.fragment.selectedSaid.said_comment.praise_users = (this.fragment.userInfo.data.nick + (TextUtils.isEmpty(this.fragment.selectedSaid.said_comment.praise_users) ? "" : new StringBuilder().append("，").append(this.fragment.selectedSaid.said_comment.praise_users).toString()));
        }
        this.fragment.adapter.notifyDataSetChanged();
        return;
      }
      this.fragment.showPraiseFailed(response.result_dec);
    }
  }
}
