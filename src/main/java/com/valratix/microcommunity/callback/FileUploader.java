/*
 * Single shared uploader that posts one local file as multipart field "file" to the upload
 * endpoint and hands the reply to an UploadResponseHandler for the listener.
 */
package com.valratix.microcommunity.callback;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public final class FileUploader {
	private static FileUploader instance;

	public static synchronized FileUploader getInstance() {
		if (null == instance) {
			instance = new FileUploader();
		}
		return instance;
	}

	private AsyncHttpClient client;

	private FileUploader() {
		client = new AsyncHttpClient();
		client.setTimeout(60);
	}

	public final void upload(String s, UploadListener listener) {
		String url = "http://app.server.example/scframe/common/upload/";
		RequestParams fileParam = new RequestParams();
		try {
			fileParam.put("file", new File(s));
		} catch (FileNotFoundException exception) {
			exception.printStackTrace();
		}

		client.post(url, fileParam, new UploadResponseHandler(this, listener));
	}
}
