/*
 * Order row click handler. The row tag must be an Orders bean; it becomes selectedOrders, which
 * the pay and praise callbacks later use, before the pay detail dialog opens.
 */
package com.valratix.microcommunity.ui.v3;

import android.view.View;

import com.valratix.microcommunity.bean.v3.OrderList_3;

final class OrderItemClickListener implements View.OnClickListener {

    final OrderListFragment_3 fragment;

    OrderItemClickListener(OrderListFragment_3 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        OrderList_3.OrderData.Orders orders = (OrderList_3.OrderData.Orders) v.getTag();
        fragment.selectedOrders = orders;
        fragment.showPayDetailDialog();
    }

}
