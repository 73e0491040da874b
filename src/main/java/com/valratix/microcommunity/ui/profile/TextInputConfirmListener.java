/*
 * Applies a text dialog's entry to its profile row when the confirm view is clicked.
 */
package com.valratix.microcommunity.ui.profile;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valratix.microcommunity.util.ProfileItem;

final class TextInputConfirmListener implements View.OnClickListener {
    final MyProfileEditFragment fragment;
    final AlertDialog dialog;
    final TextView textView;
    final ProfileItem item;

    TextInputConfirmListener(MyProfileEditFragment fragment, AlertDialog alertDialog, TextView textView, ProfileItem profileItem) {
        this.fragment = fragment;
        this.dialog = alertDialog;
        this.textView = textView;
        this.item = profileItem;
    }

    @Override
    public final void onClick(View view) {
        // The dialog closes even when the entry is rejected below.
        dialog.dismiss();
        // Blank or whitespace-only input is ignored for every row except signItem, which may be
        // cleared. The stored text is untrimmed: " Tom " is saved with its spaces.
        if (!TextUtils.isEmpty(textView.getText().toString().trim()) || item == fragment.signItem) {
            item.setShowText(textView.getText().toString());
        }
    }
}
