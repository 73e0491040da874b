/*
 * Caches the five child views of one chat thread row, so getView looks them up once per inflated
 * row and reuses them through the row's tag.
 */
package com.valratix.microcommunity.ui.chat;

import android.widget.ImageView;
import android.widget.TextView;

final class ThreadItemViewHolder {
    public ImageView avatarView;
    public TextView nameView;
    public TextView msgPreviewView;
    public TextView updateTimeView;
    public ImageView unreadPointView;
    final ChatThreadListAdapter adapter;

    private ThreadItemViewHolder(ChatThreadListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is unused; it only gives the adapter a constructor it can call.
     */
    ThreadItemViewHolder(ChatThreadListAdapter adapter, byte byte0) {
        this(adapter);
    }
}
