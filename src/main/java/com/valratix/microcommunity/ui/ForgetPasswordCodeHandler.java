/*
 * Handler for the send-code button on the forgot-password screen.
 */
package com.valratix.microcommunity.ui;

import android.os.Handler;
import android.os.Message;

import com.valratix.microcommunity.R;

final class ForgetPasswordCodeHandler extends Handler {
	final ForgetPasswodActivity activity;

	ForgetPasswordCodeHandler(ForgetPasswodActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Code 0 carries the countdown value that CodeCountdownTask puts in arg1. Code 1 resets
		// the button to its sendable state.
		switch (msg.what) {
		case 0:
			int count = msg.arg1;
			// While the count is above 0, the button shows the seconds followed by the wait text.
			// At 0 or below, stopCountdown is called instead.
			if (count > 0)
				activity.sendCodeButton.setText(" "
						+ count
						+ activity.getResources().getString(
								R.string.register_unable_get_code) + " ");
			else
				activity.stopCountdown();
			break;
		case 1:
			// The background, the label and the clickable flag are all restored together, so the
			// button is usable again.
			activity.sendCodeButton
					.setBackgroundResource(R.drawable.community_goods_share_selector);
			activity.sendCodeButton.setText(" "
					+ activity.getResources().getString(
							R.string.register_send_verify_code) + " ");
			activity.sendCodeButton.setClickable(true);
		}
	}
}
