/*
 * Closes the AlertDialog it was built with when the bound view is clicked; the fragment reference
 * is kept but not used by this handler.
 */
package com.valratix.microcommunity.ui.profile;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final MyProfileEditFragment fragment;
    final AlertDialog dialog;

    DialogDismissListener(MyProfileEditFragment fragment, AlertDialog alertDialog) {
        this.fragment = fragment;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
