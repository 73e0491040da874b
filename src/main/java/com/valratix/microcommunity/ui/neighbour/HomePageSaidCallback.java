/*
 * Reports the outcome of a profile update request back to HomePageSocialSaidFragment, tagged with
 * the updateType given at construction. A result_code of "0" calls onProfileUpdated. Cancellation,
 * failure or any other code calls onProfileUpdateFailed with a message.
 */
package com.valratix.microcommunity.ui.neighbour;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class HomePageSaidCallback
  implements ResultCallback
{
  final HomePageSocialSaidFragment fragment;
  /**
   * Passed back unchanged with every outcome, so the fragment can tell which update this result
   * belongs to.
   */
  int updateType;

  public HomePageSaidCallback(HomePageSocialSaidFragment fragment, int updateType)
  {
    this.fragment = fragment;
    this.updateType = updateType;
  }

  @Override
  public final void onCancel()
  {
    // A cancelled request gets a fixed network-failure text, while onFailure passes an empty one.
    this.fragment.onProfileUpdateFailed("网络连接失败", this.updateType);
  }

  @Override
  public final void onFailure()
  {
    this.fragment.onProfileUpdateFailed("", this.updateType);
  }

  @Override
  public final void onSuccess(Object result)
  {
    BaseResponse response = (BaseResponse)result;
    if ("0".equals(response.result_code))
    {
      this.fragment.onProfileUpdated(this.updateType);
      return;
    }
    this.fragment.onProfileUpdateFailed(response.result_dec, this.updateType);
  }
}
