/*
 * Receives the message-bubble clicks that the adapter forwards for the chat screen and only logs
 * the clicked position.
 */
package com.valratix.microcommunity.ui.chat;

import android.util.Log;

//chatting item click listener
final class ChattingItemClickListener implements MessageClickListener {

    final ChattingFragment fragment;

    ChattingItemClickListener(ChattingFragment fragment) {
        this.fragment = fragment;
    }

    public final void onMessageClicked(int position) {
        Log.d("ChattingFragment", (new StringBuilder("Message content clicked pos:")).append(position).toString());
    }

}
