/*
 * List fragment for a sliding menu. onCreateView reads a title and a list of item strings from its
 * arguments, fills the list through SlidmenuListAdapter and shows the title. The position of a
 * tapped row is passed to the optional PageSelectListener.
 */
package com.valratix.microcommunity.ui.community;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.ui.PageSelectListener;

import java.util.ArrayList;

public class SlidmenuListFragment extends ListFragment {
	
	
	/** 列表选中时的回调 */
	private PageSelectListener listener;
	
	private TextView titleView;

	/** 设置列表选中时的监听器 **/
	public final void setListener(PageSelectListener listener) {
		this.listener = listener;
	}
	
	public final void setTitle(String title){
		// Works only after onCreateView has created titleView; an earlier call throws
		// NullPointerException.
		titleView.setText(title);
	}

	/** 显示菜单项 **/
	public final void showItems(ArrayList menuItems) {
		// A null list leaves the current adapter in place; otherwise a fresh adapter replaces it.
		if (menuItems != null) {
			SlidmenuListAdapter adapter = new SlidmenuListAdapter(this,getActivity());
			adapter.addAll(menuItems);
			setListAdapter(adapter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sliding_menu_list, null);
		// The arguments must be non-null, since "title" and "strings" are read from them without a
		// check.
		Bundle args = getArguments();
		args.getString("title");
		ArrayList items = args.getStringArrayList("strings");
		showItems(items);
		titleView = (TextView)  view.findViewById(R.id.slid_menu_title);
		titleView.setText(args.getString("title"));
		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// With no listener set, row taps are ignored.
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

}
