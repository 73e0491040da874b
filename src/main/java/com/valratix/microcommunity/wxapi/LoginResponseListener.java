/*
 * Handles the reply body of the WeChat token exchange. It parses the body as JSON, takes openid,
 * unionid and access_token, broadcasts them within the app's package and finishes WXEntryActivity.
 * The raw body is shown in the resp view first, so it stays visible if parsing fails. An exception
 * in the try block takes the same path as LoginErrorListener: a toast, the message in the view, a
 * broadcast with empty extras, then finish.
 */
package com.valratix.microcommunity.wxapi;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.valratix.microcommunity.BaseApplication;
import com.valratix.microcommunity.R;

import org.json.JSONObject;

final class LoginResponseListener implements Response.Listener {
		final  WXEntryActivity activity;
		
         LoginResponseListener(WXEntryActivity activity) {
            this.activity = activity;
        }

        public final void onResponse(Object response) {
				((TextView) activity.findViewById(R.id.resp)).setText((String)response);
                try {

                  // The body is read as a String, which is what a Volley StringRequest delivers.
                  // getString throws if any of the three keys is absent, and that sends control to
                  // the catch block.
                  JSONObject jsonObject = new JSONObject((String)response);
				  String openId = jsonObject.getString("openid");
				  String unionId = jsonObject.getString("unionid");
				  String accessToken = jsonObject.getString("access_token");
				  Log.i("wx_login_succeed",openId + "    " + unionId);
				  Intent intent = new Intent("fuck_wx_login");
				  intent.putExtra("openId",openId);
				  intent.putExtra("unionid",unionId);
				  intent.putExtra("access_token",accessToken);
				  // setPackage limits delivery to receivers inside this app.
				  intent.setPackage(activity.getPackageName());
				  activity.sendBroadcast(intent);
				  activity.finish();
                } catch(Exception e){                   
                   Toast.makeText(BaseApplication.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
				   ((TextView) activity.findViewById(R.id.resp)).setText(e.getMessage());	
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
}
