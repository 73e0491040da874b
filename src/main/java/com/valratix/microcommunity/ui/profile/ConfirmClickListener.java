/*
 * Starts the profile save by calling saveProfile on the fragment given at construction; the
 * clicked view is ignored.
 */
package com.valratix.microcommunity.ui.profile;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final MyProfileEditFragment fragment;

    ConfirmClickListener(MyProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MyProfileEditFragment.saveProfile(fragment);
    }
}
