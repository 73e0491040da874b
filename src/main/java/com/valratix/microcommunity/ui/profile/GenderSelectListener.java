/*
 * Copies the spinner's current selection into genderItem when the dialog button is pressed. The
 * selection is cast to String, so the spinner's adapter must return strings from getItem.
 */
package com.valratix.microcommunity.ui.profile;

import android.content.DialogInterface;
import android.widget.Spinner;

final class GenderSelectListener implements DialogInterface.OnClickListener {
    final MyProfileEditFragment fragment;
    final Spinner spinner;

    GenderSelectListener(MyProfileEditFragment fragment, Spinner spinner) {
        this.fragment = fragment;
        this.spinner = spinner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.genderItem.setShowText((String) spinner.getSelectedItem());
    }
}
