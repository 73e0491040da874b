/*
 * Finishes the visitor login started by SelectCommunityActivity. Only a result_code of "0" does
 * anything beyond hiding the progress dialog. In that case the returned token, the visitor flag
 * and the selected community's id, name and address go into UserPrefs, then HomePageActivity opens
 * and the selection screen finishes.
 */
package com.valratix.microcommunity.ui.v3;

import android.content.Intent;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.account.AccessTokenReceive;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.HomePageActivity;

/**
 * 游客登陆后的消息回调
 */
final class CommunityLoginCallback implements ResultCallback {

	final SelectCommunityActivity activity;

	CommunityLoginCallback(SelectCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.dismissProgress();
	}

	@Override
	public void onSuccess(Object data) {
		activity.dismissProgress();

		AccessTokenReceive accessTokenReceive = (AccessTokenReceive) data;

		if ("0".equals(accessTokenReceive.result_code)) {
			UserPrefs.getInstance().saveAccessToken(accessTokenReceive); // 保存getToken
			UserPrefs.getInstance().setVisitor(true);
			UserPrefs.getInstance().saveCommunityId(activity.selectedCommunity.community_id);
			UserPrefs.getInstance().saveCommunityName(activity.selectedCommunity.community_nanme);
			UserPrefs.getInstance().saveCommunityAddress(activity.selectedCommunity.community_addr);
			Intent intent = new Intent(activity, HomePageActivity.class);
			// If a HomePageActivity already runs in the task, CLEAR_TOP closes every activity
			// above it before the intent is delivered.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Clear top
			activity.startActivity(intent);
			activity.finish();
		}
	}

	@Override
	public void onFailure() {
		activity.dismissProgress();
	}
}
