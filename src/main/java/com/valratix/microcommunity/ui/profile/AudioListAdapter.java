/*
 * Renders rows of the task-info audio list and shows each row's duration in the text_msg_duration
 * label.
 */
package com.valratix.microcommunity.ui.profile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.ui.community.adapter.BaseListAdapter;

final class AudioListAdapter extends BaseListAdapter {
    final MyPropertyTaskInfoFragment fragment;

    AudioListAdapter(MyPropertyTaskInfoFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated only when none is offered for reuse. A reused view keeps its
        // earlier state, so both branches below set the label's visibility explicitly.
        if (view == null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.my_property_info_audio_list_item, null);
        }
        // A position of 0 or less hides the label. For example, position 12 shows the text 12".
        if (((PropertyMonthRef) getItem(i)).position > 0) {
            ((TextView) view.findViewById(R.id.text_msg_duration)).setText(((PropertyMonthRef) getItem(i)).position + "\"");
            view.findViewById(R.id.text_msg_duration).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.text_msg_duration).setVisibility(View.GONE);
        }
        return view;
    }
}
