/*
 * Routes a tap on the building row to the fragment's shared edit dialog, titled from the
 * my_profile_buiding_titile resource and bound to buildingItem.
 */
package com.valratix.microcommunity.ui.profile;

import android.view.View;

import com.valratix.microcommunity.R;

final class BuildingClickListener implements View.OnClickListener {
    final MyProfileEditFragment fragment;

    BuildingClickListener(MyProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MyProfileEditFragment.showEditDialog(fragment, fragment.getString(R.string.my_profile_buiding_titile), fragment.buildingItem);
    }
}
