/*
 * Reports the outcome of the send-verification-code request to FindCardPwdFragment. Only a
 * result_code of "0" calls onVerifyCodeSent. A non-zero code, a cancel or a failure all call
 * onSendVerifyCodeFailed.
 */
package com.valratix.microcommunity.ui.community;

import com.valratix.microcommunity.bean.account.ValidateCodeReceive;
import com.valratix.microcommunity.network.ResultCallback;

final class ValidateCodeCallback implements ResultCallback {
	
	final FindCardPwdFragment fragment;
	
	ValidateCodeCallback(FindCardPwdFragment f ){
		fragment = f;
	}
	
	@Override
	public void onCancel() {
		FindCardPwdFragment.onSendVerifyCodeFailed(fragment);
	}

	@Override
	public void onSuccess(Object result) {
		ValidateCodeReceive resultData = (ValidateCodeReceive) result;
		if ("0".equals(resultData.result_code)) {
			FindCardPwdFragment.onVerifyCodeSent(fragment);
		} else {
			FindCardPwdFragment.onSendVerifyCodeFailed(fragment);
		}

	}

	@Override
	public void onFailure() {
		FindCardPwdFragment.onSendVerifyCodeFailed(fragment);
	}

}
