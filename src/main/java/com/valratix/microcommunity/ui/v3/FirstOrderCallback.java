package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.valratix.microcommunity.bean.community.FirstOrderInfo;
import com.valratix.microcommunity.network.ResponseHandler;

final class FirstOrderCallback extends ResponseHandler {
	final CommunityOrderGoodsFragment_3 fragment;

	FirstOrderCallback(final	CommunityOrderGoodsFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(final VolleyError error) {
		Toast.makeText(fragment.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(final Object result) {
		// Stores the first-order flag and redraws the first-order discount and total. On error, only the error
		// message is shown.
		final FirstOrderInfo info = (FirstOrderInfo) result;
		fragment.firstOrder = info.firstOrder;
		CommunityOrderGoodsFragment_3.refreshFirstOrderDiscount(fragment);
	}
}
