/*
 * Shows a list page under a navigation bar with a back button and a title from resources, filled
 * by CateListAdapter. Item clicks go to CateListItemClickListener, which holds this fragment.
 * openCateInfo switches to SurroundCateInfoFragment with no arguments, so the detail page is the
 * same whichever item led there.
 */
package com.valratix.microcommunity.ui.surround;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.NavigationBar;

public class SurroundCateListFragment extends Fragment {

	private NavigationBar navigationBar;
	
	/**
	 * Created with the fragment at construction, before onCreateView attaches it to the list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new CateListItemClickListener(this);

	// Shows the detail page of a cate entry
	static void openCateInfo(SurroundCateListFragment fragment) {
		FragmentSwitcher.switchFragment(fragment, SurroundCateInfoFragment.class, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.surround_shop_list_page, container, false);
		
		navigationBar = NavigationBar.getNavigationBar(view);
		navigationBar.setViewVisible(R.id.nav_left_button, true);
		navigationBar.setFragmentManager(getFragmentManager(), true);
		navigationBar.setTitle(R.string.surround_cate_list_page_title);
		
		ListView listView = (ListView) view.findViewById(R.id.surround_shop_list);
		// The adapter gets this fragment and an inflater from the activity; the list view is a
		// local, so the fragment keeps no handle to it.
		listView.setAdapter(new CateListAdapter(this, LayoutInflater.from(getActivity())));
		listView.setOnItemClickListener(itemClickListener);
		return view;
	}

}
