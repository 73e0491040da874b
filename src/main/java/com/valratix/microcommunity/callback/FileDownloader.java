/*
 * Single shared downloader that saves a URL's content into a community_download folder on external
 * storage, naming the file from the URL, and reports through a DownloadListener via
 * FileDownloadHandler.
 */
package com.valratix.microcommunity.callback;

import android.os.Environment;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;

import java.io.File;

public final class FileDownloader {
	private static FileDownloader instance;

	public static synchronized FileDownloader getInstance() {
		if (null == instance) {
			instance = new FileDownloader();
		}
		return instance;
	}

	private AsyncHttpClient client;

	private FileDownloader() {
		client = new AsyncHttpClient();
	}

	public final String download(String url, DownloadListener listener) {
		String idStr = null;
		int indexOfSlash = url.lastIndexOf("/");
		if (indexOfSlash >= 0) {
			idStr = url.substring(url.lastIndexOf("/"));
		} else {
			Log.d("FileDownloader", "Can't find idStr from " + url + " use the timeStamp for idStr");
			idStr = System.currentTimeMillis() + "";
		}
		File externalStorage = Environment.getExternalStorageDirectory();
		String externalStoragePath = externalStorage.getAbsolutePath();

		File communityDownloadDir = new File(externalStoragePath + "/community_download");
		if (!communityDownloadDir.exists()) {
			communityDownloadDir.mkdirs();
		}

		String destName = communityDownloadDir.getAbsolutePath() + "/" + idStr;

		File destFile = new File(destName);
		FileDownloadHandler handler = new FileDownloadHandler(this, destFile, listener);
		client.get(url, null, handler);
		// The path is returned at once, before the asynchronous download finishes.
		return destName;
	}
}
