/*
 * Adapter for SurroundCateListFragment's category list. It reports zero rows, returns null for any
 * item, uses positions as ids and hands back the recycled view unchanged, so the list stays empty.
 */
package com.valratix.microcommunity.ui.surround;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class CateListAdapter extends BaseAdapter {
	final SurroundCateListFragment fragment;
	private LayoutInflater inflater;

	CateListAdapter(SurroundCateListFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
	}

	@Override
	public final int getCount() {
		return 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		return view;
	}
}
