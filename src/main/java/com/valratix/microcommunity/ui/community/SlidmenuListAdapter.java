/*
 * Shows each item of this ArrayAdapter as text in the row_title view of R.layout.row, inflating a
 * row only when the list offers none to reuse.
 */
package com.valratix.microcommunity.ui.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valratix.microcommunity.R;

public final class SlidmenuListAdapter extends ArrayAdapter {

	final SlidmenuListFragment fragment;

	public SlidmenuListAdapter(SlidmenuListFragment fragment, Context context) {
		// Resource id 0 is passed because getView inflates its own row layout instead of using
		// ArrayAdapter's.
		super(context, 0);
		this.fragment = fragment;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		if(view == null)
			view = LayoutInflater.from(getContext()).inflate(R.layout.row, null);
		TextView textview = (TextView)view.findViewById(R.id.row_title);
		CharSequence s = (CharSequence)getItem(i);
		textview.setText(s); 
		return view;
	}
}
