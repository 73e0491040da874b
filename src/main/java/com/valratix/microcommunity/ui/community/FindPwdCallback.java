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
	 
		fragment.showErrorMsg(null);
	}

	@Override
	public void onSuccess(Object result) {
		BaseResponse resultData = (BaseResponse) result;
		if ("0".equals(resultData.result_code)) {
			fragment.processNext();
		} else {
			fragment.showErrorMsg(resultData.result_dec);
		}
	}

	@Override
	public void onFailure() {
		fragment.showErrorMsg(null);
	}

}
