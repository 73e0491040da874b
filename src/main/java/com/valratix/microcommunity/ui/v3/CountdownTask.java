/*
 * Timer task that feeds a descending seconds count to the login activity's handler.
 */
package com.valratix.microcommunity.ui.v3;

import android.os.Message;

import java.util.TimerTask;

/**
 * 倒计时任务
 */
final class CountdownTask extends TimerTask {
    final LoginActivity_3 activity;
    // 倒计时初始值
    private int seconds = 59;

    CountdownTask(LoginActivity_3 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Each run sends the current value as message what 0 and then decrements, so the first
        // message carries 59 and the second 58.
        Message msg = activity.handler.obtainMessage(0);
        msg.arg1 = seconds;
        activity.handler.sendMessage(msg);
        seconds--;
    }
}
