/*
 * Receives download events from the async HTTP client and forwards success and failure as messages
 * to a handler on the main looper, so the listener runs on the main thread.
 */
package com.valratix.microcommunity.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

final class FileDownloadHandler extends FileAsyncHttpResponseHandler {
	final FileDownloader downloader;
	DownloadListener listener;

	FileDownloadHandler(FileDownloader downloader, File destFile, DownloadListener listener) {
		super(destFile);
		this.downloader = downloader;
		this.listener = listener;
	}

	/**
	 * Built during construction after super, so it exists before any callback fires; message 0
	 * means success, 1 means failure.
	 */
	private Handler handler = new FileDownloadMessageHandler(this, Looper.getMainLooper());

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		Message message = handler.obtainMessage();
		message.what = 1;
		// Only the status code travels with the failure; the file and throwable are dropped.
		message.obj = Integer.valueOf(statusCode);
		message.sendToTarget();
	}

	@Override
	public final void onProgress(int i, int i1) {
		super.onProgress(i, i1);
	}

	@Override
	public final void onStart() {
		super.onStart();
		Log.d("FileDownloader", "File downloader start >>> ");
	}

	@Override
	public final void onSuccess(File file) {
		Message message = handler.obtainMessage();
		message.what = 0;
		message.obj = file;
		message.sendToTarget();
	}
}
