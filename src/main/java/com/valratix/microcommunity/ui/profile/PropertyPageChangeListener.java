/*
 * Keeps the two tab underlines in step with the selected ViewPager page. Page 0 colours notityLine
 * red and listTitleLine gray, and every other page swaps the two colours.
 */
package com.valratix.microcommunity.ui.profile;

import android.support.v4.view.ViewPager;

import com.valratix.microcommunity.R;

final class PropertyPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final MyPropertyTaskListFragment fragment;

	PropertyPageChangeListener(MyPropertyTaskListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Scroll state and offset changes are ignored; only a completed page selection recolours the
	 * underlines.
	 */
	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public final void onPageSelected(int position) {
		// For example, selecting page 1 takes the else branch, so listTitleLine turns red and
		// notityLine gray.
		if (position == 0) {
			fragment.listTitleLine.setBackgroundColor(fragment.getResources()
					.getColor(R.color.gray));
			fragment.notityLine.setBackgroundColor(fragment.getResources()
					.getColor(R.color.red));
		} else {
			fragment.listTitleLine.setBackgroundColor(fragment.getResources()
					.getColor(R.color.red));
			fragment.notityLine.setBackgroundColor(fragment.getResources()
					.getColor(R.color.gray));
		}
	}

}
