/*
 * Stores the loaded profile on the fragment and shows it when result_code is "0". Cancellation,
 * failure and any other code call showUserInfoFailed.
 */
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
    this.fragment.showUserInfoFailed();
  }

  @Override
  public final void onFailure()
  {
    this.fragment.showUserInfoFailed();
  }

  @Override
  public final void onSuccess(Object result)
  {
    // Stored before the code is checked, so even an unsuccessful reply replaces userInfo. The
    // comment and praise callbacks read userInfo.data for the current user's names.
    this.fragment.userInfo = ((UserInfoReceive)result);
    if ("0".equals(this.fragment.userInfo.result_code))
    {
      this.fragment.showUserInfo(this.fragment.userInfo);
      return;
    }
    this.fragment.showUserInfoFailed();
  }
}
