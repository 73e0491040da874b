/*
 * Timer task that pings the server through Smack's PingManager while the manager holds a
 * connection; startListening runs it after one minute, then every three minutes.
 */
package com.valratix.microcommunity.logic.chat;

import android.util.Log;

import java.util.TimerTask;

import org.jivesoftware.smackx.ping.PingManager;

final class KeepAliveTask extends TimerTask {

	private final XmppConnectionManager manager;

	KeepAliveTask(XmppConnectionManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		if (manager.getConnection() != null) {
			Log.d("MyXMPPConnection", "Ping my server to keep alive...");
			PingManager.getInstanceFor(manager.getConnection()).pingMyServer();
		}
	}

}
