/*
 * Handles the launch button on the last tutorial page: it picks the next screen by whether a
 * community is stored, then closes the splash activity.
 */
package com.valratix.microcommunity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.v3.SelectCommunityActivity;

final class LaunchClickListener implements android.view.View.OnClickListener {

    LaunchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
    	Log.d("MainActivity", "开启区享");
    	String cid = UserPrefs.getInstance().getCommunityId();
		Intent ni = new Intent();
		// An empty stored id means no community has been chosen yet, so the user picks one first;
		// otherwise the home page opens.
		if (TextUtils.isEmpty(cid)) {
			ni.setClass(activity, SelectCommunityActivity.class);
		} else {
			ni.setClass(activity, HomePageActivity.class);
		}

        activity.startActivity(ni);
        activity.finish();
    }

    final MainActivity activity;
}
