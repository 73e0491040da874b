/*
 * Handles an add-to-cart reply on the goods list page. Each path hides progress. On result_code
 * "0" the selected item's product_amount grows by lastChange and the cart list reloads; otherwise
 * a toast gives the reason.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class GoodsListAddCartCallback implements ResultCallback {
    final HomeGoodsListPageFragment fragment;

    GoodsListAddCartCallback(HomeGoodsListPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.dismissProgress();
        Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object responseInfo) {
        fragment.dismissProgress();
        BaseResponse response = (BaseResponse) responseInfo;
        if ("0".equals(response.result_code)) {
            // selectedItem and lastChange are read when the reply arrives, so they must still
            // describe the item this request changed. For example, an amount of 2 with a
            // lastChange of 1 becomes 3.
            fragment.selectedItem.goodsInfo.product_amount += fragment.lastChange;
            fragment.loadCartList();
        } else {
            // Nothing local changes on rejection; only the server's result_dec is shown.
            Toast.makeText(fragment.getActivity(), "添加购物车失败，" + response.result_dec, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        fragment.dismissProgress();
        Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
    }
}
