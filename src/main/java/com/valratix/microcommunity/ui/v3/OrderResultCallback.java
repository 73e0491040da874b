package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class OrderResultCallback implements ResultCallback {
	final CommunityOrderGoodsFragment_3 fragment;

	OrderResultCallback(final	CommunityOrderGoodsFragment_3 fragment) {
		this.fragment = fragment;
	}

	/**
	 * Cancel and failure leave qxCardState and the order flow untouched.
	 */
	@Override
	public void onCancel() {
	}

	@Override
	public void onSuccess(final Object object) {
		final BaseResponse reponse = (BaseResponse) object;
		// The raw result code is stored as qxCardState. With payState 2, "0" goes straight to
		// submitOrder; any other code goes to checkQxCardState instead.
		fragment.qxCardState = reponse.result_code;
		if (fragment.payState == 2) {
			if ("0".equals(fragment.qxCardState)) {
				CommunityOrderGoodsFragment_3.submitOrder(fragment);
			} else {
				CommunityOrderGoodsFragment_3.checkQxCardState(fragment);
				CommunityOrderGoodsFragment_3.dismissProgress(fragment);
			}
		}
		// Code "999" additionally shows the server's description.
		if ("999".equals(reponse.result_code)) {
			Toast.makeText(fragment.getActivity(), reponse.result_dec, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
	}
}
