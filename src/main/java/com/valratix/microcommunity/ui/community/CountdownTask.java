/*
 * Timer task that posts the remaining seconds to the fragment's handler as message 0 on each run.
 */
package com.valratix.microcommunity.ui.community;

import android.os.Message;

import java.util.TimerTask;

/**
 * 倒数计时
 */
final class CountdownTask extends TimerTask {
		/** 开始时倒数的秒数 */
		private int secondsLeft = 59;

		@Override
		public final void run() {
			Message msg = fragment.handler.obtainMessage(0);
			msg.arg1 = secondsLeft;
			fragment.handler.sendMessage(msg);

			// The decrement comes after sending, so successive runs post 59, 58 and so on down to
			// 0 and below. CountdownHandler turns any value of 0 or less into resetCountdown.
			secondsLeft--;
		}
		
		final FindCardPwdFragment fragment;
		CountdownTask(FindCardPwdFragment f){
			fragment = f;
		}
	}
