/*
 * Binds each Product of an order to a list row showing its name, its amount after ×, and its price
 * after ￥.
 */
package com.valratix.microcommunity.ui.v3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.v3.OrderList_3.OrderData.Orders.Product;
import com.valratix.microcommunity.ui.community.adapter.BaseListAdapter;

/**
 * 订单界面中商品列表适配器
 */
final class OrderProductAdapter extends BaseListAdapter {

	final OrderListFragment_3 fragment;

	public OrderProductAdapter(OrderListFragment_3 fragment, Activity selfActivity) {
		super(selfActivity);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// No view holder is kept, so each bind repeats findViewById on the row. All three texts
		// are rewritten each time, so a recycled row keeps nothing of its last product.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.v3_dialog_order_list_pay_detail_product_list_item, parent, false);
		}

		Product product = (Product) getItem(position);
		((TextView) convertView.findViewById(R.id.name)).setText(product.product_name);
		((TextView) convertView.findViewById(R.id.count)).setText("×" + product.product_amount);
		((TextView) convertView.findViewById(R.id.price)).setText("￥" + product.product_price);

		return convertView;
	}
}
