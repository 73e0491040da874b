/*
 * Handles the reply to a product deletion on the goods list page. Progress is hidden on every
 * path. A BaseResponse with result_code "0" reloads the cart list, and every other reply, cancel
 * or failure shows a delete-failed toast.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.Toast;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class GoodsListDeleteCallback implements ResultCallback {
    final HomeGoodsListPageFragment fragment;

    GoodsListDeleteCallback(HomeGoodsListPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.dismissProgress();
        Toast.makeText(fragment.getActivity(), "删除商品失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object responseInfo) {
        fragment.dismissProgress();
        // A reply of any other type goes to the else branch rather than failing on the cast.
        if (responseInfo != null && responseInfo instanceof BaseResponse && "0".equals(((BaseResponse) responseInfo).result_code)) {
            fragment.loadCartList();
        } else {
            String reason = responseInfo instanceof BaseResponse ? ((BaseResponse) responseInfo).result_dec : "";
            // The comma is added even when reason is empty, as for a reply that is not a
            // BaseResponse.
            Toast.makeText(fragment.getActivity(), "删除商品失败," + reason, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        fragment.dismissProgress();
        Toast.makeText(fragment.getActivity(), "删除商品失败", Toast.LENGTH_SHORT).show();
    }
}
