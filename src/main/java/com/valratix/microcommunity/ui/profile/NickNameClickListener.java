/*
 * Routes a tap on the nickname row to the fragment's shared edit dialog, titled from the
 * my_profile_nick_name_titile resource and bound to nickItem.
 */
package com.valratix.microcommunity.ui.profile;

import android.view.View;

import com.valratix.microcommunity.R;

final class NickNameClickListener implements View.OnClickListener {
    final MyProfileEditFragment fragment;

    NickNameClickListener(MyProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MyProfileEditFragment.showEditDialog(fragment, fragment.getString(R.string.my_profile_nick_name_titile), fragment.nickItem);
    }
}
