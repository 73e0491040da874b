/*
 * Relays the outcome of a user-info update to MySaidInfoFragment, passing back the updateType it
 * was built with so the fragment can tell which update finished. A result_code of "0" calls
 * onUpdateSuccess. onUpdateFailed gets a network-failure text on cancellation, an empty text on
 * failure and the server's description otherwise.
 */
package com.valratix.microcommunity.ui.neighbour;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class MySaidPageCallback
  implements ResultCallback
{
  final MySaidInfoFragment fragment;
  int updateType;

  public MySaidPageCallback(MySaidInfoFragment fragment, int updateType)
  {
    this.fragment = fragment;
    this.updateType = updateType;
  }

  @Override
  public final void onCancel()
  {
    this.fragment.onUpdateFailed("网络连接失败", this.updateType);
  }

  @Override
  public final void onFailure()
  {
    this.fragment.onUpdateFailed("", this.updateType);
  }

  @Override
  public final void onSuccess(Object result)
  {
    BaseResponse response = (BaseResponse)result;
    if ("0".equals(response.result_code))
    {
      this.fragment.onUpdateSuccess(this.updateType);
      return;
    }
    this.fragment.onUpdateFailed(response.result_dec, this.updateType);
  }
}
