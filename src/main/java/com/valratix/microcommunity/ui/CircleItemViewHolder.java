/*
 * Holds the views of one circle list row, looked up once in CircleListAdapter.getView and attached
 * to the row as its tag for reuse.
 */
package com.valratix.microcommunity.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class CircleItemViewHolder {
    final CircleListAdapter adapter;

    public ImageView avatar;
    public TextView name;
    public TextView content;

    public ImageView contentPic1;
    public ImageView contentPic2;
    public ImageView contentPic3;

    public TextView time;

    CircleItemViewHolder(CircleListAdapter circleListAdapter) {
        super();
        adapter = circleListAdapter;
    }
}
