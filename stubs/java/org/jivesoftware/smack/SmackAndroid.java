// Stand-in for the Android setup class of Smack's Android build: plain Smack 3.2.1 (on the class
// path) needs no Android setup, so init only hands back an instance.
package org.jivesoftware.smack;

import android.content.Context;

public final class SmackAndroid {
	private SmackAndroid() {
	}

	public static SmackAndroid init(Context context) {
		return new SmackAndroid();
	}
}
