// Stand-in for ActiveAndroid (an ORM over Android's SQLite): opens the app's database. The name and
// version come from the manifest's AA_DB_NAME / AA_DB_VERSION meta-data; tables are made on first use.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

public final class ActiveAndroid {
	private static SQLiteOpenHelper helper;

	private ActiveAndroid() {
	}

	public static synchronized void initialize(Context context) {
		String name = "Application.db";
		int version = 1;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null) {
				if (meta.get("AA_DB_NAME") != null) {
					name = String.valueOf(meta.get("AA_DB_NAME"));
				}
				if (meta.get("AA_DB_VERSION") != null) {
					version = Integer.parseInt(String.valueOf(meta.get("AA_DB_VERSION")));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// no meta-data: the defaults stay
		}
		if (helper != null) {
			helper.close();
		}
		TableInfo.reset();
		helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** The open database; initialize(Context) must have run. */
	public static synchronized SQLiteDatabase getDatabase() {
		if (helper == null) {
			throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
		}
		return helper.getWritableDatabase();
	}
}
