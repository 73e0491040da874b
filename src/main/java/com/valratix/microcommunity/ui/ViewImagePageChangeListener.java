/*
 * Page listener for the image viewer that updates the position label whenever a page is selected;
 * scroll events are ignored.
 */
package com.valratix.microcommunity.ui;

import android.support.v4.view.ViewPager;

final class ViewImagePageChangeListener implements ViewPager.OnPageChangeListener {
	final ViewImageActivity activity;

	ViewImagePageChangeListener(ViewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// The position is 0-based, so it is shown plus one: position 2 of 5 images reads "3/5".
		activity.indexText.setText((position + 1) + "/"
				+ activity.imagePaths.size());
	}
}
