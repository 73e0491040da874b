/*
 * Image-loader listener that puts the placeholder drawable into the target when a load is
 * cancelled or fails. Start and completion are left to the loader's default display.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valratix.microcommunity.R;

final class PlaceholderImageListener
  implements ImageLoadingListener
{
  @Override
  public final void onLoadingCancelled(String imageUri, View view)
  {
    ((ImageView)view).setImageResource(R.drawable.placeholder);
  }

  @Override
  public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
  {
  }

  @Override
  public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
    ((ImageView)view).setImageResource(R.drawable.placeholder);
  }

  @Override
  public final void onLoadingStarted(String imageUri, View view)
  {
  }
}
