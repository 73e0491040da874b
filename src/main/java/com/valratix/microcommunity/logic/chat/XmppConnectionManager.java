/*
 * Process-wide holder of the single XMPP connection, its keep-alive timer and the chat event
 * listeners. connect builds the configuration and opens the socket without logging in.
 * startListening needs that non-null connection: it hooks the chat listener so incoming messages
 * reach IncomingMessageListener and starts the keep-alive ping. That listener calls back into
 * dispatchMessage and notifyThreadUpdated, which fan out to every ChatEventListener registered
 * through addListener. disconnect stops the timer, turns off reconnection and drops the
 * connection.
 */
package com.valratix.microcommunity.logic.chat;

import android.util.Log;

import com.valratix.microcommunity.bean.MicorThread;
import com.valratix.microcommunity.bean.MicroMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public final class XmppConnectionManager {

    // Load ReconnectionManager early so its static initializer runs
    static{
        try {
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Guarded by synchronizing on the list itself. Dispatch iterates a copy, so listeners may add
	 * or remove themselves during a callback without a ConcurrentModificationException.
	 */
	private ArrayList listeners;
	private static XmppConnectionManager instance;
	private XMPPConnection connection;
	private ConnectionConfiguration connectionConfig;
	
	private ChatManagerListener chatManagerListener;
	/**
	 * Package-visible so ChatCreatedListener can attach this one instance to every chat.
	 */
	MessageListener messageListener;
    private Timer keepAliveTimer;
	private XmppConnectionManager() {
		this.connection = null;
		this.connectionConfig = null;
		this.listeners = new ArrayList();
		this.chatManagerListener = new ChatCreatedListener(this);
		this.messageListener = new IncomingMessageListener(this);
	}

	public final static XmppConnectionManager getInstance() {
		if (instance == null) {
			instance = new XmppConnectionManager();
		}
		return instance;
	}
	
	/**
	 * Each call builds a new configuration and connection. On XMPPException it logs, clears
	 * connection and returns false, so getConnection then returns null.
	 */
	public final boolean connect() {
		connectionConfig = new ConnectionConfiguration("chat.example", 5222);
		// SASL authentication is turned off, and TLS is required for the session.
		connectionConfig.setSASLAuthenticationEnabled(false);
		connectionConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		connectionConfig.setReconnectionAllowed(true);
		connectionConfig.setSendPresence(true);
		connectionConfig.setRosterLoadedAtLogin(false);
    	// From API 14 the system AndroidCAStore is used with no path or password. Older devices
    	// use a BKS file taken from the javax.net.ssl.trustStore property, or from
    	// java.home/etc/security/cacerts.bks when that property is unset.
    	if (android.os.Build.VERSION.SDK_INT >= 14) {
    		connectionConfig.setTruststoreType("AndroidCAStore");
    		connectionConfig.setTruststorePassword(null);
    		connectionConfig.setTruststorePath(null);    		
    	} else {
    		connectionConfig.setTruststoreType("BKS");
    		String path = System.getProperty("javax.net.ssl.trustStore");
			if (path == null) {
				path = System.getProperty("java.home") + File.separator + "etc"
						+ File.separator + "security" + File.separator
						+ "cacerts.bks";
			}
			connectionConfig.setTruststorePath(path);
    	}

		connection = new XMPPConnection(connectionConfig);
		// This static flag turns on Smack's debug output for every connection in the process.
		XMPPConnection.DEBUG_ENABLED = true;
		
		boolean isConnected = true;
		try {
			connection.connect();			
		} catch (XMPPException ex) {
			Log.e("MyXMPPConnection", "Connection xmpp server failed\n" + ex);
			isConnected = false;
			connection = null;
		}
		return isConnected;
	}
	
	public final XMPPConnection getConnection() {
		return connection;
	}
	
	/**
	 * Reconnection is disabled before disconnecting so Smack does not reopen the link. Each field
	 * is nulled, so a second call does nothing.
	 */
	public final void disconnect(){
        if(keepAliveTimer != null) {
            keepAliveTimer.cancel();
            keepAliveTimer = null;
        }

        if(connectionConfig != null) {
            connectionConfig.setReconnectionAllowed(false);
        }

        if(connection != null) {
            connection.disconnect();
            connection = null;
        }
	}

    /**
     * The chat listener is added on every call, but the timer is created only while none exists:
     * first ping after 60000 ms, then every 180000 ms.
     */
    public final void startListening() {
        this.connection.getChatManager().addChatListener(this.chatManagerListener);
        if(keepAliveTimer == null) {
            keepAliveTimer = new Timer("Keep-Alive");
            keepAliveTimer.schedule(new KeepAliveTask(this), 60 * 1000, 3 * 60 * 1000);
        }

    }

	public final void addListener(ChatEventListener listener) {
		synchronized (this.listeners) {
			if (!this.listeners.contains(listener)) {
				this.listeners.add(listener);
			}
		}
	}
	
	public final void removeListener(ChatEventListener listener) {
		synchronized (this.listeners) {
			this.listeners.remove(listener);
		}
	}
	
	public final boolean dispatchMessage(MicroMessage message) {
		boolean isNotify = false;
		Iterator<ChatEventListener> it = snapshotListeners().iterator();
		while (it.hasNext()) {
			// The call is placed before || so every listener is invoked even after one returns
			// true. For example, results true then false still call both and return true.
			isNotify = it.next().onMessageReceived(message) || isNotify;
		}
		return isNotify;
	}
	
	public final void notifyThreadUpdated(MicorThread thread) {
		Iterator<ChatEventListener> it = snapshotListeners().iterator();
		while (it.hasNext()) {
			it.next().onThreadUpdated(thread);
		}
	}

	private ArrayList<ChatEventListener> snapshotListeners() {
		synchronized (this.listeners) {
			return new ArrayList<ChatEventListener>(this.listeners);
		}
	}
}
