/*
 * Runs AppDownloadTask instances, at most five at a time, and holds in static fields the context,
 * notification manager and main-thread handler that tasks use. init must be called with a Context
 * before getInstance, because the constructor reads it. enqueue registers the task, marks it
 * waiting, and then either submits it or queues it. Each finishing task frees its slot and
 * enqueues the next queued one from its own finally block.
 */
package com.valratix.microcommunity.update;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.util.StorageUtils;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadTaskManager {
       static NotificationManager notificationManager;
       static Handler handler;
       static StorageUtils storageUtils;
       public static DownloadTaskManager instance = null;
       static Context context;
       /**
        * Source of task ids; it is static, so ids do not repeat within the process.
        */
       static final AtomicInteger taskCounter = new AtomicInteger(0);
       /**
        * Guards runningCount, activeFutures and the queue hand-off between enqueue and
        * AppDownloadTask.run.
        */
       final static Object lock = new Object();
       Queue pendingTasks = new ConcurrentLinkedQueue();
       List activeFutures = new ArrayList();
       /**
        * No core threads and a SynchronousQueue: each submit hands the task to an idle thread or
        * starts a new one, and idle threads end after 60 seconds. The five-task limit therefore
        * comes only from runningCount.
        */
       private ExecutorService executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue());
       volatile int runningCount;

       private DownloadTaskManager() {
              storageUtils = StorageUtils.getInstance();
              notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
              handler = new Handler(Looper.getMainLooper());
       }

       /**
        * Builds a chooser for viewing the file, with the MIME type guessed from its name; the
        * guess is null when the extension is unknown. NEW_TASK is set because the chooser may be
        * started from a non-activity context.
        */
       public static Intent createOpenIntent(File file) {
              Intent intent = new Intent();
              intent.setAction(Intent.ACTION_VIEW);
              Uri uri = Uri.fromFile(file);
              String name = file.getName();
              String type = URLConnection.guessContentTypeFromName(name);
              intent.setDataAndType(uri, type);
              String title = context.getString(R.string.choose_application);
              Intent chooser = Intent.createChooser(intent, title);
              chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              return chooser;
       }

       public static DownloadTaskManager getInstance() {
              if(instance == null) {
                     instance = new DownloadTaskManager();
              }

              return instance;
       }

       public static void init(Context appContext) {
              context = appContext;
       }

       /**
        * Sets the waiting status and notification before submitting, because run relies on the
        * notification existing. The lock is reentrant, so calling this from AppDownloadTask.run
        * while it holds the lock does not deadlock.
        */
       public final void enqueue(AppDownloadTask task) {
              task.manager = this;
              DownloadInfoManager.getInstance().registerTask(task);
              DownloadInfoManager.getInstance().setStatus(task.info, 256L);
              task.showWaitingNotification();
              synchronized(lock) {
                     // at most five downloads run at once, the rest wait in the queue
                     if(this.runningCount < 5) {
                            this.runningCount = this.runningCount + 1;
                            Future future = this.executor.submit(task, (Object)null);
                            task.future = future;
                            this.activeFutures.add(future);
                     } else {
                            this.pendingTasks.offer(task);
                     }
              }
       }
}
