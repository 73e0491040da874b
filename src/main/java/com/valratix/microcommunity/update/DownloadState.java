/*
 * Mutable status, progress and target file for one download key, shared through
 * DownloadInfoManager.getStatus.
 */
package com.valratix.microcommunity.update;

import java.io.File;

public final class DownloadState {
       /**
        * Starts at -1 until the first setStatus call.
        */
       private long status = -1L;
       private File file;
       private volatile int progress;

       public DownloadState() {}

       public final long getStatus() {
              return this.status;
       }

       /**
        * Accepted only while the status is 4096; otherwise it throws IllegalStateException, which
        * is why AppDownloadTask resets progress before leaving that status.
        */
       public final void setProgress(int progress) {
              if(4096L != this.status) {
                     throw new IllegalStateException("app status is not AppStatus.APP_STATE_DOWNLOADING");
              } else {
                     this.progress = progress;
              }
       }

       /**
        * Accepts any value that shares a bit with 0x1111100. For example, 256, 4096 and 65536
        * pass, while 16 masks to 0 and throws IllegalArgumentException.
        */
       public final void setStatus(long status) {
              if(0L == (0x1111100L & status)) {
                     throw new IllegalArgumentException("status value must be one of AppStatus.APP_STATE_NOT_INSTALLED or AppStatus.APP_STATE_INSTALLED or AppStatus.APP_STATE_WAIT_TO_DOWNLOAD or AppStatus.APP_STATE_DOWNLOADING or AppStatus.APP_STATE_DOWNLOAD_COMPLETE or AppStatus.APP_STATE_DOWNLOAD_FAIL or AppStatus.APP_STATE_DOWNLOAD_CANCELLED or AppStatus.APP_STATE_INSTALLING");
              } else {
                     this.status = status;
              }
       }

       final void setFile(File file) {
              this.file = file;
       }
}
