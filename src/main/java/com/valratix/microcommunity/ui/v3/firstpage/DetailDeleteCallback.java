/*
 * Handles the reply to a product deletion from the detail screen's cart. Each outcome hides the
 * progress dialog. A BaseResponse whose result_code is "0" reloads the cart, and anything else
 * shows a delete-failed toast.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.Toast;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class DetailDeleteCallback implements ResultCallback {
    final GoodsDetailFragment_3 fragment;

    DetailDeleteCallback(GoodsDetailFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.dismissProgressDialog();
        Toast.makeText(fragment.getActivity(), "删除商品失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object responseInfo) {
        fragment.dismissProgressDialog();
        // A reply of the wrong type falls to the else branch instead of throwing on the cast.
        if (responseInfo != null && responseInfo instanceof BaseResponse && "0".equals(((BaseResponse) responseInfo).result_code)) {
            fragment.loadCart();
        } else {
            // A reply that is not a BaseResponse, null included, adds no reason to the message.
            String reason = responseInfo instanceof BaseResponse ? ((BaseResponse) responseInfo).result_dec : "";
            Toast.makeText(fragment.getActivity(), "删除商品失败" + reason, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        fragment.dismissProgressDialog();
        Toast.makeText(fragment.getActivity(), "删除商品失败", Toast.LENGTH_SHORT).show();
    }
}
