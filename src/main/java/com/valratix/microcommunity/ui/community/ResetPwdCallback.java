/*
 * Handles the payment-password reset response for FindCardPwdFragment, dismissing the reset dialog
 * first in every case. Only a result_code of "0" also pops the back stack, leaving this screen. A
 * non-zero code appends result_dec to the failure toast. Cancel shows the connect_net_failed
 * string and failure shows prase_data_failed.
 */
package com.valratix.microcommunity.ui.community;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class ResetPwdCallback implements ResultCallback {
	
	final FindCardPwdFragment fragment;
	
	ResetPwdCallback(FindCardPwdFragment f){
		fragment = f;
	}

	@Override
	public void onCancel() {
		FindCardPwdFragment.dismissResetDialog(fragment);
		Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object result) {
		FindCardPwdFragment.dismissResetDialog(fragment);
		
		BaseResponse resultData = (BaseResponse) result;
		if ("0".equals(resultData.result_code)) {
			 
			Toast.makeText(fragment.getActivity(), "重置支付密码成功", Toast.LENGTH_SHORT).show();
			fragment.getFragmentManager().popBackStack();
		} else {
			Toast.makeText(fragment.getActivity(),
					"重置支付密码失败！" + resultData.result_dec, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onFailure() {
		FindCardPwdFragment.dismissResetDialog(fragment);
		Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
	}

}
