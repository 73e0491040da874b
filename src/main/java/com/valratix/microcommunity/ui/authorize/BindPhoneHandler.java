/*
 * Applies countdown updates to BindPhoneActivity's send button on the thread whose looper the
 * handler was built on, the activity's thread. This lets Timer ticks from a background thread
 * change the view.
 */
package com.valratix.microcommunity.ui.authorize;

import android.os.Handler;
import android.os.Message;

import com.valratix.microcommunity.R;

final class BindPhoneHandler extends Handler {
    final BindPhoneActivity activity;

    BindPhoneHandler(BindPhoneActivity bindPhoneActivity) {
        super();
        activity = bindPhoneActivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                int i = message.arg1;
                // arg1 holds the seconds left: a value of 5 yields " 5" followed by the waiting
                // text, and 0 or less ends the countdown.
                if (i > 0) {
                    String str = " " + i + activity.getResources().getString(R.string.register_unable_get_code) + " ";
                    activity.sendCodeButton.setText(str);
                } else {
                    activity.resetCountdown();
                }
                break;
            // Sent by resetCountdown to bring back the clickable look and the send label.
            case 1:
                activity.sendCodeButton.setBackgroundResource(R.drawable.community_goods_share_selector);
                activity.sendCodeButton.setText(" " + activity.getResources().getString(R.string.register_send_verify_code) + " ");
                activity.sendCodeButton.setClickable(true);
                break;
        }
    }
}
