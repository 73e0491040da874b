package com.valratix.microcommunity.update;

import java.io.IOException;

/**
 * Signal that file download was cancelled by user request
 */
public final class DownloadCancelledException extends IOException {
}
