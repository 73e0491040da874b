/*
 * Handles the user-info reply for the my-info fragment. The received object is stored on the
 * fragment before the result code is checked, so it stays there even on error. On code "0" it is
 * shown and saved to user prefs. Otherwise the error display gets the server's description.
 */
package com.valratix.microcommunity.ui.v3;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.network.ResultCallback;

final class UserInfoCallback2 implements ResultCallback {
    final HomePageMyInfoFragment_3 fragment;

     UserInfoCallback2(HomePageMyInfoFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        this.fragment.userInfo = (UserInfoReceive) data;
        if ("0".equals(this.fragment.userInfo.result_code)) {
            HomePageMyInfoFragment_3.showUserInfo(this.fragment, this.fragment.userInfo);
            UserPrefs.getInstance().saveUserInfo(this.fragment.userInfo);
        } else {
            HomePageMyInfoFragment_3.showUserInfoError(this.fragment, fragment.userInfo.result_dec);
        }
    }

    @Override
    public final void onFailure() {
        // Failure and cancel pass an empty message because no server description exists.
        HomePageMyInfoFragment_3.showUserInfoError(this.fragment, "");
    }

    @Override
    public final void onCancel() {
        HomePageMyInfoFragment_3.showUserInfoError(this.fragment, "");
    }
}
