/*
 * Fills each row of the order list fragment from one order, caching the row's views in an
 * OrderItemTag that also carries the row's current order. The cancel, pay, delivery type, delivery
 * status and praise views get that holder as tag and the fragment as click listener, so the
 * fragment can tell which order was tapped. Maps on the fragment turn status and pay codes into
 * text, and the order's isShowTypeInfo and isShowDelivertyInfo flags decide which detail sections
 * are open.
 */
package com.valratix.microcommunity.ui.v3;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.v3.OrderList_3.OrderData.Orders;
import com.valratix.microcommunity.ui.community.adapter.BaseListAdapter;

/**
 * 订单列表项列表适配器
 */
final class OrderListAdapter extends BaseListAdapter {

	final OrderListFragment_3 fragment;

	public OrderListAdapter(OrderListFragment_3 fragment, Activity selfActivity) {
		super(selfActivity);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderItemTag holder;
		// A new row looks up its views once and wires them to the fragment; a recycled row takes
		// its holder back from the view tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.v3_fragment_order_list_item,
					parent, false);
			holder = new OrderItemTag(fragment);

			holder.bagLeftImage = (ImageView) convertView.findViewById(R.id.bag_goods_left);
			holder.bagRightImage = (ImageView) convertView.findViewById(R.id.bag_goods_right);

			holder.bagGoodsLayout = (LinearLayout) convertView.findViewById(R.id.bag_goods_ll);

			holder.deliveryAddr = (TextView) convertView.findViewById(R.id.delivery_addr);
			holder.deliveryPhone = (TextView) convertView.findViewById(R.id.delivery_phone);
			holder.deliveryTime = (TextView) convertView.findViewById(R.id.delivery_time);
			holder.deliveryTypeDesc = (TextView) convertView.findViewById(R.id.delivery_type_dec);

			holder.finishTime = (TextView) convertView.findViewById(R.id.distri_finish_time);
			holder.startTime = (TextView) convertView.findViewById(R.id.distri_start_time);
			holder.distriStatus = (TextView) convertView.findViewById(R.id.distri_staus);
			holder.workerName = (TextView) convertView.findViewById(R.id.distri_worker_name);
			holder.workerPhoneView = (ImageView) convertView.findViewById(R.id.distri_worker_phone);
			holder.workerPraise = (TextView) convertView.findViewById(R.id.distri_worker_praise);

			holder.homeLayout = (LinearLayout) convertView.findViewById(R.id.goods_order_deliverty_home_layout);
			holder.shopLayout = (LinearLayout) convertView.findViewById(R.id.goods_order_deliverty_shop_layout);
			holder.shopAddress = (TextView) convertView.findViewById(R.id.goods_shop_address);

			holder.orderPrice = (TextView) convertView.findViewById(R.id.order_price);
			holder.orderStatus = (TextView) convertView.findViewById(R.id.order_status);
			holder.status21Layout = (LinearLayout) convertView.findViewById(R.id.order_status_21_layout);

			holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
			holder.payTypeExt = (TextView) convertView.findViewById(R.id.pay_type_ext);

			holder.distriStatusLayout = (LinearLayout) convertView.findViewById(R.id.distri_staus_layout);
			holder.workerLayout = (LinearLayout) convertView.findViewById(R.id.worker_layout);
			holder.workerNullView = (TextView) convertView.findViewById(R.id.worker_null);

			holder.cancelButton = (TextView) convertView.findViewById(R.id.order_list_item_cancel);
			holder.toPayButton = (TextView) convertView.findViewById(R.id.order_list_item_to_pay);

			holder.workerImage = (ImageView) convertView.findViewById(R.id.distri_worker_img);

			holder.cancelButton.setTag(holder);
			holder.cancelButton.setOnClickListener(fragment);
			holder.toPayButton.setTag(holder);
			holder.toPayButton.setOnClickListener(fragment);

			holder.deliveryTypeDesc.setTag(holder);
			holder.deliveryTypeDesc.setOnClickListener(fragment);

			holder.distriStatus.setTag(holder);
			holder.distriStatus.setOnClickListener(fragment);
			
			// The phone icon gets no holder tag; its tag is the worker's phone number, which is
			// set during binding.
			holder.workerPhoneView.setOnClickListener(fragment);
			holder.workerPraise.setTag(holder);
			holder.workerPraise.setOnClickListener(fragment);

