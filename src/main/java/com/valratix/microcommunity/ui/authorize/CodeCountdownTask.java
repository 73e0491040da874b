/*
 * Runs once per second on the Timer thread and posts the seconds left to the activity's handler.
 * The first run sends 59 and the sixtieth sends 0, which ends the countdown.
 */
package com.valratix.microcommunity.ui.authorize;

import android.os.Message;

import java.util.TimerTask;

final class CodeCountdownTask extends TimerTask {
    final BindPhoneActivity activity;
    private int secondsLeft;

    CodeCountdownTask(BindPhoneActivity bindPhoneActivity) {
        super();
        this.secondsLeft = 59;
        activity = bindPhoneActivity;
    }

    public final void run() {
        Message message = activity.handler.obtainMessage(0);
        message.arg1 = secondsLeft;
        activity.handler.sendMessage(message);
        this.secondsLeft--;
    }
}
