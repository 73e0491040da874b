/*
 * Receives the reply to creating a goods comment for CommentGoodsFragment. Each of the three
 * callbacks first dismisses the progress dialog, then reports by toast.
 */
package com.valratix.microcommunity.ui.community;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class CommentCreateListener implements ResultCallback {

	final CommentGoodsFragment fragment;

	CommentCreateListener(CommentGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel() {
		CommentGoodsFragment.dismissProgress(fragment);
		// A cancel shows the connection-failed text, while onFailure shows the parse-failed text.
		Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(Object result) {
		CommentGoodsFragment.dismissProgress(fragment);
		// A null result closes the dialog but shows nothing.
		if (result != null) {
			BaseResponse response = (BaseResponse) result;
			// result_code is compared as the string "0". Success shows a "review succeeded" toast
			// and resets the fragment before going back; any other code shows the server's
			// result_dec.
			if ("0".equals(response.result_code)) {
				Toast.makeText(fragment.getActivity(), "评价成功", Toast.LENGTH_SHORT).show();
				CommentGoodsFragment.resetAndGoBack(fragment);
			} else {
				Toast.makeText(fragment.getActivity(), response.result_dec, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onFailure() {
		CommentGoodsFragment.dismissProgress(fragment);
		Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
	}
}
