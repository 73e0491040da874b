/*
 * First registration step: the user enters a phone number, requests a verification code, then
 * submits that code. ValidateCodeRequest issues both the code request and the code check, with
 * ValidateCodeCallback and RegisterResultCallback as their result receivers. Each request opens a
 * progress dialog that the result path dismisses. On a passed check, goToCompleteInfo hands the
 * phone number to RegistCompleteInfoActivity and finishes this screen. The countdownTimer field is
 * cancelled by resetCountdown and by onDestroy.
 */
package com.valratix.microcommunity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.callback.ValidateCodeRequest;
import com.valratix.microcommunity.util.DialogUtils;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringResUtil;
import com.valratix.microcommunity.util.StringUtil;

import java.util.Timer;

/**
 * User register page
 * 
 * 
 */
public class RegisterActivity extends Activity {
	private NavigationBar navBar;

	EditText phoneInput;

	EditText verifyCodeInput;

	Button sendCodeButton;

	private Button resendCodeButton;

	private View.OnClickListener sendCodeListener = new GetVerifyCodeClickListener(this);

	private View.OnClickListener resendCodeListener = new EmptyClickListener(this);

	private View.OnClickListener nextStepListener = new RegisterSubmitClickListener(this);

	private Button nextStepButton;

	ValidateCodeRequest verifyService;

	ProgressDialog sendCodeDialog;

	ProgressDialog verifyDialog;

	ResultCallback sendCodeCallback = new ValidateCodeCallback(this);

	ResultCallback verifyCallback = new RegisterResultCallback(this);

	/**
	 * Set back to null whenever it is cancelled in this class.
	 */
	Timer countdownTimer = null;

	/**
	 * Cancels any running timer, clears the field, then sends message 1 to countdownHandler.
	 * onSendCodeFailed calls this after a failed code request.
	 */
	final void resetCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownTimer = null;
		countdownHandler.sendEmptyMessage(1);
	}

	Handler countdownHandler = new CountdownHandler(this);

	/**
	 * Returns false without sending a request when the number fails StringUtil.isPhoneNumber.
	 * Otherwise it sends the request, shows sendCodeDialog and returns true.
	 */
	boolean sendVerifyCode(String phone) {
		boolean sent;
		if (!StringUtil.isPhoneNumber(phone)) {
			DialogUtils.showAlertDialog(this, R.string.register_verify_phone_failed_title,
					R.string.register_phone_check_failed);
			sent = false;
		} else {
			verifyService.getValidateCode(phone, sendCodeCallback);
			sendCodeDialog = ProgressDialogUtils.showProgressDialog(this, R.string.register_get_verify_code_hint);
			sent = true;
		}
		return sent;
	}

	/**
	 * verifyDialog must already exist, so this only applies after verifyAndNext has sent a check.
	 * A non-empty message is inserted into the formatted failure text.
	 */
	void showVerifyFailed(String message) {
		verifyDialog.dismiss();
		DialogUtils.showAlertDialog(this, getResources().getString(R.string.failed),
				StringUtil.isEmptyString(message)
				? getResources().getString(R.string.register_verify_phone_failed)
				: StringResUtil.getFormattedString(this, R.string.register_verify_phone_failed_desc, message));
	}

	/**
	 * The code is checked before the phone, so when both are empty the missing-code message is
	 * shown.
	 */
	void verifyAndNext() {
		String code = verifyCodeInput.getText().toString();
		String phone = phoneInput.getText().toString();
		if (StringUtil.isEmptyString(code)) {
			DialogUtils.showAlertDialog(this, R.string.register_verify_phone_failed_title,
					R.string.register_verify_phone_failed_message);
		} else if (StringUtil.isEmptyString(phone)) {
			DialogUtils.showAlertDialog(this, R.string.register_verify_phone_failed_title,
					R.string.register_verify_phone_failed_message2);
		} else {
			Log.d("RegisterActivity", "Regist: " + phone + " <<>>" + code);
			verifyService.checkValidateCode(phone, code, verifyCallback);
			verifyDialog = ProgressDialogUtils.showProgressDialog(this, R.string.register_verify_phone_hint);
		}
	}

	void dismissSendCodeDialog() {
		sendCodeDialog.dismiss();
	}

	void onSendCodeFailed() {
		sendCodeDialog.dismiss();
		Toast.makeText(this, R.string.register_get_verify_code_failed, Toast.LENGTH_LONG).show();
		resetCountdown();
	}

	/**
	 * Dismisses the verify dialog if one was shown, then passes the phone as PHONE_NUMBER, which
	 * RegistCompleteInfoActivity.onCreate reads. finish makes back skip this step.
	 */
	void goToCompleteInfo() {
		if (verifyDialog != null) {
			verifyDialog.dismiss();
		}
		Intent intent = new Intent(this, RegistCompleteInfoActivity.class);
		intent.putExtra("PHONE_NUMBER", phoneInput.getText().toString());
		startActivity(intent);
		finish();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		verifyService = new ValidateCodeRequest(this);
		setContentView(R.layout.register);

		View root = getWindow().getDecorView();
		navBar = NavigationBar.getNavigationBar(root);
		navBar.setTitle(R.string.register_view_title);

		phoneInput = (EditText) findViewById(R.id.phone_num_input);
		verifyCodeInput = (EditText) findViewById(R.id.veriy_code_input);
		sendCodeButton = (Button) findViewById(R.id.send_verify_code_btn);
		sendCodeButton.setOnClickListener(sendCodeListener);
		resendCodeButton = (Button) findViewById(R.id.resend_veridy_code_btn);
		resendCodeButton.setOnClickListener(resendCodeListener);
		// The resend button starts hidden.
		resendCodeButton.setVisibility(View.GONE);
		nextStepButton = (Button) findViewById(R.id.regist_next_step_btn);
		nextStepButton.setOnClickListener(nextStepListener);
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
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops the timer from firing after the activity is destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		super.onDestroy();
	}

}
