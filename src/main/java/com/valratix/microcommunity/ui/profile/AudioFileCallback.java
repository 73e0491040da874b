/*
 * Handles the end of one audio download for the task-info fragment. Either outcome releases one
 * pending count. Success also records where the file was saved and adds a playable row to the
 * audio list.
 */
package com.valratix.microcommunity.ui.profile;

import com.valratix.microcommunity.callback.DownloadListener;

import java.io.File;

final class AudioFileCallback implements DownloadListener {
    final MyPropertyTaskInfoFragment fragment;
    final String path;

    AudioFileCallback(MyPropertyTaskInfoFragment fragment, String str) {
        this.fragment = fragment;
        this.path = str;
    }

    @Override
    public final void onError() {
        // Failure still gives back the pending count, so the fragment's tally of outstanding work
        // stays balanced.
        MyPropertyTaskInfoFragment.addPending(fragment, -1);
    }

    @Override
    public final void onDownloadComplete(File file) {
        MyPropertyTaskInfoFragment.addPending(fragment, -1);
        // downloadMap links the remote path passed at construction to the saved file's absolute
        // path.
        fragment.downloadMap.put(path, file.getAbsolutePath());
        // The row's duration comes from recorder.getFileDuration on the same saved path.
        fragment.audioAdapter.getItems().add(new PropertyMonthRef(fragment, file.getAbsolutePath(), fragment.recorder.getFileDuration(file.getAbsolutePath())));
        fragment.audioAdapter.notifyDataSetChanged();
    }
}
