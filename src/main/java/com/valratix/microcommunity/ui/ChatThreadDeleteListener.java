/*
 * Dialog button listener that deletes one chat conversation, then drops it from the list and
 * redraws the list.
 */
package com.valratix.microcommunity.ui;

import android.content.DialogInterface;

import com.valratix.microcommunity.bean.ChatThreadInfo;

final class ChatThreadDeleteListener implements DialogInterface.OnClickListener {
	final ChatThreadInfo info;

	final HomePageChatFriendFragment fragment;

	ChatThreadDeleteListener(HomePageChatFriendFragment fragment, ChatThreadInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The stored thread is deleted first, so it is gone before its row leaves the adapter; the
		// button index is not checked.
		info.thread.delete();
		fragment.adapter.removeThread(info);
		fragment.adapter.notifyDataSetChanged();
	}
}
