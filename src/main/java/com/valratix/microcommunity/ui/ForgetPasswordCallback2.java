/*
 * Turns the result of the reset-password request into success or failure calls on the activity.
 */
package com.valratix.microcommunity.ui;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class ForgetPasswordCallback2 implements ResultCallback {
	final ForgetPasswodActivity activity;

	ForgetPasswordCallback2(ForgetPasswodActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
		// Cancel is reported as a failure with no message, the same as onFailure.
		activity.onResetPasswordFailed(null);
	}

	@Override
	public final void onSuccess(Object result) {
		// The result is cast without a check, so the request must deliver a BaseResponse.
		BaseResponse response = (BaseResponse) result;
		// Result code "0" means success; any other code passes the server's result_dec text on as
		// the failure message.
		if ("0".equals(response.result_code)) {
			activity.onResetPasswordSuccess();
		} else {
			activity.onResetPasswordFailed(response.result_dec);
		}
	}

	@Override
	public final void onFailure() {
		activity.onResetPasswordFailed(null);
	}
}
