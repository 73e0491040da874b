package com.valratix.microcommunity.ui.neighbour;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class HomePageSaidCallback
  implements ResultCallback
{
  final HomePageSocialSaidFragment fragment;
  int pageIndex;

  public HomePageSaidCallback(HomePageSocialSaidFragment fragment, int pageIndex)
  {
    this.fragment = fragment;
    this.pageIndex = pageIndex;
  }

  @Override
  public final void onCancel()
  {
    this.fragment.onProfileUpdateFailed("网络连接失败", this.pageIndex);
  }

  @Override
  public final void onFailure()
  {
    this.fragment.onProfileUpdateFailed("", this.pageIndex);
  }

  @Override
  public final void onSuccess(Object result)
  {
    BaseResponse response = (BaseResponse)result;
    if ("0".equals(response.result_code))
    {
      this.fragment.onProfileUpdated(this.pageIndex);
      return;
    }
    this.fragment.onProfileUpdateFailed(response.result_dec, this.pageIndex);
  }
}
