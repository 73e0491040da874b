/*
 * Loads the goods list page's service categories and then starts loading their goods. After
 * progress is hidden, a reply with result_code 0 and a data array replaces pendingItems. When the
 * list is non-empty, its first entry becomes selectedService, the category adapter gets the list,
 * a new serviceRequests map is sized to it, and loadServiceGoods runs.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.ServiceInfoList;
import com.valratix.microcommunity.network.ResultCallback;

import java.util.Arrays;
import java.util.HashMap;

final class ServiceInfoCallback implements ResultCallback {
    final HomeGoodsListPageFragment fragment;

    ServiceInfoCallback(HomeGoodsListPageFragment fragment) {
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
        if (responseInfo != null) {
            ServiceInfoList serviceInfoList = (ServiceInfoList) responseInfo;
            if (serviceInfoList.result_code == 0 && serviceInfoList.data != null) {
                // pendingItems is cleared even for an empty array, but then the selection, the
                // adapter and the map keep their old values.
                fragment.pendingItems.clear();
                fragment.pendingItems.addAll(Arrays.asList(serviceInfoList.data));
                if (serviceInfoList.data.length > 0) {
                    fragment.selectedService = (ServiceInfoList.ServeInfo) fragment.pendingItems.get(0);
                    fragment.categoryAdapter.setItems(fragment.pendingItems);
                    // A new map on every load discards whatever the previous map held.
                    fragment.serviceRequests = new HashMap(fragment.pendingItems.size());
                    // This runs only after selectedService and serviceRequests are set.
                    fragment.loadServiceGoods();
                }
            }
        }
    }

    @Override
    public void onFailure() {
        fragment.dismissProgress();
        Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
    }
}
