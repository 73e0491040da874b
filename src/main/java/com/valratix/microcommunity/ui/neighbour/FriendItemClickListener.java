package com.valratix.microcommunity.ui.neighbour;

import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.PageSelectListener;

/**
 * On a page choice, closes the sliding menu, passes community entry i to selectCommunity, then returns
 * the pager to page 0.
 */
final class FriendItemClickListener implements PageSelectListener
{
    final SocialFriendsListFragment fragment;
    
    FriendItemClickListener(SocialFriendsListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int i)
    {
        ((HomePageActivity)fragment.getActivity()).toggleSlidingMenu();
        // i indexes communityList.data directly, so it must lie within that array.
        SocialFriendsListFragment.selectCommunity(fragment, fragment.communityList.data[i]);
        fragment.viewPager.setCurrentItem(0);
    }
}
