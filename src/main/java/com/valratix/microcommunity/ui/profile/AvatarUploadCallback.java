/*
 * Continues the avatar change after the file upload. Success turns the uploaded file's new_file
 * value into a profile update request, and failure closes the progress dialog and shows a toast.
 */
package com.valratix.microcommunity.ui.profile;

import android.widget.Toast;

import com.valratix.microcommunity.bean.UploadResult;
import com.valratix.microcommunity.bean.account.UserInfoUpdateSend;
import com.valratix.microcommunity.callback.UploadListener;

final class AvatarUploadCallback implements UploadListener {
    final MyProfileEditFragment fragment;

    AvatarUploadCallback(MyProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError() {
        // Only this failure branch dismisses progressDialog; the success path leaves it to the
        // update chain.
        fragment.progressDialog.dismiss();
        Toast.makeText(fragment.getActivity(), "上传头像失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onUploadComplete(UploadResult uploadResult) {
        UserInfoUpdateSend userInfoUpdateSend = new UserInfoUpdateSend();
        // Only avatar is set on the outgoing request, and the reply goes to profileUpdateCallback.
        userInfoUpdateSend.avatar = uploadResult.data.new_file;
        fragment.profileRequest.updateUserInfo(userInfoUpdateSend, fragment.profileUpdateCallback);
    }
}
