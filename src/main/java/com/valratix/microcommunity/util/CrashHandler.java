package com.valratix.microcommunity.util;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception and hands it on to the handler that was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler previousHandler;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "Uncaught exception in " + thread.getName(), ex);
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
