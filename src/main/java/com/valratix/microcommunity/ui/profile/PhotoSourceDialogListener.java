/*
 * Acts on the avatar source choice. Item 0 starts the camera path through takePhoto, and any other
 * item opens a content picker for images with request code 2.
 */
package com.valratix.microcommunity.ui.profile;

import android.content.DialogInterface;
import android.content.Intent;

final class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
    final MyProfileEditFragment fragment;

    PhotoSourceDialogListener(MyProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (i == 0) {
            MyProfileEditFragment.takePhoto(this.fragment);
        } else {
            MyProfileEditFragment myProfileEditFragment = this.fragment;
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // A failure to launch the picker, such as no matching activity, is only printed.
            try {
                myProfileEditFragment.startActivityForResult(intent, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Dismissal runs after either branch, including the caught failure.
        dialogInterface.dismiss();
    }
}
