/*
 * Handles the server reply to an order cancellation for the order list fragment. Every outcome
 * first dismisses the progress dialog. Only a result_code of "0" counts as success; it empties the
 * shared order list, refreshes the adapter and reloads the current order type.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class CancelOrderResultCallback implements ResultCallback {
    final OrderListFragment_3 fragment;

    CancelOrderResultCallback(OrderListFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        fragment.dismissProgress();
        Toast.makeText(fragment.activity, R.string.prase_data_failed,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object obj) {
        fragment.dismissProgress();
        BaseResponse orderListRes = (BaseResponse) obj;
        // result_code is compared as a string, so a null code shows the failure toast rather than
        // throwing.
        if ("0".equals(orderListRes.result_code)) {
            Toast.makeText(fragment.activity, "成功取消订单",
                    Toast.LENGTH_SHORT).show();
            fragment.orders.clear();
            // The adapter is notified right after clearing, so the view does not keep rows for
            // orders the list no longer holds while the reload runs.
            fragment.orderListAdapter.notifyDataSetChanged();
            fragment.loadOrders(fragment.orderType);
        } else {
            Toast.makeText(fragment.activity,
                    "取消订单失败！" + orderListRes.result_dec,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure() {
        fragment.dismissProgress();
        Toast.makeText(fragment.activity, R.string.prase_data_failed,
                Toast.LENGTH_SHORT).show();
    }
}
