/*
 * Keeps the three tabs of the social friends pager in step with the shown page and loads data for
 * it. Selecting a page paints its label and underline red and the other two grey. Pages 1 and 2
 * also reset and reload their lists, while page 0 keeps its find results, which
 * SocialFriendsClickListener reloads on search or refresh.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.support.v4.view.ViewPager;

import com.valratix.microcommunity.R;

final class SocialFriendsPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final SocialFriendsListFragment fragment;

  SocialFriendsPageChangeListener(SocialFriendsListFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Both scroll callbacks are left empty, since only the settled selection matters.
   */
  @Override
  public final void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  // Highlights the tab of the selected page and greys out the other two
  @Override
  public final void onPageSelected(int position)
  {
    // Page 0 is the find tab, and no reload happens here, so its results survive switching away
    // and back.
    if (position == 0)
    {
      // Colours are read from resources on each selection: red marks the active label and
      // underline, gray_h the inactive labels and gray the inactive underlines.
      this.fragment.friendsTab.setTextColor(this.fragment.getResources().getColor(R.color.gray_h));
      this.fragment.friendsTabLine.setBackgroundColor(this.fragment.getResources().getColor(R.color.gray));
      this.fragment.findTab.setTextColor(this.fragment.getResources().getColor(R.color.red));
      this.fragment.findTabLine.setBackgroundColor(this.fragment.getResources().getColor(R.color.red));
      this.fragment.followTab.setTextColor(this.fragment.getResources().getColor(R.color.gray_h));
      this.fragment.followTabLine.setBackgroundColor(this.fragment.getResources().getColor(R.color.gray));
    }
    else if (position == 1)
    {
      this.fragment.friendsTab.setTextColor(this.fragment.getResources().getColor(R.color.red));
      this.fragment.friendsTabLine.setBackgroundColor(this.fragment.getResources().getColor(R.color.red));
      this.fragment.findTab.setTextColor(this.fragment.getResources().getColor(R.color.gray_h));
      this.fragment.findTabLine.setBackgroundColor(this.fragment.getResources().getColor(R.color.gray));
      this.fragment.followTab.setTextColor(this.fragment.getResources().getColor(R.color.gray_h));
      this.fragment.followTabLine.setBackgroundColor(this.fragment.getResources().getColor(R.color.gray));
      // The friends list is cleared and loading starts again each time this tab is entered, so
      // returning to it never shows stale rows.
      this.fragment.resetFriendsList();
      SocialFriendsListFragment.loadFriendsPage(this.fragment);
    }
    else if (position == 2)
    {
      this.fragment.followTab.setTextColor(this.fragment.getResources().getColor(R.color.red));
      this.fragment.followTabLine.setBackgroundColor(this.fragment.getResources().getColor(R.color.red));
      this.fragment.friendsTab.setTextColor(this.fragment.getResources().getColor(R.color.gray_h));
      this.fragment.friendsTabLine.setBackgroundColor(this.fragment.getResources().getColor(R.color.gray));
      this.fragment.findTab.setTextColor(this.fragment.getResources().getColor(R.color.gray_h));
      this.fragment.findTabLine.setBackgroundColor(this.fragment.getResources().getColor(R.color.gray));
      // The follow list is likewise cleared and reloaded on every visit to page 2.
      this.fragment.resetFollowList();
      SocialFriendsListFragment.loadFollowPage(this.fragment);
    }
  }
}
