package com.valratix.microcommunity.util;

import android.app.AlertDialog;
import android.content.Context;

public final class DialogUtils {
	public static void showAlertDialog(Context context, int titleRes, int msgRes) {
		showAlertDialog(context, context.getString(titleRes), context.getString(msgRes));
	}

	public static void showAlertDialog(Context context, String title, String msg) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
