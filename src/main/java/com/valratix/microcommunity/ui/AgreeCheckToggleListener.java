/*
 * Click listener that flips the agreement checkbox on the registration screen, so a tap on another
 * view toggles it as well.
 */
package com.valratix.microcommunity.ui;

import android.view.View;

final class AgreeCheckToggleListener implements View.OnClickListener{
    final RegistCompleteInfoActivity activity;

    AgreeCheckToggleListener(RegistCompleteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.agreeCheck.setChecked(!activity.agreeCheck.isChecked());
    }
}
