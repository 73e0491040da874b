package com.valratix.microcommunity.ui.neighbour;

import android.content.DialogInterface;
import android.content.Intent;

final class PhotoPickDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final CreateSaidFragment fragment;
    
    PhotoPickDialogListener(CreateSaidFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        // Choice 0 goes to takePhoto. Any other choice opens the content picker for images.
        if(i == 0)
        {
            CreateSaidFragment.takePhoto(fragment);
        } else
        {
            // pick an existing image from the device
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            try
            {
                // Request code 2 marks this pick when the result returns. If the start throws, the
                // exception is printed and the dialog still dismisses.
                fragment.startActivityForResult(intent, 2);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        dialog.dismiss();
    }
}
