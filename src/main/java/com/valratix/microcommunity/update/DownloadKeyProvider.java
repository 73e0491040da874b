/*
 * Gives the string under which DownloadInfoManager stores a download's state and cached info.
 */
package com.valratix.microcommunity.update;

public interface DownloadKeyProvider {
	String getKey();
}
