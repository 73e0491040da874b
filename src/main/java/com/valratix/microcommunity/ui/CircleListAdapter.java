/*
 * Supplies rows for a circle list. Each new row is inflated from circle_list_item, its child views
 * are looked up once into a CircleItemViewHolder, and that holder is stored as the row's tag. The
 * row count is fixed, and rows are returned with no data bound to them.
 */
package com.valratix.microcommunity.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratix.microcommunity.R;

final class CircleListAdapter extends BaseAdapter {
    final HomePageCircleFragment fragment;
    private LayoutInflater inflater ;

    public CircleListAdapter(HomePageCircleFragment homePageCircleFragment, LayoutInflater inflater) {
        super();
        fragment = homePageCircleFragment;
        this.inflater = inflater ;
    }

    /**
     * Always reports ten rows, whatever data exists.
     */
    public final int getCount() {
        return 10;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    /**
     * A null itemView means the list has no recycled row, so a new one is inflated and its views
     * are cached. A non-null row is returned as it is.
     */
    public final View getView(int position, View itemView, ViewGroup parent) {
        CircleItemViewHolder holder;
        if (itemView == null) {
            holder = new CircleItemViewHolder(this);
            itemView = inflater.inflate(R.layout.circle_list_item, null) ;
            holder.avatar = (ImageView) itemView.findViewById(R.id.avatar);
            holder.name = (TextView) itemView.findViewById(R.id.name);
            holder.content = (TextView) itemView.findViewById(R.id.content);

            holder.contentPic1 = (ImageView) itemView.findViewById(R.id.content_pic_1);
            holder.contentPic2 = (ImageView) itemView.findViewById(R.id.content_pic_2);
            holder.contentPic3 = (ImageView) itemView.findViewById(R.id.content_pic_3);

            holder.time = (TextView) itemView.findViewById(R.id.time);
            itemView.setTag(holder) ;
        } else {
            itemView.getTag();
        }
        return itemView;
    }
}
