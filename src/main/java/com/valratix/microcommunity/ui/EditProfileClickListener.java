/*
 * Click listener for the settings page's edit-profile row that switches to the profile editing
 * fragment through SettingFragment.openProfileEdit.
 */
package com.valratix.microcommunity.ui;

import android.view.View;

final class EditProfileClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    EditProfileClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
       SettingFragment.openProfileEdit(this.fragment);
    }
}
