/*
 * Attaches the manager's single shared message listener to each chat Smack creates; the boolean
 * argument is ignored, so every new chat gets the same listener.
 */
package com.valratix.microcommunity.logic.chat;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;

final class ChatCreatedListener implements ChatManagerListener {

	final XmppConnectionManager manager;
	
	ChatCreatedListener(XmppConnectionManager manager) {
		this.manager = manager;
	}

	@Override
	public final void chatCreated(Chat chat, boolean arg1) {
		chat.addMessageListener(manager.messageListener);	
	}
}
