/*
 * Holds one friend row's child views and the friend record currently bound to it, so the adapter
 * and the click listeners can reach both through a view tag.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.valratix.microcommunity.bean.social.SocialFriendsList;

final class ViewHolder {
    ImageView avatarView;
    ImageView chatView;
    final FriendsAdapter adapter;
    TextView addressView;
    SocialFriendsList.FriendsInfo info;
    TextView nameView;
    ImageView relationView;
    TextView signView;

    private ViewHolder(FriendsAdapter adapter) {
        this.adapter = adapter;
    }

    ViewHolder(FriendsAdapter adapter, byte unused) {
        this(adapter);
    }
}
