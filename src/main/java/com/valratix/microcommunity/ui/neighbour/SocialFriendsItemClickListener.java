/*
 * Opens a friend's post page when a row in a friends list is tapped. The row's FriendsInfo
 * supplies user_id, which goes into a Bundle under "user_id". FragmentSwitcher then shows
 * FriendSaidInfoFragment from this fragment.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valratix.microcommunity.bean.social.SocialFriendsList;
import com.valratix.microcommunity.util.FragmentSwitcher;

final class SocialFriendsItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SocialFriendsListFragment fragment;

  SocialFriendsItemClickListener(SocialFriendsListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    SocialFriendsList.FriendsInfo friendsInfo = (SocialFriendsList.FriendsInfo)parent.getItemAtPosition(position);
    Bundle bundle = new Bundle();
    bundle.putSerializable("user_id", friendsInfo.user_id);
    // The returned instance is unused; switching goes through the static switchFragment.
    FragmentSwitcher.getInstance();
    FragmentSwitcher.switchFragment(this.fragment, FriendSaidInfoFragment.class, bundle);
  }
}
