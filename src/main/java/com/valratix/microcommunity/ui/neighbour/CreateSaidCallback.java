/*
 * Handles the reply to publishing a new said post from CreateSaidFragment, dismissing its progress
 * dialog first in every case. On result_code "0" it toasts success, hides the keyboard and pops
 * the back stack to leave the create screen. Other codes show the server's result_dec, and a null
 * reply shows nothing.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.widget.Toast;

import com.valratix.microcommunity.MainActivity;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class CreateSaidCallback implements ResultCallback {
	
	final CreateSaidFragment fragment;
	
	CreateSaidCallback(CreateSaidFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel() {
		CreateSaidFragment.dismissProgress(fragment);
		Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public final void onSuccess(Object t) {
		CreateSaidFragment.dismissProgress(fragment);
		if (t != null) {
			BaseResponse response = (BaseResponse) t;
			if ("0".equals(response.result_code)) {
				Toast.makeText(fragment.getActivity(), "说说发布成功", Toast.LENGTH_SHORT).show();
				MainActivity.hideSoftInput(fragment.getActivity());
				fragment.getFragmentManager().popBackStack();
			} else {
				Toast.makeText(fragment.getActivity(), response.result_dec, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public final void onFailure() {
		CreateSaidFragment.dismissProgress(fragment);
		// Failure uses the R.string.prase_data_failed message, while cancel uses the
		// connection-failed one.
		Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT)
				.show();
	}

}
