/*
 * Handles the choice made in a two-item image source dialog: the first item (index 0) calls the
 * fragment's photo routine, and any other item opens the system picker for any image type with
 * request code 2.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.content.DialogInterface;
import android.content.Intent;

final class AvatarPickerClickListener implements DialogInterface.OnClickListener {
    final HomePageSocialSaidFragment fragment;

    AvatarPickerClickListener(HomePageSocialSaidFragment homePageSocialSaidFragment) {
        this.fragment = homePageSocialSaidFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (i == 0) {
            HomePageSocialSaidFragment.takePhoto(this.fragment);
        } else {
            // Pick an image from the gallery
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // If the picker cannot be started, for example because no app handles the intent, the
            // error is only printed and the dialog still closes below.
            try {
                this.fragment.startActivityForResult(intent, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialogInterface.dismiss();
    }
}
