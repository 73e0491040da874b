/*
 * Adapter that reports no rows. getItem returns null, ids equal positions, and getView hands back
 * whatever recycled view it was given, so it never inflates a row.
 */
package com.valratix.microcommunity.ui.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 我的优惠券列表。MyCouponListFragment loads no coupons, so the list has no rows.
 */
public final class CouponListAdapter extends BaseAdapter {

	private Context context;

	public CouponListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
