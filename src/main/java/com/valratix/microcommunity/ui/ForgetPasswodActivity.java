/*
 * Resets a forgotten password in two steps: the phone number is checked and a verification code is
 * requested, then the typed code, new password and phone number are sent to reset the password.
 * Send and resend share one click path, which also disables the send button and starts a
 * one-second countdown timer. Server replies come back through the two callback objects, which
 * hold this activity and call into its package-private failure and success methods. Those methods
 * close the matching dialog, and the timer is cancelled when the phone check fails or the activity
 * is destroyed.
 */
package com.valratix.microcommunity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.callback.AccountRequest;
import com.valratix.microcommunity.callback.ValidateCodeRequest;
import com.valratix.microcommunity.util.DialogUtils;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

import java.util.Timer;

public class ForgetPasswodActivity extends Activity implements View.OnClickListener{
	/**
     * 导航栏
     */
    private NavigationBar navigationBar;
	
	private EditText codeEditText ;
	private EditText passwordEditText ;
	private EditText confirmPasswordEditText ;
	
	/**
	 * 手机号
	 */
	private EditText phoneEditText;
	
	Button sendCodeButton;
	
	private Button resendButton;
	
	private Button confirmButton;
	
	/**
	 * Holds at most one running countdown: each send or resend cancels the previous timer before
	 * replacing it, and onDestroy cancels it so its task stops firing after the screen is gone.
	 */
	private Timer countdownTimer = null ;
	
	/**
	 * loadingDialog covers the code request and progressDialog covers the reset request; only the
	 * reset path nulls its dialog after dismissing it.
	 */
	ProgressDialog loadingDialog;
	ProgressDialog progressDialog;

	/**
	 * 发送验证码回调
	 */
	private ResultCallback sendCodeCallback = new ForgetPasswordCallback(this);
	
	/**
	 * 重置密码回调
	 */
	private ResultCallback resetCallback = new ForgetPasswordCallback2(this);
	
	Handler handler = new ForgetPasswordCodeHandler(this) ;
	
	/**
	 * Cancels the timer if one exists, then clears the field and sends message 1 to the handler
	 * whatever the timer state was.
	 */
	final void stopCountdown(){
		if(countdownTimer!=null)
			countdownTimer.cancel();
			countdownTimer = null ;
			handler.sendEmptyMessage(1);
	}

	void dismissLoadingDialog() {
		loadingDialog.dismiss();
	}

	/**
	 * Nulling progressDialog after dismissing it makes a second success or failure call skip the
	 * dismiss.
	 */
	void onResetPasswordFailed(String message) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// fall back to the default hint when the server gave no message
		DialogUtils.showAlertDialog(this, getResources().getString(R.string.failed),
				StringUtil.isEmptyString(message) ? getResources().getString(R.string.reset_pwd_failed_hint)
						: message);
	}

	/**
	 * Dismisses the code-request dialog first, so loadingDialog must already be set by a send or
	 * resend click, then stops the countdown that the same click started.
	 */
	void onVerifyPhoneFailed() {
		loadingDialog.dismiss();
		new AlertDialog.Builder(this).setMessage("验证手机号码失败")
				.setNegativeButton("OK", null).show();
		stopCountdown();
	}

	void onResetPasswordSuccess() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT).show();
		finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        navigationBar = NavigationBar.getNavigationBar(getWindow().getDecorView());
        navigationBar.setViewVisible(R.id.nav_left_button, false);
        navigationBar.setTitle(R.string.forget_password_nav_title);
		
		phoneEditText = (EditText) findViewById(R.id.phone_et);
		codeEditText = (EditText) findViewById(R.id.code_et);
		passwordEditText = (EditText) findViewById(R.id.pw_et);
		confirmPasswordEditText = (EditText) findViewById(R.id.confirm_pw_et);
		
		sendCodeButton = (Button) findViewById(R.id.send_bt);
		sendCodeButton.setOnClickListener(this);
		
		resendButton = (Button) findViewById(R.id.resend_bt);
		resendButton.setOnClickListener(this);
		
		confirmButton = (Button) findViewById(R.id.confirm_bt);
		confirmButton.setOnClickListener(this);
	}
	
	@Override
	protected void onPause() {
        super.onPause();
        com.analytics.agent.AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.analytics.agent.AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
        case R.id.resend_bt:
        case R.id.send_bt:
        	String phoneNumString = phoneEditText.getText().toString();
    		boolean validated = true;
    		if(!StringUtil.isPhoneNumber(phoneNumString)){
    			DialogUtils.showAlertDialog(this, R.string.register_verify_phone_failed_title, R.string.register_phone_check_failed);
    			validated = false;
    		}else{
    			ValidateCodeRequest request = new ValidateCodeRequest(this);
    			request.getValidateCode(phoneNumString, sendCodeCallback);
    			loadingDialog = ProgressDialogUtils.createProgressDialog(this, R.string.register_get_verify_code_hint);
        		loadingDialog.show();
    		}
    		// The countdown starts as soon as the request is sent, not when the server answers;
    		// the first tick runs 1000 ms after scheduling and then every 1000 ms, while the
    		// button shows 60 and cannot be clicked.
    		if(validated){
    			if(countdownTimer!=null){
    				countdownTimer.cancel() ;
    			}
    			countdownTimer = new Timer() ;
        		sendCodeButton.setBackgroundResource(R.drawable.user_regesit_button_unclick);
        		sendCodeButton.setText(" 60" + getResources().getString(R.string.register_unable_get_code) + " ");
        		sendCodeButton.setClickable(false);
        		countdownTimer.schedule(new CodeCountdownTask(this, (byte) 0), 1000, 1000);
    		}
            break;
        case R.id.confirm_bt:
        	final String password = passwordEditText.getText().toString();
        	final String mobile = phoneEditText.getText().toString();
            // Rejects empty or short passwords: "12345" has length 5 and is refused, while
            // "123456" passes; the code field and the phone number are not checked on this path.
            if(StringUtil.isEmptyString(password) || password.length() < 6){
        		DialogUtils.showAlertDialog(this, R.string.failed, R.string.forget_pwd_password_too_short_hint);
        		break;
        	}
        	if(!password.equals(confirmPasswordEditText.getText().toString())){
        		Toast.makeText(this,"两次输入密码不一致，请重新输入",Toast.LENGTH_LONG).show();
        		break;
        	}
        	// Reached only when both password checks pass; the progress dialog is shown before the
        	// request, so the reply callback has one to dismiss.
        	AccountRequest request = new AccountRequest(this);
        	progressDialog = ProgressDialogUtils.showProgressDialog(this, R.string.reset_pwd_progress_hint);
        	request.resetPasswordByCode(codeEditText.getText().toString(),
                    password, mobile, resetCallback);
            break;
        }
	}
}
