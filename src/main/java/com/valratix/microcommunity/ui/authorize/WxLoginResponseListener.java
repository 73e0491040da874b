/*
 * Takes the raw string body of the profile response and picks the next step. A body mentioning
 * openid is extended with the community id, an empty phone and vcode, and channel 1. It is then
 * posted as JSON to the binding endpoint, with the activity's responseListener receiving the
 * AccessTokenReceive result. Any other body ends the flow and shows its errmsg.
 */
package com.valratix.microcommunity.ui.authorize;

import android.widget.Toast;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.network.JsonHttpTask;

import org.json.JSONObject;

final class WxLoginResponseListener implements com.android.volley.Response.Listener {
	
	final WxLoginSucceedActivity activity;
	WxLoginResponseListener(WxLoginSucceedActivity activity)
    {
		this.activity = activity;
    }
	
	@Override
	public final void onResponse(Object object)
    {
        String body = (String)object;
        // A plain substring test decides success; the body is not parsed before this check.
        if(body.contains("openid"))
        {
            try
            {
                JSONObject jsonobject = new JSONObject(body);
                UserPrefs.getInstance();
                jsonobject.put("cid", UserPrefs.getCommunityId());
                jsonobject.put("phone", "");
                jsonobject.put("vcode", "");
                jsonobject.put("channel", "1");
                // If parsing or a put throws, the exception is swallowed and the body is sent as
                // received.
                body = jsonobject.toString();
            }
            catch(Exception exception) { }
            new JsonHttpTask("http://app.server.example/scframe/user/weixinBind/", activity.responseListener, body, com.valratix.microcommunity.bean.account.AccessTokenReceive.class, activity);
        } else
        {
        	
            String s = null;
            try
            {
                JSONObject jsonobject1 = new JSONObject(body);
                // optString falls back to the built-in default text when errmsg is absent; if the
                // body is not JSON at all, s stays null.
                s = jsonobject1.optString("errmsg", "获取微信资料失败");
            }
            catch(Exception exception1)
            {
            }
            
            WxLoginSucceedActivity.dismissProgress(activity);
            Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
        }
    }
}
