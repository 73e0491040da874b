/*
 * Background thread that only closes the shared XMPP connection when run, so the disconnect stays
 * off the caller's thread.
 */
package com.valratix.microcommunity.ui;

import com.valratix.microcommunity.logic.chat.XmppConnectionManager;

final class ChatConnectThread extends Thread {
	final SettingFragment fragment;

	ChatConnectThread(SettingFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		XmppConnectionManager.getInstance().disconnect();
	}
}
