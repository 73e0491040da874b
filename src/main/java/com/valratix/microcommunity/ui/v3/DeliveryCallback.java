/*
 * Handles the delivery list response for ShangmenFragment_3. Every outcome closes the progress
 * dialog through the fragment's static helper. On result_code 0 the adapter is refreshed and all
 * groups of workerList are expanded; otherwise a toast shows the server's message or a network or
 * parse error.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.v3.DeliveryList;
import com.valratix.microcommunity.network.ResultCallback;

//获取配送列表的callback
final class DeliveryCallback implements ResultCallback {

	final ShangmenFragment_3 fragment;

	DeliveryCallback(ShangmenFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
		ShangmenFragment_3.dismissProgress(fragment);
		Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object data) {
		ShangmenFragment_3.dismissProgress(fragment);

		// Stored before result_code is checked, so an error response still replaces the fragment's
		// deliveryList.
		fragment.deliveryList = (DeliveryList) data;
		if (fragment.deliveryList.result_code == 0) {
			fragment.adapter.notifyDataSetChanged();
			for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
				fragment.workerList.expandGroup(i);
			}
		} else {
			Toast.makeText(fragment.getActivity(), "获取配送信息失败！" + fragment.deliveryList.result_dec, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		ShangmenFragment_3.dismissProgress(fragment);
		Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
	}
}
