/*
 * Pager adapter over a fixed list of ready-made views. Page i is the view at position i, added to
 * the container on instantiate and removed on destroy. isViewFromObject works because
 * instantiateItem returns the view itself as the page key.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class ViewPagerAdapter extends PagerAdapter
{
    final SocialFriendsListFragment fragment;
    /**
     * The views are held, not created, and getCount follows the size of this list.
     */
    private List views;
    
    public ViewPagerAdapter(SocialFriendsListFragment fragment, List list)
    {
        this.fragment = fragment;
        views = list;
    }

    /**
     * This View-based overload does nothing. The ViewGroup overload below does the removal.
     */
    @Override
    public final void destroyItem(View view, int i, Object obj)
    {
    }

    @Override
    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        viewgroup.removeView((View)views.get(i));
    }

    @Override
    public final int getCount()
    {
        return views.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        ((ViewPager)viewgroup).addView((View)views.get(i));
        return views.get(i);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }
}
