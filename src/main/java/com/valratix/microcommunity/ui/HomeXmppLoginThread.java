/*
 * Background thread that logs the saved account into XMPP when the home screen starts, if no
 * connection exists yet. It does nothing for visitors, or when the saved login name or password is
 * empty. On success it starts listening, announces an available presence and saves the JID
 * returned by the server. Failures are not reported to the UI: XMPPException is only printed, and
 * IllegalStateException is ignored.
 */
package com.valratix.microcommunity.ui;

import android.text.TextUtils;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.logic.chat.XmppConnectionManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

final class HomeXmppLoginThread extends Thread {
	final HomePageActivity activity;

	HomeXmppLoginThread(HomePageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// An existing connection skips the whole login, so a session that is already open is
			// left alone.
			if (XmppConnectionManager.getInstance().getConnection() == null) {
				UserPrefs.getInstance();
				if (!UserPrefs.isVisitor()) {
					UserPrefs.getInstance();
					if (!TextUtils.isEmpty(UserPrefs.getLoginName())) {
						UserPrefs.getInstance();
						if (!TextUtils.isEmpty(UserPrefs.getPassword())) {
							// This disconnect runs only when getConnection() is null, and it comes
							// before the connection check on the next line.
							XmppConnectionManager.getInstance().disconnect();
							// A new connection is attempted only when none exists; if connect()
							// returns false, the login is skipped.
							if (XmppConnectionManager.getInstance().getConnection() != null
									|| XmppConnectionManager.getInstance().connect()) {
								XMPPConnection xMPPConnection = XmppConnectionManager
										.getInstance().getConnection();
								UserPrefs.getInstance();
								String str = UserPrefs.getLoginName();
								UserPrefs.getInstance();
								xMPPConnection.login(str, UserPrefs.getPassword());
								XmppConnectionManager.getInstance().startListening();
								// An available presence sent after login makes the user show as
								// online to contacts.
								Presence presence = new Presence(Presence.Type.available);
								XmppConnectionManager.getInstance().getConnection()
										.sendPacket(presence);
								UserPrefs.getInstance();
								UserPrefs.saveJid(XmppConnectionManager.getInstance()
										.getConnection().getUser());
							}
						}
					}
				}
			}
		} catch (XMPPException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
		}
	}
}
