/*
 * Handles the nearby community lookup for SelectCommunityActivity. When a community is found, its
 * id and name go into selectedCityName and selectedDistrictName and the gps row offering it is
 * shown. Cancel and failure stay silent.
 */
package com.valratix.microcommunity.ui.v3;

import android.view.View;

import com.valratix.microcommunity.bean.v3.GetNearShop;
import com.valratix.microcommunity.network.ResultCallback;

final class NearShopCallback implements ResultCallback {

	final SelectCommunityActivity activity;

	NearShopCallback(SelectCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		// 获取附近商圈，不需要显示对话框
	}

	@Override
	public void onSuccess(Object data) {
		GetNearShop getNearShop = (GetNearShop) data;
		if (!"0".equals(getNearShop.result_code)) {
			return;
		}
		// With a count of "0" nothing is stored and the gps row keeps its current visibility.
		if (!"0".equals(getNearShop.data.count)) {
			activity.selectedCityName = getNearShop.data.community_id;
			activity.selectedDistrictName = getNearShop.data.community_nanme;

			activity.gpsLayout.setVisibility(View.VISIBLE);
			activity.gpsCommunityView.setText("点击选择当前定位小区：" + activity.selectedDistrictName);
		}
	}

	@Override
	public void onFailure() {
		// 获取附近商圈，不需要显示对话框
	}
}
