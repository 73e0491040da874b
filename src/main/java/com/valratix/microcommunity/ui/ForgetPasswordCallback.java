/*
 * Handles the phone verification response on the forgotten-password screen. Result code "0" only
 * closes the loading dialog. Cancellation, transport failure or any other code all go to
 * onVerifyPhoneFailed.
 */
package com.valratix.microcommunity.ui;

import com.valratix.microcommunity.bean.account.ValidateCodeReceive;
import com.valratix.microcommunity.network.ResultCallback;

final class ForgetPasswordCallback implements ResultCallback {
    final ForgetPasswodActivity activity;

    ForgetPasswordCallback(ForgetPasswodActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.onVerifyPhoneFailed();
    }

    @Override
    public final void onSuccess(Object obj) {
        ValidateCodeReceive receive = (ValidateCodeReceive) obj;
        // The constant comes first in the comparison, so a null result_code counts as a failure
        // instead of throwing.
        if ("0".equals(receive.result_code)) {
            activity.dismissLoadingDialog();
        } else
            activity.onVerifyPhoneFailed();
    }

    @Override
    public final void onFailure() {
        activity.onVerifyPhoneFailed();
    }
}
