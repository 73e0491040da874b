/*
 * Caches one service row's picture, name and description views so that ServiceListAdapter can
 * rebind recycled rows without calling findViewById.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.ImageView;
import android.widget.TextView;

final class ServiceViewHolder {
	ImageView picView;
	TextView nameView;
	TextView descView;

	final ServiceListAdapter adapter;

	ServiceViewHolder(ServiceListAdapter adapter) {
		this.adapter = adapter;
	}
}
