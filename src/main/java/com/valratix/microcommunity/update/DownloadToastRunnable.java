/*
 * Shows a short toast naming the file being downloaded. AppDownloadTask posts it to the
 * main-looper handler because a Toast needs a thread with a Looper, and the executor threads have
 * none.
 */
package com.valratix.microcommunity.update;

import android.widget.Toast;

import com.valratix.microcommunity.R;

final class DownloadToastRunnable implements Runnable {
       final AppDownloadTask task;

       DownloadToastRunnable(AppDownloadTask task) {
              this.task = task;
       }

       @Override
       public final void run() {
              String text = DownloadTaskManager.context.getString(R.string.app_toast_download, this.task.info.fileName);
              Toast.makeText(DownloadTaskManager.context, text, Toast.LENGTH_SHORT).show();
       }
}
