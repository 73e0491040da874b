/*
 * Runs the login screen, which offers three ways to sign in: phone number plus SMS code, username
 * plus password, and WeChat authorization. onCreate inflates the phone page (pager index 0) and
 * the username page (index 1), prefills them from default shared preferences or launch extras, and
 * wires every button to onClick. Phone and username logins post JSON bodies through
 * requestCallback. WeChat login sends an SDK auth request, and a broadcast registered in onCreate
 * and unregistered in onDestroy receives the result. The Timer, progress dialog and handler are
 * shared between the SMS-code countdown and the failure paths that stop it.
 */
package com.valratix.microcommunity.ui.v3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.account.AccessTokenReceive;
import com.valratix.microcommunity.callback.ValidateCodeRequest;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.ForgetPasswodActivity;
import com.valratix.microcommunity.ui.RegisterActivity;
import com.valratix.microcommunity.ui.community.adapter.TitleImagePagerAdapter;
import com.valratix.microcommunity.util.DialogUtils;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Timer;

import org.jivesoftware.smack.SmackAndroid;
import org.json.JSONObject;

public class LoginActivity_3 extends FragmentActivity implements View.OnClickListener {

	private ViewPager viewPager;

	/**
	 * Listener is attached to the pager in onCreate and receives this activity so it can update
	 * the tab title views.
	 */
	private OnPageChangeListener pageChangeListener = new LoginPageChangeListener(this);

	/**
	 * Passed to codeSender on every send-code click, so it receives the result of each
	 * verification-code request.
	 */
	private ResultCallback verifyCodeCallback = new ValidateCodeCallback(this);
	private TextView phoneTabTitle;
	private TextView rightTitleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Must be created before any click reaches send_verify_code_btn, which calls
		// codeSender.getValidateCode.
		codeSender = new ValidateCodeRequest(this);

