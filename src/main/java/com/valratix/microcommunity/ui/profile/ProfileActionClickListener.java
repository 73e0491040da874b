/*
 * Calls the fragment's static showGenderDialog with the fragment given at construction; the
 * clicked view itself is not used.
 */
package com.valratix.microcommunity.ui.profile;

import android.view.View;

final class ProfileActionClickListener implements View.OnClickListener {
    final MyProfileEditFragment fragment;

    ProfileActionClickListener(MyProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Opens the gender chooser.
        MyProfileEditFragment.showGenderDialog(fragment);
    }
}
