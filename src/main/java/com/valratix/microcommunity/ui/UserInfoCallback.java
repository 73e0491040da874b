/*
 * Handles the registration submission response on the complete-info screen. Code "0" reports
 * success, and any other code passes the server's result_dec to onRegisterFailed. Cancellation and
 * transport failure report failure with a null message.
 */
package com.valratix.microcommunity.ui;

import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.network.ResultCallback;

final class UserInfoCallback implements ResultCallback {
    final RegistCompleteInfoActivity activity;

    UserInfoCallback(RegistCompleteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.onRegisterFailed(null);
    }

    @Override
    public final void onSuccess(Object obj) {
        UserInfoReceive receive = (UserInfoReceive) obj;
        if ("0".equals(receive.result_code))
            activity.onRegisterSuccess();
        else
            activity.onRegisterFailed(receive.result_dec);
    }

    @Override
    public final void onFailure() {
        activity.onRegisterFailed(null);
    }
}
