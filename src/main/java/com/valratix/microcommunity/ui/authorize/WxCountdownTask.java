/*
 * Timer task for WxBindActivity. Each second it posts message 0 with the seconds left, starting at
 * 59 and dropping by one after each post, so the sixtieth run sends 0.
 */
package com.valratix.microcommunity.ui.authorize;

import android.os.Message;

import java.util.TimerTask;

final class WxCountdownTask extends TimerTask {
    final WxBindActivity activity;
    private int secondsLeft;

    WxCountdownTask(WxBindActivity wxBindActivity) {
        super();
        this.secondsLeft = 59;
        activity = wxBindActivity;
    }

    public final void run() {
        Message message = activity.handler.obtainMessage(0);
        message.arg1 = secondsLeft;
        activity.handler.sendMessage(message);
        this.secondsLeft--;
    }
}
