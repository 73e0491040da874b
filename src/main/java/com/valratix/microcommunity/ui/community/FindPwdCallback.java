/*
 * Routes the verification response of the find-password flow back to FindCardPwdFragment. A
 * result_code of "0" advances to the set-password step. A non-zero code passes the server's
 * result_dec to onVerifyFailed, while cancel and failure pass null instead.
 */
package com.valratix.microcommunity.ui.community;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class FindPwdCallback implements ResultCallback {
	
	final FindCardPwdFragment fragment;
	
	FindPwdCallback(FindCardPwdFragment f){
		
		fragment = f;
	}
	
	@Override
	public void onCancel() {
	 
		FindCardPwdFragment.onVerifyFailed(fragment, null);
	}

	@Override
	public void onSuccess(Object result) {
		BaseResponse resultData = (BaseResponse) result;
		if ("0".equals(resultData.result_code)) {
			FindCardPwdFragment.showSetPasswordStep(fragment);
		} else {
			FindCardPwdFragment.onVerifyFailed(fragment, resultData.result_dec);
		}
	}

	@Override
	public void onFailure() {
		FindCardPwdFragment.onVerifyFailed(fragment, null);
	}

}
