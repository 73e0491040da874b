/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent both pass the launching intent
 * to IWXAPI.handleIntent, which calls back onReq or onResp. For an authorization response, onResp
 * builds the OAuth access_token GET URL from the returned code. It then queues a Volley
 * StringRequest whose two listeners report the result by broadcast and finish this activity.
 */
package com.valratix.microcommunity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.valratix.microcommunity.BaseApplication;
import com.valratix.microcommunity.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public  class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	 private static String TAG = WXEntryActivity.class.getName();
	 @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.pay_result);
	    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            api.handleIntent(getIntent(), this);
	  }
	 
	 @Override
	 protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent returning the newest intent when this activity is reused
		// rather than recreated.
		setIntent(intent);
	    api.handleIntent(intent, this);
	 }

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i(TAG, " " +resp.errCode);
		// Other response types are only logged, and the activity stays open.
		if(resp instanceof SendAuth.Resp){
			// Exchange the authorization code for an access token
			String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID"
					+ "&secret=YOUR_WECHAT_APP_SECRET&code="
					+ ( (SendAuth.Resp)resp).code + "&grant_type=authorization_code"; 
			StringRequest stringRequest = new StringRequest(
				      Request.Method.GET,
				      url,
				      new LoginResponseListener(this),
				      new LoginErrorListener(this));
			
			BaseApplication.getRequestQueue().add(stringRequest);
	}
}
}
