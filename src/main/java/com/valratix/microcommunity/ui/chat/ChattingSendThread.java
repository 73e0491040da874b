/*
 * Delivers one saved outgoing message on a background thread. It wraps the text and the current
 * user id in an XmppJsonMessage and sends the JSON through the fragment's Chat. On XMPPException
 * or IllegalStateException it logs the error and posts what 3, so the handler shows a failure
 * toast.
 */
package com.valratix.microcommunity.ui.chat;

import android.util.Log;

import com.valratix.microcommunity.bean.MicroMessage;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.logic.chat.XmppJsonMessage;

import org.jivesoftware.smack.XMPPException;

//thread of sending message
final class ChattingSendThread extends Thread {

	final MicroMessage message;
	final ChattingFragment fragment;

	ChattingSendThread(ChattingFragment fragment, MicroMessage message) {
		this.fragment = fragment;
		this.message = message;
	}

	public final void run() {
		try {
			XmppJsonMessage jsonMsg = new XmppJsonMessage();
			jsonMsg.text = message.text;

			UserPrefs.getInstance();
			jsonMsg.senderId = (new StringBuilder()).append(
					UserPrefs.getUserId()).toString();
			// The message is already saved and shown in the list by this point, so a failure here
			// only adds the toast.
			fragment.chat.sendMessage(jsonMsg.toJson());
			Log.d("ChattingFragment", "Message send success");
		} catch (XMPPException | IllegalStateException xmppexecption) {
			Log.e("ChattingFragment",
					(new StringBuilder("Message send failed ")).append(
							xmppexecption).toString());
			fragment.handler.sendEmptyMessage(3);
		}
	}
}
