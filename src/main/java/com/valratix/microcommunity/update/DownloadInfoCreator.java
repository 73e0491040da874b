/*
 * Rebuilds DownloadInfo objects from a Parcel for DownloadInfo.CREATOR, using the package-private
 * Parcel constructor, which reads fields in the order writeToParcel writes them.
 */
package com.valratix.microcommunity.update;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadInfoCreator implements Parcelable.Creator {
       @Override
       public final Object createFromParcel(Parcel parcel) {
              return new DownloadInfoManager.DownloadInfo(parcel);
       }

       @Override
       public final Object[] newArray(int size) {
              return new DownloadInfoManager.DownloadInfo[size];
       }

       DownloadInfoCreator() {}
}
