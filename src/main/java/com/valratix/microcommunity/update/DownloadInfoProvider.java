/*
 * Supplies the DownloadInfo a task works on; DownloadInfoManager keys its task table by it.
 */
package com.valratix.microcommunity.update;

public interface DownloadInfoProvider {
	DownloadInfoManager.DownloadInfo getKey();
}