			convertView.setTag(holder);
		} else {
			holder = (OrderItemTag) convertView.getTag();
		}

		Orders order = (Orders) getItem(position);
		// Set on every bind, since a recycled holder would otherwise still point at the order of
		// an earlier row.
		holder.order = order;

		holder.orderTime.setText(order.order_time);
		holder.orderPrice.setText("￥" + order.order_price);
		holder.orderStatus.setText((CharSequence) fragment.orderStatusMap.get(order.order_status));

		// Product views from an earlier order in a recycled row are removed before
		// fillProductViews gets the container.
		holder.bagGoodsLayout.removeAllViews();
		fragment.fillProductViews(holder.bagGoodsLayout, order);

		holder.payTypeExt.setText((CharSequence) fragment.pendingOrderMap.get(order.pay_type_ext));

		// A delivery_type of "2" reads as home delivery and any other value as pickup; the arrow
		// points up while the type details are open.
		holder.deliveryTypeDesc.setText("2".equals(order.delivery_type) ? "送货上门" : "自行提货");
		holder.deliveryTypeDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				order.isShowTypeInfo() ? R.drawable.order_list_up_222 : R.drawable.order_list_down_222, 0);

		// Both sections are hidden first so that a recycled row keeps neither from its last order.
		// Then type "2" may show the home section, type "1" the shop section, and other types show
		// neither.
		holder.homeLayout.setVisibility(View.GONE);
		holder.shopLayout.setVisibility(View.GONE);

		if ("2".equals(order.delivery_type)) {
			holder.homeLayout.setVisibility(order.isShowTypeInfo() ? View.VISIBLE : View.GONE);
		} else if ("1".equals(order.delivery_type)) {
			holder.shopLayout.setVisibility(order.isShowTypeInfo() ? View.VISIBLE : View.GONE);
		}

		holder.deliveryAddr.setText(order.delivery_addr);
		holder.deliveryPhone.setText(order.delivery_phone);
		holder.deliveryTime.setText(order.delivery_time);

		// The pickup address is the community name saved in UserPrefs, not a field of the order.
		holder.shopAddress.setText(UserPrefs.getInstance().getCommunityName());

		// For home delivery, the status text comes from productCountMap keyed by distri_staus and
		// toggles the delivery details. The listener is set again here because another delivery
		// type may have cleared it on this recycled row. Other types show a fixed label with no
		// arrow and no listener.
		if ("2".equals(order.delivery_type)) {
			holder.distriStatus.setOnClickListener(fragment);
			holder.distriStatus.setText((CharSequence) fragment.productCountMap.get(order.distri_staus));
			holder.distriStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					order.isShowDelivertyInfo() ? R.drawable.order_list_up_222 : R.drawable.order_list_down_222, 0);
		} else {
			holder.distriStatus.setOnClickListener(null);
			holder.distriStatus.setText("无需配送");
			holder.distriStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		if (order.isShowDelivertyInfo()) {
			holder.distriStatusLayout.setVisibility(View.VISIBLE);
			// A distri_staus of "-1" shows the no-worker view instead of the worker details.
			if ("-1".equals(order.distri_staus)) {
				holder.workerNullView.setVisibility(View.VISIBLE);
				holder.workerLayout.setVisibility(View.GONE);
			} else {
				holder.workerNullView.setVisibility(View.GONE);
				holder.workerLayout.setVisibility(View.VISIBLE);
				// With no worker image URL the default courier icon is set; otherwise ImageLoader
				// loads the URL into the same view.
				if (TextUtils.isEmpty(order.distri_worker_img)) {
					holder.workerImage.setImageResource(R.drawable.courier_ico);
				} else {
					ImageLoader.getInstance().displayImage(order.distri_worker_img, holder.workerImage);
				}
				holder.workerName.setText(order.distri_worker_name);
				holder.workerPhoneView.setTag(order.distri_worker_phone);
				// Concatenating an empty string turns the praise value into text whatever its
				// type, so setText shows it as text.
				holder.workerPraise.setText(order.distri_worker_praise + "");
			}
			holder.startTime.setText(order.distri_start_time);
			holder.finishTime.setText(order.distri_finish_time);
		} else {
			holder.distriStatusLayout.setVisibility(View.GONE);
		}
		// This extra layout shows only for orders whose order_status is "21".
		holder.status21Layout.setVisibility("21".equals(order.order_status) ? View.VISIBLE : View.GONE);

		return convertView;
	}
}
