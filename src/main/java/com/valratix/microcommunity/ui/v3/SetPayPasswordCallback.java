/*
 * Handles the response to setting a pay password. Every outcome first dismisses the progress
 * dialog, and cancel and failure show fixed error toasts.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class SetPayPasswordCallback implements ResultCallback {
	final CommunityOrderGoodsFragment_3 fragment;

	SetPayPasswordCallback(final	CommunityOrderGoodsFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
		CommunityOrderGoodsFragment_3.dismissProgress(fragment);
		Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(final Object object) {
		CommunityOrderGoodsFragment_3.dismissProgress(fragment);
		final BaseResponse reponse = (BaseResponse) object;
		// Code "0" is success: qxCardState becomes "0" and the password dialog opens.
		// Otherwise the server's description is appended to the failure text.
		if ("0".equals(reponse.result_code)) {
			Toast.makeText(fragment.getActivity(), "设置支付密码成功", Toast.LENGTH_SHORT).show();
			// "0" is the same card state that OrderResultCallback treats as ready, where it goes
			// straight to submitOrder. Setting it here marks the card ready before the password is
			// asked for.
			fragment.qxCardState = "0";
			CommunityOrderGoodsFragment_3.showInputPwdDialog(fragment);
		} else {
			Toast.makeText(fragment.getActivity(), "设置支付密码失败！" + reponse.result_dec, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		CommunityOrderGoodsFragment_3.dismissProgress(fragment);
		Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
	}
}
