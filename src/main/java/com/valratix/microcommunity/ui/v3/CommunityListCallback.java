/*
 * Handles the community list response for SelectCommunityActivity. Every outcome hides the
 * progress dialog first. On result_code 0 the adapter is refreshed and every city group is
 * expanded; otherwise a toast shows the server's result_dec or a network or parse error.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.AreaListInfo;
import com.valratix.microcommunity.network.ResultCallback;

final class CommunityListCallback implements ResultCallback {

	final SelectCommunityActivity activity;

	CommunityListCallback(SelectCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.dismissProgress();
		Toast.makeText(activity.selfActivity, R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object data) {
		activity.dismissProgress();
		// Stored before result_code is checked, so an error response still replaces the list data.
		activity.areaListInfo = (AreaListInfo) data;
		if (activity.areaListInfo.result_code == 0) {
			activity.cityAdapter.notifyDataSetChanged();
			for (int i = 0; i < activity.cityAdapter.getGroupCount(); i++) {
				activity.communityListView.expandGroup(i);
			}
		} else {
			Toast.makeText(activity.selfActivity, activity.areaListInfo.result_dec, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		activity.dismissProgress();
		Toast.makeText(activity.selfActivity, R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
	}

}
