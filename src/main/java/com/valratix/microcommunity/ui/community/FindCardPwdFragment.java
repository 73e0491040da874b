/*
 * Runs the two-step recovery of the card payment password. In step 1 the user requests a
 * verification code through requestVerifyCode, then submits phone and code to checkValidateCode
 * with verifyCallback. In step 2 the new six-character password is posted together with the code
 * to the checkpwd endpoint, and ResetPwdCallback receives the reply through requestDispatcher. The
 * static helpers take the fragment as an argument, so the separate callback and listener classes
 * in this package can drive the dialogs and the step switch. The countdown timer and
 * CountdownHandler are shared state that resetCountdown and onDestroy tear down.
 */
package com.valratix.microcommunity.ui.community;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valratix.microcommunity.MainActivity;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.callback.ValidateCodeRequest;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.util.DialogUtils;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringResUtil;
import com.valratix.microcommunity.util.StringUtil;

import java.util.Timer;

/**
 * 区享卡的找回密码功能
 */
public class FindCardPwdFragment extends Fragment implements View.OnClickListener {
	/**
	 * Replies to the reset request go to ResetPwdCallback through this dispatcher.
	 */
	private MainThreadDispatcher requestDispatcher = new MainThreadDispatcher(new ResetPwdCallback(this));

	NavigationBar mNavigationBar;
	/**
	 * Only one step is visible at a time: onCreateView shows step 1 and showSetPasswordStep swaps
	 * to step 2.
	 */
	View step1View, step2View;
	EditText phoneInput;
	private EditText verifyCodeInput, pwInput, confirmPwInput;
	Button sendCodeButton;
	private Button confirmButton;
	ValidateCodeRequest verifyService;
	ProgressDialog verifyProgressDialog, sendCodeProgressDialog, resetProgressDialog;
	private ResultCallback verifyCallback = new FindPwdCallback(this);
	ResultCallback sendCodeCallback = new ValidateCodeCallback(this);
	Handler handler = new CountdownHandler(this);
	/**
	 * Null when no countdown is running; resetCountdown and onDestroy cancel it and set it back to
	 * null.
	 */
	Timer countdownTimer = null;
	private View.OnClickListener sendCodeClickListener = new SendCodeClickListener(this);

