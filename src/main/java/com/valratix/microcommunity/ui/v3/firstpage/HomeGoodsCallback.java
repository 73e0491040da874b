/*
 * Loads the home page's featured goods into its gallery. Each outcome hides progress. A reply with
 * integer result_code 0 and a non-empty data array gets a new HomeGoodsAdapter on the gallery. An
 * empty array shows a notice, and cancel shows a network toast.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.GoodsInfoList;
import com.valratix.microcommunity.network.ResultCallback;

final class HomeGoodsCallback implements ResultCallback {
    final HomeFirstFragment fragment;

    HomeGoodsCallback(HomeFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        HomeFirstFragment.dismissProgress(fragment);
        Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object responseInfo) {
        HomeFirstFragment.dismissProgress(fragment);
        // The reply replaces goodsList before result_code is checked, so an error reply is stored
        // too.
        fragment.goodsList = (GoodsInfoList) responseInfo;
        if (fragment.goodsList.result_code == 0) {
            if (fragment.goodsList.data != null && fragment.goodsList.data.length > 0) {
                // A fresh adapter is built on every load and kept in pendingQuery.
                fragment.pendingQuery = new HomeGoodsAdapter(fragment, fragment.getActivity());
                fragment.pendingQuery.setItems(fragment.goodsList.data);
                fragment.gallery.setAdapter(fragment.pendingQuery);
                // start in the middle of the endless list so it can scroll both ways
                fragment.gallery.setSelection(1073741823);
            } else {
                // Only an empty array reaches this notice; a nonzero result_code shows nothing.
                Toast.makeText(fragment.getActivity(), "当前没有超值精选商品", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure() {
        HomeFirstFragment.dismissProgress(fragment);
    }
}
