/*
 * Handler on a given looper that redraws the chat friend list when it receives message code 1.
 */
package com.valratix.microcommunity.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ChatFriendRefreshHandler extends Handler {
	final HomePageChatFriendFragment fragment;

	ChatFriendRefreshHandler(HomePageChatFriendFragment fragment, Looper looper) {
		super(looper);
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Only code 1 triggers a redraw; every other code is ignored.
		switch (msg.what) {
		case 1:
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