		phoneTabTitle = (TextView) findViewById(R.id.common_title_tv);
		phoneTabTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_1, 0, 0, 0);
		phoneTabTitle.setOnClickListener(this);
		phoneTabTitle.setText("登录");

		rightTitleText = (TextView) findViewById(R.id.common_title_right_bt);
		rightTitleText.setText("忘记密码");
		rightTitleText.setVisibility(View.VISIBLE);
		rightTitleText.setOnClickListener(this);

		phoneTabLine = findViewById(R.id.login_by_phone_title_line);
		phoneTabTitleText = (TextView) findViewById(R.id.login_by_phone_title);
		usernameTabLine = findViewById(R.id.login_by_username_title_line);
		usernameTabTitle = (TextView) findViewById(R.id.login_by_username_title);

		usernameTabTitle.setOnClickListener(this);
		phoneTabTitleText.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		phonePage = LayoutInflater.from(this).inflate(R.layout.login_sub_phone, null);
		usernamePage = LayoutInflater.from(this).inflate(R.layout.login_sub_username, null);

		accountInput = ((EditText) usernamePage.findViewById(R.id.account_input));

		// readPreference returns "" when the key was never saved, so an empty field is the
		// first-run state.
		accountInput.setText(readPreference("account"));

		passwordInput = ((EditText) usernamePage.findViewById(R.id.password_input));

		passwordInput.setText(readPreference("password"));

		usernamePage.findViewById(R.id.login).setOnClickListener(this);
		usernamePage.findViewById(R.id.register).setOnClickListener(this);

		phoneInput = (EditText) phonePage.findViewById(R.id.phone_num_input);

		// The phone field is prefilled only when the saved account passes
		// StringUtil.isPhoneNumber, so a plain username never lands in it.
		if (StringUtil.isPhoneNumber(readPreference("account"))) {

			phoneInput.setText(readPreference("account"));
		}

		verifyCodeInput = (EditText) phonePage.findViewById(R.id.veriy_code_input);
		sendCodeButton = (Button) phonePage.findViewById(R.id.send_verify_code_btn);
		sendCodeButton.setOnClickListener(this);
		phonePage.findViewById(R.id.login_by_phone_btn).setOnClickListener(this);

		// Page order must match onClick: the phone tab selects item 0 and the username tab selects
		// item 1.
		pagerAdapter = new TitleImagePagerAdapter(new LoginTabList(this));
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);

		UserPrefs.getInstance();
		// The community id is sent as "cid" in the phone-login body.
		clientId = UserPrefs.getCommunityId();

		// Launch extras override the saved credentials and open the username page (index 1), so
		// the user only has to tap login.
		if (getIntent().hasExtra("pass_account")) {
			accountInput.setText(getIntent().getStringExtra("pass_account"));
			passwordInput.setText(getIntent().getStringExtra("pass_password"));
			viewPager.setCurrentItem(1);
		}

		findViewById(R.id.login_wx).setOnClickListener(this);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		IntentFilter filter = new IntentFilter("fuck_wx_login");
		// Registration here is paired with unregisterReceiver in onDestroy; removing either leaves
		// the receiver out of balance with the activity lifecycle.
		registerReceiver(wxLoginReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the dispatcher shared by phone and username logins when the activity is
		// destroyed.
		requestCallback.cancel();
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		unregisterReceiver(wxLoginReceiver);
	}

	Button sendCodeButton;

	private Timer countdownTimer;

	private ValidateCodeRequest codeSender;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_title_tv:
				finish();
				break;
			case R.id.common_title_right_bt:
				Intent intent = new Intent(this, ForgetPasswodActivity.class);
				startActivity(intent);
				break;
			case R.id.login_by_phone_title:
				viewPager.setCurrentItem(0);
				break;
			case R.id.login_by_username_title:
				viewPager.setCurrentItem(1);
				break;
			// The countdown starts only after the number passes validation and the code request
			// has been issued. An invalid number just shows an alert and leaves the button
			// clickable.
			case R.id.send_verify_code_btn:
				boolean doCountDown = false;
				String phoneNum = phoneInput.getText().toString();
				if (!StringUtil.isPhoneNumber(phoneNum)) {
					DialogUtils.showAlertDialog(this, R.string.register_verify_phone_failed_title, R.string.register_phone_check_failed);
				} else {
					doCountDown = true;
					codeSender.getValidateCode(phoneNum, verifyCodeCallback);
					showProgress(LoginActivity_3.this.getString(R.string.register_get_verify_code_hint));
				}
				if (doCountDown) {
					if (countdownTimer != null) {
						countdownTimer = null;
					}
					countdownTimer = new Timer();
					sendCodeButton.setBackgroundResource(R.drawable.user_regesit_button_unclick);
					// The label starts at 60. The button stays unclickable until CountdownTask or
					// stopCountdown changes it.
					sendCodeButton.setText(" 60" + getResources().getString(R.string.register_unable_get_code) + " ");
					sendCodeButton.setClickable(false);
					// The first tick runs after 1000 ms and then repeats every 1000 ms on the
					// Timer's own thread.
					countdownTimer.schedule(new CountdownTask(LoginActivity_3.this), 1000, 1000);
				}
				break;
			case R.id.register:

				intent = new Intent(this, RegisterActivity.class);
				startActivity(intent);
				break;
			// Phone login requires a valid number and a non-empty code, checked in that order.
			// Only the first failure is toasted.
			case R.id.login_by_phone_btn:
				boolean loginValidate = false;
				if (!StringUtil.isPhoneNumber(phoneInput.getText().toString().trim())) {
					Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(verifyCodeInput.getText().toString().trim())) {
					Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					loginValidate = true;
				}
				if (loginValidate) {
					showProgress("正在登录");
					// loginMode is set to 1 before the request, marking the pending request as a
					// phone login.
					loginMode = 1;
					TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String imis = tm.getDeviceId();
					// The code is JSON-escaped through escapeJson. The phone has already passed
					// isPhoneNumber, and cid and the device id are inserted as they are.
					String postData = String.format("{\"phone\":\"%1$s\",\"vcode\":\"%2$s\",\"cid\":\"%3$s\",\"imsi\":\"%4$s\"}",
							phoneInput.getText().toString().trim(), escapeJson(verifyCodeInput.getText().toString().trim()), clientId,
							imis);
					JsonHttpTask task = new JsonHttpTask("http://app.microcommunity.example/scframe/user/phoneLogin/", requestCallback, postData, AccessTokenReceive.class, this);
				}
				break;
			case R.id.login_wx:
				loginWithWechat();
				break;
			// Both fields must be non-blank after trimming, or the click does nothing. loginMode 0
			// marks a username/password request.
			case R.id.login:
				if (!TextUtils.isEmpty(accountInput.getText().toString().trim()) && !TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
					loginMode = 0;
					showProgress("正在登录");
					String post = String.format("{\"username\":\"%1$s\",\"password\":\"%2$s\",\"imsi\":\"%3$s\"}",
							escapeJson(accountInput.getText().toString().trim()), escapeJson(passwordInput.getText().toString().trim()),
							UserPrefs.getInstance().getDeviceId2(this));
					JsonHttpTask task = new JsonHttpTask("http://app.microcommunity.example/scframe/oauth2/access_token/", requestCallback, post, AccessTokenReceive.class, this);
				}
				break;
		}

	}

	private TitleImagePagerAdapter pagerAdapter;

	private EditText verifyCodeInput;

	EditText accountInput;

	EditText passwordInput;

	/**
	 * Set to 0 for username login and 1 for phone login just before each request goes out.
	 */
	int loginMode = 0;

	/**
	 * Phone and username logins both report through this single dispatcher, which wraps
	 * LoginResponseListener.
	 */
	private MainThreadDispatcher requestCallback = new MainThreadDispatcher(new LoginResponseListener(this));

	ProgressDialog progressDialog;

	private IWXAPI wxApi;

	/**
	 * WeChat login uses its own dispatcher. onDestroy does not cancel it.
	 */
	MainThreadDispatcher wxLoginDispatcher = new MainThreadDispatcher(new LoginResultCallback(this));

	private BroadcastReceiver wxLoginReceiver = new OpenIdReceiver(this);

	private String clientId;

	EditText phoneInput;

	TextView phoneTabTitleText;

	View phoneTabLine;

	View usernameTabLine;

	TextView usernameTabTitle;

	View phonePage;

	View usernamePage;

	Intent loginIntent;

	/**
	 * Reads from the app-wide default SharedPreferences and returns "" when the key is absent.
	 */
	private String readPreference(String name) {
		SharedPreferences userName = PreferenceManager.getDefaultSharedPreferences(this);
		String str = userName.getString(name, "");

		return str;
	}

	/**
	 * commit() writes synchronously on the calling thread and returns only after the write.
	 */
	void savePreference(String name, String value) {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString(name, value).commit();
	}

	// Escapes a value for embedding inside a JSON string literal.
	private static String escapeJson(String value) {
		// JSONObject.quote escapes the value and wraps it in double quotes, which the substring
		// then strips. For example, a"b is quoted as "a\"b" and returned as a\"b.
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * Shows a toast and does nothing else if the WeChat app is missing. Otherwise it sends an auth
	 * request with the user-info scope and shows the progress dialog until a later step dismisses
	 * it.
	 */
	final void loginWithWechat() {
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			wxApi.sendReq(req);

			showProgress("加载中...");
		}
	}

	/**
	 * Posts the openid and unionid to the WeChat login endpoint, with the result going to
	 * wxLoginDispatcher.
	 */
	void loginByWechatId(String openId, String unionId) {
		JsonHttpTask task = new JsonHttpTask("http://app.microcommunity.example/scframe/user/weixinLogin/", wxLoginDispatcher,
				"{\"openid\":\"" + openId + "\",\"unionid\":\"" + unionId + "\"}", AccessTokenReceive.class, this);
	}

	/**
	 * Null-safe, so it can run on failure paths before any dialog was created.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Dismisses without a null check, so showProgress must already have created the dialog.
	 */
	void hideProgressDialog() {
		progressDialog.dismiss();
	}

	/**
	 * Creates the dialog on first use and afterwards reuses it, updating only the message.
	 */
	private void showProgress(String loadingDataIndicato2) {
		if (progressDialog == null) {
			progressDialog = ProgressDialogUtils.showProgressDialog(this, loadingDataIndicato2);
		} else {
			progressDialog.setMessage(loadingDataIndicato2);
			progressDialog.show();
		}
	}

	Handler handler = new LoginHandler(this);

	/**
	 * Cancelling stops further CountdownTask ticks. The field is cleared so the next send-code
	 * click builds a fresh Timer. Message 1 is then handed to handler.
	 */
	final void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownTimer = null;
		handler.sendEmptyMessage(1);
	}

	/**
	 * Order matters: the progress dialog goes first, then the error toast, then the countdown
	 * stops.
	 */
	void onVerifyCodeFailed() {
		dismissProgress();
		Toast.makeText(this, R.string.register_get_verify_code_failed, Toast.LENGTH_LONG).show();
		stopCountdown();
	}

	void startXmppConnect() {
		// Smack is initialised with the application context before the XMPP thread starts, because
		// the thread relies on it.
		SmackAndroid.init(getApplicationContext());
		new XmppLoginThread(this).start();
	}

	/**
	 * The retry button goes to LoginDialogClickListener. Cancel passes a null listener, so it only
	 * closes the dialog.
	 */
	void showWechatLoginFailedDialog() {
		new AlertDialog.Builder(this, R.style.holo_light_dialog).setTitle("提示")
				.setMessage("微信登录失败！")
				.setPositiveButton("重试", new LoginDialogClickListener(this)).setNegativeButton("取消", null).show();
	}
}
