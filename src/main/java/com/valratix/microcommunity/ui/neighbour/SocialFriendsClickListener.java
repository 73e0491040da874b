/*
 * Dispatches clicks in the social friends screen by view id. The menu button toggles the home
 * page's sliding menu, and three tab buttons move the ViewPager to pages 0, 1 and 2. The remaining
 * buttons clear the search key, search the current community or reload the find list. Search and
 * refresh both clear the find list before loading, so new results do not pile onto old ones.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.view.View;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.ui.HomePageActivity;

final class SocialFriendsClickListener
  implements View.OnClickListener
{
  final SocialFriendsListFragment fragment;

  SocialFriendsClickListener(SocialFriendsListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    // The activity is cast to HomePageActivity, so this fragment must be hosted there for the menu
    // button to work.
    case R.id.sliding_menu_button:
      // The menu lists the communities, so it only opens when there are some
      if ((this.fragment.communityList != null) && (this.fragment.communityList.data != null) && (this.fragment.communityList.data.length > 0))
        ((HomePageActivity)this.fragment.getActivity()).toggleSlidingMenu();
      break;
    case R.id.social_friends_find:
      // Each tab button only moves the pager. Any reloading for pages 1 and 2 happens in
      // SocialFriendsPageChangeListener when the page changes.
      if (this.fragment.viewPager.getCurrentItem() != 0)
        this.fragment.viewPager.setCurrentItem(0);
      break;
    case R.id.social_friends_friends:
      if (this.fragment.viewPager.getCurrentItem() != 1)
        this.fragment.viewPager.setCurrentItem(1);
      break;
    case R.id.follow_my_friends:
      if (this.fragment.viewPager.getCurrentItem() != 2)
        this.fragment.viewPager.setCurrentItem(2);
      break;
    case R.id.reset_search_key:
      this.fragment.searchKeyEdit.setText("");
      break;
    case R.id.search_btn:
      // Hides the keyboard and clears the find list first. With no current community the list
      // simply stays empty.
      SocialFriendsListFragment.hideSoftInput(this.fragment);
      this.fragment.resetFindList();
      if (this.fragment.currentCommunity != null)
        this.fragment.loadFindPage(this.fragment.currentCommunity.community_id);
      break;
    case R.id.refresh_list:
      this.fragment.resetFindList();
      this.fragment.refreshCurrentCommunity();
      break;
    default:
      break;
    }
  }
}
