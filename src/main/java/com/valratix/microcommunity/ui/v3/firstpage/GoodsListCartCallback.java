package com.valratix.microcommunity.ui.v3.firstpage;

import com.valratix.microcommunity.bean.community.ShopCartList;
import com.valratix.microcommunity.network.ResultCallback;

/**
 * Replaces cartList, updates the total and redraws the goods list. result_code is never checked,
 * so error replies are stored too.
 */
final class GoodsListCartCallback implements ResultCallback {
    final HomeGoodsListPageFragment fragment;

    GoodsListCartCallback(HomeGoodsListPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        HomeGoodsListPageFragment.hideProgress(fragment);
    }

    @Override
    public void onSuccess(Object responseInfo) {
        HomeGoodsListPageFragment.hideProgress(fragment);
        fragment.cartList = (ShopCartList) responseInfo;
        HomeGoodsListPageFragment.updateCartTotal(fragment);
        fragment.goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        HomeGoodsListPageFragment.hideProgress(fragment);
    }
}
