/*
 * Continues a background image change once the image upload finishes. On result code "0", the
 * uploaded file path becomes the fragment's background URL and is sent as bgpic in a profile
 * update, whose reply goes to the fragment's update callback. Other outcomes hide the progress and
 * may show a toast.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.text.TextUtils;
import android.widget.Toast;

import com.valratix.microcommunity.bean.UploadResult;
import com.valratix.microcommunity.bean.account.UserInfoUpdateSend;
import com.valratix.microcommunity.callback.UploadListener;

final class ImageUploadCallback implements UploadListener {
    final HomePageSocialSaidFragment fragment;

    ImageUploadCallback(HomePageSocialSaidFragment homePageSocialSaidFragment) {
        this.fragment = homePageSocialSaidFragment;
    }

    @Override
    public final void onError() {
        this.fragment.hideProgress();
        Toast.makeText(this.fragment.getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onUploadComplete(UploadResult uploadResult) {
        this.fragment.hideProgress();
        // A null result, or a failure with an empty description, hides the progress without any
        // message.
        if (uploadResult != null && "0".equals(uploadResult.result_code)) {
            UserInfoUpdateSend userInfoUpdateSend = new UserInfoUpdateSend();
            userInfoUpdateSend.bgpic = uploadResult.data.new_file;
            this.fragment.showProgress("更新数据...");
            // The URL is stored before the profile update replies, so the fragment already holds
            // the new path while the update is pending.
            this.fragment.bgImageUrl = uploadResult.data.new_file;
            this.fragment.userInfoLoader.updateUserInfo(userInfoUpdateSend, this.fragment.bgUpdateCallback);
        } else if (uploadResult != null && !TextUtils.isEmpty(uploadResult.result_dec)) {
            Toast.makeText(this.fragment.getActivity(), "图片上传失败 " + uploadResult.result_dec, Toast.LENGTH_SHORT).show();
        }
    }
}
