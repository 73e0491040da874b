/*
 * Handles the reply to a profile update. Result code "0" reports success and, when a captured
 * image file exists, shows that image in the avatar row. Other codes, cancel and network failure
 * go to onUpdateFailed.
 */
package com.valratix.microcommunity.ui.profile;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.bean.BaseResponse;

import java.io.File;

final class ProfileUpdateCallback implements ResultCallback {
    final MyProfileEditFragment fragment;

    ProfileUpdateCallback(MyProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        // Cancel and failure pass null while a server rejection passes result_dec, so
        // onUpdateFailed must accept a null message.
        fragment.onUpdateFailed(null);
    }

    @Override
    public final void onSuccess(Object obj) {
        BaseResponse baseResponse = (BaseResponse) obj;
        if ("0".equals(baseResponse.result_code)) {
            fragment.onUpdateSuccess();
            // imageCaptureUri can be null, and the existence check skips a URI whose file is gone.
            if (fragment.imageCaptureUri != null && new File(fragment.imageCaptureUri.getPath()).exists()) {
                ImageLoader.getInstance().displayImage(fragment.imageCaptureUri.toString(), fragment.avatarItem.getAvatar());
                return;
            }
            return;
        }
        fragment.onUpdateFailed(baseResponse.result_dec);
    }

    @Override
    public final void onFailure() {
        fragment.onUpdateFailed(null);
    }
}
