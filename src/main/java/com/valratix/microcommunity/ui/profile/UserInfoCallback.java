/*
 * Handles the user info load. Result code "0" passes the reply to onProfileLoaded, while other
 * codes, cancel and failure all call onProfileLoadFailed.
 */
package com.valratix.microcommunity.ui.profile;

import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.bean.account.UserInfoReceive;

final class UserInfoCallback implements ResultCallback {
    final MyProfileEditFragment fragment;

    UserInfoCallback(MyProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        // onProfileLoadFailed is static and takes no arguments, so no failure path hands it a
        // message or the reply.
        MyProfileEditFragment.onProfileLoadFailed();
    }

    @Override
    public final void onSuccess(Object obj) {
        // The cast assumes the request delivers a UserInfoReceive.
        if ("0".equals(((UserInfoReceive) obj).result_code)) {
            MyProfileEditFragment.onProfileLoaded(fragment, (UserInfoReceive) obj);
        } else {
            MyProfileEditFragment.onProfileLoadFailed();
        }
    }

    @Override
    public final void onFailure() {
        MyProfileEditFragment.onProfileLoadFailed();
    }
}
