/*
 * Verifies a downloaded update and opens the system installer on it. The file is kept only if its
 * package name equals this app's and its signature set equals that of the installed app; otherwise
 * it is deleted and nothing is launched.
 */
package com.valratix.microcommunity.service;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import com.valratix.microcommunity.update.DownloadFileListener;

import java.io.File;
import java.util.Arrays;

final class DownloadCallbackImpl implements DownloadFileListener {
    final UpdateService service;

    DownloadCallbackImpl(UpdateService service)
    {
        this.service = service;
    }

    @Override
    public final void onFileDownloaded(File file) {
        if (!isSignedLikeInstalledApp(file)) {
            file.delete();
            return;
        }
        // Open the installer for the downloaded package
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The activity is started from a Service context, which needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        service.startActivity(intent);
    }

    private boolean isSignedLikeInstalledApp(File file) {
        try {
            PackageManager pm = service.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // Rejects an archive that cannot be parsed, carries no signatures or belongs to
            // another package.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !service.getPackageName().equals(archive.packageName)) {
                return false;
            }
            Signature[] installed = pm.getPackageInfo(service.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Arrays.equals needs the same count and order of signatures; any exception above also
            // yields false, which deletes the file.
            return installed != null && Arrays.equals(installed, archive.signatures);
        } catch (Exception e) {
            return false;
        }
    }
}
