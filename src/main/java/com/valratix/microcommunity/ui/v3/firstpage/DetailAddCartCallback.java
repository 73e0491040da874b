/*
 * Handles the reply to an add-to-cart request from the goods detail screen. Every outcome first
 * hides the progress dialog. A reply whose string result_code is "0" applies the fragment's
 * pendingChange and reloads the cart, and every other outcome shows a toast.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class DetailAddCartCallback implements ResultCallback {
    final GoodsDetailFragment_3 fragment;

    DetailAddCartCallback(GoodsDetailFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.dismissProgressDialog();
        Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object responseInfo) {
        fragment.dismissProgressDialog();
        BaseResponse response = (BaseResponse) responseInfo;
        if ("0".equals(response.result_code)) {
            // pendingChange is read only when the reply arrives, so it must still hold this
            // request's change. For example, an amount of 2 with a pendingChange of 1 becomes 3.
            fragment.goodsInfo.product_amount += fragment.pendingChange;
            fragment.loadCart();
        } else {
            // The toast is the fixed prefix followed by the server's result_dec.
            Toast.makeText(fragment.getActivity(), "添加购物车失败，" + response.result_dec, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        fragment.dismissProgressDialog();
        Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
    }
}
