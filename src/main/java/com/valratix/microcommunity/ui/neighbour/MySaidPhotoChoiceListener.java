/*
 * Acts on the choice in the photo-source dialog. Item 0 calls takePhoto on the fragment, and any
 * other item opens a content picker for images. The dialog is dismissed either way.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.content.DialogInterface;
import android.content.Intent;

final class MySaidPhotoChoiceListener
  implements DialogInterface.OnClickListener
{
  final MySaidInfoFragment fragment;

  MySaidPhotoChoiceListener(MySaidInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (which == 0)
    {
      this.fragment.takePhoto();
    }
    else
    {
      // Any other choice picks an image from the gallery
      MySaidInfoFragment owner = this.fragment;
      Intent intent = new Intent();
      intent.setType("image/*");
      intent.setAction(Intent.ACTION_GET_CONTENT);
      try
      {
        // The picked image comes back to the fragment under request code 2. If the picker cannot
        // be started, the exception is only printed and nothing opens.
        owner.startActivityForResult(intent, 2);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    dialog.dismiss();
  }
}
