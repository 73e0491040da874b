/*
 * Handles the order detail reply for the detail fragment. The progress dialog is always dismissed.
 * A result_code of 0 then stores the data and binds it to the views, while any other code toasts
 * result_dec.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.v3.OrderDetailInfo_3;
import com.valratix.microcommunity.network.ResultCallback;

final class OrderDetailResultCallback implements ResultCallback {
    final OrderDetailFragment_3 fragment;

    OrderDetailResultCallback(OrderDetailFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        fragment.dismissProgressDialog();
        Toast.makeText(fragment.getActivity(), R.string.connect_net_failed,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object obj) {
        fragment.dismissProgressDialog();
        // A null reply only dismisses the dialog, with no message and no change to the shown
        // detail.
        if (obj != null) {
            OrderDetailInfo_3 orderDetailRes = ((OrderDetailInfo_3) obj);
            // Here result_code is an int, unlike the string codes checked by the cancel and praise
            // callbacks.
            if (orderDetailRes.result_code == 0) {
                fragment.orderDetail = orderDetailRes.data;
                fragment.bindOrderDetail();
            } else {
                Toast.makeText(fragment.getActivity(),
                        orderDetailRes.result_dec, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public final void onFailure() {
        fragment.dismissProgressDialog();
        Toast.makeText(fragment.getActivity(), R.string.prase_data_failed,
                Toast.LENGTH_SHORT).show();
    }
}
