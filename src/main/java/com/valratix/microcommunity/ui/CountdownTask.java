/*
 * Timer task run on the timer's thread. Each tick posts the remaining seconds to the activity's
 * countdown handler, so the button text changes on the main thread.
 */
package com.valratix.microcommunity.ui;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
   final RegisterActivity activity;
   /**
    * The count starts at 59 because the click listener already shows 60 before the first tick. It
    * keeps decreasing below 0 on later ticks.
    */
   private int secondsLeft = 59;

   CountdownTask(RegisterActivity activity) {
       this.activity = activity;
   }

   @Override
   public final void run() {
       Message message = activity.countdownHandler.obtainMessage(0);
       message.arg1 = secondsLeft;
       activity.countdownHandler.sendMessage(message);
       secondsLeft--;
   }
}
