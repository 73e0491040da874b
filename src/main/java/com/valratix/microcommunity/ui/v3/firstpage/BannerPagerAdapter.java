package com.valratix.microcommunity.ui.v3.firstpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valratix.microcommunity.util.PagerAdapter2;
import com.valratix.microcommunity.util.VerticalViewPager;

import java.util.List;

/**
 * Each entry of items is itself a page view.
 */
public final class BannerPagerAdapter extends PagerAdapter2 {

    /**
     * Entries must be View objects, because instantiateItem and destroyItem cast them to View.
     */
    private List items;
    private Context context;

    public BannerPagerAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((VerticalViewPager) container).addView((View) items.get(position));
        // The view itself is returned as the page key, which is why isViewFromObject can compare
        // by identity.
        return items.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This is true only when the key came from instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position) {
        ((VerticalViewPager) container).removeView((View) items.get(position));
    }
}
