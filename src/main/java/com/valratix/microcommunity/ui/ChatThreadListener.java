/*
 * Chat event listener for the friend list: incoming messages are not handled here, and each
 * updated thread is merged into the list.
 */
package com.valratix.microcommunity.ui;

import com.valratix.microcommunity.bean.ChatThreadInfo;
import com.valratix.microcommunity.bean.MicorThread;
import com.valratix.microcommunity.bean.MicroMessage;
import com.valratix.microcommunity.logic.chat.ChatEventListener;

final class ChatThreadListener implements ChatEventListener {
	final HomePageChatFriendFragment fragment;

	ChatThreadListener(HomePageChatFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onMessageReceived(MicroMessage message) {
		return false;
	}

	@Override
	public final void onThreadUpdated(MicorThread thread) {
		// The thread is wrapped in a new ChatThreadInfo so the adapter can add it or replace its
		// existing entry.
		fragment.adapter.addOrUpdateThread(new ChatThreadInfo(thread));
		// The adapter holds the new data here, but the list is redrawn only when chatHandler
		// handles message code 1.
		fragment.chatHandler.sendEmptyMessage(1);
	}
}
