/*
 * Handles the result of the access-token request made from the login-success screen. On error it
 * hides the progress indicator and shows the error's message. On success it stores the returned
 * token and clears the visitor flag. It then calls the activity's startXmppLogin only when both a
 * saved login name and a saved password are present, and finally opens the home page and closes
 * this screen.
 */
package com.valratix.microcommunity.ui.authorize;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.valratix.microcommunity.bean.account.AccessTokenReceive;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.network.ResponseHandler;
import com.valratix.microcommunity.ui.HomePageActivity;

final class WxLoginApiCallback extends ResponseHandler
{
	
	 final WxLoginSucceedActivity activity;

    WxLoginApiCallback(WxLoginSucceedActivity activity)
    {
    	this.activity = activity;
    }

    @Override
    public final void onError(VolleyError error)
    {
       
    	WxLoginSucceedActivity.dismissProgress(activity);
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object obj)
    {
        AccessTokenReceive accessToken = (AccessTokenReceive)obj;
        WxLoginSucceedActivity.dismissProgress(activity);
        UserPrefs.getInstance().saveAccessToken(accessToken);
        UserPrefs.getInstance();
        UserPrefs.setVisitor(false);
        UserPrefs.getInstance();
        if(!TextUtils.isEmpty(UserPrefs.getLoginName()))
        {
            UserPrefs.getInstance();
            if(!TextUtils.isEmpty(UserPrefs.getPassword()))
                WxLoginSucceedActivity.startXmppLogin(activity);
        }
        Intent intent = new Intent(activity, HomePageActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing home page, so finishing
        // this screen afterwards leaves the home page on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
