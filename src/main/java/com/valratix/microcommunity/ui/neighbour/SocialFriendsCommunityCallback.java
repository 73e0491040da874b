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
    SocialFriendsListFragment.access$6200(this.fragment);
    SocialFriendsListFragment.access$7100(this.fragment);
  }

  @Override
  public final void onFailure()
  {
    SocialFriendsListFragment.access$6200(this.fragment);
    SocialFriendsListFragment.access$7100(this.fragment);
  }

  @Override
  public final void onSuccess(Object result)
  {
    SocialFriendsListFragment.access$6200(this.fragment);
    CommunityListInfo communityListInfo = (CommunityListInfo)result;
    if ("0".equals(communityListInfo.result_code))
    {
      SocialFriendsListFragment.access$4400(this.fragment, communityListInfo);
      return;
    }
    SocialFriendsListFragment.access$7100(this.fragment);
  }
}
