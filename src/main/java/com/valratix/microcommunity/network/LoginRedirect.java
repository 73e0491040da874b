/*
 * Runs on the UI thread to end an expired session: it clears the saved access token, opens the
 * login screen and finishes the current activity so the user cannot go back to it.
 */
package com.valratix.microcommunity.network;

import android.app.Activity;
import android.content.Intent;

import com.valratix.microcommunity.bean.account.AccessTokenReceive;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.ui.v3.LoginActivity_3;

final class LoginRedirect implements Runnable {
	final JsonHttpTask owner;
	final Activity activity;

	LoginRedirect(JsonHttpTask owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void run() {
		UserPrefs.getInstance().saveAccessToken((AccessTokenReceive) null);
		activity.startActivity(new Intent(activity, LoginActivity_3.class));
		activity.finish();
	}
}
