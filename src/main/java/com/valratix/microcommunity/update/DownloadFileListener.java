/*
 * Callback that receives the finished file; DownloadInfoManager keeps it only through a
 * WeakReference.
 */
package com.valratix.microcommunity.update;

import java.io.File;

public interface DownloadFileListener {
	void onFileDownloaded(File file);
}
