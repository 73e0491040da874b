/*
 * Same success handling as DetailAddCartCallback, but it never touches the progress dialog. Cancel
 * and failure do nothing, and only a rejected reply shows a toast.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.Toast;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class DetailAddCartSilentCallback implements ResultCallback {
    final GoodsDetailFragment_3 fragment;

    DetailAddCartSilentCallback(GoodsDetailFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(Object responseInfo) {
        BaseResponse response = (BaseResponse) responseInfo;
        if ("0".equals(response.result_code)) {
            // The local count changes only after a "0" reply, and then the cart is reloaded to
            // match.
            fragment.goodsInfo.product_amount += fragment.pendingChange;
            fragment.loadCart();
        } else {
            Toast.makeText(fragment.getActivity(), "添加购物车失败，" + response.result_dec, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
    }
}
