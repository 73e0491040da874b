/*
 * Receives the task detail reply for the property task-info fragment and closes its progress
 * dialog on all three outcomes before reporting.
 */
package com.valratix.microcommunity.ui.profile;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.bean.property.PropertyTaskDetailInfo;

final class PropertyTaskDetailCallback implements ResultCallback {
    final MyPropertyTaskInfoFragment fragment;

    PropertyTaskDetailCallback(MyPropertyTaskInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        fragment.dismissProgress();
        // Cancel and failure use different messages: connect_net_failed here, prase_data_failed in
        // onFailure.
        Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object obj) {
        // Dismissal comes before any check, so a null or rejected reply does not leave the dialog
        // showing.
        fragment.dismissProgress();
        // A null result is dropped without any toast.
        if (obj != null) {
            PropertyTaskDetailInfo propertyTaskDetailInfo = (PropertyTaskDetailInfo) obj;
            // A code other than "0" or missing data shows the server's result_dec. Otherwise
            // detail is stored before showDetail, which also receives it.
            if (!"0".equals(propertyTaskDetailInfo.result_code) || propertyTaskDetailInfo.data == null) {
                Toast.makeText(fragment.getActivity(), propertyTaskDetailInfo.result_dec, Toast.LENGTH_SHORT).show();
                return;
            }
            fragment.detail = propertyTaskDetailInfo.data;
            MyPropertyTaskInfoFragment.showDetail(fragment, fragment.detail);
        }
    }

    @Override
    public final void onFailure() {
        fragment.dismissProgress();
        Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
    }
}
