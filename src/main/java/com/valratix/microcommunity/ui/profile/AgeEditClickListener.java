/*
 * Routes a tap on the age row to the fragment's shared edit dialog, titled from the
 * my_profile_age_titile string resource and bound to ageItem.
 */
package com.valratix.microcommunity.ui.profile;

import android.view.View;

import com.valratix.microcommunity.R;

final class AgeEditClickListener implements View.OnClickListener {
    final MyProfileEditFragment fragment;

    AgeEditClickListener(MyProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MyProfileEditFragment.showEditDialog(fragment, fragment.getString(R.string.my_profile_age_titile), fragment.ageItem);
    }
}
