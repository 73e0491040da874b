/*
 * Works from the openId, unionid and access token passed in by the launching intent. The login
 * button shows a progress dialog and queues a plain-text request for the WeChat user profile on
 * the application's request queue, with separate response and error listeners. The bind button
 * opens WxBindActivity with openId and unionid so the WeChat identity can be linked to a phone
 * number.
 */
package com.valratix.microcommunity.ui.authorize;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valratix.microcommunity.BaseApplication;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.PlainTextRequest;
import com.valratix.microcommunity.network.ResponseHandler;
import com.valratix.microcommunity.util.ProgressDialogUtils;

import org.jivesoftware.smack.SmackAndroid;

/**
 * 微信登陆成功后的界面
 */
public class WxLoginSucceedActivity extends Activity implements
		View.OnClickListener {
	private String openId;
	private String unionId;
	private String accessToken;
	// 获取用户资料时的进度条
	ProgressDialog progressDialog;
	MainThreadDispatcher responseListener = new MainThreadDispatcher(
			new WxLoginCallback(this));
	private ResponseHandler callback = new WxLoginApiCallback(this);

	/**
	 * Static, so classes holding only the activity reference can close the dialog. It does nothing
	 * when no dialog was ever created.
	 */
	static void dismissProgress(WxLoginSucceedActivity activity) {
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
	}

	/**
	 * Initializes Smack with the application context before XmppLoginThread2 starts, so the chat
	 * login runs off the calling thread.
	 */
	static void startXmppLogin(WxLoginSucceedActivity activity) {
		SmackAndroid.init(activity.getApplicationContext());
		new XmppLoginThread2(activity).start();
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.nav_left_button:
			finish();
			break;

		case R.id.wx_login:
			// The dialog is created once and reused on later taps.
			if (progressDialog == null) {
				progressDialog = ProgressDialogUtils.showProgressDialog(this,
						"正在获取用户资料");
			} else {
				progressDialog.setMessage("正在获取用户资料");
				progressDialog.show();
			}
			// The query parameters are the access token and openId exactly as they came from the
			// intent, concatenated without encoding.
			String url = "https://api.weixin.qq.com/sns/userinfo?" + "access_token="
					+ accessToken + "&openid=" + openId;

			PlainTextRequest req = new PlainTextRequest(url, new WxLoginResponseListener(this),
												new WxLoginErrorListener(this));
			BaseApplication.getRequestQueue().add(req);
			break;

		case R.id.wx_bind:
			intent = new Intent(this, WxBindActivity.class);
			intent.putExtra("openId", openId);
			intent.putExtra("unionid", unionId);
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_loginsucceed);
		findViewById(R.id.wx_login).setOnClickListener(this);
		findViewById(R.id.wx_bind).setOnClickListener(this);
		findViewById(R.id.nav_left_button).setOnClickListener(this);
		openId = getIntent().getStringExtra("openId");
		unionId = getIntent().getStringExtra("unionid");
		accessToken = getIntent().getStringExtra("access_token");
	}

}
