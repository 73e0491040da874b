package com.valratix.microcommunity.ui.neighbour;

import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.network.ResultCallback;

final class MySaidUserInfoCallback
  implements ResultCallback
{
  final MySaidInfoFragment fragment;

  MySaidUserInfoCallback(MySaidInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onCancel()
  {
    MySaidInfoFragment.access$4300(this.fragment);
  }

  @Override
  public final void onFailure()
  {
    MySaidInfoFragment.access$4300(this.fragment);
  }

  @Override
  public final void onSuccess(Object result)
  {
    this.fragment.userInfo = ((UserInfoReceive)result);
    if ("0".equals(this.fragment.userInfo.result_code))
    {
      MySaidInfoFragment.access$4000(this.fragment, this.fragment.userInfo);
      return;
    }
    MySaidInfoFragment.access$4300(this.fragment);
  }
}
