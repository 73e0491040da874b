package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.Toast;

import com.valratix.microcommunity.bean.community.ShopCartList;
import com.valratix.microcommunity.network.ResultCallback;

/**
 * Stores the fetched cart on the fragment and refreshes the bag total. Cancel and failure only
 * hide progress.
 */
final class DetailCartCallback implements ResultCallback {
    final GoodsDetailFragment_3 fragment;

    DetailCartCallback(GoodsDetailFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        GoodsDetailFragment_3.hideProgress(fragment);
    }

    @Override
    public void onSuccess(Object responseInfo) {
        GoodsDetailFragment_3.hideProgress(fragment);
        // The cart is replaced and the total refreshed before result_code is checked, so an error
        // reply is stored too. Here result_code is an integer.
        fragment.cart = (ShopCartList) responseInfo;
        GoodsDetailFragment_3.refreshBagTotal(fragment);
        if (fragment.cart.result_code != 0) {
            Toast.makeText(fragment.getActivity(), fragment.cart.result_dec, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        GoodsDetailFragment_3.hideProgress(fragment);
    }
}
