/*
 * Runs the XMPP disconnect on its own thread. The fragment reference is stored, but run does not
 * use it.
 */
package com.valratix.microcommunity.ui.v3;

import com.valratix.microcommunity.logic.chat.XmppConnectionManager;

final class ChatInitThread extends Thread {
    final HomePageMyInfoFragment_3 fragment;

     ChatInitThread(HomePageMyInfoFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        XmppConnectionManager.getInstance().disconnect();
    }
}
