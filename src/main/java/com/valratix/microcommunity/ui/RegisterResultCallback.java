/*
 * Handles the registration verification response. Code "0" moves on to the complete-info step, and
 * any other code shows the server's result_dec text. Cancellation and failure call
 * showVerifyFailed with a null message.
 */
package com.valratix.microcommunity.ui;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class RegisterResultCallback implements ResultCallback {
    final RegisterActivity activity;

    RegisterResultCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.showVerifyFailed(null);
    }

    @Override
    public final void onSuccess(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        if ("0".equals(response.result_code))
            activity.goToCompleteInfo();
        else
            activity.showVerifyFailed(response.result_dec);
    }

    @Override
    public final void onFailure() {
        activity.showVerifyFailed(null);
    }
}
