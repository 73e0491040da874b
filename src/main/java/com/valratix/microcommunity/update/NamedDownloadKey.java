package com.valratix.microcommunity.update;

/**
 * Download key given explicitly instead of being derived from the download info
 */
final class NamedDownloadKey implements DownloadKeyProvider {
    final DownloadInfoManager.DownloadInfo owner;
    final String key;

    /**
     * The owner is stored, but getKey returns only the explicit key string.
     */
    NamedDownloadKey(DownloadInfoManager.DownloadInfo owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final String getKey() {
        return key;
    }
}
