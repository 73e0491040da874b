// Stand-in for an analytics SDK: the screens report onResume/onPause; nothing is collected here.
package com.analytics.agent;

import android.content.Context;

public final class AnalyticsAgent {
	private AnalyticsAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
