/*
 * Background thread that logs into the XMPP server with the stored login name and password,
 * announces availability and saves the resulting JID. Any existing connection is disconnected
 * first.
 */
package com.valratix.microcommunity.ui.v3;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.logic.chat.XmppConnectionManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Presence.Type;

/**
 * 登录Xmpp服务器
 */
final class XmppLoginThread extends Thread {

    final LoginActivity_3 activity;

    XmppLoginThread(LoginActivity_3 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            XmppConnectionManager.getInstance().disconnect();
            // connect() is called only when no connection object remains after the disconnect; if
            // it returns false, nothing more happens.
            if (XmppConnectionManager.getInstance().getConnection() != null
                    || XmppConnectionManager.getInstance().connect()) {
                XMPPConnection connection = XmppConnectionManager.getInstance()
                        .getConnection();

                connection.login(UserPrefs.getInstance().getLoginName(),
                        UserPrefs.getInstance().getPassword());
                // Listening starts after login, and presence is sent before the JID is read from
                // the logged-in connection.
                XmppConnectionManager.getInstance().startListening();
                Presence presence = new Presence(Type.available);
                XmppConnectionManager.getInstance().getConnection().sendPacket(presence);
                UserPrefs.getInstance().saveJid(XmppConnectionManager.getInstance().getConnection().getUser());
            }
        } catch (XMPPException xmppException) {
            // An XMPP error at any step only prints its trace; nothing is reported to the
            // activity.
            xmppException.printStackTrace();
        } catch (IllegalStateException e) {
            // ignored
        }
    }
}
