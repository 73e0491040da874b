/*
 * Main-thread handler that shows the resend countdown on the register screen's send-code button.
 * Message 0 carries the remaining seconds in arg1: a positive value is shown, and 0 or less hands
 * off to resetCountdown. Message 1 restores the button's normal background, text and clickability.
 */
package com.valratix.microcommunity.ui;

import android.os.Handler;
import android.os.Message;

import com.valratix.microcommunity.R;

final class CountdownHandler extends Handler {
   final RegisterActivity activity;

   CountdownHandler(RegisterActivity registerActivity) {
       this.activity = registerActivity;
   }

   @Override
   public final void handleMessage(Message message) {
       switch (message.what) {
       case 0:
           int arg1 = message.arg1;
           // Once the count is no longer positive the countdown ends. For example, arg1 = 0
           // arrives on the 60th tick after 59, 58, ..., 1.
           if (arg1 > 0)
               activity.sendCodeButton.setText(" " + arg1 + activity.getResources().getString(R.string.register_unable_get_code) + " ");
           else 
               activity.resetCountdown();
           break;
       case 1:
           String text = " " + activity.getResources().getString(R.string.register_send_verify_code) + " ";
           activity.sendCodeButton.setBackgroundResource(R.drawable.community_goods_share_selector);
           activity.sendCodeButton.setText(text);
           activity.sendCodeButton.setClickable(true);
           break;
       default:
           break;
       }
   }
}
