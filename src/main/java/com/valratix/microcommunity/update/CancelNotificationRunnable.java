/*
 * Removes one task's notification when run; AppDownloadTask posts it with a delay on the main
 * handler after a download ends.
 */
package com.valratix.microcommunity.update;

final class CancelNotificationRunnable implements Runnable {
    final AppDownloadTask task;

    CancelNotificationRunnable(AppDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        DownloadTaskManager.notificationManager.cancel(task.taskId);
    }
}
