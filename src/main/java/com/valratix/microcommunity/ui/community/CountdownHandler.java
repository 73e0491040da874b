/*
 * Updates FindCardPwdFragment's send-code button on this Handler's looper thread. Message 0
 * carries the seconds left in arg1: above zero it shows them as a countdown label, and at zero or
 * below it calls resetCountdown. Message 1 restores the clickable button with its normal
 * background and label.
 */
package com.valratix.microcommunity.ui.community;

import android.os.Handler;
import android.os.Message;

import com.valratix.microcommunity.R;

final class CountdownHandler extends Handler {
	
	final FindCardPwdFragment fragment;
	
	CountdownHandler(FindCardPwdFragment f){
		fragment = f;
	}
	
	@Override
	public void handleMessage(Message msgCounter) {
		switch (msgCounter.what) {
		case 0:
			int counter = msgCounter.arg1;
			if (counter > 0) {
				fragment.sendCodeButton.setText(" "
						+ counter
						+ fragment.getResources().getString(
								R.string.register_unable_get_code) + " ");

			} else {
				fragment.resetCountdown();
			}
			break;
		case 1:
			fragment.sendCodeButton.setBackgroundResource(R.drawable.community_goods_share_selector);
			fragment.sendCodeButton.setText(" "
					+ fragment.getResources().getString(
							R.string.register_send_verify_code) + " ");
			fragment.sendCodeButton.setClickable(true);
			break;
		}
	}

}
