package com.valratix.microcommunity.ui.v3.firstpage;

import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.network.ResultCallback;

/**
 * Every non-success path calls showProgress: cancel and failure pass an empty message, and a
 * rejected reply passes result_dec. result_code is compared as the string "0".
 */
final class GoodsListUserInfoCallback implements ResultCallback {
    final HomeGoodsListPageFragment fragment;

    GoodsListUserInfoCallback(HomeGoodsListPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        HomeGoodsListPageFragment.showProgress(fragment, "");
    }

    @Override
    public void onSuccess(Object responseInfo) {
        fragment.userInfo = (UserInfoReceive) responseInfo;
        if ("0".equals(fragment.userInfo.result_code)) {
            HomeGoodsListPageFragment.applyUserInfo(fragment, fragment.userInfo);
        } else {
            HomeGoodsListPageFragment.showProgress(fragment, fragment.userInfo.result_dec);
        }
    }

    @Override
    public void onFailure() {
        HomeGoodsListPageFragment.showProgress(fragment, "");
    }
}
