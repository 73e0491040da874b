/*
 * Finishes a WeChat phone bind once the server replies. Every outcome first closes the progress
 * dialog. A reply without data or without an access token shows the server's result_dec and stops
 * there. A usable reply saves the phone as the remembered account, stores the token and clears
 * visitor mode. It starts a background XMPP login when both a login name and a password are
 * stored, then opens HomePageActivity and finishes.
 */
package com.valratix.microcommunity.ui.authorize;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.account.AccessTokenReceive;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.HomePageActivity;

import org.jivesoftware.smack.SmackAndroid;

final class WxBindLoginCallback implements ResultCallback {
    final WxBindActivity activity;

    WxBindLoginCallback(WxBindActivity wxBindActivity) {
        super();
        activity = wxBindActivity;
    }

    public final void onCancel() {
        activity.dismissProgress();
        Toast.makeText(activity, R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
    }

    public final void onSuccess(Object obj) {
        activity.dismissProgress();
        AccessTokenReceive accessTokenReceive = (AccessTokenReceive) obj;
        if (accessTokenReceive.data==null || accessTokenReceive.data.access_token==null) {
            Toast.makeText(activity.getApplicationContext(), accessTokenReceive.result_dec, Toast.LENGTH_SHORT).show();
            return;
        }
        if (accessTokenReceive != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            // Written under the "account" key that both bind screens read to pre-fill their phone
            // field.
            editor.putString("account", activity.phoneInput.getText().toString().trim()).commit();
            UserPrefs.getInstance().saveAccessToken(accessTokenReceive);
            UserPrefs.getInstance();
            UserPrefs.setVisitor(false);
            // Both credentials must be non-empty; otherwise the chat login is skipped but
            // navigation still happens.
            if (!TextUtils.isEmpty(UserPrefs.getInstance().getLoginName()) && !TextUtils.isEmpty(UserPrefs.getInstance().getPassword())) {
                SmackAndroid.init(activity.getApplicationContext());
                new XmppLoginThread(activity).start();
            }
            Intent intent = new Intent(activity, HomePageActivity.class);
            // CLEAR_TOP closes any activities above an existing HomePageActivity in the task, so
            // going back from home does not return to the bind screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public final void onFailure() {
        activity.dismissProgress();
        Toast.makeText(activity, R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
    }
}
