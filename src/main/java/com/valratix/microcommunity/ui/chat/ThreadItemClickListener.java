/*
 * Opens the tapped friend's page. It reads the user id that ChatThreadListAdapter.getView stored
 * in the avatar's tag and switches from the adapter's fragment to FriendSaidInfoFragment, passing
 * the id under "user_id"; setFragment must have been called on the adapter first.
 */
package com.valratix.microcommunity.ui.chat;

import android.os.Bundle;
import android.view.View;

import com.valratix.microcommunity.ui.neighbour.FriendSaidInfoFragment;
import com.valratix.microcommunity.util.FragmentSwitcher;

final class ThreadItemClickListener implements View.OnClickListener {
	final ChatThreadListAdapter adapter;

	ThreadItemClickListener(ChatThreadListAdapter chatThreadListAdapter) {
		adapter = chatThreadListAdapter;
	}

	@Override
	public final void onClick(View view) {
		String userId = (String) view.getTag();
		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId);
		FragmentSwitcher swither = FragmentSwitcher.getInstance();
		swither.switchFragment(adapter.fragment, FriendSaidInfoFragment.class, bundle);
	}
}
