/*
 * Opens updateInfo.db at schema version 6 and creates a single UPDATE_FLAG table holding update
 * details as text columns. When the stored version is older, onUpgrade only deletes rows and keeps
 * the table as it was created.
 */
package com.valratix.microcommunity.updateinfo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class UpdateInfoDbHelper extends SQLiteOpenHelper {

	
	public UpdateInfoDbHelper(Context context) {
		super(context, "updateInfo.db", null, 6);
	}

	/**
	 * IF NOT EXISTS keeps the statement harmless if the table already exists. All four value
	 * columns are VARCHAR, so flags and version codes are stored as text.
	 */
	@Override
	public final void onCreate(SQLiteDatabase database) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("UPDATE_FLAG");
		sb.append(" ( ");
		sb.append("_ID");
		sb.append(" INTEGER PRIMARY KEY UNIQUE, ");
		sb.append("IS_FORCE");
		sb.append(" VARCHAR(10), ");
		sb.append("DOWNLOAD_URL");
		sb.append(" VARCHAR(255), ");
		sb.append("VERSION_CODE");
		sb.append(" VARCHAR(20), ");
		sb.append("UPDATE_DESC");
		sb.append(" VARCHAR(255) ");
		sb.append(" );");
		database.execSQL(sb.toString());
		Log.i("DBOpenHelper", "DB onCreate! sql: " + sb.toString());
	}

	/**
	 * Clears rows without altering columns, so a table made under an older schema keeps its old
	 * layout.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.delete("UPDATE_FLAG", null, null);
		Log.i("DBOpenHelper", "DB onUpgrade! sql: DELETE FROM TABLE");
	}

}
