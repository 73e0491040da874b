/*
 * Loads more of the find list as the user nears its end. onScroll records the list size and the
 * position just past the last visible row. When scrolling goes idle with findHasMore set, the next
 * page for the current community is requested.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.widget.AbsListView;

final class SocialFriendsRefreshScrollListener
  implements AbsListView.OnScrollListener
{
  final SocialFriendsListFragment fragment;
  /**
   * Both fields start at 0, so nothing loads until onScroll has reported a non-empty list.
   */
  int totalItemCount = 0;
  int lastVisibleItem = 0;

  SocialFriendsRefreshScrollListener(SocialFriendsListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    this.totalItemCount = totalItemCount;
    // First visible index plus visible count: for example, rows 3 to 9 visible give 10.
    this.lastVisibleItem = (firstVisibleItem + visibleItemCount);
  }

  // Loads the next page once scrolling stops within five items of the end
  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Reads currentCommunity.community_id directly, so a current community must be set whenever
    // findHasMore is true. For example, 10 + 5 >= 14 total triggers a load.
    if ((scrollState == 0) && (this.totalItemCount > 0) && (this.fragment.findHasMore) && (5 + this.lastVisibleItem >= this.totalItemCount))
      this.fragment.loadFindPage(this.fragment.currentCommunity.community_id);
  }
}
