/*
 * Makes the same saveProfile call as the view-based confirm listener, but from a dialog button;
 * the dialog and button index are ignored, so any button using it saves.
 */
package com.valratix.microcommunity.ui.profile;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final MyProfileEditFragment fragment;

    ConfirmDialogListener(MyProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MyProfileEditFragment.saveProfile(fragment);
    }
}
