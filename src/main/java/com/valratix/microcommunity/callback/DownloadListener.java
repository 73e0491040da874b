/*
 * Download result callbacks: the saved file on success, or a bare error.
 */
package com.valratix.microcommunity.callback;

import java.io.File;

public interface DownloadListener {
	void onDownloadComplete(File downloaded);
	void onError();
}
