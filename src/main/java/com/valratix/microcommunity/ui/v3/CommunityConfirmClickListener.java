/*
 * Handles a click on the nearby-community row. It builds a new Community from selectedCityName and
 * selectedDistrictName, which NearShopCallback fills with that community's id and name. It then
 * flags a visitor and starts login.
 */
package com.valratix.microcommunity.ui.v3;

import android.view.View;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.AreaListInfo.City.Community;

final class CommunityConfirmClickListener implements View.OnClickListener {

	final SelectCommunityActivity activity;

	CommunityConfirmClickListener(SelectCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the id and name are filled; community_addr is not set on this object.
		activity.selectedCommunity = new Community();
		activity.selectedCommunity.community_id = activity.selectedCityName;
		activity.selectedCommunity.community_nanme = activity.selectedDistrictName;
		UserPrefs.getInstance().setVisitor(true);
		activity.loginToCommunity();
	}
}
