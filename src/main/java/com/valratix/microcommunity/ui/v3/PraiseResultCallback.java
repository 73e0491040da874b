/*
 * Handles the reply to praising the selected order's delivery worker, and every outcome dismisses
 * the progress dialog. On result_code "0" the selected order is changed in place and the adapter
 * is redrawn, with no reload from the server.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class PraiseResultCallback implements ResultCallback {
    final OrderListFragment_3 fragment;

    PraiseResultCallback(OrderListFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        fragment.dismissProgress();
        Toast.makeText(fragment.getActivity(),
                R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object obj) {
        fragment.dismissProgress();
        BaseResponse basePraiseInfo = (BaseResponse) obj;
        // result_code is a string here; null or any other value counts as failure.
        if ("0".equals(basePraiseInfo.result_code)) {
            Toast.makeText(fragment.getActivity(), "点赞成功",
                    Toast.LENGTH_SHORT).show();
            // 点赞成功后需要更新"点赞"按钮的状态
            fragment.selectedOrders.distri_worker_praise = fragment.selectedOrders.distri_worker_praise + 1;
            // Changing selectedOrders in place is what updates the row, so it must be the bean the
            // adapter holds, not a copy.
            fragment.selectedOrders.distri_worker_isPraised = "1";
            fragment.orderListAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(fragment.getActivity(), "点赞失败！" + basePraiseInfo.result_dec,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure() {
        fragment.dismissProgress();
        Toast.makeText(fragment.getActivity(), R.string.prase_data_failed,
                Toast.LENGTH_SHORT).show();
    }
}
