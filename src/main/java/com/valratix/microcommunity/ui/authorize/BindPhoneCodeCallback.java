/*
 * Handles the answer to a verification-code request from BindPhoneActivity. Only a success with
 * result_code "0" leaves the countdown running. Cancel, failure and any other code all show the
 * same error toast and call resetCountdown, which stops the timer and makes the send button
 * clickable again at once.
 */
package com.valratix.microcommunity.ui.authorize;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.account.ValidateCodeReceive;
import com.valratix.microcommunity.network.ResultCallback;

final class BindPhoneCodeCallback implements ResultCallback {
    final BindPhoneActivity activity;

    BindPhoneCodeCallback(BindPhoneActivity bindPhoneActivity) {
        super();
        activity = bindPhoneActivity;
    }

    public final void onCancel() {
        activity.dismissProgress();
        Toast.makeText(activity, R.string.register_get_verify_code_failed, Toast.LENGTH_LONG).show();
        activity.resetCountdown();
    }

    public final void onSuccess(Object obj) {
        ValidateCodeReceive validateCodeReceive = (ValidateCodeReceive) obj;
        if ("0".equals(validateCodeReceive.result_code)) {
            // The code was sent, so only the dialog closes and the 60-second wait on the button
            // stays in force.
            activity.progressDialog.dismiss();
        } else {
            activity.dismissProgress();
            Toast.makeText(activity, R.string.register_get_verify_code_failed, Toast.LENGTH_LONG).show();
            activity.resetCountdown();
        }
    }

    public final void onFailure() {
        activity.dismissProgress();
        Toast.makeText(activity, R.string.register_get_verify_code_failed, Toast.LENGTH_LONG).show();
        activity.resetCountdown();
    }
}
