/*
 * Per-row click handler that MessageListAdapter attaches to each bubble. It captures the row
 * position when the row is built and, at click time, forwards it to the adapter's
 * messageClickListener if one is set.
 */
package com.valratix.microcommunity.ui.chat;

import android.util.Log;
import android.view.View;

final class MessageItemClickListener implements android.view.View.OnClickListener {
	final MessageListAdapter adapter;
	final int position;

	MessageItemClickListener(MessageListAdapter adapter, int pos) {
		this.adapter = adapter;
		position = pos;
	}

	public final void onClick(View view) {
		Log.d("ChattingMsgListAdapter",
				(new StringBuilder("Message clicked pos:")).append(position)
						.toString());
		if (adapter.messageClickListener != null)
			adapter.messageClickListener.onMessageClicked(position);
	}
}
