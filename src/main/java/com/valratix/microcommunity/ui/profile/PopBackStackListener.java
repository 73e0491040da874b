/*
 * Leaves the profile edit screen from a dialog button: it dismisses the dialog first, then pops
 * the fragment manager's back stack.
 */
package com.valratix.microcommunity.ui.profile;

import android.content.DialogInterface;

final class PopBackStackListener implements DialogInterface.OnClickListener {
    final MyProfileEditFragment fragment;

    PopBackStackListener(MyProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        fragment.getFragmentManager().popBackStack();
    }
}
