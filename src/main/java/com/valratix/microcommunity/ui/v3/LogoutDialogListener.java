/*
 * Dialog button handler that logs out the fragment's user. It ignores the button index, so any
 * button it is set on triggers logout.
 */
package com.valratix.microcommunity.ui.v3;

import android.content.DialogInterface;

final class LogoutDialogListener implements DialogInterface.OnClickListener {
    final HomePageMyInfoFragment_3 fragment;

     LogoutDialogListener(HomePageMyInfoFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HomePageMyInfoFragment_3.logout(this.fragment);
    }
}
