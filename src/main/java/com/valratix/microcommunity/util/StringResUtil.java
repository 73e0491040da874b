/*
 * Loads a string resource by id and substitutes one value into it with String.format.
 */
package com.valratix.microcommunity.util;

import android.content.Context;

public final class StringResUtil {
	public static String getFormattedString(Context context, int resId, String value) {
		return (String.format(context.getResources().getString(resId), value));
	}
}
