/*
 * Timer task that sends the remaining seconds of the verification-code wait to the activity's
 * handler on each run, then counts down by one.
 */
package com.valratix.microcommunity.ui;

import android.os.Message;

import java.util.TimerTask;

final class CodeCountdownTask extends TimerTask {
	final ForgetPasswodActivity activity;
	/**
	 * This starts at 59, so runs post 59, 58, and so on down to 0; the 60th run posts 0, and the
	 * handler then stops the countdown.
	 */
	private int secondsLeft = 59;

	private CodeCountdownTask(ForgetPasswodActivity activity) {
		super();
		this.activity = activity;
	}

	CodeCountdownTask(ForgetPasswodActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void run() {
		// The message code is 0 and arg1 holds the seconds, which is the form
		// ForgetPasswordCodeHandler reads.
		Message msg = activity.handler.obtainMessage(0);
		msg.arg1 = secondsLeft;
		activity.handler.sendMessage(msg);
		secondsLeft = -1 + secondsLeft;
	}
}
