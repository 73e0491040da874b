/*
 * Handles a network-level failure of the profile request: it hides the login screen's progress
 * indicator and shows the error's message as a short toast, leaving the user on that screen.
 */
package com.valratix.microcommunity.ui.authorize;

import android.widget.Toast;

import com.android.volley.VolleyError;

final class WxLoginErrorListener implements com.android.volley.Response.ErrorListener {

	final WxLoginSucceedActivity activity;
    WxLoginErrorListener(WxLoginSucceedActivity activity)
    {
    	this.activity = activity;
    }
	
	@Override
	public final void onErrorResponse(VolleyError error)
    {
        
		WxLoginSucceedActivity.dismissProgress(activity);
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
