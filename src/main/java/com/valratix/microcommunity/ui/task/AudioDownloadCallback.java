/*
 * Closes the download progress dialog in both outcomes. On success the file's absolute path is
 * stored on TaskInfoFragment before playback starts; on error a "voice download failed" toast is
 * shown.
 */
package com.valratix.microcommunity.ui.task;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.valratix.microcommunity.callback.DownloadListener;

import java.io.File;

/**
 * 任务语音下载完成后记下本地路径并播放
 */
final class AudioDownloadCallback implements DownloadListener {

	final TaskInfoFragment fragment;
	final ProgressDialog dialog;

	AudioDownloadCallback(TaskInfoFragment fragment, ProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onDownloadComplete(File downloaded) {
		dialog.dismiss();
		fragment.audioPath = downloaded.getAbsolutePath();
		fragment.audioPlayer.startPlayback(fragment.audioPath);
	}

	@Override
	public void onError() {
		dialog.dismiss();
		Toast.makeText(fragment.getActivity(), "语音下载失败", Toast.LENGTH_SHORT).show();
	}
}
