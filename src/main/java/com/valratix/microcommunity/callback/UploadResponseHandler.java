/*
 * Receives the upload reply from the async HTTP client, parses it as UploadResult and posts it to
 * UploadMessageHandler on the main looper: what 1 for success, what 2 with a code for failure.
 */
package com.valratix.microcommunity.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valratix.microcommunity.bean.UploadResult;
import com.valratix.microcommunity.json.JsonUtil;

import org.apache.http.Header;

final class UploadResponseHandler extends AsyncHttpResponseHandler {

	final FileUploader uploader;

	public UploadResponseHandler(FileUploader uploader2, UploadListener l) {
        uploader = uploader2;
        listener = l;
	}

	/**
	 * Field initializers run before the constructor body, so this handler is built before listener
	 * is set; listener is only read later, when a message arrives.
	 */
	private Handler handler = new UploadMessageHandler(this, Looper.getMainLooper());
	UploadListener listener;

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
		Message message = handler.obtainMessage();
		message.what = 2;
		message.obj = Integer.valueOf(statusCode);
		message.sendToTarget();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String json = new String(responseBody);
		UploadResult uploadResult = (UploadResult) JsonUtil.fromJson(json, UploadResult.class);
		// Only result_code "0" counts as success; a non-numeric or null code makes parseInt throw
		// here instead of posting an error.
		if ("0".equals(uploadResult.result_code)) {
			Message message = handler.obtainMessage();
			message.what = 1;
			message.obj = uploadResult;
			message.sendToTarget();
		} else {
			Message message = handler.obtainMessage();
			message.what = 2;
			message.obj = Integer.parseInt(uploadResult.result_code);
			message.sendToTarget();
		}
	}
}
