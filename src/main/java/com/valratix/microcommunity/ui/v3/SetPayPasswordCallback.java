package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

/**
 * Result of setting the pay password. Every path closes the waiting progress first.
 */
final class SetPayPasswordCallback implements ResultCallback {
	final CommunityOrderGoodsFragment_3 fragment;

	SetPayPasswordCallback(final	CommunityOrderGoodsFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
		fragment.closeWaitingProgress();
		Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(final Object object) {
		fragment.closeWaitingProgress();
		final BaseResponse reponse = (BaseResponse) object;
		// Code "0" is success: balanceState becomes "0" and the freeze display is refreshed.
		// Otherwise the server's description is appended to the failure text.
		if ("0".equals(reponse.result_code)) {
			Toast.makeText(fragment.getActivity(), "设置支付密码成功", Toast.LENGTH_SHORT).show();
			fragment.balanceState = "0";
			fragment.refreshFreeze();
		} else {
			Toast.makeText(fragment.getActivity(), "设置支付密码失败！" + reponse.result_dec, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		fragment.closeWaitingProgress();
		Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
	}
}
