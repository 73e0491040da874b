package com.valratix.microcommunity.ui.profile;

import android.view.View;
import android.widget.AdapterView;

final class AudioItemClickListener implements AdapterView.OnItemClickListener {
    final MyPropertyTaskInfoFragment fragment;

    AudioItemClickListener(MyPropertyTaskInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Passes the tapped row's monthValue to recorder.startPlayback; the row comes from audioAdapter at
        // the clicked position.
        fragment.recorder.startPlayback(((PropertyMonthRef) fragment.audioAdapter.getItem(i)).monthValue);
    }
}
