/*
 * Serves a fixed list of prebuilt Views to a ViewPager. Each page's key object is the View itself:
 * it is added to the container when instantiated and removed by index when destroyed.
 */
package com.valratix.microcommunity.ui.profile;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class PropertyPagerAdapter extends PagerAdapter {
	final MyPropertyTaskListFragment fragment;

	/**
	 * Raw list, so each element must be a View, because instantiateItem casts it.
	 */
	private List views;

	public PropertyPagerAdapter(MyPropertyTaskListFragment fragment,
			List views) {
		this.fragment = fragment;
		this.views = views;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		// Removes by child index, which relies on the container's child order matching page
		// positions.
		container.removeViewAt(position);
	}

	@Override
	public final int getCount() {

		return views.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView((View) views.get(position));

		return views.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {

		// Identity comparison works because instantiateItem returns the page View itself as its
		// key.
		return view == object;
	}

}
