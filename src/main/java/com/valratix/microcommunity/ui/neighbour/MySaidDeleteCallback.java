/*
 * Handles the reply to deleting the selected post. On a result_code of "0" it removes selectedSaid
 * from saidList and refreshes the adapter, and it shows the empty view once no posts remain. Other
 * codes, cancellation and failure go to onDeleteFailed.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.view.View;
import android.widget.Toast;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class MySaidDeleteCallback
  implements ResultCallback
{
  final MySaidInfoFragment fragment;

  MySaidDeleteCallback(MySaidInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onCancel()
  {
    this.fragment.onDeleteFailed("网络连接失败");
  }

  @Override
  public final void onFailure()
  {
    this.fragment.onDeleteFailed("");
  }

  @Override
  public final void onSuccess(Object result)
  {
    // A null or non-BaseResponse result is ignored, with no message.
    if ((result != null) && ((result instanceof BaseResponse)))
    {
      if ("0".equals(((BaseResponse)result).result_code))
      {
        Toast.makeText(this.fragment.getActivity(), "成功删除说说！", Toast.LENGTH_SHORT).show();
        // selectedSaid must still be the deleted post when this runs, or the wrong entry is
        // removed.
        this.fragment.saidList.remove(this.fragment.selectedSaid);
        this.fragment.adapter.notifyDataSetChanged();
        if (this.fragment.saidList.isEmpty())
          this.fragment.emptyView.setVisibility(View.VISIBLE);
      }
      else
      {
        this.fragment.onDeleteFailed(((BaseResponse)result).result_dec);
      }
    }
  }
}
