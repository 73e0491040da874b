/*
 * Runs the XMPP disconnect on its own thread so that the logout in UserPrefs.saveAccessToken does
 * not wait on it.
 */
package com.valratix.microcommunity;

import com.valratix.microcommunity.logic.chat.XmppConnectionManager;

final class ChatThread extends Thread {

    ChatThread(UserPrefs userPrefs) {
        super();
        this.userPrefs = userPrefs;
    }

    public final void run() {
        XmppConnectionManager.getInstance().disconnect();
    }

    final UserPrefs userPrefs;
}
