/*
 * Click handler that closes the order list fragment's pay detail dialog; that dialog field must be
 * set before the click.
 */
package com.valratix.microcommunity.ui.v3;

import android.view.View;

final class DialogCloseClickListener implements View.OnClickListener {
    final OrderListFragment_3 fragment;

    DialogCloseClickListener(OrderListFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.payDetailDialog.dismiss();
    }
}
