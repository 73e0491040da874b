/*
 * Item-click listener for the chat friend list that hands the tapped row's position to the
 * fragment to open that chat.
 */
package com.valratix.microcommunity.ui;

import android.view.View;
import android.widget.AdapterView;

final class ChatFriendItemClickListener implements AdapterView.OnItemClickListener {
	final HomePageChatFriendFragment fragment;

	ChatFriendItemClickListener(HomePageChatFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is passed on as it is, so it must index the same rows the fragment's
		// adapter shows.
		fragment.openChat(position);
	}
}
