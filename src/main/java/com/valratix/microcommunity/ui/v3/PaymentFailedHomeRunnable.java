/*
 * Posted after a failed payment, it moves the screen to its order tab. It reaches the activity
 * through the receiver's fragment, which must belong to a HomePageActivity.
 */
package com.valratix.microcommunity.ui.v3;

import com.valratix.microcommunity.ui.HomePageActivity;

final class PaymentFailedHomeRunnable implements Runnable {
	final PaymentResultReceiver2 receiver;

	PaymentFailedHomeRunnable(final	PaymentResultReceiver2 receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		((HomePageActivity) receiver.fragment.getActivity()).showOrderTab();
	}
}
