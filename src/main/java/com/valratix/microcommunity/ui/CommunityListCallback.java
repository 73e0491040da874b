/*
 * Receives the result of the community list request for the registration completion screen and
 * reports it back to the activity as a load success or a load failure. Cancellation and transport
 * failure both lead to the same failure display as a non-"0" result code.
 */
package com.valratix.microcommunity.ui;

import com.valratix.microcommunity.bean.community.CommunityListInfo;
import com.valratix.microcommunity.network.ResultCallback;

final class CommunityListCallback implements ResultCallback {
    final RegistCompleteInfoActivity activity;

    CommunityListCallback(RegistCompleteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.showCommunityLoadFailed();
    }

    @Override
    public final void onSuccess(Object obj) {
        // The response is stored on the activity before its code is checked, so the activity keeps
        // it even when the load is reported as failed.
        activity.selectedCommunity = (CommunityListInfo) obj;
        if ("0".equals(activity.selectedCommunity.result_code))
            activity.showCommunityLoadSuccess();
        else
            activity.showCommunityLoadFailed();
    }

    @Override
    public final void onFailure() {
        activity.showCommunityLoadFailed();
    }
}
