/*
 * Downloads one file over HTTP into an external storage folder on a worker thread and mirrors its
 * progress in a status bar notification. DownloadTaskManager.enqueue first calls
 * showWaitingNotification, which creates the Notification object. run, showFailure and
 * NotificationProgressListener later change that object and re-post it under the same taskId. run
 * builds a FileStreamResponseHandler, executes a ResponseRequest and records the outcome in
 * DownloadInfoManager's state and listeners. Its finally block frees the manager's running slot
 * and starts the next queued task.
 */
package com.valratix.microcommunity.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Future;

public final class AppDownloadTask implements DownloadInfoProvider, Runnable {
       /**
        * Description of the download: run reads info.suffix as the URL string and uses
        * info.fileName as the saved file's name and in the notification texts.
        */
       DownloadInfoManager.DownloadInfo info;
       /**
        * Set by DownloadTaskManager.enqueue when the task is submitted; run removes it from the
        * manager's activeFutures when it ends.
        */
       Future future;
       DownloadTaskManager manager;
       /**
        * Taken from a static counter, so each task gets its own value; it serves as the
        * notification id and as the request code of the completion PendingIntent.
        */
       int taskId;
       /**
        * Created by showWaitingNotification; it must exist before run, showFailure or the progress
        * listener touch its contentView.
        */
       private Notification notification;
       /**
        * Cached by prepareFile so that repeated calls return the same target.
        */
       private File file;
       /**
        * Volatile because checkCancelled and run's finally block read it on the worker thread.
        */
       private volatile boolean cancelled;

       public AppDownloadTask(DownloadInfoManager.DownloadInfo info) {
              this.info = info;
              this.taskId = DownloadTaskManager.taskCounter.getAndIncrement();
       }

       /**
        * Posts to the main-looper handler, so the notification disappears after delay milliseconds
        * even though the worker thread has already ended.
        */
       private void scheduleNotificationCancel(long delay) {
              DownloadTaskManager.handler.postDelayed(new CancelNotificationRunnable(this), delay);
       }

       /**
        * Switches the existing notification to a failure state: it hides the progress bar, shows
        * the failed-download text with the file name and re-posts under taskId so it replaces the
        * progress view.
        */
       private void showFailure(DownloadInfoManager.DownloadInfo info, Exception e) {
              Notification notification = this.notification;
              Log.d("AppDownloadTask", "Exception in download", e);
              notification.flags = 16;
              notification.icon = 17301634;
              notification.contentView.setViewVisibility(R.id.status_progress_wrapper, View.GONE);
              String text = String.format(DownloadTaskManager.context.getResources().getString(R.string.download_file_failed), info.fileName);
              notification.contentView.setTextViewText(R.id.status_text, text);
              DownloadTaskManager.notificationManager.notify(this.taskId, notification);
       }

       /**
        * Resolves the target on the first call and caches it in file; later calls in run return
        * the same object. If the folder could not be created it is null, and new File(null, name)
        * resolves name on its own.
        */
       private File prepareFile() throws IOException {
              if(this.file == null) {
                     String name = this.info.fileName;
                     File folder = this.createExternalStorageFolder();
                     this.file = new File(folder, name);
                     File target = this.file;
                     if(target.isDirectory()) {
                            if(!target.exists()) {
                                   target.mkdirs();
                            }
                     } else if(target.getParentFile() != null) {
                            target.getParentFile().mkdirs();
                     }
                     StorageUtils.prepare(target);
              }

              return this.file;
       }

       /**
        * Called before the request, by FileStreamResponseHandler before every read and by
        * NotificationProgressListener on each percent change. The exception is an IOException, so
        * it leaves the copy loop and lands in run's DownloadCancelledException catch.
        */
       final void checkCancelled() throws DownloadCancelledException {
              if(this.cancelled) {
                     throw new DownloadCancelledException();
              }
       }

       @Override
       public final DownloadInfoManager.DownloadInfo getKey() {
              return this.info;
       }

