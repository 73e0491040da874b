package com.valratix.microcommunity.ui.v3.firstpage;

import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.network.ResultCallback;

/**
 * Every non-success path calls showUserInfoError: cancel and failure pass an empty message, and a
 * rejected reply passes result_dec. result_code is compared as the string "0".
 */
final class HomeUserInfoCallback implements ResultCallback {
    final HomeFirstFragment fragment;

    HomeUserInfoCallback(HomeFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        HomeFirstFragment.showUserInfoError(fragment, "");
    }

    @Override
    public void onSuccess(Object responseInfo) {
        fragment.userInfo = (UserInfoReceive) responseInfo;
        if ("0".equals(fragment.userInfo.result_code)) {
            HomeFirstFragment.applyUserInfo(fragment, fragment.userInfo);
        } else {
            HomeFirstFragment.showUserInfoError(fragment, fragment.userInfo.result_dec);
        }
    }

    @Override
    public void onFailure() {
        HomeFirstFragment.showUserInfoError(fragment, "");
    }
}
