package com.valratix.microcommunity.ui.neighbour;

import com.valratix.microcommunity.bean.community.CommunityListInfo;
import com.valratix.microcommunity.network.ResultCallback;

final class SocialFriendsCommunityCallback
  implements ResultCallback
{
  final SocialFriendsListFragment fragment;

  SocialFriendsCommunityCallback(SocialFriendsListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onCancel()
  {
    // Cancellation and failure are handled the same way, without a message of their own.
    SocialFriendsListFragment.hideProgress(this.fragment);
    SocialFriendsListFragment.showCommunityListError(this.fragment);
  }

  @Override
  public final void onFailure()
  {
    SocialFriendsListFragment.hideProgress(this.fragment);
    SocialFriendsListFragment.showCommunityListError(this.fragment);
  }

  @Override
  public final void onSuccess(Object result)
  {
    SocialFriendsListFragment.hideProgress(this.fragment);
    CommunityListInfo communityListInfo = (CommunityListInfo)result;
    if ("0".equals(communityListInfo.result_code))
    {
      SocialFriendsListFragment.applyCommunityList(this.fragment, communityListInfo);
      return;
    }
    SocialFriendsListFragment.showCommunityListError(this.fragment);
  }
}