       /**
        * Called from enqueue before the task is submitted or queued. Builds a custom RemoteViews
        * layout showing progress 0 of 100 and the waiting text, keeps the built Notification in
        * notification and posts it under taskId.
        */
       final void showWaitingNotification() {
              NotificationCompat.Builder builder = new NotificationCompat.Builder(DownloadTaskManager.context);
              builder.setWhen(System.currentTimeMillis());
              builder.setContentTitle(this.info.fileName);
              builder.setSmallIcon(17301633);
              builder.setOngoing(true);
              Intent intent = new Intent();
              // The content intent wraps an empty Intent; after a successful download run replaces
              // it with a chooser.
              builder.setContentIntent(PendingIntent.getActivity(DownloadTaskManager.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
              String packageName = DownloadTaskManager.context.getApplicationContext().getPackageName();
              RemoteViews views = new RemoteViews(packageName, R.layout.download_notif);
              views.setImageViewResource(R.id.status_icon, 17301633);
              String text = String.format(DownloadTaskManager.context.getResources().getString(R.string.wait_to_download), this.info.fileName);
              views.setTextViewText(R.id.status_text, text);
              views.setProgressBar(R.id.status_progress, 100, 0, false);
              views.setViewVisibility(R.id.status_progress_wrapper, View.VISIBLE);
              views.setViewVisibility(R.id.progress_tip, View.VISIBLE);
              builder.setContent(views);
              this.notification = builder.getNotification();
              // The views are also assigned directly so that later code can change
              // notification.contentView and re-post.
              this.notification.contentView = views;
              DownloadTaskManager.notificationManager.notify(this.taskId, this.notification);
       }

       @Override
       public final void run() {
              // suffix holds the URL string; a malformed value ends in the MalformedURLException
              // branch.
              String address = this.info.suffix;
              try {
                     this.checkCancelled();
                     // The toast is posted to the main handler because this method runs on an
                     // executor thread.
                     DownloadTaskManager.handler.post(new DownloadToastRunnable(this));
                     URL url = new URL(address);
                     StorageUtils.prepare(this.prepareFile());
                     // Status 4096 has to be set before any setProgress call, because
                     // DownloadState.setProgress throws unless the status is 4096.
                     DownloadInfoManager.getInstance().setStatus(this.info, 4096L);
                     Notification notification = this.notification;
                     NotificationManager notificationManager = DownloadTaskManager.notificationManager;
                     notification.contentView.setTextViewText(R.id.status_text, String.format(DownloadTaskManager.context.getResources().getString(R.string.download_file_progress), this.info.fileName));
                     DownloadInfoManager infoManager = DownloadInfoManager.getInstance();
                     File target = this.prepareFile();
                     // Records the target file on the shared state for this key.
                     DownloadState state = infoManager.getStatus(this.info);
                     if(state != null) {
                            state.setFile(target);
                     }
                     FileStreamResponseHandler responseHandler = new FileStreamResponseHandler(this, this.info, this.prepareFile(), new NotificationProgressListener(this, notification, notificationManager));
                     this.checkCancelled();
                     // An IOException from the handler is rethrown unwrapped by
                     // FileStreamResponseHandler.handle, so it reaches the IOException catch below
                     // even though execute declares none.
                     Boolean result = (Boolean)new ResponseRequest(url, responseHandler).execute();
                     // null comes back when no handler was set and false when the response was
                     // null; both are reported with the corrupt-file message.
                     if(result == null || !result.booleanValue()) {
                            throw new IOException(DownloadTaskManager.context.getResources().getString(R.string.download_file_corrupt));
                     }

                     Log.d("AppDownloadTask", "Download finished of : " + this.prepareFile().getName());
                     // Tapping the finished notification opens a chooser for the file. Using
                     // taskId as the request code keeps each task's PendingIntent separate under
                     // FLAG_UPDATE_CURRENT.
                     notification.contentIntent = PendingIntent.getActivity(DownloadTaskManager.context, this.taskId, Intent.createChooser(DownloadTaskManager.createOpenIntent(prepareFile()), DownloadTaskManager.context.getString(R.string.choose_application)), PendingIntent.FLAG_UPDATE_CURRENT);
                     notification.flags = 16;
                     notification.icon = 17301634;
                     notification.contentView.setViewVisibility(R.id.status_progress_wrapper, View.GONE);
                     notification.contentView.setViewVisibility(R.id.progress_tip, View.GONE);
                     notification.contentView.setTextViewText(R.id.status_text, String.format(DownloadTaskManager.context.getResources().getString(R.string.download_file_complete), this.info.fileName));
                     DownloadTaskManager.notificationManager.notify(this.taskId, notification);
                     // A completed notification stays for five seconds; failures and cancellations
                     // get two seconds.
                     this.scheduleNotificationCancel(5000L);
                     // Progress is reset while the status is still 4096; after setStatus(65536)
                     // the same call would throw IllegalStateException.
                     DownloadInfoManager.getInstance().setProgress(this.info, 0);
                     DownloadInfoManager.getInstance().setStatus(this.info, 65536L);
                     this.info.file = this.prepareFile();
                     DownloadInfoManager.getInstance().notifyFileDownloaded(this.info, this.prepareFile());
              } catch (MalformedURLException e) {
                     DownloadInfoManager.getInstance().setStatus(this.info, 16777216L);
                     this.showFailure(this.info, e);
                     DownloadInfoManager.getInstance().notifyDownloadFailed(this.info);
                     this.scheduleNotificationCancel(2000L);
                     e.printStackTrace();
              } catch (DownloadCancelledException e) {
                     // A cancelled download removes its notification at once instead of showing a
                     // failure.
                     DownloadTaskManager.notificationManager.cancel(this.taskId);
                     DownloadInfoManager.getInstance().setStatus(this.info, 1048576L);
                     DownloadInfoManager.getInstance().notifyDownloadFinished(this.info);
                     this.scheduleNotificationCancel(2000L);
                     e.printStackTrace();
              } catch (IOException e) {
                     DownloadInfoManager.getInstance().setStatus(this.info, 16777216L);
                     this.showFailure(this.info, e);
                     DownloadInfoManager.getInstance().notifyDownloadFailed(this.info);
                     this.scheduleNotificationCancel(2000L);
                     e.printStackTrace();
              } catch (IllegalStateException e) {
                     DownloadInfoManager.getInstance().setStatus(this.info, 16777216L);
                     this.showFailure(this.info, e);
                     DownloadInfoManager.getInstance().notifyDownloadFailed(this.info);
                     this.scheduleNotificationCancel(2000L);
                     e.printStackTrace();
              } catch (RuntimeException e) {
                     DownloadInfoManager.getInstance().setStatus(this.info, 16777216L);
                     this.showFailure(this.info, e);
                     DownloadInfoManager.getInstance().notifyDownloadFailed(this.info);
                     this.scheduleNotificationCancel(2000L);
                     e.printStackTrace();
              } finally {
                     // Under the shared lock, the finished task frees its slot and passes the next
                     // queued task, if any, to enqueue. Because runningCount was just lowered,
                     // that task is submitted right away.
                     if(!this.cancelled) {
                            DownloadTaskManager taskManager = this.manager;
                            synchronized(DownloadTaskManager.lock) {
                                   taskManager.runningCount = taskManager.runningCount - 1;
                                   taskManager.activeFutures.remove(this.future);
                                   taskManager.pendingTasks.remove(this);
                                   AppDownloadTask next = (AppDownloadTask)taskManager.pendingTasks.poll();
                                   if(next != null) {
                                          taskManager.enqueue(next);
                                   }
                            }
                     }

                     // Runs on every path, so the task leaves DownloadInfoManager's task table
                     // whether it finished, failed or was cancelled.
                     DownloadInfoManager.getInstance().unregisterTask(this);
              }
       }

       /**
        * Builds the folder path under the storage root; returns null when the folder is missing
        * and cannot be created.
        */
       private File createExternalStorageFolder() {
              String path = String.format("%1$s/%2$s/%3$s", StorageUtils.getStoragePath(), "/community_download", "download");
              File folder = new File(path);
              if(!folder.exists()) {
                     if(!folder.mkdirs()) {
                            Log.e("", "Unable to create external log directory");
                            folder = null;
                     } else {
                            StorageUtils.prepare(folder);
                     }
              }

              return folder;
       }
}
