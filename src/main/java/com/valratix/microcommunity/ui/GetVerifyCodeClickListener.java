/*
 * Click listener that requests a verification code for the typed phone number. Only when
 * sendVerifyCode returns true does it lock the send button and start a countdown once per second,
 * which CountdownTask and CountdownHandler carry on.
 */
package com.valratix.microcommunity.ui;

import android.view.View;

import com.valratix.microcommunity.R;

import java.util.Timer;

final class GetVerifyCodeClickListener implements View.OnClickListener {
   final RegisterActivity activity;

   GetVerifyCodeClickListener(RegisterActivity activity) {
       this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
       if (activity.sendVerifyCode(activity.phoneInput.getText().toString())) {
           if (activity.countdownTimer != null)
               activity.countdownTimer = null;
           // A new Timer is created for each accepted request, and the field then refers to that
           // timer.
           activity.countdownTimer = new Timer();
           activity.sendCodeButton.setBackgroundResource(R.drawable.user_regesit_button_unclick);
           String text = " 60" + activity.getResources().getString(R.string.register_unable_get_code) + " ";
           activity.sendCodeButton.setText(text);
           activity.sendCodeButton.setClickable(false);
           // The first tick comes after 1000 ms and shows 59, following the 60 set just above.
           // Ticks then repeat every 1000 ms.
           activity.countdownTimer.schedule(new CountdownTask(activity), 1000L, 1000L);
       }
   }
}
