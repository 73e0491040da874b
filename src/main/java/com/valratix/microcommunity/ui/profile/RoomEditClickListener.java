package com.valratix.microcommunity.ui.profile;

import android.view.View;

import com.valratix.microcommunity.R;

final class RoomEditClickListener implements View.OnClickListener {
    final MyProfileEditFragment fragment;

    RoomEditClickListener(MyProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Routes a tap on the room row to the fragment's shared edit dialog, titled from the
        // my_profile_room_titile resource and bound to roomItem.
        MyProfileEditFragment.showEditDialog(fragment, fragment.getString(R.string.my_profile_room_titile), fragment.roomItem);
    }
}
