/*
 * Receives the WeChat authorization result for the login activity and either starts a login with
 * the openId and unionid or reports failure.
 */
package com.valratix.microcommunity.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 使用openid接收器
 */
final class OpenIdReceiver extends BroadcastReceiver {

    final LoginActivity_3 activity;

    OpenIdReceiver(LoginActivity_3 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent is stored before the openId is checked, so the login callback can later
        // forward its extras.
        activity.loginIntent = intent;
        String openId = intent.getStringExtra("openId");
        // A null or empty openId means WeChat login failed: the dialog offers a retry.
        if (TextUtils.isEmpty(openId)) {
            activity.dismissProgress();
            activity.showWechatLoginFailedDialog();
        } else {
            activity.loginByWechatId(openId,
                    intent.getStringExtra("unionid"));
        }
    }
}
