package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.Toast;

import com.valratix.microcommunity.bean.community.ShopCartList;
import com.valratix.microcommunity.network.ResultCallback;

/**
 * Stores the fetched cart on the fragment and rebuilds the bag bar. Cancel and failure only
 * hide progress.
 */
final class DetailCartCallback implements ResultCallback {
    final GoodsDetailFragment_3 fragment;

    DetailCartCallback(GoodsDetailFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.dismissProgressDialog();
    }

    @Override
    public void onSuccess(Object responseInfo) {
        fragment.dismissProgressDialog();
        // The cart is replaced and the bag rebuilt before result_code is checked, so an error
        // reply is stored too. Here result_code is an integer.
        fragment.cart = (ShopCartList) responseInfo;
        fragment.refreshBag();
        if (fragment.cart.result_code != 0) {
            Toast.makeText(fragment.getActivity(), fragment.cart.result_dec, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        fragment.dismissProgressDialog();
    }
}
