package com.valratix.microcommunity.util;

import android.os.Environment;

import java.io.File;

/**
 * External storage root and its mount state.
 */
public final class StorageUtils {
	private static StorageUtils instance;
	private static boolean sdCardMounted;

	public static synchronized StorageUtils getInstance() {
		if (instance == null) {
			instance = new StorageUtils();
		}
		return instance;
	}

	public static void updateStorageState() {
		sdCardMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean hasSdCard() {
		return sdCardMounted;
	}

	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Makes the file or folder readable by other apps (the package installer opens the download).
	 */
	public static void prepare(File file) {
		file.setReadable(true, false);
		if (file.isDirectory()) {
			file.setExecutable(true, false);
		}
	}
}
