/*
 * Background thread that logs the given user into XMPP and reports the outcome to the fragment's
 * xmppHandler as a message code. It closes any existing connection first, reconnects if needed,
 * logs in, starts listening, sends an available presence and saves the JID that the server
 * returns. On success it posts 1. When connecting fails it posts 5, when login throws
 * XMPPException it posts -3, and when IllegalStateException is thrown it posts -4.
 */
package com.valratix.microcommunity.ui;

import android.util.Log;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.logic.chat.XmppConnectionManager;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

final class ChatXmppLoginThread extends Thread {
	final String password;
	final String username;

	final HomePageChatFriendFragment fragment;

	ChatXmppLoginThread(HomePageChatFriendFragment fragment,
			String username, String password) {
		super();
		this.fragment = fragment;
		this.username = username;
		this.password = password;
	}

	@Override
	public final void run() {
		try {
			Log.d("HomePageChatFriendFragment", "Login xmpp...for user: "
					+ username);
			// Disconnecting first means each run starts a fresh session rather than reusing one.
			XmppConnectionManager.getInstance().disconnect();
			// A new connection is tried only when none exists; if connect() returns false, code 5
			// is posted and login is skipped.
			if (XmppConnectionManager.getInstance().getConnection() == null
					&& !XmppConnectionManager.getInstance().connect())
				fragment.xmppHandler.sendEmptyMessage(5);
			else {
				XmppConnectionManager.getInstance().getConnection()
						.login(username, password);
				// Listening starts before the presence is sent, so packets that arrive once the
				// user appears online are handled.
				XmppConnectionManager.getInstance().startListening();
				Presence presence = new Presence(Presence.Type.available);
				XmppConnectionManager.getInstance().getConnection()
						.sendPacket(presence);
				UserPrefs.getInstance();
				// getUser() returns the full JID after a successful login, and it is stored for
				// later chat use.
				UserPrefs.saveJid(XmppConnectionManager.getInstance()
						.getConnection().getUser());
				Log.d("HomePageChatFriendFragment", "Login success!");
				fragment.xmppHandler.sendEmptyMessage(1);
			}
		} catch (XMPPException e) {
			e.printStackTrace();
			Log.e("HomePageChatFriendFragment", "Login failed");
			fragment.xmppHandler.sendEmptyMessage(-3);
		} catch (IllegalStateException e) {
			Log.e("HomePageChatFriendFragment", "Login failed, account already login."
					+ e);
			fragment.xmppHandler.sendEmptyMessage(-4);
		}
	}
}
