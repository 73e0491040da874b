package com.valratix.microcommunity.ui.v3;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valratix.microcommunity.bean.v3.OrderList_3;

/**
 * Cached views of one order row, plus the order currently bound to it. order is replaced on every
 * bind.
 */
final class OrderItemTag {
	OrderList_3.OrderData.Orders order;
	ImageView bagLeftImage;
	ImageView bagRightImage;
	LinearLayout bagGoodsLayout;
	TextView deliveryAddr;
	TextView deliveryPhone;
	TextView deliveryTime;
	TextView deliveryTypeDesc;
	TextView finishTime;
	TextView startTime;
	TextView distriStatus;
	TextView workerName;
	ImageView workerPhoneView;
	TextView workerPraise;
	LinearLayout homeLayout;
	LinearLayout shopLayout;
	TextView shopAddress;
	TextView orderPrice;
	TextView orderStatus;
	LinearLayout status21Layout;
	TextView orderTime;
	TextView payTypeExt;
	LinearLayout distriStatusLayout;
	LinearLayout workerLayout;
	TextView workerNullView;
	TextView cancelButton;
	TextView toPayButton;
	ImageView workerImage;

	final OrderListFragment_3 fragment;

	OrderItemTag(final OrderListFragment_3 fragment) {
		this.fragment = fragment;
	}
}
