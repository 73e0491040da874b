/*
 * Receives byte counts during a download and may throw DownloadCancelledException to stop the copy
 * loop.
 */
package com.valratix.microcommunity.update;

interface ProgressListener {
	void onProgress(long downloaded, long total) throws DownloadCancelledException;
}
