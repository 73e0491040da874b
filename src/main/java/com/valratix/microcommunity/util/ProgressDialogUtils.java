package com.valratix.microcommunity.util;

import android.app.ProgressDialog;
import android.content.Context;

public final class ProgressDialogUtils {
	public static ProgressDialog showProgressDialog(Context context, int resId) {
		return showProgressDialog(context, context.getString(resId));
	}

	public static ProgressDialog showProgressDialog(Context context, String msg) {
		ProgressDialog dialog = createProgressDialog(context, msg);
		dialog.show();
		return dialog;
	}

	public static ProgressDialog createProgressDialog(Context context, int resId) {
		return createProgressDialog(context, context.getString(resId));
	}

	public static ProgressDialog createProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		return dialog;
	}
}
