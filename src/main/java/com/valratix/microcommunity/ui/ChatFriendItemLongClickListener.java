/*
 * Long-press listener for the chat friend list that asks the fragment to confirm deleting the
 * pressed conversation.
 */
package com.valratix.microcommunity.ui;

import android.view.View;
import android.widget.AdapterView;

final class ChatFriendItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final HomePageChatFriendFragment fragment;

	ChatFriendItemLongClickListener(HomePageChatFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		fragment.confirmDeleteThread(position);
		// Returning true marks the long press as consumed, so the list does not also treat it as a
		// normal click.
		return true;
	}
}
