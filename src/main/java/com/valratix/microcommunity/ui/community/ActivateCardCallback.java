/*
 * Handles the result of the card activation request for ShoppingCardActivateFragment. Each of the
 * three outcomes first dismisses the fragment's progress dialog and then shows a toast. Only a
 * response whose result_code is "0" also clears the card password input.
 */
package com.valratix.microcommunity.ui.community;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class ActivateCardCallback implements ResultCallback {
	
	final ShoppingCardActivateFragment fragment;
	
	ActivateCardCallback(ShoppingCardActivateFragment f){
		fragment = f;
	}

	@Override
	public void onCancel() {
		ShoppingCardActivateFragment.dismissProgressDialog(fragment);
		Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object result) {
		ShoppingCardActivateFragment.dismissProgressDialog(fragment);
		// The cast assumes the request parses into BaseResponse. result_code is compared as a
		// string, so a null code takes the else branch and shows result_dec.
		BaseResponse resultData = (BaseResponse) result;

		if ("0".equals(resultData.result_code)) {
			Toast.makeText(fragment.getActivity(), "成功激活区享卡", Toast.LENGTH_SHORT).show();
			fragment.cardPwdInput.setText("");
		} else {
			Toast.makeText(fragment.getActivity(), resultData.result_dec,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		ShoppingCardActivateFragment.dismissProgressDialog(fragment);
		Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
	}

}
