/*
 * Filters incoming chat messages for the open chat screen and posts each matching one to its
 * handler as what 1; thread updates are ignored.
 */
package com.valratix.microcommunity.ui.chat;

import android.os.Message;

import com.valratix.microcommunity.bean.MicorThread;
import com.valratix.microcommunity.bean.MicroMessage;

final class ChattingMessageListener implements
		com.valratix.microcommunity.logic.chat.ChatEventListener {

	final ChattingFragment fragment;

	ChattingMessageListener(ChattingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onThreadUpdated(MicorThread microthread) {
	}

	@Override
	public boolean onMessageReceived(MicroMessage message) {
		// Only the text before @ is compared, so "alice@host/phone" matches a peer stored as
		// "alice@host"; returning false reports that this screen did not take the message.
		if (!message.sender.split("@")[0].equals(fragment.chatWithUser.split("@")[0])) {
			return false;
		}
		Message msg = fragment.handler.obtainMessage();
		msg.what = 1;
		msg.obj = message;
		msg.sendToTarget();
		return true;
	}
}
