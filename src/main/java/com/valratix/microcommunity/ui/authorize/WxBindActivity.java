/*
 * Links a WeChat login to a phone number. It takes openId and unionid from the launching intent
 * and lets the user request an SMS verification code. It then posts a JSON body with the community
 * id, openid, phone, code and unionid to the bind endpoint. Code requests go through
 * ValidateCodeRequest to WxBindCodeCallback. Meanwhile a Timer running WxCountdownTask ticks once
 * a second through WxBindHandler to relabel the send button and later re-enable it. The bind reply
 * is parsed as AccessTokenReceive and reaches WxBindLoginCallback through MainThreadDispatcher.
 */
package com.valratix.microcommunity.ui.authorize;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.account.AccessTokenReceive;
import com.valratix.microcommunity.callback.ValidateCodeRequest;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.util.DialogUtils;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

import java.util.Timer;

public class WxBindActivity extends Activity implements View.OnClickListener {
    private String openId ;
    private EditText codeInput;
    Button sendCodeButton;
    EditText phoneInput;
    private Timer countdownTimer;
    ProgressDialog progressDialog;
    private ValidateCodeRequest verifyCodeSender;
    /**
     * Wraps WxBindLoginCallback; this dispatcher is the listener handed to JsonHttpTask for the
     * bind request.
     */
    private MainThreadDispatcher loginResultListener = new MainThreadDispatcher(new WxBindLoginCallback(this));
    Handler handler = new WxBindHandler(this);
    private ResultCallback validateCallback = new WxBindCodeCallback(this);
    private String unionId;

    /**
     * Pre-fills the phone field from the stored account when it is a valid phone number. The two
     * ids read at the end are null if the launching intent did not supply them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_bind);

        this.verifyCodeSender = new ValidateCodeRequest(this);
        findViewById(R.id.nav_left_button).setOnClickListener(this);
        this.phoneInput = (EditText) findViewById(R.id.phone_num_input);
        if (StringUtil.isPhoneNumber(getStoredString("account"))) {
            this.phoneInput.setText(getStoredString("account"));
        }

        this.codeInput = (EditText) findViewById(R.id.veriy_code_input);

        this.sendCodeButton = (Button) findViewById(R.id.send_verify_code_btn);
        this.sendCodeButton.setOnClickListener(this);

        findViewById(R.id.login_by_phone_btn).setOnClickListener(this);
        openId = getIntent().getStringExtra("openId");
        unionId = getIntent().getStringExtra("unionid");
    }

    /**
     * Looks up the default shared preferences and gives an empty string for a missing key.
     */
    private String getStoredString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(this).getString(key, "");
    }
    @Override
    public void onClick(View view) {
        boolean valid = false;
        String str = "";

        switch (view.getId()) {
            case R.id.nav_left_button:
                finish();
                break;

            case R.id.send_verify_code_btn:
                String phone = this.phoneInput.getText().toString();
                valid = StringUtil.isPhoneNumber(phone);

                if (!valid) {
                    DialogUtils.showAlertDialog(this, R.string.register_verify_phone_failed_title, R.string.register_phone_check_failed);
                } else {
                    this.verifyCodeSender.getValidateCode(phone, this.validateCallback);

                    str = getString(R.string.register_get_verify_code_hint);
                    showProgress(str);
                }

                // The wait starts only after a valid number. The label shows 60, the first tick
                // one second later shows 59, and the tick carrying 0 calls resetCountdown.
                if (valid) {
                    if (this.countdownTimer != null) {
                        this.countdownTimer = null;
                    }
                    this.countdownTimer = new Timer();
                    this.sendCodeButton.setBackgroundResource(R.drawable.user_regesit_button_unclick);
                    str = " 60" + getResources().getString(R.string.register_unable_get_code) + " ";
                    this.sendCodeButton.setText(str);
                    this.sendCodeButton.setClickable(false);
                    this.countdownTimer.schedule(new WxCountdownTask(this), 1000L, 1000L);
                }
                break;

            case R.id.login_by_phone_btn:
                // The trimmed phone must pass the format check before the code is checked for
                // emptiness, so each tap shows at most one toast.
                boolean isTrue = StringUtil.isPhoneNumber(this.phoneInput.getText().toString().trim());
                if (!isTrue) {
                    Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
                } else {
                    String vcode = this.codeInput.getText().toString().trim();
                    if (TextUtils.isEmpty(vcode)) {
                        Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                        isTrue = false;
                    }
                }

                if (isTrue) {
                    showProgress("正在登录");
                    MainThreadDispatcher listener = this.loginResultListener;
                    // The six placeholders are filled in order: the community id from UserPrefs,
                    // openId, the trimmed phone, the trimmed code, unionId, and a fixed channel of
                    // "1".
                    String data = String.format("{\"cid\":\"%1$s\",\"openid\":\"%2$s\",\"phone\":\"%3$s\",\"vcode\":\"%4$s\",\"unionid\":\"%5$s\",\"channel\":\"1\"}",
                            UserPrefs.getInstance().getCommunityId(), openId, this.phoneInput.getText().toString().trim(), this.codeInput.getText().toString().trim(), unionId);
                    // The task is only constructed, never stored. The response class passed is
                    // AccessTokenReceive, the type that WxBindLoginCallback casts its result to.
                    new JsonHttpTask("http://app.example/scframe/user/weixinBind/", listener, data, AccessTokenReceive.class, this);
                }
                break;
        }
    }

    final void dismissProgress() {
        if (this.progressDialog != null)
            this.progressDialog.dismiss();
    }

    /**
     * Also works when no timer is running; then only the button is restored. Message 1 makes the
     * handler reset the button's background, label and clickability.
     */
    final void resetCountdown() {
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        this.countdownTimer = null;
        this.handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the timer thread from posting ticks after the activity is
        // destroyed.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Keeps one dialog per activity: it is created on first use and later shown again with a new
     * message.
     */
    private void showProgress(String msg) {
        if (this.progressDialog == null)
            this.progressDialog = ProgressDialogUtils.showProgressDialog(this, msg);
        else {
            this.progressDialog.setMessage(msg);
            this.progressDialog.show();
        }
    }
}
