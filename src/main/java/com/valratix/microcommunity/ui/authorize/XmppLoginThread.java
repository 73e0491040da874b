/*
 * Logs into the chat server on a background thread after a WeChat bind. It first drops any
 * existing connection. Then, if a connection is present and connected or a new connect succeeds,
 * it logs in with the stored name and password, starts listening, sends an available presence and
 * saves the resulting JID.
 */
package com.valratix.microcommunity.ui.authorize;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.logic.chat.XmppConnectionManager;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

final class XmppLoginThread extends Thread {
    final WxBindActivity activity;

    XmppLoginThread(WxBindActivity wxBindActivity) {
        super();
        activity = wxBindActivity;
    }

    public final void run() {
        try {
            XmppConnectionManager.getInstance().disconnect();
            if ((XmppConnectionManager.getInstance().getConnection() != null && XmppConnectionManager.getInstance().getConnection().isConnected()) || (XmppConnectionManager.getInstance().connect())) {
                XmppConnectionManager.getInstance().getConnection().login(UserPrefs.getInstance().getLoginName(), UserPrefs.getInstance().getPassword());
                XmppConnectionManager.getInstance().startListening();
                Presence presence = new Presence(Presence.Type.available);
                XmppConnectionManager.getInstance().getConnection().sendPacket(presence);
                UserPrefs.getInstance();
                UserPrefs.saveJid(XmppConnectionManager.getInstance().getConnection().getUser());
            }
        } catch (XMPPException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
