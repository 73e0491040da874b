/*
 * Follows a background image upload. On success it takes the server's new_file path, stores it as
 * bgImageUrl and sends it as bgpic in a user-info update with bgUpdater as the callback, showing a
 * new progress dialog in place of the dismissed one. An error shows a failure toast, while an
 * unsuccessful result shows one only when it carries a description.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.text.TextUtils;
import android.widget.Toast;

import com.valratix.microcommunity.bean.UploadResult;
import com.valratix.microcommunity.bean.account.UserInfoUpdateSend;
import com.valratix.microcommunity.callback.UploadListener;

final class MySaidUploadCallback
  implements UploadListener
{
  final MySaidInfoFragment fragment;

  MySaidUploadCallback(MySaidInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onError()
  {
    this.fragment.dismissProgress();
    Toast.makeText(this.fragment.getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
  }

  @Override
  public final void onUploadComplete(UploadResult uploadResult)
  {
    this.fragment.dismissProgress();
    if ((uploadResult != null) && ("0".equals(uploadResult.result_code)))
    {
      // The uploaded file becomes the new background picture of the user's profile
      UserInfoUpdateSend updateSend = new UserInfoUpdateSend();
      updateSend.bgpic = uploadResult.data.new_file;
      this.fragment.showProgress("更新数据...");
      // bgImageUrl changes before the update is confirmed, so it holds the new file even if the
      // update later fails.
      this.fragment.bgImageUrl = uploadResult.data.new_file;
      this.fragment.userInfoLoader.updateUserInfo(updateSend, this.fragment.bgUpdater);
      return;
    }
    // A null result, or one without a description, ends silently after dismissing progress.
    if ((uploadResult != null) && (!TextUtils.isEmpty(uploadResult.result_dec)))
    {
      Toast.makeText(this.fragment.getActivity(), "图片上传失败 " + uploadResult.result_dec, Toast.LENGTH_SHORT).show();
    }
  }
}
