/*
 * Runs the chat-server login on a background thread. It drops the current connection, then reuses
 * or opens one and logs in with the stored login name and password. Next it starts the manager's
 * listening, announces an available presence, and saves the full user id the server reports as the
 * jid. An XMPPException is printed and an IllegalStateException is ignored; in both cases the
 * remaining steps, including saving the jid, are skipped.
 */
package com.valratix.microcommunity.ui.authorize;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.logic.chat.XmppConnectionManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

final class XmppLoginThread2 extends Thread
{

	final WxLoginSucceedActivity activity;
	XmppLoginThread2(WxLoginSucceedActivity activity)
    {
		this.activity = activity;
    }
	
	@Override
	public final void run()
    {
        try {
			XmppConnectionManager.getInstance().disconnect();
			
			// Proceeds when a connection object exists or connect returns true; otherwise the
			// thread ends without logging in.
			if(XmppConnectionManager.getInstance().getConnection() != null || XmppConnectionManager.getInstance().connect())
			{
			XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
			UserPrefs.getInstance();
			String s = UserPrefs.getLoginName();
			UserPrefs.getInstance();
			
			connection.login(s, UserPrefs.getPassword());
			XmppConnectionManager.getInstance().startListening();
			
			Presence presence = new Presence(Presence.Type.available);
			XmppConnectionManager.getInstance().getConnection().sendPacket(presence);
			UserPrefs.getInstance();
			String s1 = XmppConnectionManager.getInstance().getConnection().getUser();
			UserPrefs.saveJid(s1);
			}
		} catch (XMPPException e) {
			e.printStackTrace();
		} catch (IllegalStateException e){}
		
    }
}