	/**
	 * Stops any running countdown, then sends message 1 to the handler. The timer is nulled even
	 * if it was already null, so calling this twice is harmless.
	 */
	final void resetCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownTimer = null;
		handler.sendEmptyMessage(1);
	}

	// 关闭重置密码的进度条
	static void dismissResetDialog(FindCardPwdFragment fragment) {
		// Checked before dismissing because the dialog exists only after the first reset attempt.
		if (fragment.resetProgressDialog != null && fragment.resetProgressDialog.isShowing()) {
			fragment.resetProgressDialog.dismiss();
		}
	}

	// 验证码核对失败，提示原因
	static void onVerifyFailed(FindCardPwdFragment fragment, String reason) {
		// Assumes the dialog from the code-check tap exists. An empty reason gives the generic
		// failure text; otherwise the reason is formatted into the detailed message.
		fragment.verifyProgressDialog.dismiss();
		String title = fragment.getResources().getString(R.string.failed);
		String message = StringUtil.isEmptyString(reason)
				? fragment.getResources().getString(R.string.register_verify_phone_failed)
				: StringResUtil.getFormattedString(fragment.getActivity(), R.string.register_verify_phone_failed_desc,
				reason);
		DialogUtils.showAlertDialog(fragment.getActivity(), title, message);
	}

	// 验证码核对成功，进入设置新密码步骤
	static void showSetPasswordStep(FindCardPwdFragment fragment) {
		if (fragment.verifyProgressDialog != null) {
			fragment.verifyProgressDialog.dismiss();
		}
		// Switching steps only changes visibility, so the phone and code entered in step 1 stay
		// readable for the reset request.
		fragment.step1View.setVisibility(View.GONE);
		fragment.step2View.setVisibility(View.VISIBLE);
		fragment.mNavigationBar.setTitle("设置新密码");
	}

	// 校验手机号并请求发送验证码
	static boolean requestVerifyCode(FindCardPwdFragment fragment, String phone) {
		boolean requested;
		// An invalid phone number shows an alert and returns false without sending anything; the
		// return value tells the caller whether a request went out.
		if (!StringUtil.isPhoneNumber(phone)) {
			DialogUtils.showAlertDialog(fragment.getActivity(), R.string.register_verify_phone_failed_title,
					R.string.register_phone_check_failed);
			requested = false;
		} else {
			fragment.verifyService.getValidateCode(phone, fragment.sendCodeCallback);
			// The progress dialog is assigned after the request is issued; onVerifyCodeSent and
			// onSendVerifyCodeFailed dismiss it.
			fragment.sendCodeProgressDialog = ProgressDialogUtils.showProgressDialog(fragment.getActivity(),
					R.string.register_get_verify_code_hint);
			requested = true;
		}
		return requested;
	}

	static void onVerifyCodeSent(FindCardPwdFragment fragment) {
		fragment.sendCodeProgressDialog.dismiss();
	}

	static void onSendVerifyCodeFailed(FindCardPwdFragment fragment) {
		fragment.sendCodeProgressDialog.dismiss();
		Toast.makeText(fragment.getActivity(), R.string.register_get_verify_code_failed, Toast.LENGTH_LONG).show();
		fragment.resetCountdown();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.login_by_phone_btn:
			String verifyCode = verifyCodeInput.getText().toString();
			String phoneStr = phoneInput.getText().toString();
			// The code is checked for emptiness before the phone. Each missing field gets its own
			// alert, and the tap ends there.
			if (StringUtil.isEmptyString(verifyCode)) {
				DialogUtils.showAlertDialog(getActivity(), R.string.register_verify_phone_failed_title, R.string.register_verify_phone_failed_message);
				return;
			}
			if (StringUtil.isEmptyString(phoneStr)) {
				DialogUtils.showAlertDialog(getActivity(), R.string.register_verify_phone_failed_title, R.string.register_verify_phone_failed_message2);
				return;
			}
			// 核对验证码
			verifyService.checkValidateCode(phoneStr, verifyCode, verifyCallback);
			// 显示进度条
			verifyProgressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), R.string.register_verify_phone_hint);

			break;
		case R.id.confirm_bt:
			// 重置支付密码
			String pw = pwInput.getText().toString();
			// The password must be exactly six characters; "12345" or "1234567" is rejected before
			// the confirmation is compared.
			if (StringUtil.isEmptyString(pw) || pw.length() != 6) {
				DialogUtils.showAlertDialog(getActivity(), "失败", "请输入六位数字密码");
				return;
			}
			String confirmPassword = confirmPwInput.getText().toString();
			if (!pw.equals(confirmPassword)) {
				Toast.makeText(getActivity(), "两次输入密码不一致，请重新输入", Toast.LENGTH_LONG).show();
				return;
			}
			// 显示进度条
			if (resetProgressDialog == null) {
				// The dialog is created on the first tap and reused on later ones, with its
				// message reset each time.
				resetProgressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), "正在重置支付密码");
			} else {
				resetProgressDialog.setMessage("正在重置支付密码");
			}
			resetProgressDialog.show();
			// 发送请求
			String url = String.format("http://app.example/scframe/qxcard/checkpwd/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
			new JsonHttpTask(url, requestDispatcher, String.format("{\"type\":\"3\",\"validateCode\":\"%1$s\",\"qxcard_pwd\":\"%2$s\"}", verifyCodeInput.getText().toString().trim(), pwInput.getText()
					.toString().trim()), BaseResponse.class, getActivity());
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, before onCreateView attaches the click listeners that use it.
		verifyService = new ValidateCodeRequest(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.v3_fragment_find_pay_pwd, container, false);
		mNavigationBar = NavigationBar.getNavigationBar(v);
		mNavigationBar.setViewVisible(R.id.nav_left_button, true);
		mNavigationBar.setFragmentManager(getFragmentManager(), true);
		mNavigationBar.setTitle("找回密码");
		step1View = v.findViewById(R.id.find_pay_pwd_1);
		step2View = v.findViewById(R.id.find_pay_pwd_2);
		step1View.setVisibility(View.VISIBLE);
		step2View.setVisibility(View.GONE);
		phoneInput = (EditText) v.findViewById(R.id.phone_num_input);
		verifyCodeInput = (EditText) v.findViewById(R.id.veriy_code_input);
		sendCodeButton = (Button) v.findViewById(R.id.send_verify_code_btn);
		sendCodeButton.setOnClickListener(sendCodeClickListener);
		v.findViewById(R.id.login_by_phone_btn).setOnClickListener(this);

		pwInput = (EditText) v.findViewById(R.id.pw_et);
		confirmPwInput = (EditText) v.findViewById(R.id.confirm_pw_et);
		confirmButton = (Button) v.findViewById(R.id.confirm_bt);
		confirmButton.setOnClickListener(this);

		return v;
	}

	@Override
	public void onDestroy() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownTimer = null;
		// Dropping queued messages 1 and 0 keeps the handler from delivering them after the
		// fragment is destroyed.
		handler.removeMessages(1);
		handler.removeMessages(0);
		MainActivity.hideSoftInput(getActivity());
		super.onDestroy();
	}
}
