/*
 * Runs on the main looper and turns download messages into listener calls: what 0 carries the
 * saved File for onDownloadComplete, what 1 carries the status code and leads to onError, and
 * other codes are ignored.
 */
package com.valratix.microcommunity.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

final class FileDownloadMessageHandler extends Handler {
	final FileDownloadHandler downloadHandler;

	FileDownloadMessageHandler(FileDownloadHandler downloadHandler, Looper looper) {
		super(looper);
		this.downloadHandler = downloadHandler;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				File file = (File) message.obj;
				downloadHandler.listener.onDownloadComplete(file);
				break;
			case 1:
				int statusCode = ((Integer) message.obj).intValue();
				downloadHandler.listener.onError();
				break;
			default:
				break;

		}
	}
}
