/*
 * Handles the send-verification-code response on the register screen. Code "0" only closes the
 * sending dialog. Cancellation, failure or any other code all go to onSendCodeFailed, which
 * receives no server message.
 */
package com.valratix.microcommunity.ui;

import com.valratix.microcommunity.bean.account.ValidateCodeReceive;
import com.valratix.microcommunity.network.ResultCallback;

final class ValidateCodeCallback implements ResultCallback {
    final RegisterActivity activity;

    ValidateCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.onSendCodeFailed();
    }

    @Override
    public final void onSuccess(Object object) {
        if ("0".equals(((ValidateCodeReceive) object).result_code))
            activity.dismissSendCodeDialog();
        else
            activity.onSendCodeFailed();
    }

    @Override
    public final void onFailure() {
        activity.onSendCodeFailed();
    }
}
