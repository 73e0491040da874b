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
		fragment.showErrorMsg();
	}

	@Override
	public void onSuccess(Object result) {
		ValidateCodeReceive resultData = (ValidateCodeReceive) result;
		if ("0".equals(resultData.result_code)) {
			fragment.onValidateCodeSuccess();
		} else {
			fragment.showErrorMsg();
		}

	}

	@Override
	public void onFailure() {
		fragment.showErrorMsg();
	}

}
