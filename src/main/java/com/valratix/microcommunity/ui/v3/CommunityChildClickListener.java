/*
 * Handles a tap on a community row: it stores the tapped community as the activity's selection,
 * flags the user as a visitor and starts the activity's login.
 */
package com.valratix.microcommunity.ui.v3;

import android.view.View;
import android.widget.ExpandableListView;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.AreaListInfo.City.Community;

final class CommunityChildClickListener implements ExpandableListView.OnChildClickListener {

	final SelectCommunityActivity activity;

	CommunityChildClickListener(SelectCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		Community community = (Community) activity.cityAdapter.getChild(groupPosition, childPosition);
		// Must be set before loginToCommunity, since CommunityLoginCallback reads this selection
		// to save the community.
		activity.selectedCommunity = community;

		// 选择完小区之后，就按照游客登陆
		UserPrefs.getInstance().setVisitor(true);

		activity.loginToCommunity();

		return true;
	}

}
