/*
 * Keeps at most one update record in UPDATE_FLAG, always at _ID 1. open must be called before
 * saveUpdateInfo, queryUpdateInfo or close, since they use the database field that open sets.
 * Saving replaces the single row, and querying reads it back.
 */
package com.valratix.microcommunity.updateinfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class UpdateInfoStore {

	private UpdateInfoDbHelper dbHelper;

	private SQLiteDatabase database;

	

	private Context context;
	
	
	public UpdateInfoStore(Context context) {
		this.context = context;
	}

	/**
	 * replace inserts or overwrites the row with _ID 1, so repeated saves never add rows. It
	 * returns the row id, or -1 on failure.
	 */
	public final long saveUpdateInfo(String isForce, String downloadUrl, String versionCode, String updateDesc) {
		ContentValues values = new ContentValues();
		values.put("_ID", 1);
		values.put("IS_FORCE", isForce);
		values.put("DOWNLOAD_URL", downloadUrl);
		values.put("VERSION_CODE", versionCode);
		values.put("UPDATE_DESC", updateDesc);
		long succ = database.replace("UPDATE_FLAG", null, values);
		return succ;
	}
	
	/**
	 * Each call builds a new helper. If opening for writing throws, it falls back to
	 * getReadableDatabase.
	 */
	public final void open() {
		dbHelper = new UpdateInfoDbHelper(context);
		try {
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			database = dbHelper.getReadableDatabase();
		}
	}

	public final void close() {
		database.close();
	}

	/**
	 * Moves the cursor to its first row before returning. With no saved row the cursor is empty,
	 * so callers must check it before reading columns and must close it.
	 */
	public final Cursor queryUpdateInfo() {
		Cursor cursor = database.query("UPDATE_FLAG",
				new String[]{"IS_FORCE", "DOWNLOAD_URL", "VERSION_CODE", "UPDATE_DESC"},
				"_ID=1", null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

}
