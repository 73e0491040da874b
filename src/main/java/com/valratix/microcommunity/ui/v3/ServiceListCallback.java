/*
 * Handles the service list response for ServiceListFragment. Every outcome hides the progress
 * dialog. On result_code 0 with non-null data the items go to the fragment's adapter; on an error
 * code, cancel or failure the fragment's default services are shown along with a toast.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.ServiceInfoList;
import com.valratix.microcommunity.network.ResultCallback;

final class ServiceListCallback implements ResultCallback {

	final ServiceListFragment fragment;

	private int state = 0;
	private final static int STATE_CONNECT = 1;

	public ServiceListCallback(ServiceListFragment fragment) {
		this.fragment = fragment;
		state = STATE_CONNECT;
	}

	@Override
	public void onCancel() {
		ServiceListFragment.showDefaultService(fragment);
		ServiceListFragment.dismissProgress(fragment);
		Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object data) {
		ServiceListFragment.dismissProgress(fragment);
		ServiceInfoList serviceResultInfoList = (ServiceInfoList) data;
		// A null data array is treated like an error code, so the default services are shown
		// instead of an empty list.
		if (serviceResultInfoList.result_code == 0 && serviceResultInfoList.data != null) {
			fragment.adapter.setItems(serviceResultInfoList.data);
		} else {
			ServiceListFragment.showDefaultService(fragment);
			Toast.makeText(fragment.getActivity(), serviceResultInfoList.result_dec, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		ServiceListFragment.showDefaultService(fragment);
		ServiceListFragment.dismissProgress(fragment);
		Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
	}
}
