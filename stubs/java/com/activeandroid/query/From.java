// Part of the ActiveAndroid stand-in: the query built by Select/Delete. The where clause is the
// caller's SQL; its ? arguments are bound as parameters, each with its own SQLite type.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From<T extends Model> {
	private final Class<T> type;
	private final boolean delete;
	private String where;
	private Object[] args;
	private String orderBy;

	From(Class<T> type, boolean delete) {
		this.type = type;
		this.delete = delete;
	}

	public From<T> where(String clause, Object... args) {
		this.where = clause;
		this.args = args;
		return this;
	}

	public From<T> orderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	/** The matching rows; a Delete deletes them and returns null. */
	public List<T> execute() {
		String table = TableInfo.ensureTable(type);
		SQLiteDatabase db = ActiveAndroid.getDatabase();
		if (delete) {
			SQLiteStatement statement = db.compileStatement("DELETE FROM \"" + table + "\"" + whereSql());
			try {
				TableInfo.bind(statement, args);
				statement.executeUpdateDelete();
			} finally {
				statement.close();
			}
			return null;
		}
		return query(db, table, "");
	}

	/** The first matching row, or null. */
	public T executeSingle() {
		List<T> rows = query(ActiveAndroid.getDatabase(), TableInfo.ensureTable(type), " LIMIT 1");
		return rows.isEmpty() ? null : rows.get(0);
	}

	private String whereSql() {
		return where == null ? "" : " WHERE " + where;
	}

	private ArrayList<T> query(SQLiteDatabase db, String table, String limit) {
		String sql = "SELECT * FROM \"" + table + "\"" + whereSql() + (orderBy == null ? "" : " ORDER BY " + orderBy) + limit;
		SQLiteDatabase.CursorFactory binder = new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				// Each where argument is bound here with its own SQLite type. ActiveAndroid's own
				// From passes the arguments to SQLite as strings.
				TableInfo.bind(query, args);
				return new SQLiteCursor(driver, editTable, query);
			}
		};
		ArrayList<T> rows = new ArrayList<T>();
		Cursor cursor = db.rawQueryWithFactory(binder, sql, null, table);
		try {
			while (cursor.moveToNext()) {
				rows.add(TableInfo.fromCursor(type, cursor));
			}
		} finally {
			cursor.close();
		}
		return rows;
	}
}
