/*
 * Drives the verification-code button of the login screen on the handler's thread: what 0 ticks a
 * countdown whose remaining value arrives in arg1, and what 1 restores the button to its clickable
 * send state.
 */
package com.valratix.microcommunity.ui.v3;

import android.os.Handler;
import android.os.Message;

import com.valratix.microcommunity.R;

final class LoginHandler extends Handler {
    final LoginActivity_3 activity;

    LoginHandler(LoginActivity_3 loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int count = msg.arg1;
                // While arg1 is above zero the button shows that count; at zero or below, the
                // activity's stopCountdown is called instead.
                if (count > 0) {
                    this.activity.sendCodeButton.setText(" "+count+this.activity.getResources().getString(R.string.register_unable_get_code)+" ");
                    break;
                }
                this.activity.stopCountdown();
                break;
            case 1:
                this.activity.sendCodeButton.setBackgroundResource(R.drawable.community_goods_share_selector);
                this.activity.sendCodeButton.setText(" "+this.activity.getResources().getString(R.string.register_send_verify_code)+" ");
                this.activity.sendCodeButton.setClickable(true);
                break;
            default:
                break;
        }
    }
}
