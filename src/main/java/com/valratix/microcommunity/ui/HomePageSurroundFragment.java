/*
 * Builds the surroundings page: it inflates the layout, sets the navigation bar title and
 * registers the fragment as click listener on six category tiles (eat, market, community service,
 * hotel, cinema, supermarket). Every tile click takes the same route, replacing this page with the
 * category list fragment and passing no arguments.
 */
package com.valratix.microcommunity.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.ui.surround.SurroundCateListFragment;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.NavigationBar;

public class HomePageSurroundFragment extends Fragment implements View.OnClickListener{

	/**
	 * 标题栏
	 */
	private NavigationBar navigationBar;
	@Override
	public void onClick(View v) {
		// The clicked view is not inspected, so every tile opens the same list fragment with null
		// arguments.
		FragmentSwitcher.getInstance();
		FragmentSwitcher.switchFragment(this, SurroundCateListFragment.class, null);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager attaches the returned view
		// to the container itself.
		View view = inflater.inflate(R.layout.home_page_surround, container, false);
		navigationBar = NavigationBar.getNavigationBar(view);
		navigationBar.setTitle(R.string.surround);
		
		LinearLayout eat = (LinearLayout) view.findViewById(R.id.eat);
		eat.setOnClickListener(this);
		
		LinearLayout market = (LinearLayout) view.findViewById(R.id.market);
		market.setOnClickListener(this);
		
		LinearLayout communityService = (LinearLayout) view.findViewById(R.id.community_service);
		communityService.setOnClickListener(this);
		
		LinearLayout hotel = (LinearLayout) view.findViewById(R.id.hotel);
		hotel.setOnClickListener(this);
		
		LinearLayout cinema = (LinearLayout) view.findViewById(R.id.cinema);
		cinema.setOnClickListener(this);
		
		LinearLayout superMarket = (LinearLayout) view.findViewById(R.id.super_market);
		superMarket.setOnClickListener(this);
		
		return view;
	}

}
