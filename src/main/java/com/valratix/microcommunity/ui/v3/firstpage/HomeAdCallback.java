/*
 * Stores fetched advertisements on the home fragment and builds the ad display only when the reply
 * is present and its integer result_code is 0. Cancel, failure and rejections are ignored
 * silently.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import com.valratix.microcommunity.bean.community.AdvertisementInfoList;
import com.valratix.microcommunity.network.ResultCallback;

final class HomeAdCallback implements ResultCallback {
    final HomeFirstFragment fragment;

    HomeAdCallback(HomeFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(Object responseInfo) {
        if (responseInfo != null) {
            // The list is stored even when result_code is nonzero, replacing the previous list.
            fragment.advertisementList = (AdvertisementInfoList) responseInfo;
            if (fragment.advertisementList.result_code == 0) {
                HomeFirstFragment.setupAdvertisements(fragment);
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
