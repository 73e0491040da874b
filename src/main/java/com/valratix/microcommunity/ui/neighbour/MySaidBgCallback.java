/*
 * Applies the background picture URL returned for the user's post page. On success it saves the
 * URL in the "info_bg" preferences, records it as bgImageUrl and loads it into bgImageView through
 * Universal Image Loader. Cancellation, failure, a non-"0" result_code or an empty URL leave
 * everything as it was.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.bean.social.CircleBg;
import com.valratix.microcommunity.network.ResultCallback;

final class MySaidBgCallback
  implements ResultCallback
{
  final MySaidInfoFragment fragment;

  MySaidBgCallback(MySaidInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onCancel()
  {
  }

  @Override
  public final void onFailure()
  {
  }

  @Override
  public final void onSuccess(Object result)
  {
    CircleBg circleBg = (CircleBg)result;
    // result_code is compared as text, so only exactly "0" counts as success.
    if ((result != null) && (TextUtils.equals("0", circleBg.result_code)) && (!TextUtils.isEmpty(circleBg.data.circle_bg_url)))
    {
      // Cache the background URL so it can be shown before the next request returns
      this.fragment.getActivity().getSharedPreferences("info_bg", Context.MODE_PRIVATE).edit().putString("soical_said_bg_image", circleBg.data.circle_bg_url).commit();
      // bgImageUrl is set before display, so the fragment's field and the shown image agree.
      this.fragment.bgImageUrl = circleBg.data.circle_bg_url;
      ImageLoader.getInstance().displayImage(this.fragment.bgImageUrl, this.fragment.bgImageView);
    }
  }
}
