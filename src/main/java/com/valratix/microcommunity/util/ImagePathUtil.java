/*
 * Resolves an Android Uri to a filesystem path string, returning null when none can be found.
 * getPath handles plain "file" URIs directly and sends every other non-null Uri to a
 * ContentResolver query for the "_data" column. getDocumentPath also handles document-provider
 * URIs: it branches on the authority (external storage, downloads or media) and then reads the
 * "_data" column through getDataColumn, with plain content and file schemes as the fallback.
 */
package com.valratix.microcommunity.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

public final class ImagePathUtil {
    /**
     * Returns null for a null uri. Document-provider URIs are not handled specially here; they go
     * straight to the "_data" query.
     */
    public static String getPath(Context context, Uri uri) {
        String path;
        if (uri == null) {
            path = null;
        } else {
            Log.i("SelectImageUtil", (new StringBuilder()).append("uri: ").append(uri).append("file: ").append(uri.getPath()).toString());
            // The scheme comparison is case-sensitive, unlike the case-insensitive checks in
            // getDocumentPath.
            if ("file".equals(uri.getScheme()))
                return uri.getPath();
            path = getDataPathFromContent(context, uri);
        }
        return path;
    }

    /**
     * Queries only the "_data" column with the given selection and returns the first row's value,
     * or null when the cursor is null or empty. getColumnIndexOrThrow throws if the provider lacks
     * the column; that exception propagates after the finally block closes the cursor.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String selectionArgs[]) {
        Cursor cursor = null;
        String path;
        String projection[] = new String[1];
        projection[0] = "_data";
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null) {
                path = null;
            } else
            if (!cursor.moveToFirst())
                path = null;
            else
                path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } finally {
            // Closes the cursor on every exit path, including when the query or the column lookup
            // throws.
            if(cursor != null)
                cursor.close();
        }
        return path;
    }

    /**
     * The document-provider branches run only on API 19 or higher; on older devices the content
     * and file scheme checks are used instead.
     */
    @TargetApi(19)
    public static String getDocumentPath(Context context, Uri uri) {
        String path = null;
        boolean kitkat = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            kitkat = true;
        if(kitkat && DocumentsContract.isDocumentUri(context, uri)) {
            String documentId;
            String mediaParts[];
            Object contentUri;
            String storageParts[];
            if("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String storageId = DocumentsContract.getDocumentId(uri);
                // A primary-storage document id has the form "primary:relative/path". The part
                // after the colon is appended to the external storage root. Any other volume id
                // leaves path null.
                storageParts = storageId.split(":");
                if("primary".equalsIgnoreCase(storageParts[0]))
                    return (new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/").append(storageParts[1]).toString();
            } else
            if("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                documentId = DocumentsContract.getDocumentId(uri);
                // A document id that is not numeric, such as one carrying a prefix, returns null.
                try {
                    // The numeric id is appended to the public downloads content URI, and that
                    // row's "_data" value is then read.
                    Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId).longValue());
                    path = getDataColumn(context, downloadUri, null, null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            } else
            if("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String mediaId = DocumentsContract.getDocumentId(uri);
                // A media document id has the form "type:id". The type selects the images, video
                // or audio table, and the id is matched against "_id". An unknown type leaves
                // contentUri null, so no query runs and null is returned.
                mediaParts = mediaId.split(":");
                String type = mediaParts[0];
                if("image".equals(type))
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else
                if("video".equals(type))
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else
                if("audio".equals(type))
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                else
                    contentUri = null;
                String selectionArgs[] = new String[1];
                selectionArgs[0] = mediaParts[1];
                if(contentUri != null)
                    path = getDataColumn(context, ((Uri) (contentUri)), "_id=?", selectionArgs);
            }
        } else
        if("content".equalsIgnoreCase(uri.getScheme()))
            if("com.google.android.apps.photos.content".equals(uri.getAuthority()))
                path = uri.getLastPathSegment();
            else
                path = getDataColumn(context, uri, null, null);
        else
        if("file".equalsIgnoreCase(uri.getScheme()))
            path = uri.getPath();
        // path stays null for any branch that did not assign it, such as a document Uri from
        // another authority.
        return path;
    }

    /**
     * Unlike getDataColumn, this queries with a null projection (all columns), looks up "_data"
     * without throwing, and catches any exception, logging it and returning null.
     */
    private static String getDataPathFromContent(Context context, Uri uri) {
        if (uri == null) {
            Log.e("SelectImageUtil", "error:uri is null");
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // getColumnIndex returns -1 when the provider has no "_data" column, which gives null.
            int columnIndex = cursor.getColumnIndex("_data");
            if (columnIndex >= 0)
                return cursor.getString(columnIndex);
            return null;
        } catch (Exception exception) {
            Log.i("SelectImageUtil", (new StringBuilder()).append("Get path from uri: ").append(uri).append(" exception :").append(exception).toString());
            exception.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
