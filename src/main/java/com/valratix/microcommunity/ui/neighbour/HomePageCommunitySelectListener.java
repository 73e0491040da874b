/*
 * Reacts to a pick in the home page's community menu by toggling the sliding menu and switching
 * the fragment to the community at that position of communityList.data, so the menu entries must
 * follow that array's order.
 */
package com.valratix.microcommunity.ui.neighbour;

import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.PageSelectListener;

final class HomePageCommunitySelectListener implements PageSelectListener {

	final HomePageSocialSaidFragment fragment;
	
	HomePageCommunitySelectListener(HomePageSocialSaidFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageSelected(int position) {
		((HomePageActivity) fragment.getActivity()).toggleSlidingMenu();
		HomePageSocialSaidFragment.changeCommunity(fragment,
				fragment.communityList.data[position]);
	}

}
