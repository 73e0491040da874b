/*
 * Turns a freshly fetched cart into an order from the goods list page. After progress is hidden, a
 * ShopCartList with integer result_code 0 has its data copied into a Parcelable list. That list
 * goes with random_price "1" to CommunityOrderGoodsFragment_3 through FragmentSwitcher.
 * Rejections, cancel and failure each show a toast instead.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.ShopCartList;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.v3.CommunityOrderGoodsFragment_3;
import com.valratix.microcommunity.util.FragmentSwitcher;

import java.util.ArrayList;
import java.util.Arrays;

final class GoodsListCartOrderCallback implements ResultCallback {
    final HomeGoodsListPageFragment fragment;

    GoodsListCartOrderCallback(HomeGoodsListPageFragment fragment) {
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
        ShopCartList shopCartList = (ShopCartList) responseInfo;
        // Here result_code is an integer, unlike the string compared by the add and delete
        // callbacks.
        if (shopCartList.result_code == 0) {
            Bundle bundle = new Bundle();
            ArrayList<Parcelable> data = new ArrayList();
            // Arrays.asList needs a non-null data array, and the copy into an ArrayList gives the
            // type that putParcelableArrayList takes.
            data.addAll(Arrays.asList(shopCartList.data));
            bundle.putParcelableArrayList("shop_cart_info_list", data);
            // The order screen reads these two keys from the bundle.
            bundle.putString("random_price", "1");
            FragmentSwitcher.getInstance();
            FragmentSwitcher.switchFragment(fragment, CommunityOrderGoodsFragment_3.class, bundle);
        } else {
            Toast.makeText(fragment.getActivity(), shopCartList.result_dec, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        fragment.dismissProgress();
        Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
    }
}
