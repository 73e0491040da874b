/*
 * Confirms a cart deletion from a dialog: it closes the dialog, then deletes the product of the
 * fragment's selected cart entry.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.content.DialogInterface;

final class DeleteGoodsDialogListener implements DialogInterface.OnClickListener {
    final HomeGoodsListPageFragment fragment;

    DeleteGoodsDialogListener(HomeGoodsListPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // selectedCart must be set before the dialog is shown, or this throws.
        fragment.deleteCartItem(fragment.selectedCart.product_id);
    }
}
