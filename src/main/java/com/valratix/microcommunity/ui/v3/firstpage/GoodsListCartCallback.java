package com.valratix.microcommunity.ui.v3.firstpage;

import com.valratix.microcommunity.bean.community.ShopCartList;
import com.valratix.microcommunity.network.ResultCallback;

/**
 * Replaces cartList, rebuilds the bag bar and redraws the goods list. result_code is never checked,
 * so error replies are stored too.
 */
final class GoodsListCartCallback implements ResultCallback {
    final HomeGoodsListPageFragment fragment;

    GoodsListCartCallback(HomeGoodsListPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.dismissProgress();
    }

    @Override
    public void onSuccess(Object responseInfo) {
        fragment.dismissProgress();
        fragment.cartList = (ShopCartList) responseInfo;
        fragment.refreshCartItems();
        fragment.goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        fragment.dismissProgress();
    }
}
