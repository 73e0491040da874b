/*
 * Handles the outcome of the login request for LoginActivity_3, and each of its three callbacks
 * first closes the progress dialog. Cancel and failure only show an error toast. Success stores
 * the credentials and the token in preferences and UserPrefs, may open the XMPP connection, and
 * replaces the login screen with the home page.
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

final class LoginResponseListener implements ResultCallback {
    final LoginActivity_3 activity;

    LoginResponseListener(LoginActivity_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        this.activity.dismissProgress();
        Toast.makeText(this.activity, R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object result) {
        this.activity.dismissProgress();
        AccessTokenReceive login = (AccessTokenReceive) result;
        // A login counts as successful only when the response carries data with an access token;
        // otherwise the server's result_dec text is shown.
        if (login.data != null && login.data.access_token != null) {
            if (login != null) {
                // The saved account is the typed account for loginMode 0 and the typed phone
                // number otherwise; the password likewise comes from the input in mode 0, but from
                // the server's user_pwd in the other mode.
                this.activity.savePreference("account", this.activity.loginMode == 0 ? this.activity.accountInput.getText().toString().trim() : this.activity.phoneInput.getText().toString().trim());
                if (this.activity.loginMode == 0) {
                    this.activity.savePreference("password", this.activity.passwordInput.getText().toString().trim());
                } else {
                    this.activity.savePreference("password", login.data.user_pwd);
                }
                UserPrefs instance = UserPrefs.getInstance();
                instance.saveAccessToken(login);
                UserPrefs.getInstance().setVisitor(false);

                // The chat connection starts only when UserPrefs, read after the token has been
                // saved, holds a non-empty login name and password.
                if (!TextUtils.isEmpty(UserPrefs.getInstance().getLoginName()) && !TextUtils.isEmpty(UserPrefs.getInstance().getPassword())) {
                    this.activity.startXmppConnect();
                }
                Intent intent = new Intent(this.activity, HomePageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
                this.activity.finish();
            }
        } else {
            Toast.makeText(this.activity.getApplicationContext(), login.result_dec, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure() {
        this.activity.dismissProgress();
        Toast.makeText(this.activity, R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
    }
}
