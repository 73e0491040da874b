/*
 * Ends TaskSendFragment's voice upload. The progress dialog is dismissed on every path, and a
 * result counts as success only when it is non-null with result_code "0".
 */
package com.valratix.microcommunity.ui.task;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.valratix.microcommunity.bean.UploadResult;
import com.valratix.microcommunity.callback.UploadListener;

/**
 * 上传任务语音：成功后记下语音地址，随任务一起提交
 */
final class AudioUploadCallback implements UploadListener {

	final TaskSendFragment fragment;
	final ProgressDialog dialog;

	AudioUploadCallback(TaskSendFragment fragment, ProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onUploadComplete(UploadResult result) {
		dialog.dismiss();
		// A rejected result and a transport error show the same "voice upload failed" toast. In
		// both cases audioUrl keeps its previous value.
		if (null != result && "0".equals(result.result_code)) {
			fragment.audioUrl = result.data.new_file;
		} else {
			Toast.makeText(fragment.getActivity(), "语音上传失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError() {
		dialog.dismiss();
		Toast.makeText(fragment.getActivity(), "语音上传失败", Toast.LENGTH_SHORT).show();
	}
}
