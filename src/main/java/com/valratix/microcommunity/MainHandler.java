/*
 * Main-thread handler that, on message 1 from MainActivity, opens community selection when no
 * community id is stored and the home page otherwise, then finishes the splash. Other message
 * codes are ignored.
 */
package com.valratix.microcommunity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.content.Intent;

import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.v3.SelectCommunityActivity;

final class MainHandler extends Handler {

    MainHandler(MainActivity activity,Looper looper) {
        super(looper);
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            break;
        case 1:
        	String cid = UserPrefs.getInstance().getCommunityId();
    		Intent ni = new Intent();
    		if (TextUtils.isEmpty(cid)) {
    			ni.setClass(activity, SelectCommunityActivity.class);
    		} else {
    			ni.setClass(activity, HomePageActivity.class);
    		}
            activity.startActivity(ni);
            // Finishing removes the splash from the back stack, so Back does not return to it.
            activity.finish();
            break;
        }
    }

    final MainActivity activity;
}
