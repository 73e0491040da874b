/*
 * Closes the submit request's progress dialog and tells the user the outcome. Cancel shows the
 * network-failure string and failure shows the parse-failure string. A "0" result shows success
 * and closes the page, and other codes show the server's result_dec.
 */
package com.valratix.microcommunity.ui.task;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

/**
 * 提交报修任务
 */
final class SubmitCallback implements ResultCallback {
	

	final ContactPropertyFragment fragment;

	
	SubmitCallback(ContactPropertyFragment fragment){
		this.fragment = fragment;
	}

	
	@Override
	public void onCancel() {
		ContactPropertyFragment.dismissProgress(fragment);
		Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
	}

	
	/**
	 * dismissProgress runs first on every outcome, before any toast.
	 */
	@Override
	public void onSuccess(Object result) {
		ContactPropertyFragment.dismissProgress(fragment);
		// A null result still dismisses the progress dialog but shows no message.
		if(null != result){
			// A non-null result is cast to BaseResponse without a type check, so it must be one.
			BaseResponse response = (BaseResponse) result;
			// Only result_code "0" counts as success and calls closePage. Other codes show
			// result_dec.
			if("0".equals(response.result_code)){
				Toast.makeText(fragment.getActivity(), R.string.contact_pro_submit_succeed, Toast.LENGTH_SHORT).show();
				ContactPropertyFragment.closePage(fragment);
			}
			else{
				Toast.makeText(fragment.getActivity(), response.result_dec, Toast.LENGTH_SHORT).show();
			}
		}
	}

	
	@Override
	public void onFailure() {
		ContactPropertyFragment.dismissProgress(fragment);
		Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
	}
}
