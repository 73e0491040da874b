/*
 * Caches one goods card's child views so HomeGoodsAdapter.getView can rebind a recycled row
 * without looking them up again.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GoodsViewHolder {
    public View itemView;
    public TextView nameView;
    public ImageView picView;
    public TextView priceView;
    public TextView tagView;
    public TextView unitView;
    final HomeGoodsAdapter adapter;

    GoodsViewHolder(HomeGoodsAdapter adapter) {
        this.adapter = adapter;
    }
}
