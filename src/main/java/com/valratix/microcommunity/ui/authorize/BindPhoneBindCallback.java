/*
 * Receives the result of the bind request sent by BindPhoneActivity. Every path first dismisses
 * the activity's progress dialog, then reports the outcome with a toast.
 */
package com.valratix.microcommunity.ui.authorize;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class BindPhoneBindCallback implements ResultCallback {
    final BindPhoneActivity activity;

    BindPhoneBindCallback(BindPhoneActivity bindPhoneActivity) {
        super();
        activity = bindPhoneActivity;
    }

    public final void onCancel() {
        activity.dismissProgress();
        Toast.makeText(activity, R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
    }

    public final void onSuccess(Object obj) {
        activity.dismissProgress();
        BaseResponse userInfoRequest = (BaseResponse) obj;
        // A result_code of "0" means the phone was bound, so the activity closes. Any other code
        // shows the server's result_dec text and leaves the screen open for another try.
        if ("0".equals(userInfoRequest.result_code)) {
            Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
        	 Toast.makeText(activity.getApplicationContext(), userInfoRequest.result_dec, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the parse-failure message, which is separate from the network message that onCancel
     * shows.
     */
    public final void onFailure() {
        activity.dismissProgress();
        Toast.makeText(activity, R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
    }
}
