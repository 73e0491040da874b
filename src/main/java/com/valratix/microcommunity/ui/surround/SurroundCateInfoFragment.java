/*
 * Shows a shop detail page: onCreateView inflates the shop info layout and sets up the navigation
 * bar with a visible back button, the fragment manager and a fixed title. Clicks reach onClick,
 * which does nothing.
 */
package com.valratix.microcommunity.ui.surround;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.util.NavigationBar;

public class SurroundCateInfoFragment extends Fragment implements View.OnClickListener{

	private NavigationBar navigationBar;

	@Override
	public void onClick(View view) {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root ignores its layout_ attributes, unlike
		// the other pages.
		View view = inflater.inflate(R.layout.surround_shop_info, null);
		navigationBar = NavigationBar.getNavigationBar(view);
		navigationBar.setViewVisible(R.id.nav_left_button, true);
		navigationBar.setFragmentManager(getFragmentManager(), true);
		navigationBar.setTitle("川味居");
		return view;
	}

}
