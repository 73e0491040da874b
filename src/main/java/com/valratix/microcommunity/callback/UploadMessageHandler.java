/*
 * Main-looper handler that turns upload messages into listener calls.
 */
package com.valratix.microcommunity.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valratix.microcommunity.bean.UploadResult;

final class UploadMessageHandler extends Handler {
	final UploadResponseHandler responseHandler;
	UploadMessageHandler(UploadResponseHandler responseHandler, Looper looper) {
		super(looper);
		this.responseHandler = responseHandler;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {

			default:
				break;
			case 1:
				UploadResult uploadResult = (UploadResult) message.obj;
				// new_file comes back as a path; the server prefix is joined on in place, so the
				// UploadResult the listener gets holds the full URL.
				uploadResult.data.new_file = "http://app.server.example/scframe" + uploadResult.data.new_file;
				responseHandler.listener.onUploadComplete(uploadResult);
				break;
			case 2:
				// Value 2 covers both an HTTP failure and a nonzero result code.
				int statusCode = ((Integer) message.obj).intValue();
				responseHandler.listener.onError();
				break;
		}
	}
}
