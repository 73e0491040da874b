/*
 * Opens the shared edit dialog for signItem with a literal title string; TextInputConfirmListener
 * lets this row alone be saved empty.
 */
package com.valratix.microcommunity.ui.profile;

import android.view.View;

final class SignatureClickListener implements View.OnClickListener {
    final MyProfileEditFragment fragment;

    SignatureClickListener(MyProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MyProfileEditFragment.showEditDialog(fragment, "个性签名", fragment.signItem);
    }
}
