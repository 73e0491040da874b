/*
 * Pages a ViewPager through a fixed list of already built views: each page's view is also its key
 * object, added to the pager on instantiate, removed on destroy and matched by identity.
 */
package com.valratix.microcommunity.ui.community.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class TitleImagePagerAdapter extends PagerAdapter {
	private List pages;
	
	public TitleImagePagerAdapter(List pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
