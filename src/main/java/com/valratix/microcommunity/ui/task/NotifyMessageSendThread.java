package com.valratix.microcommunity.ui.task;

import android.util.Log;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.MicroMessage;
import com.valratix.microcommunity.logic.chat.XmppJsonMessage;

import org.jivesoftware.smack.XMPPException;

/**
 * Sends the "task received" notice to the task's sender over the fragment's chat.
 */
final class NotifyMessageSendThread extends Thread {

	final TaskInfoFragment fragment;
	final MicroMessage message;

	NotifyMessageSendThread(TaskInfoFragment fragment, MicroMessage message) {
		this.fragment = fragment;
		this.message = message;
	}

	@Override
	public final void run() {
		try {
			XmppJsonMessage jsonMsg = new XmppJsonMessage();
			jsonMsg.text = message.text;
			UserPrefs.getInstance();
			jsonMsg.senderId = "" + UserPrefs.getUserId();
			fragment.chat.sendMessage(jsonMsg.toJson());
		} catch (XMPPException | IllegalStateException e) {
			Log.e("TaskInfoFragment", "Notify message send failed " + e);
		}
	}
}
