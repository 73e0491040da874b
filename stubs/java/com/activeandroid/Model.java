// Stand-in for ActiveAndroid's Model (ORM base class): a subclass annotated with @Table stores its
// @Column fields as one row of that table, keyed by an Id INTEGER PRIMARY KEY column.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
	/** Row id; null until the first save. */
	Long id;

	public void save() {
		SQLiteDatabase db = ActiveAndroid.getDatabase();
		String table = "\"" + TableInfo.ensureTable(getClass()) + "\"";
		ContentValues values = TableInfo.toValues(this);
		if (id != null) {
			values.put(TableInfo.ID, id);
		}
		long rowId = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		if (rowId != -1) {
			id = rowId;
		}
	}

	public void delete() {
		if (id == null) {
			return;
		}
		SQLiteDatabase db = ActiveAndroid.getDatabase();
		db.delete("\"" + TableInfo.ensureTable(getClass()) + "\"", TableInfo.ID + " = ?", new String[] { String.valueOf(id) });
		id = null;
	}
}
