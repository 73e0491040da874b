/*
 * Turns byte counts from FileStreamResponseHandler into a percentage and acts only when that
 * percentage changes. It then updates the task's progress bar and tip text, re-posts the
 * notification, checks for cancellation and stores the percent in DownloadInfoManager. This keeps
 * notification posts to about one per percent instead of one per 4096-byte chunk.
 */
package com.valratix.microcommunity.update;

import android.app.Notification;
import android.app.NotificationManager;

import com.valratix.microcommunity.R;

final class NotificationProgressListener implements ProgressListener {
       /**
        * Starts at 0, so a first result of 0 percent causes no update.
        */
       private int lastPercent;
       private DownloadInfoManager manager;
       final AppDownloadTask task;
       final Notification notification;
       final NotificationManager notificationManager;

       NotificationProgressListener(AppDownloadTask task, Notification notification, NotificationManager notificationManager) {
              this.task = task;
              this.notification = notification;
              this.notificationManager = notificationManager;
              this.lastPercent = 0;
              this.manager = DownloadInfoManager.getInstance();
       }

       @Override
       public final void onProgress(long downloaded, long total) throws DownloadCancelledException {
              // For example, 2048 of 8192 bytes gives 25. With an unknown total of 0 or less,
              // the last percent is kept.
              int percent = total > 0 ? Math.round(downloaded * 100.0F / total) : this.lastPercent;
              if(this.lastPercent != percent) {
                     this.notification.contentView.setProgressBar(R.id.status_progress, 100, percent, false);
                     // The format puts the percent sign first, so 25 becomes "%25".
                     String tip = String.format("%%%d", Integer.valueOf(percent));
                     this.notification.contentView.setTextViewText(R.id.progress_tip, tip);
                     this.notificationManager.notify(this.task.taskId, this.notification);
                     // Checked after the post, so a cancel detected here leaves the last percent
                     // on screen until run cancels the notification.
                     this.task.checkCancelled();
                     // Requires the status to be 4096; otherwise DownloadState throws
                     // IllegalStateException.
                     this.manager.setProgress(this.task.info, percent);
                     this.manager.notifyDownloadStarted(this.task.info);
                     this.lastPercent = percent;
              }

       }
}
