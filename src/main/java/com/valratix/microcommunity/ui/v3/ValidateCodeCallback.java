/*
 * Handles the reply to a verification-code request on the login screen and closes the progress UI
 * on every outcome.
 */
package com.valratix.microcommunity.ui.v3;

import com.valratix.microcommunity.bean.account.ValidateCodeReceive;
import com.valratix.microcommunity.network.ResultCallback;

final class ValidateCodeCallback implements ResultCallback {
    final LoginActivity_3 activity;

     ValidateCodeCallback(LoginActivity_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        ValidateCodeReceive receive = (ValidateCodeReceive) data;
        // The countdown already runs from the click; every outcome closes the progress dialog.
        if ("0".equals(receive.result_code)) {
            // Only a "0" code goes through hideProgressDialog. A non-zero code, failure and cancel
            // all use dismissProgress instead.
            this.activity.hideProgressDialog();
        } else {
            this.activity.dismissProgress();
        }
    }

    @Override
    public final void onFailure() {
        this.activity.dismissProgress();
    }

    @Override
    public final void onCancel() {
        this.activity.dismissProgress();
    }
}
