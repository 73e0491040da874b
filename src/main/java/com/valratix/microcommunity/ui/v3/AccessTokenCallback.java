/*
 * Handles the reply to an access-token request for the my-info fragment. On result code "0" it
 * stores the token, marks the user as a visitor and refreshes the login state. Whatever the
 * outcome, the fragment's progress dialog is closed.
 */
package com.valratix.microcommunity.ui.v3;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.account.AccessTokenReceive;
import com.valratix.microcommunity.network.ResultCallback;

final class AccessTokenCallback implements ResultCallback {
    final HomePageMyInfoFragment_3 fragment;

     AccessTokenCallback(HomePageMyInfoFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        AccessTokenReceive accessTokenReceive = (AccessTokenReceive) data;
        // Any other code, including a null one, skips the save and the refresh but still reaches
        // the dismiss below.
        if ("0".equals(accessTokenReceive.result_code)) {
            UserPrefs.getInstance().saveAccessToken(accessTokenReceive);
            UserPrefs.getInstance().setVisitor(true);
            this.fragment.refreshLoginState();
        }
        HomePageMyInfoFragment_3.dismissProgressDialog(this.fragment);
    }

    @Override
    public final void onFailure() {
        HomePageMyInfoFragment_3.dismissProgressDialog(this.fragment);
    }

    @Override
    public final void onCancel() {
        HomePageMyInfoFragment_3.dismissProgressDialog(this.fragment);
    }
}
