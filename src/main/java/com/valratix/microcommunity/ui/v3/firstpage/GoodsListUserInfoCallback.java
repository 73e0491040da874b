package com.valratix.microcommunity.ui.v3.firstpage;

import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.network.ResultCallback;

/**
 * Every non-success path calls onUserInfoError: cancel and failure pass an empty message, and a
 * rejected reply passes result_dec. result_code is compared as the string "0".
 */
final class GoodsListUserInfoCallback implements ResultCallback {
    final HomeGoodsListPageFragment fragment;

    GoodsListUserInfoCallback(HomeGoodsListPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.onUserInfoError("");
    }

    @Override
    public void onSuccess(Object responseInfo) {
        fragment.userInfo = (UserInfoReceive) responseInfo;
        if ("0".equals(fragment.userInfo.result_code)) {
            fragment.onUserInfoLoaded(fragment.userInfo);
        } else {
            fragment.onUserInfoError(fragment.userInfo.result_dec);
        }
    }

    @Override
    public void onFailure() {
        fragment.onUserInfoError("");
    }
}
