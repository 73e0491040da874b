/*
 * Routes the parsed result of the account-binding request. Cancellation and parse failure each
 * hide the progress indicator and show a fixed string resource. On success, a reply without an
 * access token shows the server's result_dec text. A reply with a token saves it, clears the
 * visitor flag, starts the chat login when credentials are stored, and replaces this screen with
 * the home page.
 */
package com.valratix.microcommunity.ui.authorize;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.account.AccessTokenReceive;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.HomePageActivity;

final class WxLoginCallback implements ResultCallback {
	 final WxLoginSucceedActivity activity;
	 WxLoginCallback(WxLoginSucceedActivity activity)
     {
		 this.activity = activity;
     }
	@Override
	public final void onCancel()
    {
		WxLoginSucceedActivity.dismissProgress(activity);
        Toast.makeText(activity,  R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
	public final void onSuccess(Object obj)
    {
        System.out.println("weixin login");
        WxLoginSucceedActivity.dismissProgress(activity);
        AccessTokenReceive accesstokenreceive = (AccessTokenReceive)obj;
        // A reply missing the data block or its access_token counts as a refusal: result_dec is
        // shown, nothing is stored, and the user stays on this screen.
        if(accesstokenreceive.data == null || accesstokenreceive.data.access_token == null)
        {
            Toast.makeText(activity.getApplicationContext(), accesstokenreceive.result_dec, Toast.LENGTH_SHORT).show();
            
            return;
        }
        if(obj != null)
        {
            UserPrefs.getInstance().saveAccessToken(accesstokenreceive);
            UserPrefs.getInstance();
            UserPrefs.setVisitor(false);
            UserPrefs.getInstance();
            // The chat login needs both stored credentials and is skipped if either is empty, but
            // the home page still opens.
            if(!TextUtils.isEmpty(UserPrefs.getLoginName()))
            {
                UserPrefs.getInstance();
                if(!TextUtils.isEmpty(UserPrefs.getPassword()))
                    WxLoginSucceedActivity.startXmppLogin(activity);
            }
            Intent intent = new Intent(activity, HomePageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }

	@Override
	public final void onFailure()
    {
		WxLoginSucceedActivity.dismissProgress(activity);
        Toast.makeText(activity,R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
    }
}
