/*
 * Binds a phone number to the current account in two steps: the user requests an SMS verification
 * code, then submits the phone and the code. A code request goes through ValidateCodeRequest to
 * BindPhoneCodeCallback, disables the send button and starts a Timer. The timer's
 * CodeCountdownTask posts one tick per second to BindPhoneHandler, which relabels the button on
 * the activity's thread. Submitting sends a UserInfoUpdateSend through UserInfoRequest, and
 * BindPhoneBindCallback reports the result. The handler, button and dialog are shared with these
 * helpers through package-visible members.
 */
package com.valratix.microcommunity.ui.authorize;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valratix.microcommunity.BaseActivity;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.account.UserInfoUpdateSend;
import com.valratix.microcommunity.callback.UserInfoRequest;
import com.valratix.microcommunity.callback.ValidateCodeRequest;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.util.DialogUtils;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

import java.util.Timer;

public class BindPhoneActivity extends BaseActivity
  implements View.OnClickListener
{
  private EditText codeInput;
  Button sendCodeButton;
  private EditText phoneInput;
  private Timer countdownTimer;
  ProgressDialog progressDialog;
  private ValidateCodeRequest verifyCodeSender;
  private UserInfoRequest userInfoUpdater;
  Handler handler = new BindPhoneHandler(this);
  private ResultCallback callback = new BindPhoneCodeCallback(this);

  /**
   * Reads from the default shared preferences and returns an empty string when the key is absent.
   */
  private String getStoredString(String key) {
    return PreferenceManager.getDefaultSharedPreferences(this)
      .getString(key, "");
  }

  final void dismissProgress() {
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
  }

  /**
   * Called when a code request fails or when the countdown reaches zero. Message 1 makes the
   * handler restore the button's background, label and clickability.
   */
  final void resetCountdown()
  {
    if (this.countdownTimer != null) {
      this.countdownTimer.cancel();
    }
    this.countdownTimer = null;
    this.handler.sendEmptyMessage(1);
  }

  @Override
  protected void onDestroy() {
    // Cancels a running countdown so its timer thread stops posting ticks after the activity is
    // gone.
    if (this.countdownTimer != null) {
      this.countdownTimer.cancel();
      this.countdownTimer = null;
    }
    super.onDestroy();
  }

  /**
   * Reuses one dialog: the first call creates and shows it, and later calls only change the
   * message and show it again.
   */
  private void showProgress(String msg) {
    if (this.progressDialog == null)
      this.progressDialog = ProgressDialogUtils.showProgressDialog(this, msg);
    else {
      this.progressDialog.setMessage(msg);
      this.progressDialog.show();
    }
  }

  @Override
public void onClick(View view)
  {
    String str = "";
    switch (view.getId()) {
    case R.id.nav_left_button:
      finish();
      break;
    case R.id.send_verify_code_btn:
      String phone = this.phoneInput.getText().toString();
      boolean valid = StringUtil.isPhoneNumber(phone);
      if (!valid) {
        DialogUtils.showAlertDialog(this, R.string.register_verify_phone_failed_title, R.string.register_phone_check_failed);
      }
      else
        {
          this.verifyCodeSender.getValidateCode(phone, this.callback);
          str = getString(R.string.register_get_verify_code_hint);
          showProgress(str);
      }

      // The label starts at 60, and the first tick comes one second later carrying 59, so the
      // button counts 60, 59, and so on down. The tick carrying 0 calls resetCountdown.
      if (valid) {
        if (this.countdownTimer != null) {
          this.countdownTimer = null;
        }
        this.countdownTimer = new Timer();
        this.sendCodeButton.setBackgroundResource(R.drawable.user_regesit_button_unclick);
        str = " 60" + getResources().getString(R.string.register_unable_get_code) + " ";
        this.sendCodeButton.setText(str);
        this.sendCodeButton.setClickable(false);
        this.countdownTimer.schedule(new CodeCountdownTask(this), 1000L, 1000L);
      }

      break;
    case R.id.login_by_phone_btn:
      // A phone that fails the format check gets one toast; only a valid phone goes on to the
      // empty-code check.
      boolean isTrue = StringUtil.isPhoneNumber(this.phoneInput.getText().toString().trim());
      if (!isTrue) {
        Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
      }
      else if (TextUtils.isEmpty(this.codeInput.getText().toString().trim())) {
        Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        isTrue = false;
      }

      if (isTrue) {
        showProgress("正在绑定");

        UserInfoUpdateSend userInfo = new UserInfoUpdateSend();
        userInfo.phone = this.phoneInput.getText().toString().trim();
        userInfo.vcode = this.codeInput.getText().toString().trim();
        // Replaces the message set just above, so the dialog shows this text while the update
        // request runs.
        showProgress("正在更新...");

        this.userInfoUpdater.updateUserInfo(userInfo, new BindPhoneBindCallback(this));
      }
      break;
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_phone_bind);

    this.verifyCodeSender = new ValidateCodeRequest(this);
    findViewById(R.id.nav_left_button).setOnClickListener(this);
    this.phoneInput = ((EditText)findViewById(R.id.phone_num_input));

    // Pre-fills the phone field only when the stored account value passes the phone-number check.
    if (StringUtil.isPhoneNumber(getStoredString("account"))) {
      this.phoneInput.setText(getStoredString("account"));
    }

    this.codeInput = ((EditText)findViewById(R.id.veriy_code_input));
    
    this.sendCodeButton = ((Button)findViewById(R.id.send_verify_code_btn));
    this.sendCodeButton.setOnClickListener(this);

    findViewById(R.id.login_by_phone_btn).setOnClickListener(this);
    // Created once here and reused for every bind submission.
    if (this.userInfoUpdater == null) {
      this.userInfoUpdater = new UserInfoRequest(this);
    }
  }


}
