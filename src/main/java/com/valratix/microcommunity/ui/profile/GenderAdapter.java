/*
 * Supplies two fixed gender labels to a spinner, inflating gender_spinner_item for each row and
 * writing the label into gender_name.
 */
package com.valratix.microcommunity.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valratix.microcommunity.R;

/**
 * 性别下拉选择器的设置
 */
final class GenderAdapter extends BaseAdapter {
    final MyProfileEditFragment fragment;
    /**
     * Positions 0 and 1 map to these entries in order, and the selected string is what later
     * reaches the profile row.
     */
    private String[] genders = {"男", "女"};
    private Context context;

    public GenderAdapter(MyProfileEditFragment fragment, Context context2) {
        this.fragment = fragment;
        this.context = context2;
    }

    @Override
    public final int getCount() {
        return genders.length;
    }

    @Override
    public final Object getItem(int i) {
        return genders[i];
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell entries apart; callers must go by
        // position or by the string.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call because the passed-in view is never reused.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.gender_spinner_item, null);
        ((TextView) inflate.findViewById(R.id.gender_name)).setText(this.genders[i]);
        return inflate;
    }
}
