/*
 * Estimates how many seconds of recording remain, limited by free external storage and, once
 * setTarget is called, by a byte cap on one file. setBitrate must be called before
 * getRemainingSeconds, which divides by the derived byte rate. Each estimate counts down with
 * wall-clock time since free space or file length last changed, and getStatus reports which limit
 * applied last.
 */
package com.valratix.microcommunity.logic.chat.recorder;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageSpaceEstimator
{

    public StorageSpaceEstimator()
    {
        status = 0;
    }

    public final void reset()
    {
        // Setting both timestamps to -1 makes the next estimate take fresh baselines.
        status = 0;
        lastAvailableChangedAt = -1L;
        fileSizeChangedAt = -1L;
    }

    public final void setBitrate(int i)
    {
        // Converts bits per second to bytes, e.g. 12800 gives 1600.
        bytesPerSecond = i / 8;
    }

    public final void setTarget(File file, long l)
    {
        fileSize = file;
        maxBytes = l;
    }

    public final long getRemainingSeconds()
    {
        long available = 0L;
        long now = System.currentTimeMillis();
        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Keep a reserve of 32 blocks
        long availableBlocks = statfs.getAvailableBlocks() - 32;
        long blockSize = statfs.getBlockSize();
        if(availableBlocks >= 0L)
        {
            available = availableBlocks;
        }
        if(lastAvailableChangedAt == -1L || available != lastAvailable)
        {
            lastAvailableChangedAt = now;
            lastAvailable = available;
        }
        // Example: 1000 free blocks of 4096 bytes at 1600 bytes per second gives 2560 seconds,
        // minus seconds since free space last changed.
        long remaining = lastAvailable * blockSize / bytesPerSecond - (now - lastAvailableChangedAt) / 1000L;
        if(fileSize == null)
        {
            // Status 2 when only storage limits the estimate.
            status = 2;
        } else
        {
            // A new File on the same path is built each call before reading the current length.
            fileSize = new File(fileSize.getAbsolutePath());
            long fileLength = fileSize.length();
            if(fileSizeChangedAt == -1L || fileLength != lastFileLength)
            {
                fileSizeChangedAt = now;
                lastFileLength = fileLength;
            }
            // Same countdown for the file cap, with one extra second subtracted; status becomes 1
            // when the file cap is the tighter limit.
            long fileRemaining = (maxBytes - fileLength) / bytesPerSecond - (now - fileSizeChangedAt) / 1000L - 1L;
            status = remaining < fileRemaining ? 2 : 1;
            remaining = Math.min(remaining, fileRemaining);
        }
        return remaining;
    }

    public final int getStatus()
    {
        return status;
    }

    private int bytesPerSecond;
    private int status;
    private long maxBytes;
    private File fileSize;
    private long lastAvailableChangedAt;
    private long lastAvailable;
    private long lastFileLength;
    private long fileSizeChangedAt;

}
