/*
 * Opens the avatar source chooser through the fragment's showAvatarChooser when its view is
 * clicked.
 */
package com.valratix.microcommunity.ui.profile;

import android.view.View;

final class PickerClickListener implements View.OnClickListener {
    final MyProfileEditFragment fragment;

    PickerClickListener(MyProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showAvatarChooser();
    }
}
