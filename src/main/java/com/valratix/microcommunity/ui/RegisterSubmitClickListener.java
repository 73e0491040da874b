/*
 * Click listener for the register screen's submit action that leaves all checking and navigation
 * to RegisterActivity.verifyAndNext.
 */
package com.valratix.microcommunity.ui;

import android.view.View;

final class RegisterSubmitClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterSubmitClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.verifyAndNext();
    }
}
