/*
 * Handler on a given looper that forwards each message's what code to the fragment's
 * showLoginResult.
 */
package com.valratix.microcommunity.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ChatMessageHandler extends Handler {
	final HomePageChatFriendFragment fragment;

	ChatMessageHandler(HomePageChatFriendFragment fragment, Looper looper) {
		super(looper);
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The code is passed on unchanged, whatever its value.
		fragment.showLoginResult(msg.what);
	}
}
