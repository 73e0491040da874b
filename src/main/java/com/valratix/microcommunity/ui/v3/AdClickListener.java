/*
 * Opens the ad page for a clicked ad by passing the ad's URL and description to the order detail
 * fragment.
 */
package com.valratix.microcommunity.ui.v3;

import android.view.View;

import com.valratix.microcommunity.bean.v3.OrderDetailInfo_3;

/**
 * 广告点击监听器
 * 
 */
final class AdClickListener implements View.OnClickListener {

	final OrderDetailFragment_3 fragment;

	AdClickListener(OrderDetailFragment_3 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The view's tag must hold an AD bean, or the cast fails.
		OrderDetailInfo_3.OrderDetail.AD ad = (OrderDetailInfo_3.OrderDetail.AD) v.getTag();
		fragment.showAdPage(ad.ad_url,
				ad.ad_dec);
	}
}
