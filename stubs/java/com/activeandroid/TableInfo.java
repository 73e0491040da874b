// Part of the ActiveAndroid stand-in: maps a Model class's @Table/@Column fields to a SQLite table
// (creating it on first use), to ContentValues and back from a Cursor, and binds query arguments.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteProgram;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TableInfo {
	public static final String ID = "Id";

	private static final Set<String> created = new HashSet<String>();

	private TableInfo() {
	}

	static synchronized void reset() {
		created.clear();
	}

	/** The table name of the class; the table is created if it does not exist yet. */
	public static synchronized String ensureTable(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		if (table == null) {
			throw new IllegalArgumentException(type.getName() + " has no @Table");
		}
		String name = table.name();
		if (created.add(name)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name)
					.append("\" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : columns(type)) {
				sql.append(", \"").append(field.getAnnotation(Column.class).name()).append("\" ")
						.append(sqlType(field.getType()));
			}
			ActiveAndroid.getDatabase().execSQL(sql.append(")").toString());
		}
		return name;
	}

	static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> t) {
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		if (t == String.class) {
			return "TEXT";
		}
		// Every type not listed above, byte[] included, is declared INTEGER here, whereas
		// ActiveAndroid declares byte[] columns as BLOB.
		return "INTEGER";
	}

	static ContentValues toValues(Model model) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(model.getClass())) {
				String name = "\"" + field.getAnnotation(Column.class).name() + "\"";
				Object v = field.get(model);
				if (v == null) {
					values.putNull(name);
				} else if (v instanceof Date) {
					values.put(name, ((Date) v).getTime());
				} else if (v instanceof Boolean) {
					values.put(name, ((Boolean) v) ? 1 : 0);
				} else if (v instanceof Double || v instanceof Float) {
					values.put(name, ((Number) v).doubleValue());
				} else if (v instanceof Number) {
					values.put(name, ((Number) v).longValue());
				} else {
					// A value of any class not listed above is stored here as its toString() text,
					// and fromCursor below leaves such a field unset. ActiveAndroid instead stores
					// a Model field as that model's id and an enum by its name().
					values.put(name, v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	/** A new instance of type filled from the cursor's current row. */
	public static <T extends Model> T fromCursor(Class<T> type, Cursor cursor) {
		try {
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			T model = constructor.newInstance();
			model.id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
			for (Field field : columns(type)) {
				int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
				if (index < 0) {
					continue;
				}
				Class<?> t = field.getType();
				if (cursor.isNull(index)) {
					if (!t.isPrimitive()) {
						field.set(model, null);
					}
				} else if (t == String.class) {
					field.set(model, cursor.getString(index));
				} else if (t == int.class || t == Integer.class) {
					field.set(model, cursor.getInt(index));
				} else if (t == long.class || t == Long.class) {
					field.set(model, cursor.getLong(index));
				} else if (t == short.class || t == Short.class) {
					field.set(model, cursor.getShort(index));
				} else if (t == double.class || t == Double.class) {
					field.set(model, cursor.getDouble(index));
				} else if (t == float.class || t == Float.class) {
					field.set(model, cursor.getFloat(index));
				} else if (t == boolean.class || t == Boolean.class) {
					field.set(model, cursor.getInt(index) != 0);
				} else if (t == Date.class) {
					field.set(model, new Date(cursor.getLong(index)));
				}
			}
			return model;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Binds args to the ? placeholders of program, each as its own SQLite type. */
	public static void bind(SQLiteProgram program, Object[] args) {
		if (args == null) {
			return;
		}
		for (int i = 0; i < args.length; i++) {
			Object v = args[i];
			if (v == null) {
				program.bindNull(i + 1);
			} else if (v instanceof Double || v instanceof Float) {
				program.bindDouble(i + 1, ((Number) v).doubleValue());
			} else if (v instanceof Number) {
				program.bindLong(i + 1, ((Number) v).longValue());
			} else if (v instanceof Boolean) {
				program.bindLong(i + 1, ((Boolean) v) ? 1 : 0);
			} else if (v instanceof Date) {
				program.bindLong(i + 1, ((Date) v).getTime());
			} else {
				program.bindString(i + 1, v.toString());
			}
		}
	}
}
