/*
 * Spinner adapter over the data array of one community list response. Each entry shows its name,
 * and its community_id string is parsed into the item id. The owning activity reads that id when
 * the selection changes.
 */
package com.valratix.microcommunity.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.CommunityListInfo;

final class CommunitySpinnerAdapter extends BaseAdapter {
    final RegistCompleteInfoActivity activity;
    private CommunityListInfo communityInfo;
    private Context context;

    public CommunitySpinnerAdapter(RegistCompleteInfoActivity activity, Context context, CommunityListInfo obj) {
        this.activity = activity;
        this.communityInfo = obj;
        this.context = context;
    }

    @Override
    public final int getCount() {
        // A null response gives a count of 0. When a response is given, its data array must be
        // non-null, because its length is read directly.
        return null != communityInfo ? communityInfo.data.length : 0;
    }

    @Override
    public final Object getItem(int position) {
        return communityInfo.data[position];
    }

    @Override
    public final long getItemId(int position) {
        long id = 0;
        String communityId = communityInfo.data[position].community_id;
        // A null or empty id maps to 0, and a non-numeric id makes parseLong throw
        // NumberFormatException. For example, "42" gives 42L and "" gives 0L.
        if (communityId != null && !"".equals(communityId))
            id = Long.parseLong(communityId);
        return id;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view passed in is discarded.
        view = LayoutInflater.from(context).inflate(R.layout.community_spinner_item, null);
        TextView textView = (TextView) view.findViewById(R.id.community_name);
        textView.setText(communityInfo.data[position].community_nanme);
        return view;
    }
}
