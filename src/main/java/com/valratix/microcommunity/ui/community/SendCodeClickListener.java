/*
 * Requests a verification code for the find-password flow. Only when requestVerifyCode returns
 * true does it disable the send button and label it with 60 seconds. It then schedules a
 * CountdownTask every second after a one-second delay.
 */
package com.valratix.microcommunity.ui.community;

import android.view.View;

import com.valratix.microcommunity.R;

import java.util.Timer;

final class SendCodeClickListener implements View.OnClickListener {
	
	final FindCardPwdFragment fragment;
	
	SendCodeClickListener(FindCardPwdFragment f){
		fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		
			if (FindCardPwdFragment.requestVerifyCode(fragment, fragment.phoneInput.getText().toString())) {
				if (fragment.countdownTimer != null) {
					fragment.countdownTimer = null;
				}
				// A new Timer is created on each successful click. The task's first message
				// carries 59, continuing from the 60 shown here.
				fragment.countdownTimer = new Timer();
				fragment.sendCodeButton.setBackgroundResource(R.drawable.user_regesit_button_unclick);
				fragment.sendCodeButton
						.setText(" 60"
								+ fragment.getResources().getString(
										R.string.register_unable_get_code)
								+ " ");
				fragment.sendCodeButton.setClickable(false);
				fragment.countdownTimer.schedule(new CountdownTask(fragment), 1000, 1000);
			}
			
		}

}
