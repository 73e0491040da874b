/*
 * Receives the result of the push-alias registration started by UserPrefs.saveAccessToken, and
 * ignores it.
 */
package com.valratix.microcommunity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class AliasCallback implements TagAliasCallback {


	AliasCallback(UserPrefs userPrefs) {
		this.userPrefs = userPrefs;
	}

	public final void gotResult(int i, String s, Set set) {
	}

	final UserPrefs userPrefs;
}
