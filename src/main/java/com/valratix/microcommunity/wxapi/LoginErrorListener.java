/*
 * Handles a failed token-exchange request from WXEntryActivity by showing the error in a toast and
 * in the resp text view. It then sends the same in-package login broadcast as on success, with
 * empty openId, unionid and access_token extras, and finishes the activity.
 */
package com.valratix.microcommunity.wxapi;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valratix.microcommunity.BaseApplication;
import com.valratix.microcommunity.R;

final class LoginErrorListener implements Response.ErrorListener {
		final  WXEntryActivity activity;
		
 LoginErrorListener(WXEntryActivity activity) {
            this.activity = activity;
        }
 public final void onErrorResponse(VolleyError error) {
                   
                   Toast.makeText(BaseApplication.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
				   ((TextView) activity.findViewById(R.id.resp)).setText(error.getMessage());	
		          // The extras are sent empty so that the broadcast carries the same keys as on
		          // success.
		          String openId = "";
				  String unionid = "";
				  String access_token = "";
			      Log.i("wx_login_succeed",openId + "    " + unionid);
				  Intent intent = new Intent("fuck_wx_login");
				  intent.putExtra("openId",openId);
				  intent.putExtra("unionid",unionid);
				  intent.putExtra("access_token",access_token);
				  intent.setPackage(activity.getPackageName());
				  activity.sendBroadcast(intent);
				  activity.finish();
    }
	
}
