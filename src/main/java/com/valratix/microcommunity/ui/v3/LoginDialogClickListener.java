/*
 * Dialog button handler that retries WeChat login on the login activity. It ignores which button
 * was pressed, so every button it is set on retries.
 */
package com.valratix.microcommunity.ui.v3;

import android.content.DialogInterface;

/**
 * 通过Dialog登录
 */
final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final LoginActivity_3 activity;

    LoginDialogClickListener(LoginActivity_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.loginWithWechat();
    }

}
