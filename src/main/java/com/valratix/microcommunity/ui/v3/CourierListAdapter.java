/*
 * Fills the courier list rows for the order detail fragment with each worker's name and a colored
 * status.
 */
package com.valratix.microcommunity.ui.v3;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.v3.OrderDetailInfo_3;
import com.valratix.microcommunity.ui.community.adapter.BaseListAdapter;

/**
 * 快递员列表适配器
 */
final class CourierListAdapter extends BaseListAdapter {

    final OrderDetailFragment_3 fragment;

    public CourierListAdapter(OrderDetailFragment_3 fragment, Activity context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated only when no recycled one is given; false keeps it from being
        // attached to parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.v3_dialog_courier_list_item,
                    parent,false);
        }

        OrderDetailInfo_3.OrderDetail.Workers workers = (OrderDetailInfo_3.OrderDetail.Workers) getItem(position);

        // Every field is set on each call, because a recycled view still holds the previous row's
        // text.
        TextView tv = (TextView) convertView.findViewById(R.id.courier_name);
        tv.setText("配送员：" + workers.distri_worker_name);
        TextView statusView = (TextView) convertView.findViewById(R.id.courier_status);

        // Status "1" shows 空闲 in green and "2" shows 忙碌 in red; any other value, including null,
        // gives an empty, transparent label.
        statusView.setText("1".equals(workers.distri_worker_status) ? "空闲"
                : "2".equals(workers.distri_worker_status) ? "忙碌" : "");
        statusView.setTextColor("1".equals(workers.distri_worker_status) ? Color.GREEN
                : "2".equals(workers.distri_worker_status) ? Color.RED : Color.TRANSPARENT);

        return convertView;
    }
}
