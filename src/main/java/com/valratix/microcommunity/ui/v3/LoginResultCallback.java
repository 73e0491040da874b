/*
 * Handles the reply to a WeChat-id login for the login activity, and each outcome dismisses the
 * progress dialog first. A reply is usable only with result_code "0", non-null data and a non-null
 * access token. Any other reply sends the user to WxLoginSucceedActivity. A usable reply stores
 * the password and token, marks the user as not a visitor, may start XMPP, then opens the home
 * page and finishes.
 */
package com.valratix.microcommunity.ui.v3;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.account.AccessTokenReceive;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.authorize.WxLoginSucceedActivity;

final class LoginResultCallback implements ResultCallback {
    final LoginActivity_3 activity;

    LoginResultCallback(LoginActivity_3 activity) {
        this.activity = activity;
    }

    /**
     * 请求失败
     */
    @Override
    public final void onCancel() {
        activity.dismissProgress();
        Toast.makeText(activity, R.string.connect_net_failed,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 请求成功
     */
    @Override
    public final void onSuccess(Object obj) {
        activity.dismissProgress();
        AccessTokenReceive result = (AccessTokenReceive) obj;
        if (!"0".equals(result.result_code) || result.data == null
                || result.data.access_token == null) {
            Intent intent = new Intent(activity, WxLoginSucceedActivity.class);
            // loginIntent must be non-null here; the openId receiver sets it before it calls
            // loginByWechatId, and its extras are copied on.
            intent.putExtras(activity.loginIntent.getExtras());
            activity.startActivity(intent);
        } else {
            if (result != null) {
                activity.savePreference("password", result.data.user_pwd);

                UserPrefs.getInstance().saveAccessToken(result);
                UserPrefs.getInstance().setVisitor(false);
                // XMPP starts only when both a login name and a password are stored, checked after
                // the token is saved.
                if (!TextUtils.isEmpty(UserPrefs.getInstance().getLoginName())
                        && !TextUtils.isEmpty(UserPrefs.getInstance()
                        .getPassword())) {
                    activity.startXmppConnect();
                }
                // 跳转主页
                Intent intent = new Intent(activity, HomePageActivity.class);
                // CLEAR_TOP removes any activities above an existing HomePageActivity, and
                // finish() drops this login screen from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    /**
     * 请求失败
     */
    @Override
    public final void onFailure() {
        activity.dismissProgress();
        Toast.makeText(activity, R.string.prase_data_failed,
                Toast.LENGTH_SHORT).show();
    }
}
