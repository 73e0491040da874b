/*
 * Process-wide registry of download state, listeners and running tasks, reached through the single
 * instance. Per-key DownloadState objects are created lazily and shared by AppDownloadTask,
 * NotificationProgressListener and outside callers. Status changes pass through setStatus, which
 * refuses moves from 4096 to a lower value. Listeners are held as weak references per DownloadInfo
 * and told of finished files. DownloadInfo is the Parcelable description of one download and
 * supplies the keys.
 */
package com.valratix.microcommunity.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DownloadInfoManager {
   /**
    * Keyed by DownloadKeyProvider.getKey strings; getStatus creates entries on demand.
    */
   private final Map statusByKey = new ConcurrentHashMap();
   /**
    * Keyed by DownloadInfo, whose equality uses only fileName, so infos with the same file name
    * share one listener list.
    */
   private final Map listenersByInfo = new ConcurrentHashMap();
   private static DownloadInfoManager instance = new DownloadInfoManager();
   private static Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Keyed by the DownloadInfo a task returns; enqueue adds the entry and the end of run removes
    * it.
    */
   private final Map taskByKey = new ConcurrentHashMap();
   /**
    * Soft references let cached infos be dropped under memory pressure; setStatus then finds
    * nothing for that key.
    */
   private static final Map infoCache = new HashMap();
   private final Map pendingMap = new HashMap();

   private DownloadInfoManager() {}

   public static DownloadInfoManager getInstance() {
      return instance;
   }

   public static void cacheInfo(DownloadInfoManager.DownloadInfo info) {
      infoCache.put(info.getKey(), new SoftReference(info));
   }

   /**
    * Reads without locking first. Creation is synchronized on the map and re-checked, so two
    * threads cannot install different lists for the same info. CopyOnWriteArrayList lets callers
    * iterate a snapshot while entries are removed.
    */
   private List getListeners(DownloadInfoManager.DownloadInfo info) {
      List listeners = (List)this.listenersByInfo.get(info);
      if(listeners == null) {
         synchronized(this.listenersByInfo) {
            listeners = (List)this.listenersByInfo.get(info);
            if(listeners == null) {
               listeners = new CopyOnWriteArrayList();
               this.listenersByInfo.put(info, listeners);
            }
         }
      }

      return listeners;
   }

   /**
    * Uses the same check, lock and re-check pattern as getListeners, so every caller for a key
    * gets the same DownloadState; it never returns null.
    */
   public final DownloadState getStatus(DownloadKeyProvider provider) {
      String key = provider.getKey();
      DownloadState state = (DownloadState)this.statusByKey.get(key);
      if(state == null) {
         synchronized(this.statusByKey) {
            state = (DownloadState)this.statusByKey.get(key);
            if(state == null) {
               Map states = this.statusByKey;
               state = new DownloadState();
               states.put(key, state);
            }
         }
      }

      return state;
   }

   /**
    * Drops references whose listener has been collected before adding the new one. Only a
    * WeakReference is stored, so the caller must keep the listener reachable for it to be called.
    */
   public final void addListener(DownloadInfoManager.DownloadInfo info, DownloadFileListener listener) {
      List listeners = this.getListeners(info);
      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
         Reference reference = (Reference)iterator.next();
         if(reference.get() == null) {
            listeners.remove(reference);
         }
      }

      listeners.add(new WeakReference(listener));
   }

   /**
    * Called on the download worker thread, so listeners run there rather than on the main thread.
    */
   final void notifyFileDownloaded(DownloadInfoManager.DownloadInfo info, File file) {
      Iterator iterator = this.getListeners(info).iterator();

      while(iterator.hasNext()) {
         DownloadFileListener listener = (DownloadFileListener)((Reference)iterator.next()).get();
         if(listener != null) {
            listener.onFileDownloaded(file);
         }
      }

   }

   public final void setProgress(DownloadKeyProvider provider, int progress) {
      this.getStatus(provider).setProgress(progress);
   }

   /**
    * A state at 4096 cannot move to a lower value. For example, enqueue's setStatus(256) on a key
    * still at 4096 is only logged, and the status stays 4096. Higher values such as 65536, 1048576
    * or 16777216 are accepted, though DownloadState.setStatus may still throw for values outside
    * its mask.
    */
   public final void setStatus(DownloadKeyProvider provider, long status) {
      DownloadState state = this.getStatus(provider);
      long current = state.getStatus();
      boolean allowed;
      if(4096L == current && status < 4096L) {
         String message = String.format("app status transformation from %d to %d is not allowd.", Long.valueOf(current), Long.valueOf(status));
         Log.d("AppManager", message);
         allowed = false;
      } else {
         allowed = true;
      }

      if(allowed) {
         state.setStatus(status);
      }

      Reference reference = (Reference)infoCache.get(provider.getKey());
      DownloadInfoManager.DownloadInfo info;
      if(reference != null) {
         info = (DownloadInfoManager.DownloadInfo)reference.get();
      } else {
         info = null;
      }

      if(info != null) {
         Iterator iterator = this.getListeners(info).iterator();

         // listeners are only dereferenced; no callback exists for status changes
         while(iterator.hasNext()) {
            ((Reference)iterator.next()).get();
         }
      }

   }

   /**
    * Stores the provider under its DownloadInfo and replaces any earlier task for an equal info.
    */
   public final void registerTask(DownloadInfoProvider provider) {
      this.taskByKey.put(provider.getKey(), provider);
   }

   final void notifyDownloadStarted(DownloadInfoManager.DownloadInfo info) {
      Iterator iterator = this.getListeners(info).iterator();

      while(iterator.hasNext()) {
         ((Reference)iterator.next()).get();
      }

   }

   public final void unregisterTask(DownloadInfoProvider provider) {
      this.taskByKey.remove(provider.getKey());
   }

   final void notifyDownloadFinished(DownloadInfoManager.DownloadInfo info) {
      Iterator iterator = this.getListeners(info).iterator();

      while(iterator.hasNext()) {
         ((Reference)iterator.next()).get();
      }

   }

   final void notifyDownloadFailed(DownloadInfoManager.DownloadInfo info) {
      Iterator iterator = this.getListeners(info).iterator();

      while(iterator.hasNext()) {
         ((Reference)iterator.next()).get();
      }

   }

   /**
    * Parcelable description of one download. fileName names the saved file and drives equals and
    * hashCode, while AppDownloadTask.run reads suffix as the URL.
    */
   public static final class DownloadInfo implements Parcelable, DownloadKeyProvider {
      public static final Parcelable.Creator CREATOR = new DownloadInfoCreator();
      public String appName;
      public String fileName;
      public File file;
      public String suffix;
      /**
       * Set only by the Parcel constructor, when the parcel carries an explicit key.
       */
      private DownloadKeyProvider keyProvider;
      /**
       * FileStreamResponseHandler uses this when the server reports no length; it is not written
       * to the parcel.
       */
      public long contentLength;

      public DownloadInfo() {}

      DownloadInfo(Parcel parcel) {
         this.fileName = parcel.readString();
         this.appName = parcel.readString();
         this.suffix = parcel.readString();
         this.file = (File)parcel.readSerializable();
         if(1 == parcel.readInt()) {
            String key = parcel.readString();
            this.keyProvider = new NamedDownloadKey(this, key);
         }

      }

      /**
       * Without an explicit key, the key is fileName followed by suffix: "a.apk" and "x" give
       * "a.apkx". A null fileName throws NullPointerException.
       */
      @Override
      public final String getKey() {
         String key;
         if(this.keyProvider != null) {
            key = this.keyProvider.getKey();
         } else {
            key = this.fileName.concat(this.suffix);
         }

         return key;
      }

      @Override
      public final int describeContents() {
         return 0;
      }

      /**
       * Compares only fileName, matching hashCode, and ignores suffix and key. Two downloads with
       * the same file name but different URLs are equal here, while their status keys differ.
       */
      @Override
      public final boolean equals(Object other) {
         boolean equal;
         if(!(other instanceof DownloadInfoManager.DownloadInfo)) {
            equal = false;
         } else {
            DownloadInfoManager.DownloadInfo info = (DownloadInfoManager.DownloadInfo)other;
            equal = this.fileName.equals(info.fileName);
         }

         return equal;
      }

      @Override
      public final int hashCode() {
         return this.fileName.hashCode();
      }

      /**
       * The order must match the Parcel constructor: fileName, appName, suffix, file, a 0/1 flag,
       * then the key string when the flag is 1. An explicit key is written as its string, so it
       * comes back as a NamedDownloadKey.
       */
      @Override
      public final void writeToParcel(Parcel parcel, int flags) {
         parcel.writeString(this.fileName);
         parcel.writeString(this.appName);
         parcel.writeString(this.suffix);
         parcel.writeSerializable(this.file);
         if(this.keyProvider != null) {
            parcel.writeInt(1);
            String key = this.keyProvider.getKey();
            parcel.writeString(key);
         } else {
            parcel.writeInt(0);
         }

      }
   }
}
