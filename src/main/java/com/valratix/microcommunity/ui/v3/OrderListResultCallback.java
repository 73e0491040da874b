/*
 * Appends one batch of orders from the server to the order list fragment. Each outcome dismisses
 * the progress dialog. On success the total count is updated and the returned orders are added to
 * the shared list before the adapter is notified. Otherwise result_dec or a network message is
 * toasted.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.v3.OrderList_3;
import com.valratix.microcommunity.network.ResultCallback;

import java.util.Arrays;

final class OrderListResultCallback implements ResultCallback {
    final OrderListFragment_3 fragment;

    OrderListResultCallback(OrderListFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        // Every outcome posts orderListTask after 500 ms, so it runs on failure as well as on
        // success.
        fragment.handler.postDelayed(fragment.orderListTask, 500);
        fragment.dismissProgress();
        Toast.makeText(fragment.getActivity(), R.string.connect_net_failed,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object obj) {
        fragment.dismissProgress();
        fragment.handler.postDelayed(fragment.orderListTask, 500);
        OrderList_3 orderListRes = ((OrderList_3) obj);
        // A zero code with null data falls to the error toast, which then shows result_dec.
        if (orderListRes.result_code == 0 && orderListRes.data != null) {
            fragment.updateOrderCount(orderListRes.data.count);
            if (orderListRes.data.orders != null) {
                // Orders are appended, not replaced, so a caller that reloads must clear the list
                // first, as the cancel and payment handlers do.
                fragment.orders.addAll(Arrays.asList(orderListRes.data.orders));
                fragment.orderListAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(fragment.getActivity(),
                    orderListRes.result_dec, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure() {
        fragment.handler.postDelayed(fragment.orderListTask, 500);
        fragment.dismissProgress();
        Toast.makeText(fragment.getActivity(), R.string.prase_data_failed,
                Toast.LENGTH_SHORT).show();
    }
}
